/*
 * Banner events: a loaded view for the host to place, click, show and close, plus the inherited
 * failure.
 */
package com.yk.e.callBack;

import android.view.View;

/**
 * Banner广告回调
 */
public interface MainBannerCallBack extends MainAdCallBack {
    void onAdLoaded(View view);

    void onAdClick();

    void onAdShow();

    void onAdClose();
}
