/*
 * Video ad page events: show, click, close and playback completion, plus the inherited failure.
 */
package com.yk.e.callBack;

/**
 * 视频广告页面的回调
 */
public interface MainVideoAdCallBack extends MainAdCallBack {
    void onAdShow();

    void onAdClick();

    void onAdClose();

    void onAdVideoComplete();
}
