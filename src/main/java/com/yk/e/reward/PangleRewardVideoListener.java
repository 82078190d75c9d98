package com.yk.e.reward;

import android.os.Bundle;

import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTRewardVideoAd;

/**
 * Writes back into PangleRewardVideoAd package-private fields, so it must stay in the same
 * package.
 */
final class PangleRewardVideoListener implements TTAdNative.RewardVideoAdListener {

    final PangleRewardVideoAd pangleAd;

    PangleRewardVideoListener(PangleRewardVideoAd pangleAd) {
        this.pangleAd = pangleAd;
    }

    @Override
    public void onError(int i, String s) {
        // Only the message is forwarded; the error code is dropped.
        pangleAd.callback.onAdFail(s);
    }

    @Override
    public void onRewardVideoCached() {

    }

    @Override
    public void onRewardVideoCached(TTRewardVideoAd rewardVideoAd) {
        // This overload carries the ad; the no-argument one above reports nothing.
        pangleAd.callback.onAdVideoCache();
    }

    @Override
    public void onRewardVideoAdLoad(TTRewardVideoAd ttRewardVideoAd) {
        // The stored ad is what showAd later reads, and it becomes null again once shown.
        pangleAd.rewardVideoAd = ttRewardVideoAd;
        pangleAd.rewardVideoAd.setRewardAdInteractionListener(new TTRewardVideoAd.RewardAdInteractionListener() {
            @Override
            public void onAdShow() {
                pangleAd.callback.onAdShow();
            }

            @Override
            public void onAdVideoBarClick() {
                pangleAd.callback.onAdClick();
            }

            @Override
            public void onAdClose() {
                pangleAd.callback.onAdClose();
            }

            @Override
            public void onVideoComplete() {
                pangleAd.callback.onAdVideoComplete();
            }

            @Override
            public void onVideoError() {
                pangleAd.callback.onAdFail("onVideoError");
            }

            @Override
            public void onRewardVerify(boolean b, int i, String s, int i1, String s1) {
                // A reward is reported only when verification passes; other arguments are ignored.
                if (b) {
                    pangleAd.callback.onReward("");
                }
            }

            @Override
            public void onSkippedVideo() {

            }

            @Override
            public void onRewardArrived(boolean b, int i, Bundle bundle) {

            }
        });
    }
}
