package com.yk.e.reward;

import android.os.Bundle;

import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTRewardVideoAd;

/**
 * Receives Pangle load results for one PangleRewardVideoAd and stores the loaded ad in that
 * object's rewardVideoAd field, so its showAd can play it. It also attaches an interaction
 * listener that passes show, click, close, completion, error and verified reward events to the
 * owner's callback. It reads and writes the owner's package-private fields directly.
 */
final class PangleRewardVideoListener implements TTAdNative.RewardVideoAdListener {

    final PangleRewardVideoAd pangleAd;

    PangleRewardVideoListener(PangleRewardVideoAd pangleAd) {
        this.pangleAd = pangleAd;
    }

    @Override
    public void onError(int code, String message) {
        // Only the message is passed on; the error code is not included.
        pangleAd.callback.onAdFail(message);
    }

    @Override
    public void onRewardVideoCached() {

    }

    @Override
    public void onRewardVideoCached(TTRewardVideoAd rewardVideoAd) {
        // Readiness is reported by the overload that receives the ad; the one without an argument
        // does nothing.
        pangleAd.callback.onAdVideoCache();
    }

    @Override
    public void onRewardVideoAdLoad(TTRewardVideoAd ttRewardVideoAd) {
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
            public void onRewardVerify(boolean verify, int amount, String name, int code, String msg) {
                // A reward that fails verification produces no callback, and the amount, name and
                // code are not used.
                if (verify) {
                    pangleAd.callback.onReward("");
                }
            }

            @Override
            public void onSkippedVideo() {

            }

            @Override
            public void onRewardArrived(boolean verified, int type, Bundle extra) {

            }
        });
    }
}
