/*
 * Loads a Kuaishou splash ad for a numeric placement and, once it loads, replaces the container's
 * content with the SDK's view. Load errors and show errors both reach onAdFail with the code and
 * message. The view's listener maps a natural end to complete then close, and a skip to skipped
 * then close, so close comes last on either path.
 */
package com.yk.e.platform.splash;

import android.app.Activity;
import android.view.ViewGroup;

import com.kwad.sdk.api.KsAdSDK;
import com.kwad.sdk.api.KsLoadManager;
import com.kwad.sdk.api.KsScene;
import com.kwad.sdk.api.KsSplashScreenAd;
import com.yk.e.AdSdkHelper;
import com.yk.e.callBack.MainSplashAdCallBack;
import com.yk.e.splash.BaseSplashAd;

/**
 * 快手开屏广告
 */
public final class KsSplashAd extends BaseSplashAd {

    @Override
    public void loadSplashAd(Activity activity, ViewGroup container, MainSplashAdCallBack callback) {
        AdSdkHelper.initKuaishou(activity, thirdPartyInfo.appId);
        // placementId must be numeric, as for the other Kuaishou loaders.
        KsScene scene = new KsScene.Builder(Long.parseLong(thirdPartyInfo.placementId)).build();
        // The placement id above goes through Long.parseLong, which throws NumberFormatException
        // for non-numeric text before this load starts and before any callback runs.
        KsAdSDK.getLoadManager().loadSplashScreenAd(scene, new KsLoadManager.SplashScreenAdListener() {
            @Override
            public void onError(int code, String msg) {
                callback.onAdFail("code=" + code + ",msg=" + msg);
            }

            @Override
            public void onSplashScreenAdLoad(KsSplashScreenAd ad) {
                // onAdLoaded is reported before the container is changed, so a caller reacting to
                // it still sees the old content.
                callback.onAdLoaded();
                // Clears what the container held so the SDK view becomes its only child.
                container.removeAllViews();
                container.addView(ad.getView(activity, new KsSplashScreenAd.SplashScreenAdInteractionListener() {
                    @Override
                    public void onAdClicked() {
                        callback.onAdClick();
                    }

                    @Override
                    public void onAdShowStart() {
                        callback.onAdShow();
                    }

                    @Override
                    public void onAdShowEnd() {
                        callback.onAdComplete();
                        callback.onAdClose();
                    }

                    @Override
                    public void onAdShowError(int code, String msg) {
                        // A show error reports failure only; no close follows it.
                        callback.onAdFail("code=" + code + ",msg=" + msg);
                    }

                    @Override
                    public void onSkippedAd() {
                        // Skip and close go out back to back, the same pair shape that the
                        // show-end path uses with complete.
                        callback.onAdSkipped();
                        callback.onAdClose();
                    }
                }));
            }
        });
    }
}
