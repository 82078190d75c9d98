/*
 * Launches the own-platform rewarded video screen. start stores the request in
 * DownloadUtils.pendingRequests under the ad id and the callback in a static field, and onCreate
 * takes both back out before setting the orientation and building the view.
 */
package com.yk.e.activity;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Bundle;

import com.yk.e.callBack.MainRewardVideoAdCallBack;
import com.yk.e.device.DownloadUtils;
import com.yk.e.model.AdRequest;
import com.yk.e.model.FiioAdInfo;

/**
 * 自有平台的激励视频页面
 */
public class RewardVideoActivity extends BaseVideoActivity {
    /**
     * Holds the callback only between start and onCreate and is cleared once taken, so a second
     * start before the first screen is created replaces it.
     */
    static MainRewardVideoAdCallBack pendingCallBack;

    /** orientation: 1 portrait, anything else landscape. */
    public static void start(Activity activity, FiioAdInfo adInfo, String posId, int orientation,
                             MainRewardVideoAdCallBack callBack) {
        DownloadUtils.pendingRequests.put(adInfo.id, new AdRequest(adInfo, posId));
        pendingCallBack = callBack;
        Intent intent = new Intent(activity, RewardVideoActivity.class);
        intent.putExtra("adID", adInfo.id);
        intent.putExtra("orientation", orientation);
        activity.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // remove reads the entry and drops it in one step, so the map stops holding it once this
        // screen has it.
        adConfig = DownloadUtils.pendingRequests.remove(getIntent().getStringExtra("adID"));
        adInfo = adConfig.config;
        adCallBack = pendingCallBack;
        pendingCallBack = null;
        // BaseVideoActivity counts 0 as landscape and 1 as portrait.
        orientation = getIntent().getIntExtra("orientation", 1) == 1 ? 1 : 0;
        setRequestedOrientation(orientation == 1 ? ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
                : ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        setContentViewByName("main_activity_reward_video");
        initViews();
    }

    @Override
    protected void openUrl(String url) {
        WebActivity.open(this, adInfo, adConfig.slotId, url);
    }

    @Override
    protected void onDestroy() {
        // The countdown is cancelled before teardown so it stops running with the screen.
        if (countDownTimer != null) countDownTimer.cancel();
        super.onDestroy();
    }
}
