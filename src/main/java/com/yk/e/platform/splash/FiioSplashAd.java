/*
 * Shows the ad's detail image as a full-screen splash with a countdown. loadSplashAd loads the
 * bitmap and builds the view through FiioNativeAdLoader.imageAdView, with the skip action wired to
 * end(true). It then puts the view in the container and starts tick on a main-thread handler. tick
 * rewrites the skip label each second until seconds reaches zero, then calls end(false). end acts
 * once, cancels the pending tick and reports skipped or complete, always followed by close.
 */
package com.yk.e.platform.splash;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.yk.e.callBack.MainSplashAdCallBack;
import com.yk.e.device.ImageLoader;
import com.yk.e.device.ResourceUtils;
import com.yk.e.platform.nativead.FiioNativeAdLoader;
import com.yk.e.splash.BaseSplashAd;

/**
 * 自有平台开屏广告：图片铺满容器，倒计时 countDownTime 秒（至少1秒）后结束，右上角可跳过
 */
public final class FiioSplashAd extends BaseSplashAd {
    final Handler handler = new Handler(Looper.getMainLooper());
    MainSplashAdCallBack callback;
    TextView skipView;
    int seconds;
    /**
     * Set by the first end call; any later end call or queued tick returns at once, so close is
     * reported a single time.
     */
    boolean ended;

    @Override
    public void loadSplashAd(Activity activity, ViewGroup container, MainSplashAdCallBack callback) {
        this.callback = callback;
        new ImageLoader().loadImage(activity, adInfo.detailImageUrl, bitmap -> {
            if (bitmap == null) {
                callback.onAdFail(ResourceUtils.getStringByName(activity, "main_load_data_fail"));
                return;
            }
            FrameLayout view = FiioNativeAdLoader.imageAdView(activity, this, bitmap,
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, "",
                    callback::onAdShow, callback::onAdClick, () -> end(true));
            // Takes the built view's second child as the skip label; the cast fails if that child
            // is not a TextView.
            skipView = (TextView) view.getChildAt(1);
            callback.onAdLoaded();
            container.removeAllViews();
            container.addView(view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            // A countDownTime of zero or below still yields a one-second countdown, for example
            // max(0, 1) = 1.
            seconds = Math.max(adInfo.countDownTime, 1);
            tick.run();
        });
    }

    final Runnable tick = new Runnable() {
        @Override
        public void run() {
            if (ended) return;
            if (seconds == 0) {
                end(false);
                return;
            }
            // Shows the count, then decrements it. With seconds = 3 the label reads 3, 2, 1 over
            // three ticks, and the tick a second after 1 sees 0 and ends the ad as complete.
            skipView.setText("跳过 " + seconds--);
            handler.postDelayed(this, 1000);
        }
    };

    void end(boolean skipped) {
        if (ended) return;
        ended = true;
        // Drops the queued tick so the countdown stops re-posting itself after a skip.
        handler.removeCallbacks(tick);
        if (skipped) callback.onAdSkipped();
        else callback.onAdComplete();
        callback.onAdClose();
    }
}
