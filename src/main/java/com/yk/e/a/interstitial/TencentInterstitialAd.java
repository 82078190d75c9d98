/*
 * Loads and shows an interstitial through UnifiedInterstitialAD, on either a regular or a
 * full-screen path chosen by the inherited fullScreen setting. loadAd initializes the SDK, reads
 * showMode, creates the ad with a listener, then loads on the matching path. Render success
 * reports loaded, and no ad or a render failure reports a failure. An ad with pattern type 2 also
 * gets a media listener that forwards video start and complete. show displays only a valid ad, on
 * the same path as the load.
 */
package com.yk.e.a.interstitial;

import android.app.Activity;

import com.qq.e.ads.interstitial2.UnifiedInterstitialAD;
import com.qq.e.ads.interstitial2.UnifiedInterstitialADListener;
import com.qq.e.ads.interstitial2.UnifiedInterstitialMediaListener;
import com.qq.e.comm.util.AdError;
import com.yk.e.AdSdkHelper;
import com.yk.e.callBack.MainInterstitialAdCallBack;

/**
 * 腾讯插屏广告
 */
public final class TencentInterstitialAd extends InterstitialAdBase {

    Activity activity;
    MainInterstitialAdCallBack callBack;
    UnifiedInterstitialAD ad;
    /**
     * 1 selects loadAD and show; any other value selects loadFullScreenAD and showFullScreenAD.
     */
    int showMode = 1;

    @Override
    public final void loadAd(Activity activity, MainInterstitialAdCallBack callBack) {
        this.activity = activity;
        this.callBack = callBack;
        AdSdkHelper.initTencent(activity, thirdPartyInfo.appId);
        // Overwrites the default each load; for example a setting of 0 gives the full-screen path
        // in both loadAd and show.
        showMode = getInt("fullScreen");
        ad = new UnifiedInterstitialAD(activity, thirdPartyInfo.placementId, new UnifiedInterstitialADListener() {
            @Override
            public final void onADReceive() {
                // Only pattern type 2 gets the media listener; other types never produce video
                // start or complete callbacks.
                if (ad.getAdPatternType() == 2) {
                    ad.setMediaListener(new UnifiedInterstitialMediaListener() {
                        @Override
                        public final void onVideoInit() { }

                        @Override
                        public final void onVideoLoading() { }

                        @Override
                        public final void onVideoReady(long videoDuration) { }

                        @Override
                        public final void onVideoStart() {
                            callBack.onAdVideoStart();
                        }

                        @Override
                        public final void onVideoPause() { }

                        @Override
                        public final void onVideoComplete() {
                            callBack.onAdVideoComplete();
                        }

                        // Video errors are ignored and do not produce onAdFail.
                        @Override
                        public final void onVideoError(AdError error) { }

                        @Override
                        public final void onVideoPageOpen() { }

                        @Override
                        public final void onVideoPageClose() { }
                    });
                }
            }

            @Override
            public final void onVideoCached() { }

            // The failure text combines the SDK error code and message.
            @Override
            public final void onNoAD(AdError error) {
                callBack.onAdFail("code=" + error.getErrorCode() + ",message=" + error.getErrorMsg());
            }

            @Override
            public final void onADOpened() { }

            @Override
            public final void onADExposure() {
                callBack.onAdShow();
            }

            @Override
            public final void onADClicked() {
                callBack.onAdClick();
            }

            @Override
            public final void onADLeftApplication() { }

            @Override
            public final void onADClosed() {
                callBack.onAdClose();
            }

            // Loaded is reported after rendering succeeds, not when the ad is first received.
            @Override
            public final void onRenderSuccess() {
                callBack.onAdLoaded();
            }

            @Override
            public final void onRenderFail() {
                callBack.onAdFail("onRenderFail");
            }
        });
        // The load call must match the show call in show(), and both read showMode.
        if (showMode == 1) {
            ad.loadAD();
        } else {
            ad.loadFullScreenAD();
        }
    }

    @Override
    public final void show() {
        // An ad that is missing or no longer valid is skipped with no failure reported.
        if (ad != null && ad.isValid()) {
            if (showMode == 1) {
                ad.show();
            } else {
                ad.showFullScreenAD(activity);
            }
        }
    }
}
