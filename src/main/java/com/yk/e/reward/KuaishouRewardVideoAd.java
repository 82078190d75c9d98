/*
 * Loads and shows a reward video through the Kuaishou SDK and passes its load and interaction
 * events to the stored MainRewardVideoAdCallBack. loadAd starts the SDK and requests an ad for the
 * placement id. The first ad in the returned list is kept, given an interaction listener, and then
 * reported as cached. showAd plays the kept ad, choosing landscape from the saved orientation, so
 * it does nothing until a load has succeeded.
 */
package com.yk.e.reward;

import android.app.Activity;

import com.kwad.sdk.api.KsAdSDK;
import com.kwad.sdk.api.KsLoadManager;
import com.kwad.sdk.api.KsRewardVideoAd;
import com.kwad.sdk.api.KsScene;
import com.kwad.sdk.api.KsVideoPlayConfig;
import com.yk.e.AdSdkHelper;
import com.yk.e.callBack.MainRewardVideoAdCallBack;

import java.util.List;

/**
 * 快手激励视频
 */
public final class KuaishouRewardVideoAd extends BaseRewardVideoAd {

    MainRewardVideoAdCallBack callback;

    Activity activity;

    KsRewardVideoAd rewardVideoAd;

    int orientation;//屏幕方向

    @Override
    public void loadAd(Activity activity, int orientation, MainRewardVideoAdCallBack callback) {
        this.activity = activity;
        this.orientation = orientation;
        this.callback = callback;
        AdSdkHelper.initKuaishou(activity, thirdPartyInfo.appId);
        // The placement id must parse as a long; if it is not numeric, Long.parseLong throws
        // NumberFormatException here, before any callback is called.
        KsScene scene = new KsScene.Builder(Long.parseLong(thirdPartyInfo.placementId)).build();
        KsAdSDK.getLoadManager().loadRewardVideoAd(scene, new KsLoadManager.RewardVideoAdListener() {
            @Override
            public void onError(int code, String msg) {
                // For example, code 1 and msg "x" are reported as "code=1,msg=x".
                callback.onAdFail("code=" + code + ",msg=" + msg);
            }

            @Override
            public void onRewardVideoResult(List<KsRewardVideoAd> list) {

            }

            @Override
            public void onRewardVideoAdLoad(List<KsRewardVideoAd> list) {
                // A null or empty result is reported as a failure.
                if (list != null && list.size() > 0) {
                    // Only the first ad is used; any further entries are ignored.
                    rewardVideoAd = list.get(0);
                    rewardVideoAd.setRewardAdInteractionListener(new KsRewardVideoAd.RewardAdInteractionListener() {
                        @Override
                        public void onAdClicked() {
                            callback.onAdClick();
                        }

                        @Override
                        public void onPageDismiss() {
                            callback.onAdClose();
                        }

                        @Override
                        public void onVideoPlayError(int code, int extra) {
                            // Playback errors also go to onAdFail, so the caller sees them as it
                            // sees load failures; for example, code 2 and extra 3 give
                            // "code=2,extra=3".
                            callback.onAdFail("code=" + code + ",extra=" + extra);
                        }

                        @Override
                        public void onVideoPlayEnd() {
                            callback.onAdVideoComplete();
                        }

                        @Override
                        public void onVideoSkipToEnd(long playDuration) {

                        }

                        @Override
                        public void onVideoPlayStart() {
                            // In this listener, the start of the video is what reports onAdShow.
                            callback.onAdShow();
                        }

                        @Override
                        public void onRewardVerify() {
                            callback.onReward("");
                        }

                        @Override
                        public void onRewardStepVerify(int taskType, int currentTaskStatus) {

                        }
                    });
                    // Cache is reported once the ad is stored, so showAd called from
                    // onAdVideoCache finds it.
                    callback.onAdVideoCache();
                } else {
                    callback.onAdFail("no ad");
                }
            }
        });
    }

    @Override
    public void showAd() {
        // If no ad is stored, for instance after a failed or still pending load, the call is
        // ignored.
        if (rewardVideoAd != null) {
            // Same mapping as the other loaders: 1 is portrait, any other value landscape.
            KsVideoPlayConfig config = new KsVideoPlayConfig.Builder().showLandscape(orientation != 1)
                    .build();
            // The ad is not cleared after showing, so a second showAd call passes the same ad to
            // the SDK again.
            rewardVideoAd.showRewardVideoAd(activity, config);
        }
    }
}
