/*
 * Loads and plays a rewarded video for one activity, and when the ad closes records when it was
 * watched under the caller's type. showAdv and cpshowAdv both call loadAdv, which builds the
 * RewardVideoAd once and starts a load. They then put up a progress dialog and poll every second
 * until a load callback sets isLoad; only then is showAd called and the progress dialog dismissed.
 * isWaiting is true while that polling runs and turns false when the ad is shown, which lets
 * VoiceAdvService avoid a second prompt. saveTime writes the timestamps ReadSettingManager keeps
 * for later ad gating.
 */
package com.app.shuyun.advertise.service;

import android.app.Activity;
import android.app.ProgressDialog;
import android.os.Handler;
import android.util.Log;

import com.app.shuyun.model.local.ReadSettingManager;
import com.app.shuyun.model.remote.Api;
import com.app.shuyun.utils.LogUtil;
import com.yk.e.callBack.MainRewardVideoAdCallBack;
import com.yk.ad.view.RewardVideoAd;

public class RewardAdvService {
    private final static String TAG = "RewordAdvService";
    private final static String REWARD_AD_ID = "246";

    private Activity activity;
    private RewardVideoAd rewardVideoLoader; //激励视频广告
    private boolean isLoad = false; //激励视频加载广告回调
    private boolean isWaiting = false; //已经显示了加载广告弹框
    private String type; //记录是哪个地方调用的视频广告
    private ReadSettingManager readSettingManager = ReadSettingManager.getInstance();
    private String bookId; //当前操作的书的bookid

    public RewardAdvService(Activity activity, String type) {
        this.activity = activity;
        this.type = type;
    }

    /**
     * Synchronized so two calls cannot both see a null loader and create two. Later calls reuse
     * the loader and its callbacks, and each one resets isLoad and starts a fresh load.
     */
    private synchronized void loadAdv() {
        if(rewardVideoLoader == null) {
            rewardVideoLoader = new RewardVideoAd(activity, REWARD_AD_ID, new MainRewardVideoAdCallBack() {
                @Override
                public void onReward(String trans_id) {
                    Log.i(TAG, "===可以发放奖励了,trans_id = " + trans_id);
                }

                @Override
                public void onAdShow() {
                    Log.i(TAG, "===激励视频广告展示");
                    isWaiting = false;
                }

                @Override
                public void onAdClick() {
                    Log.i(TAG, "===激励视频广告被点击");
                }

                // Saves the time under the type given to the constructor; type and bookId are read
                // from this instance when the ad closes, not when it was loaded.
                @Override
                public void onAdClose() {
                    Log.i(TAG, "===激励视频广告关闭");
                    saveTime(type);
                }

                @Override
                public void onAdVideoCache() {
                    Log.i(TAG, "===激励视频广告收到数据");
                    isLoad = true;
                }

                @Override
                public void onAdVideoComplete() {
                    Log.i(TAG, "===激励视频广告播放完成");
                }

                // A failed load also sets isLoad, so the polling in show stops and calls showAd in
                // that case too.
                @Override
                public void onAdFail(String error) {
                    Log.i(TAG, "===激励视频广告加载失败:" + error);
                    isLoad = true;
                }
            });
        }

        isLoad = false; //获取广告的时候先初始化为false
        rewardVideoLoader.setUserID("1000121");//用户id相关信息
        rewardVideoLoader.setExtraMsg("额外信息");
        Log.i(TAG, "===激励视频加载广告===");
        //加载广告
        rewardVideoLoader.loadAd();
    }

    /**
     * Loads first, then shows a progress dialog that stays up until show finds the ad ready.
     */
    public void showAdv() {
        //获取广告数据
        loadAdv();
        //显示广告加载弹框
        ProgressDialog progressDialog = new ProgressDialog(activity);
        progressDialog.setCanceledOnTouchOutside(false);
        progressDialog.setTitle("广告加载中...");
        progressDialog.setProgress(0);
        progressDialog.show();
        show(progressDialog);
    }

