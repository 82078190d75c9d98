/*
 * Stand-in for the GDT (Tencent) ad SDK, which no registry serves: a plain stand-in whose loads report "no ad".
 */
package com.qq.e.ads.rewardvideo;

import android.app.Activity;

import com.qq.e.comm.managers.GDTAdSdk;

public class RewardVideoAD {
    final RewardVideoADListener listener;

    public RewardVideoAD(Activity activity, String posId, RewardVideoADListener listener) {
        this.listener = listener;
    }

    /**
     * Always fails here; the SDK fetches a video.
     */
    public void loadAD() { GDTAdSdk.noAd(listener::onError); }

    public void showAD(Activity activity) {
    }
}
