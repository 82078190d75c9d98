/*
 * Built-in ad events: loaded and clicked, plus the inherited failure callback.
 */
package com.yk.e.callBack;

/**
 * 内置广告回调
 */
public interface MainInternalAdCallBack extends MainAdCallBack {
    void onAdLoaded();

    void onAdClick();
}
