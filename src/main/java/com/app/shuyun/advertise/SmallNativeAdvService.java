/*
 * Shows a small native ad in a detail screen, checked on a five-minute timer. The timer requests
 * an ad only when checkAdv allows it and isReady is false. Ad callbacks post messages to
 * uiHandler, which shows or hides the last container passed to load. isReady is set when an ad
 * shows, and is cleared when it closes or when refreshAd is called.
 */
package com.app.shuyun.advertise;

import android.app.Activity;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;

import com.yk.e.callBack.MainNativeAdCallBack;
import com.yk.ad.view.ExpressNativeAd;

import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.atomic.AtomicBoolean;

public class SmallNativeAdvService {
    private static final String TAG = "NativeAdvService";
    /**
     * Created when the class loads, so getInstance returns this object without entering its null
     * branch.
     */
    private static SmallNativeAdvService nativeAdvService = new SmallNativeAdvService();
    /**
     * Overwritten by every load call; uiHandler always changes the visibility of the most recent
     * container.
     */
    private ViewGroup view;
    public static SmallNativeAdvService getInstance(){
        if(nativeAdvService == null){
            synchronized (SmallNativeAdvService.class) {
                if(nativeAdvService == null){
                    nativeAdvService = new SmallNativeAdvService();
                }
            }
        }
        return nativeAdvService;
    }
    /**
     * Blocks new requests while an ad is showing. It stays false during a load and after a
     * failure, so a later tick may request again.
     */
    private AtomicBoolean isReady = new AtomicBoolean(false);
    public void load(final Activity readDetailActivity, final ViewGroup nativeView){
        view = nativeView;
        Timer timer = new Timer();
        TimerTask task = new TimerTask() {
            @Override
            public void run() {
                // The timer ends at its first tick after the screen is gone.
                if (readDetailActivity.isDestroyed()) {
                    timer.cancel();
                    return;
                }
                // Unlike the reading-screen service, this one does not check whether
                // text-to-speech is running.
                if(ReadAdvService.checkAdv()&& !isReady.get()){
                    ExpressNativeAd nativeAd = new ExpressNativeAd(readDetailActivity, "250", new MainNativeAdCallBack() {
                        @Override
                        public void onAdLoaded(View view) {
                            Log.i(TAG,"信息流广告-收到数据");
                            nativeView.removeAllViews();
                            nativeView.addView(view);
                            uiHandler.sendEmptyMessage(0);
                        }

                        @Override
                        public void onAdShow() {
                            Log.i(TAG,"信息流广告-展示");
                            isReady.set(true);
                            uiHandler.sendEmptyMessage(0);
                        }

                        @Override
                        public void onAdClick() {
                            Log.i(TAG,"信息流广告-被点击");
                        }

                        @Override
                        public void onAdFail(String s) {
                            // isReady is left unchanged here, so a failed request is retried on a
                            // later tick.
                            Log.i(TAG,"信息流广告-error = "+s);
                        }
                        @Override
                        public void onAdClose() {
                            Log.i(TAG,"信息流广告-被关闭");
                            isReady.set(false);
                            // Message 1 hides the container after the ad closes.
                            uiHandler.sendEmptyMessage(1);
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
                    nativeAd.loadAd();
                }
            }
        };
        // Checks every 5 minutes (300000 ms); each load call adds another Timer, which ends once
        // its screen is destroyed.
        timer.schedule(task, 0,5*60*1000);
    }

    private final Handler uiHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // what 0 makes the container visible; any other value hides it.
            if(msg.what == 0){
                view.setVisibility(View.VISIBLE);
            }else{
                view.setVisibility(View.GONE);
            }
        }
    };

    /**
     * Lets the next timer tick load a fresh ad even while the current one is still shown.
     */
    public void refreshAd(){
        isReady.set(false);
    }
}
