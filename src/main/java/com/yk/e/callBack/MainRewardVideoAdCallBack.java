/*
 * Adds to the video ad events a ready-to-show signal and a reward that carries a JSON string.
 */
package com.yk.e.callBack;

/**
 * 激励视频回调，onAdVideoCache后才可以展示
 */
public interface MainRewardVideoAdCallBack extends MainVideoAdCallBack {
    void onAdVideoCache();

    void onReward(String chargeJson);
}
