/*
 * Loads and shows a Tencent splash ad directly inside the container, after initialising that SDK
 * with the configured app id. Each listener event is relayed to the shared callback one-to-one,
 * and a no-ad result becomes a failure message carrying the SDK's error code and text.
 */
package com.yk.e.platform.splash;

import android.app.Activity;
import android.view.ViewGroup;

import com.qq.e.ads.splash.SplashAD;
import com.qq.e.ads.splash.SplashADListener;
import com.qq.e.comm.util.AdError;
import com.yk.e.AdSdkHelper;
import com.yk.e.callBack.MainSplashAdCallBack;
import com.yk.e.splash.BaseSplashAd;

/**
 * 广点通开屏广告
 */
public final class GdtSplashAd extends BaseSplashAd {

    @Override
    public void loadSplashAd(Activity activity, ViewGroup container, MainSplashAdCallBack callback) {
        AdSdkHelper.initTencent(activity, thirdPartyInfo.appId);
        // The 5000 passed after the listener is the SDK's fetch delay in milliseconds;
        // fetchAndShowIn both loads the ad and places it in the container.
        new SplashAD(activity, thirdPartyInfo.placementId, new SplashADListener() {
            @Override
            public void onADLoaded(long expireTimestamp) {
                callback.onAdLoaded();
            }

            @Override
            public void onADExposure() {
                callback.onAdShow();
            }

            @Override
            public void onADClicked() {
                callback.onAdClick();
            }

            @Override
            public void onADDismissed() {
                // Dismissal maps only to close; no skipped or complete event is sent, unlike the
                // two other splash loaders here.
                callback.onAdClose();
            }

            @Override
            public void onNoAD(AdError error) {
                callback.onAdFail("code=" + error.getErrorCode() + ",message=" + error.getErrorMsg());
            }
        }, 5000).fetchAndShowIn(container);
    }
}
