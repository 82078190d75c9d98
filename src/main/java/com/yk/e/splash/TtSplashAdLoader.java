/*
 * Loads one splash ad through the TTAdSdk library and reports its life cycle to a
 * MainSplashAdCallBack. loadSplashAd stores the activity, container and callback, initialises the
 * SDK with the app id from thirdPartyInfo, and only after a successful init requests a splash for
 * the placement id; an init error, load error, timeout or null ad each end in onAdFail. A loaded
 * ad's view replaces everything in the container, and skip or time-over is each reported followed
 * by onAdClose.
 */
package com.yk.e.splash;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;

import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTAdSdk;
import com.bytedance.sdk.openadsdk.TTSplashAd;
import com.yk.e.AdSdkHelper;
import com.yk.e.callBack.MainSplashAdCallBack;

/**
 * 穿山甲开屏广告加载类
 */
public final class TtSplashAdLoader extends BaseSplashAd {

    /**
     * Kept in fields so the nested listeners use the values of the latest loadSplashAd call;
     * calling it again before earlier callbacks arrive sends those to the new callback.
     */
    Activity activity;
    ViewGroup container;
    MainSplashAdCallBack callback;

    @Override
    public final void loadSplashAd(final Activity activity, final ViewGroup container, final MainSplashAdCallBack callback) {
        //穿山甲SDK初始化
        this.activity = activity;
        this.container = container;
        this.callback = callback;
        AdSdkHelper.initTTAdSdk(activity, thirdPartyInfo.appId, new TTAdSdk.InitCallback() {

            @Override
            public void success() {
                TTAdNative ttAdNative = TTAdSdk.getAdManager().createAdNative(TtSplashAdLoader.this.activity);
                // Requests deep-link support and a 1080x1920 image; the trailing 5000 is the
                // timeout passed to loadSplashAd, after which onTimeout reports failure.
                ttAdNative.loadSplashAd(new AdSlot.Builder().setCodeId(thirdPartyInfo.placementId).setSupportDeepLink(true)
                        .setImageAcceptedSize(1080, 1920).build(), new TTAdNative.SplashAdListener() {
                    @Override
                    public void onError(int code, String message) {
                        TtSplashAdLoader.this.callback.onAdFail("code=" + code + ",message=" + message);
                    }

                    @Override
                    public void onTimeout() {
                        TtSplashAdLoader.this.callback.onAdFail("time out");
                    }

                    @Override
                    public void onSplashAdLoad(TTSplashAd ad) {
                        if (ad == null) {
                            TtSplashAdLoader.this.callback.onAdFail("no ad");
                            return;
                        }
                        // onAdLoaded is reported before the view is attached, so the callback sees
                        // the load before any onAdShow.
                        TtSplashAdLoader.this.callback.onAdLoaded();
                        View splashView = ad.getSplashView();
                        // The container is cleared first so the splash view is the only child
                        // shown.
                        TtSplashAdLoader.this.container.removeAllViews();
                        TtSplashAdLoader.this.container.addView(splashView);
                        ad.setSplashInteractionListener(new TTSplashAd.AdInteractionListener() {
                            @Override
                            public void onAdClicked(View view, int type) {
                                TtSplashAdLoader.this.callback.onAdClick();
                            }

                            @Override
                            public void onAdShow(View view, int type) {
                                TtSplashAdLoader.this.callback.onAdShow();
                            }

                            @Override
                            public void onAdSkip() {
                                // Skip and natural end both finish with onAdClose, so callers can
                                // treat onAdClose as the single close signal and still tell the
                                // two apart by the call before it.
                                TtSplashAdLoader.this.callback.onAdSkipped();
                                TtSplashAdLoader.this.callback.onAdClose();
                            }

                            @Override
                            public void onAdTimeOver() {
                                TtSplashAdLoader.this.callback.onAdComplete();
                                TtSplashAdLoader.this.callback.onAdClose();
                            }
                        });
                    }
                }, 5000);
            }

            @Override
            public void fail(int code, String msg) {
                // An init failure is reported in the same code and message format as a load error.
                TtSplashAdLoader.this.callback.onAdFail("code=" + code + ",message=" + msg);
            }
        });
    }

}
