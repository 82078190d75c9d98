/*
 * Periodically loads a banner ad into a given container while a reading activity is alive. load
 * starts a Timer whose task runs at once and then every five minutes. Each run requests a banner
 * only when ReadAdvService.checkAdv allows it, speech is not running and no loaded banner is
 * pending. isReady becomes true once a banner is placed, and hasShow clears it so a later tick can
 * load another.
 */
package com.app.shuyun.advertise;

import android.app.Activity;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;

import com.app.shuyun.ui.activity.ReadActivity;
import com.yk.e.callBack.MainBannerCallBack;
import com.yk.ad.view.BannerAdView;

import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.atomic.AtomicBoolean;

public class BannerAdvService {

    private static final String TAG = "BannerAdvService";
    /**
     * Lazily created singleton. The null check is repeated inside the class lock so that only the
     * first callers take the lock.
     */
    private static BannerAdvService bannerAdvService;
    private AtomicBoolean isReady = new AtomicBoolean(false);

    /**
     * Shared by every timer this instance has started. Each load call replaces it, so older timers
     * also consult the newest listener.
     */
    private ReadActivity.PageChangeListener pageChangeListener;

    public static BannerAdvService getInstance() {
        if (bannerAdvService == null) {
            synchronized (BannerAdvService.class) {
                if (bannerAdvService == null) {
                    bannerAdvService = new BannerAdvService();
                }
            }
        }
        return bannerAdvService;
    }


    public void load(Activity readActivity, ViewGroup bannerView, ReadActivity.PageChangeListener listener) {
        // Each call creates a new Timer with its own thread. The only cancel is when the task
        // finds its activity destroyed.
        Timer timer = new Timer();
        pageChangeListener = listener;
        TimerTask task = new TimerTask() {
            @Override
            public void run() {
                // The timer ends at its first tick after the reading screen is gone.
                if (readActivity.isDestroyed()) {
                    timer.cancel();
                    return;
                }
                if (pageChangeListener.isSpeeching()) {
                    return;
                }
                if (ReadAdvService.checkAdv() && !isReady.get()) {
                    final int width = readActivity.getResources().getDisplayMetrics().widthPixels;
                    BannerAdView bannerAd = new BannerAdView(readActivity, "253", new MainBannerCallBack() {
                        @Override
                        public void onAdLoaded(View view) {
                            Log.i(TAG, "banner广告-缓存成功");
                            // Clearing the container first leaves only the newest banner view in
                            // it.
                            bannerView.removeAllViews();
                            bannerView.addView(view);
                            isReady.set(true);
                        }

                        @Override
                        public void onAdClick() {
                            Log.i(TAG, "banner广告-被点击");
                        }

                        @Override
                        public void onAdFail(String error) {
                            Log.i(TAG, "banner广告-error = " + error);
                        }

                        @Override
                        public void onAdShow() {
                            Log.i(TAG, "banner广告-展示");
                        }

                        @Override
                        public void onAdClose() {
                            bannerView.removeAllViews();
                            Log.i(TAG, "banner广告-关闭");
                        }
                    });
                    bannerAd.setExpressWH(width, 140);
                    bannerAd.loadAd();
                }
            }
        };
        // The period is 1000 * 60 * 5 = 300000 ms, and the delay of 0 makes the first check happen
        // immediately.
        timer.schedule(task, 0, 1000 * 60 * 5);
    }

    public void hasShow() {
        isReady.set(false);
    }


}
