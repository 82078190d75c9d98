/*
 * Caches the ad's video before it can be shown. loadAd keeps the activity, orientation and
 * callback, then downloads adInfo.videoUrl. On completion it either marks the ad ready and reports
 * the cache, or reports a load failure. showAd later opens RewardVideoActivity with those kept
 * values, so it needs a prior loadAd whose download callback found the file.
 */
package com.yk.e.platform.reward;

import android.app.Activity;

import com.yk.e.activity.RewardVideoActivity;
import com.yk.e.callBack.MainRewardVideoAdCallBack;
import com.yk.e.device.ApkFileUtils;
import com.yk.e.device.DownloadUtils;
import com.yk.e.device.ResourceUtils;
import com.yk.e.reward.BaseRewardVideoAd;

import java.io.File;

/**
 * 自有平台激励视频：先把视频下载到本地，缓存好后 showAd 打开视频页面
 */
public final class FiioRewardVideoAd extends BaseRewardVideoAd {
    Activity activity;
    int orientation;
    MainRewardVideoAdCallBack callback;
    /**
     * Set only by the download callback and cleared by showAd; while it is false, showAd does
     * nothing.
     */
    boolean ready;

    @Override
    public void loadAd(Activity activity, int orientation, MainRewardVideoAdCallBack callback) {
        this.activity = activity;
        this.orientation = orientation;
        this.callback = callback;
        ApkFileUtils file = DownloadUtils.create(adInfo.videoUrl);
        file.setCallback(filePath -> {
            // Only a file that exists at the reported path counts as cached; otherwise the failure
            // text is the string resource main_load_data_fail.
            if (new File(filePath).exists()) {
                ready = true;
                callback.onAdVideoCache();
            } else {
                callback.onAdFail(ResourceUtils.getStringByName(activity, "main_load_data_fail"));
            }
        });
        file.start(activity);
    }

    /** Each cached ad is shown once. */
    @Override
    public void showAd() {
        if (ready) {
            ready = false;
            RewardVideoActivity.start(activity, adInfo, posId, orientation, callback);
        }
    }
}
