/*
 * Loads one interstitial through KsAdSDK and forwards its events to the callback passed to loadAd.
 * loadAd initializes the SDK with the app id, builds a scene from the numeric placement id and
 * asks the load manager for interstitials. The first ad of a non-empty result is stored in ksAd,
 * reported as loaded and given an interaction listener that maps click, show, close, video start,
 * video end and play errors onto the callback. show plays the stored ad with sound off, and does
 * nothing before a successful load.
 */
package com.yk.e.a.interstitial;

import android.app.Activity;
import android.content.pm.ActivityInfo;

import com.kwad.sdk.api.KsAdSDK;
import com.kwad.sdk.api.KsInterstitialAd;
import com.kwad.sdk.api.KsLoadManager;
import com.kwad.sdk.api.KsScene;
import com.kwad.sdk.api.KsVideoPlayConfig;
import com.yk.e.AdSdkHelper;
import com.yk.e.callBack.MainInterstitialAdCallBack;

import java.util.List;

/**
 * 快手插屏广告
 */
public final class KuaishouInterstitialAd extends InterstitialAdBase {

    /**
     * Set by loadAd; show reads it for orientation and as the host of the ad.
     */
    Activity activity;
    MainInterstitialAdCallBack callBack;
    /**
     * Not cleared by show, so a later show call displays the same ad object again.
     */
    KsInterstitialAd ksAd;

    @Override
    public final void loadAd(Activity activity, MainInterstitialAdCallBack callBack) {
        this.activity = activity;
        this.callBack = callBack;
        AdSdkHelper.initKuaishou(activity, thirdPartyInfo.appId);
        // placementId must be a decimal number; otherwise parseLong throws NumberFormatException out of
        // loadAd with no onAdFail.
        KsScene scene = new KsScene.Builder(Long.parseLong(thirdPartyInfo.placementId)).build();
        // The result arrives asynchronously in this listener; onError passes code and msg on as
        // the failure text.
        KsAdSDK.getLoadManager().loadInterstitialAd(scene, new KsLoadManager.InterstitialAdListener() {
            @Override
            public final void onError(int code, String msg) {
                callBack.onAdFail("code=" + code + ",msg=" + msg);
            }

            @Override
            public final void onRequestResult(int count) { }

            @Override
            public final void onInterstitialAdLoad(List<KsInterstitialAd> list) {
                // A null or empty list ends the load as a failure.
                if (list != null && list.size() > 0) {
                    // Only the first ad is kept; any further ads in the list are dropped.
                    ksAd = list.get(0);
                    // Loaded is reported before the interaction listener is attached.
                    callBack.onAdLoaded();
                    // A null first element still reports loaded but gets no listener, and show
                    // then does nothing.
                    if (ksAd != null) {
                        ksAd.setAdInteractionListener(new KsInterstitialAd.AdInteractionListener() {
                            @Override
                            public final void onAdClicked() {
                                callBack.onAdClick();
                            }

                            @Override
                            public final void onAdShow() {
                                callBack.onAdShow();
                            }

                            @Override
                            public final void onAdClosed() {
                                callBack.onAdClose();
                            }

                            @Override
                            public final void onPageDismiss() { }

                            @Override
                            public final void onVideoPlayError(int code, int extra) {
                                // A play error after showing is sent as a failure with code and
                                // extra.
                                callBack.onAdFail("code=" + code + ",extra=" + extra);
                            }

                            @Override
                            public final void onVideoPlayEnd() {
                                callBack.onAdVideoComplete();
                            }

                            @Override
                            public final void onVideoPlayStart() {
                                callBack.onAdVideoStart();
                            }

                            @Override
                            public final void onSkippedAd() { }
                        });
                    }
                } else {
                    callBack.onAdFail("no ad");
                }
            }
        });
    }

    @Override
    public final void show() {
        if (ksAd != null) {
            // Landscape is requested only for exactly SCREEN_ORIENTATION_LANDSCAPE; any other
            // requested orientation, sensor landscape included, passes false.
            KsVideoPlayConfig playConfig = new KsVideoPlayConfig.Builder().videoSoundEnable(false)
                    .showLandscape(activity.getRequestedOrientation() == ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE).build();
            ksAd.showInterstitialAd(activity, playConfig);
        }
    }
}
