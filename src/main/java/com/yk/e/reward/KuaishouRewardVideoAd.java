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
        // placementId must be a numeric string; otherwise Long.parseLong throws
        // NumberFormatException from loadAd.
        KsScene scene = new KsScene.Builder(Long.parseLong(thirdPartyInfo.placementId)).build();
        KsAdSDK.getLoadManager().loadRewardVideoAd(scene, new KsLoadManager.RewardVideoAdListener() {
            @Override
            public void onError(int code, String msg) {
                callback.onAdFail("code=" + code + ",msg=" + msg);
            }

            @Override
            public void onRewardVideoResult(List<KsRewardVideoAd> list) {

            }

            @Override
            public void onRewardVideoAdLoad(List<KsRewardVideoAd> list) {
                // A null or empty result produces no callback at all, so the caller gets neither
                // cache nor fail.
                if (list != null && list.size() > 0) {
                    // Cache is reported before the ad is stored, so showAd called synchronously
                    // from onAdVideoCache still finds rewardVideoAd null.
                    callback.onAdVideoCache();
                    // Only the first ad in the list is used; any others are dropped.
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
                            callback.onAdFail("code=" + code + ",extra=" + extra);
                        }

                        @Override
                        public void onVideoPlayEnd() {
                            callback.onAdVideoComplete();
                        }

                        @Override
                        public void onVideoSkipToEnd(long l) {

                        }

                        @Override
                        public void onVideoPlayStart() {
                            // Show is reported when playback starts, not when the page opens.
                            callback.onAdShow();
                        }

                        @Override
                        public void onRewardVerify() {
                            callback.onReward("");
                        }

                        @Override
                        public void onRewardStepVerify(int i, int i1) {

                        }
                    });
                }
            }
        });
    }

    @Override
    public void showAd() {
        if (rewardVideoAd != null) {
            // Landscape only when orientation is 0, unlike the other loaders, which treat any
            // value other than 1 as landscape; so 2 here gives portrait.
            KsVideoPlayConfig config = new KsVideoPlayConfig.Builder().showLandscape(orientation == 0)
                    .build();
            rewardVideoAd.showRewardVideoAd(activity, config);
        }
    }
}
