/*
 * Loads a native ad through the GroMore mediation SDK. loadAd stores the request and initializes
 * the SDK; if the config is already loaded the ad is requested at once, otherwise this object
 * registers as the config callback and configLoad makes the request. The same object also serves
 * as load callback and ad listener, so results, shows and clicks all come back here and go on to
 * the callback.
 */
package com.yk.e.nativead;

import android.app.Activity;
import android.view.Gravity;
import android.widget.FrameLayout;

import com.bytedance.msdk.api.AdError;
import com.bytedance.msdk.api.v2.GMMediationAdSdk;
import com.bytedance.msdk.api.v2.GMSettingConfigCallback;
import com.bytedance.msdk.api.v2.ad.nativeAd.GMNativeAd;
import com.bytedance.msdk.api.v2.ad.nativeAd.GMNativeAdListener;
import com.bytedance.msdk.api.v2.ad.nativeAd.GMNativeAdLoadCallback;
import com.bytedance.msdk.api.v2.ad.nativeAd.GMUnifiedNativeAd;
import com.bytedance.msdk.api.v2.slot.GMAdOptionUtil;
import com.bytedance.msdk.api.v2.slot.GMAdSlotNative;
import com.bytedance.msdk.api.v2.slot.paltform.GMAdSlotGDTOption;
import com.yk.e.AdSdkHelper;
import com.yk.e.callBack.MainNativeAdCallBack;
import com.yk.e.device.SystemUtils;

import java.util.List;

public final class GromoreNativeAdLoader extends BaseNativeAd implements GMSettingConfigCallback, GMNativeAdListener, GMNativeAdLoadCallback {

    Activity activity;
    /**
     * Kept in pixels because loadNativeAd may run later, from configLoad, after loadAd has
     * returned.
     */
    int width;
    int height;
    MainNativeAdCallBack callback;

    @Override
    public void loadAd(Activity activity, int width, int height, MainNativeAdCallBack callback) {

        this.activity = activity;
        this.width = width;
        this.height = height;
        this.callback = callback;

        AdSdkHelper.initGroMore(activity, thirdPartyInfo.appId);

        if (GMMediationAdSdk.configLoadSuccess()) {
            loadNativeAd();
        } else {
            // The request waits for configLoad when the config is not ready yet.
            GMMediationAdSdk.registerConfigCallback(this);
        }

    }

    private void loadNativeAd() {

        GMUnifiedNativeAd nativeAd = new GMUnifiedNativeAd(activity, thirdPartyInfo.placementId);

        // The logo layout params use the requested size converted to dip, with gravity at the top
        // end.
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(SystemUtils.pxToDip(activity, width), SystemUtils.pxToDip(activity, height), Gravity.END | Gravity.TOP);

        GMAdSlotGDTOption.Builder optionBuilder = GMAdOptionUtil.getGMAdSlotGDTOption().setNativeAdLogoParams(layoutParams);

        // Requests 3 ads with style type 1 and an image size in dip, with slot options for the
        // mediated networks.
        nativeAd.loadAd(new GMAdSlotNative.Builder()
                        .setGMAdSlotBaiduOption(GMAdOptionUtil.getGMAdSlotBaiduOption().build())
                        .setGMAdSlotGDTOption(optionBuilder.build())
                        .setAdmobNativeAdOptions(GMAdOptionUtil.getAdmobNativeAdOptions())
                        .setAdStyleType(1)
                        .setImageAdSize(SystemUtils.pxToDip(activity, width), SystemUtils.pxToDip(activity, height))
                        .setAdCount(3)
                        .build(),
                this);

    }

    @Override
    public void configLoad() {
        // Runs the deferred request once the SDK reports its config as loaded.
        loadNativeAd();
    }

    @Override
    public void onAdClick() {
        callback.onAdClick();
    }

    @Override
    public void onAdShow() {
        callback.onAdShow();
    }

    @Override
    public void onAdLoaded(List<GMNativeAd> list) {

        // An empty list is reported as a failure.
        if (list.isEmpty()) {
            callback.onAdFail("no ad");
            return;
        }

        // Only the first ad is used; unlike the other loaders, there is no random pick.
        GMNativeAd ad = list.get(0);
        ad.setNativeAdListener(this);
        // The express view is handed over before render() is called on the ad.
        callback.onAdLoaded(ad.getExpressView());
        ad.render();

    }

    @Override
    public void onAdLoadedFail(AdError adError) {
        // The failure message is built from AdError.toString().
        callback.onAdFail("adError=" + adError.toString());
    }

}
