/*
 * Loads one template banner through the bytedance openadsdk. The SDK is initialised with the
 * platform app id, a banner express ad is then requested for the placement, and its view reaches
 * the callback only after it renders. Failures at any of these steps (init, load, empty result,
 * render) end in onAdFail, using "code=…,message=…" or "no ad".
 */
package com.yk.e.adapter.banner;

import android.app.Activity;
import android.view.View;

import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTAdSdk;
import com.bytedance.sdk.openadsdk.TTNativeExpressAd;
import com.yk.e.AdSdkHelper;
import com.yk.e.callBack.MainBannerCallBack;
import com.yk.e.device.SystemUtils;
import com.yk.e.device.ViewHelper;

import java.util.List;

/**
 * 穿山甲模板Banner
 */
public final class TtBannerAdapter extends BannerAdapter {

    @Override
    public void loadAd(Activity activity, int width, int height, MainBannerCallBack callBack) {
        // The ad request is made only inside success, after init; an init failure skips it.
        AdSdkHelper.initTTAdSdk(activity, thirdPartyInfo.appId, new TTAdSdk.InitCallback() {
            @Override
            public void success() {
                // The SDK takes the accepted size in dp, so the px arguments are converted:
                // 640×100 px at density 2.0 gives 320×50 dp. One ad is asked for, which matches
                // the get(0) below.
                AdSlot slot = new AdSlot.Builder().setCodeId(thirdPartyInfo.placementId).setAdCount(1)
                        .setExpressViewAcceptedSize(SystemUtils.pxToDip(activity, width), SystemUtils.pxToDip(activity, height))
                        .build();
                TTAdSdk.getAdManager().createAdNative(activity).loadBannerExpressAd(slot, new TTAdNative.NativeExpressAdListener() {
                    @Override
                    public void onError(int code, String message) {
                        callBack.onAdFail("code=" + code + ",message=" + message);
                    }

                    @Override
                    public void onNativeExpressAdLoad(List<TTNativeExpressAd> list) {
                        // A null or empty list counts as a failure, so get(0) never runs on it.
                        if (list == null || list.isEmpty()) {
                            callBack.onAdFail("no ad");
                            return;
                        }
                        // Only the first ad is used. Its listener is set before render() so that
                        // the render outcome is caught.
                        TTNativeExpressAd ad = list.get(0);
                        ad.setExpressInteractionListener(new TTNativeExpressAd.ExpressAdInteractionListener() {
                            @Override
                            public void onAdClicked(View view, int type) {
                                callBack.onAdClick();
                            }

                            @Override
                            public void onAdShow(View view, int type) {
                                callBack.onAdShow();
                            }

                            @Override
                            public void onRenderFail(View view, String msg, int code) {
                                // Render failures use the same code/message text as load and init
                                // failures.
                                callBack.onAdFail("code=" + code + ",message=" + msg);
                            }

                            @Override
                            public void onRenderSuccess(View view, float w, float h) {
                                // Detaching the view first keeps the host's addView from throwing
                                // IllegalStateException when the rendered view still has a parent.
                                ViewHelper.prepare(view);
                                // onAdLoaded fires on render success, not on load, so the view it
                                // passes is ready to place.
                                callBack.onAdLoaded(view);
                            }
                        });
                        // The outcome of render() arrives in onRenderSuccess or onRenderFail
                        // above.
                        ad.render();
                    }
                });
            }

            @Override
            public void fail(int code, String msg) {
                callBack.onAdFail("code=" + code + ",message=" + msg);
            }
        });
    }
}
