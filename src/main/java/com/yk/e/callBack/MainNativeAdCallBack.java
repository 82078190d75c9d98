/*
 * Native ad events: a loaded view for the host to place, then display, click, close and video
 * start and end.
 */
package com.yk.e.callBack;

import android.view.View;

/**
 * 信息流广告回调
 */
public interface MainNativeAdCallBack extends MainAdCallBack {
    void onAdLoaded(View view);

    void onAdShow();

    void onAdClick();

    void onAdClose();

    void onAdVideoStart();

    void onAdVideoComplete();
}
