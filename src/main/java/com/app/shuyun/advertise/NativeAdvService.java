package com.app.shuyun.advertise;

import android.app.Activity;
import android.os.Handler;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.app.shuyun.model.local.ReadSettingManager;
import com.app.shuyun.ui.activity.ReadActivity;
import com.app.shuyun.ui.widget.page.PageView;
import com.yk.e.callBack.MainNativeAdCallBack;
import com.yk.ad.view.ExpressNativeAd;

import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * Polls every 10 seconds and loads a native ad into nativeView while none is ready; isReady blocks
 * a second load from the start of a load until the shown ad expires or the load fails.
 */
public class NativeAdvService {
    private static final String TAG = "NativeAdvService";
    private AtomicBoolean isReady = new AtomicBoolean(false);
    private PageView pageView;
    private ReadActivity.PageChangeListener pageChangeListener;
    public void load(final Activity readActivity, final ViewGroup nativeView, PageView pageView, ReadActivity.PageChangeListener pageChangeListener){
        this.pageView = pageView;
        this.pageChangeListener = pageChangeListener;
        Timer timer = new Timer();
        TimerTask task = new TimerTask() {
            @Override
            public void run() {
                // The timer ends at its first tick after the reading screen is gone.
                if (readActivity.isDestroyed()) {
                    timer.cancel();
                    return;
                }
                // Skips loading during text-to-speech, before checkAdv allows ads, or while an ad
                // is loading or loaded.
                if(!pageChangeListener.isSpeeching() && ReadAdvService.checkAdv()&& !isReady.get()){
                    // The SDK callbacks below touch nativeView directly, so they must be delivered
                    // on the UI thread for the view changes to be valid.
                    ExpressNativeAd nativeAd = new ExpressNativeAd(readActivity, "251", new MainNativeAdCallBack() {
                        @Override
                        public void onAdLoaded(View view) {
                            Log.i(TAG,"信息流广告-收到数据");
                            nativeView.removeAllViews();
                            nativeView.addView(view);
                            // Still set while this one is on screen, so the timer requests no
                            // other ad.
                            isReady.set(true);
                        }

                        @Override
                        public void onAdShow() {
                            Log.i(TAG,"信息流广告-展示");
                            // Handler() binds to the calling thread's looper; this callback must
                            // run on a looper thread. After 2 minutes (120000 ms) isReady clears
                            // and the next timer tick loads a new ad.
                            new Handler().postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    isReady.set(false);
                                }
                            } ,2*60*1000);
                        }

                        @Override
                        public void onAdClick() {
                            Log.i(TAG,"信息流广告-被点击");
                        }

                        @Override
                        public void onAdFail(String s) {
                            Log.i(TAG,"信息流广告-error = "+s);
                            TextView txView = new TextView(readActivity);
                            txView.setGravity(Gravity.CENTER);
                            txView.setText("休息一会儿，点击广告支持应用\r\n\r\n\r\n亲，占用您一会儿，请您观看一次小视频广告，\n支持开发者，您的支持是我们最大的动力。\n我们承诺永久免费，广告是为了更好的提供优质阅读。\n谢谢您。o(*￣︶￣*)o");
                            txView.setTextColor(ReadSettingManager.getInstance().getPageFontColor());
                            nativeView.removeAllViews();
                            nativeView.addView(txView);
                            // Clearing isReady on failure lets the next 10-second tick retry.
                            isReady.set(false);
                        }
                        @Override
                        public void onAdClose() {
                            // Unlike onAdFail, isReady stays as it is here, so a closed ad is
                            // replaced only after the 2-minute reset from onAdShow.
                            Log.i(TAG,"信息流广告-被关闭");
                            TextView txView = new TextView(readActivity);
                            txView.setGravity(Gravity.CENTER);
                            txView.setText("休息一会儿，点击广告支持应用\r\n\r\n\r\n亲，占用您一会儿，请您观看一次小视频广告，\n支持开发者，您的支持是我们最大的动力。\r\n我们承诺永久免费，广告是为了更好的提供优质阅读。\n谢谢您。o(*￣︶￣*)o");
                            txView.setTextColor(ReadSettingManager.getInstance().getPageFontColor());
                            nativeView.removeAllViews();
                            nativeView.addView(txView);
                        }

                        @Override
                        public void onAdVideoStart() {
                            Log.i(TAG,"信息流广告-视频开始播放");
                        }

                        @Override
                        public void onAdVideoComplete() {
                            Log.i(TAG,"信息流广告-视频播放完成");
                        }
                    });
                    // Set before the load, so a load slower than the 10-second period is not
                    // started again; onAdFail clears it.
                    isReady.set(true);
                    nativeAd.loadAd();
                }
            }
        };
        // A new Timer thread starts on every load call; first run is immediate, then every 10000
        // ms, until the screen is destroyed.
        timer.schedule(task, 0,10*1000);
    }
}
