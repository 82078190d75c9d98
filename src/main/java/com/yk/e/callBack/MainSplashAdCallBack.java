/*
 * Splash events from load, show and click through skip, completion and close, plus the inherited
 * failure.
 */
package com.yk.e.callBack;

/**
 * 开屏广告回调
 */
public interface MainSplashAdCallBack extends MainAdCallBack {
    void onAdLoaded();

    void onAdSkipped();

    void onAdComplete();

    void onAdShow();

    void onAdClick();

    void onAdClose();
}
