/*
 * Loads a full-screen video ad through TTAdSdk and uses it as the interstitial. loadAd initializes
 * the SDK with a callback; on success it builds a vertical slot with the placement code and
 * requests a full-screen video, and an error from init or load goes to onAdFail with code and
 * message. When the video is cached, the ad is stored, given an interaction listener and only then
 * reported loaded. show plays the ad and clears the field, so each load supports one show.
 */
package com.yk.e.a.interstitial;

import android.app.Activity;

import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.TTAdConstant;
import com.bytedance.sdk.openadsdk.TTAdManager;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTAdSdk;
import com.bytedance.sdk.openadsdk.TTFullScreenVideoAd;
import com.yk.e.AdSdkHelper;
import com.yk.e.callBack.MainInterstitialAdCallBack;

/**
 * 头条插屏广告
 */
public final class ToutiaoInterstitialAd extends InterstitialAdBase {

    Activity activity;
    MainInterstitialAdCallBack callBack;
    /**
     * Set only in the cached callback and cleared by show; while null, show does nothing.
     */
    TTFullScreenVideoAd fullScreenVideoAd;

    @Override
    public final void loadAd(Activity activity, MainInterstitialAdCallBack callBack) {
        this.activity = activity;
        this.callBack = callBack;
        // Loading starts only after SDK init succeeds; an init failure is reported as a load
        // failure.
        AdSdkHelper.initTTAdSdk(activity, thirdPartyInfo.appId, new TTAdSdk.InitCallback() {
            @Override
            public final void success() {
                TTAdManager adManager = TTAdSdk.getAdManager();
                // The native loader is created only after init succeeds, since the manager comes
                // from the initialized SDK.
                TTAdNative adNative = adManager.createAdNative(activity);
                //加载全屏视频广告
                AdSlot adSlot = new AdSlot.Builder()
                        .setCodeId(thirdPartyInfo.placementId)
                        .setSupportDeepLink(true)
                        .setExpressViewAcceptedSize(1280.0f, 720.0f)
                        .setOrientation(TTAdConstant.VERTICAL)
                        .build();
                adNative.loadFullScreenVideoAd(adSlot, new TTAdNative.FullScreenVideoAdListener() {
                    @Override
                    public final void onError(int code, String message) {
                        callBack.onAdFail("code=" + code + ",message=" + message);
                    }

                    @Override
                    public final void onFullScreenVideoAdLoad(TTFullScreenVideoAd fullScreenVideoAd) { }

                    // This overload has no ad object and does nothing; the overload below does the
                    // work.
                    @Override
                    public final void onFullScreenVideoCached() { }

                    @Override
                    public final void onFullScreenVideoCached(TTFullScreenVideoAd fullScreenVideoAd) {
                        // The qualified this is needed because the parameter has the same name as
                        // the field.
                        ToutiaoInterstitialAd.this.fullScreenVideoAd = fullScreenVideoAd;
                        fullScreenVideoAd.setFullScreenVideoAdInteractionListener(new TTFullScreenVideoAd.FullScreenVideoAdInteractionListener() {
                            @Override
                            public final void onAdShow() {
                                callBack.onAdShow();
                            }

                            // Only a click on the video bar is forwarded as an ad click.
                            @Override
                            public final void onAdVideoBarClick() {
                                callBack.onAdClick();
                            }

                            @Override
                            public final void onAdClose() {
                                callBack.onAdClose();
                            }

                            @Override
                            public final void onVideoComplete() {
                                callBack.onAdVideoComplete();
                            }

                            @Override
                            public final void onSkippedVideo() { }
                        });
                        // The listener is attached before loaded is reported, so a show called
                        // right away still forwards its events.
                        callBack.onAdLoaded();
                    }
                });
            }

            @Override
            public final void fail(int code, String message) {
                callBack.onAdFail("code=" + code + ",message=" + message);
            }
        });
    }

    @Override
    public final void show() {
        if (fullScreenVideoAd != null) {
            // Shows with the GAME_GIFT_BONUS scene constant and a null scene description.
            fullScreenVideoAd.showFullScreenVideoAd(activity, TTAdConstant.RitScenes.GAME_GIFT_BONUS, null);
            // Cleared so a second show does nothing until another load caches a new ad.
            fullScreenVideoAd = null;
        }
    }
}
