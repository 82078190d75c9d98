/*
 * Interstitial events from load through show, click and video playback to close, plus the
 * inherited failure.
 */
package com.yk.e.callBack;

/**
 * 插屏广告回调
 */
public interface MainInterstitialAdCallBack extends MainAdCallBack {
    void onAdLoaded();

    void onAdShow();

    void onAdClick();

    void onAdVideoStart();

    void onAdVideoComplete();

    void onAdClose();
}
