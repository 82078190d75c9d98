/*
 * Requests one GroMore native ad with style type 1 and the banner size in dp, hands its express
 * view to the caller, and then renders it. The request runs at once if the mediation config has
 * loaded, and otherwise runs when the config arrives. Show and click go to the callback, and an
 * empty list or a load error reports a failure.
 */
package com.yk.e.adapter.banner;

import android.app.Activity;

import com.bytedance.msdk.api.AdError;
import com.bytedance.msdk.api.v2.GMMediationAdSdk;
import com.bytedance.msdk.api.v2.ad.nativeAd.GMNativeAd;
import com.bytedance.msdk.api.v2.ad.nativeAd.GMNativeAdListener;
import com.bytedance.msdk.api.v2.ad.nativeAd.GMNativeAdLoadCallback;
import com.bytedance.msdk.api.v2.ad.nativeAd.GMUnifiedNativeAd;
import com.bytedance.msdk.api.v2.slot.GMAdSlotNative;
import com.yk.e.AdSdkHelper;
import com.yk.e.callBack.MainBannerCallBack;
import com.yk.e.device.SystemUtils;

import java.util.List;

/**
 * GroMore Banner，用模板信息流展示；聚合配置未就绪时等它加载完再请求
 */
public final class GromoreBannerAdapter extends BannerAdapter {

    @Override
    public void loadAd(Activity activity, int width, int height, MainBannerCallBack callBack) {
        AdSdkHelper.initGroMore(activity, thirdPartyInfo.appId);
        // Wrapping the request in a Runnable lets the same code serve both the immediate path and
        // the config callback.
        Runnable load = () -> new GMUnifiedNativeAd(activity, thirdPartyInfo.placementId).loadAd(new GMAdSlotNative.Builder()
                .setAdStyleType(1)
                .setImageAdSize(SystemUtils.pxToDip(activity, width), SystemUtils.pxToDip(activity, height))
                .setAdCount(1)
                .build(), new GMNativeAdLoadCallback() {
            @Override
            public void onAdLoaded(List<GMNativeAd> list) {
                if (list.isEmpty()) {
                    callBack.onAdFail("no ad");
                    return;
                }
                GMNativeAd ad = list.get(0);
                ad.setNativeAdListener(new GMNativeAdListener() {
                    @Override
                    public void onAdClick() {
                        callBack.onAdClick();
                    }

                    @Override
                    public void onAdShow() {
                        callBack.onAdShow();
                    }
                });
                // The express view goes to the caller before render is called on the ad.
                callBack.onAdLoaded(ad.getExpressView());
                ad.render();
            }

            @Override
            public void onAdLoadedFail(AdError adError) {
                callBack.onAdFail("adError=" + adError.toString());
            }
        });
        if (GMMediationAdSdk.configLoadSuccess()) {
            load.run();
        } else {
            GMMediationAdSdk.registerConfigCallback(load::run);
        }
    }
}