    /**
     * Same steps as showAdv.
     */
    public void cpshowAdv() {
        //获取广告数据
        loadAdv();
        //显示广告加载弹框
        ProgressDialog progressDialog = new ProgressDialog(activity);
        progressDialog.setCanceledOnTouchOutside(false);
        progressDialog.setTitle("广告加载中...");
        progressDialog.setProgress(0);
        progressDialog.show();
        show(progressDialog);
    }

    /**
     * Retries itself every 1000 ms with no upper limit until isLoad is true; the same progress
     * dialog stays up across retries.
     */
    private void show(final ProgressDialog progressDialog) {
        Log.i(TAG, "isLoad: " + isLoad);
        if (!isLoad) {
            Log.i(TAG, "广告没准备好");
            //广告没有准备好
            isWaiting = true;
            // new Handler() binds to the calling thread's Looper, so the first call must run on a
            // thread that has one, usually the UI thread; each retry runs on that same thread.
            Handler handler = new Handler();
            //延时1秒
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    Log.i(TAG, "延迟展示广告");
                    show(progressDialog);
                }
            }, 1000);
            return;
        }

        rewardVideoLoader.showAd();
        progressDialog.dismiss();
    }

    public void setBookId(String bookId) {
        this.bookId = bookId;
    }

    public String getBookId() {
        return bookId;
    }

    public Activity getActivity() {
        return activity;
    }

    /**
     * type must not be null, since equalsIgnoreCase is called on it. Each named type sets its own
     * timestamp, and any other type is treated as a voice ad.
     */
    public void saveTime(String type) {
        //保存广告播放的时间记录
        if(type.equalsIgnoreCase("chapter")) {
            final int vipLevel = Api.getInstance().getVipLevel();
            // Example: vipLevel 2 gives 3600000 + 2 * 600000 = 4800000 ms, so 80 minutes are added
            // to the stored read-ad time.
            long MAX_DELAY_TIME = 60 * 1000 * 60 + 10 * 1000 * 60 * vipLevel; // 1小时 + 10分钟 * vipLevel
            long lastreadtime = readSettingManager.getReadAdvTime();
            lastreadtime += MAX_DELAY_TIME;

            // The value stored is never earlier than the moment of saving: it is the old end time
            // plus the grant, or now if that has already passed.
            long endreadtime;
            if(lastreadtime < System.currentTimeMillis()) {
                //当发现这里已经过了很长时间了，看视频以后应该给的时间都过了，那么这样就直接以当前时间距离
                endreadtime = System.currentTimeMillis();
            } else {
                endreadtime = lastreadtime;
            }
            LogUtil.e(TAG, "===saveTime==== read lastreadtime:"+readSettingManager.getReadAdvTime()
                    +" saveTime:"+endreadtime);
            readSettingManager.setReadAdvTime(endreadtime);
        } else if(type.equalsIgnoreCase("download")) {
            readSettingManager.setDownloadAdvLastTime(System.currentTimeMillis());
        } else if(type.equalsIgnoreCase("cache")) {
            readSettingManager.setCacheAdvLastTime(System.currentTimeMillis());
        } else if(type.equalsIgnoreCase("read")) {
            readSettingManager.setReadAdvLastTime(System.currentTimeMillis());
            LogUtil.e(TAG, "===saveTime==== chapter lastreadtime:"+readSettingManager.getReadAdvLastTime()
                    +" saveTime:"+System.currentTimeMillis());
        } else {
            //其他类型保存听书广告时间和书籍id
            readSettingManager.setVoiceAdvLastTime(System.currentTimeMillis());
            // bookId is whatever setBookId last gave, possibly null;
            // VoiceAdvService.checkShowDialog compares it with the current book.
            readSettingManager.setSharedVoiceBookId(bookId);
            LogUtil.e(TAG, "===saveTime==== LastTime:"+System.currentTimeMillis()+" VoiceBookId:"+bookId);
        }
    }

    /**
     * Read by VoiceAdvService to skip its dialog while an ad load is pending.
     */
    public boolean isWaiting() {
        return isWaiting;
    }
}
