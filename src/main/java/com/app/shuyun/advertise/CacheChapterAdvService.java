/*
 * Decides whether caching chapters must first be paid for by watching a rewarded video, and asks
 * the user in a dialog. show and cpshow share one path: they return true at once when no prompt is
 * due or a reward ad is already waiting. Otherwise they show a non-cancelable dialog whose
 * positive button calls showAdv. A prompt is due once the interval since the last cache ad,
 * lengthened by VIP level, has passed and the user has been registered for more than a day.
 */
package com.app.shuyun.advertise;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.util.Log;

import com.app.shuyun.advertise.inf.IAdvService;
import com.app.shuyun.advertise.service.RewardAdvService;
import com.app.shuyun.model.local.ReadSettingManager;
import com.app.shuyun.model.remote.Api;
import com.app.shuyun.utils.SharedPreUtils;

public class CacheChapterAdvService implements IAdvService {

    private static final String TAG = "CacheChapterAdvService";
    private static final int vipLevel = Api.getInstance().getVipLevel();
    /**
     * Computed once when the class loads, so later VIP or preference changes apply only in a new
     * process. With the default 3600000 ms and VIP level 2: 3600000 + 2 * 600000 = 4800000 ms, or
     * 80 minutes.
     */
    private static final int MAX_DELAY_TIME = SharedPreUtils.getInstance().getInt("cachechaptertime", 3600 * 1000) + vipLevel * 10 * 60 * 1000; //默认1小时显示一个，每级VIP延长10分钟
    /**
     * Written by the dialog buttons. createDialog resets it to false for each new dialog.
     */
    private boolean isAdvShow = false;
    private ReadSettingManager readSettingManager = ReadSettingManager.getInstance();

    @Override
    public boolean show(RewardAdvService rewardAdvService) {
        if (!checkShowDialog(rewardAdvService)) {
            Log.i(TAG, "no need show Dialog");
            return true;
        }
        if (rewardAdvService.isWaiting()) {
            Log.i(TAG, ", ====video adv=== CacheChapterAdvService show:has already waiting show adv, no need show dialog");
            return true;
        }
        AlertDialog dialog = createDialog(rewardAdvService);
        return showDialog(dialog);
    }

    @Override
    public boolean cpshow(RewardAdvService rewardAdvService) {
        if (!checkShowDialog(rewardAdvService)) {
            Log.i(TAG, "no need show Dialog");
            return true;
        }
        if (rewardAdvService.isWaiting()) {
            Log.i(TAG, ", ====video adv=== CacheChapterAdvService show:has already waiting show adv, no need show dialog");
            return true;
        }
        AlertDialog dialog = createDialog(rewardAdvService);
        return showDialog(dialog);
    }

    @Override
    public void consumer(RewardAdvService rewardAdvService) {

    }

    private boolean showDialog(AlertDialog addDialog) {
        // show() returns without waiting for a button press, so the result is the flag's value at
        // that moment, before either button has run.
        addDialog.show();
        return isAdvShow;
    }


    private AlertDialog createDialog(RewardAdvService rewardAdvService) {
        AlertDialog downloadDialog = new AlertDialog.Builder(rewardAdvService.getActivity()).create();
        downloadDialog.setCancelable(false);
        downloadDialog.setTitle("提示");
        downloadDialog.setMessage("缓存前需要观看视频，是否观看");
        isAdvShow = false;
        downloadDialog.setButton(AlertDialog.BUTTON_NEGATIVE, "不了", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                downloadDialog.dismiss();
                isAdvShow = false;
            }
        });
        downloadDialog.setButton(AlertDialog.BUTTON_POSITIVE, "好的", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                downloadDialog.dismiss();
                rewardAdvService.showAdv();
                isAdvShow = true;
            }
        });
        return downloadDialog;
    }

    public boolean checkShowDialog(RewardAdvService rewardAdvService) {
        long historyTime = readSettingManager.getCacheAdvLastTime();
        long regTime = ReadSettingManager.getInstance().getRegTime();
        // 1000 * 60 * 60 * 24 = 86400000 ms (one day), which still fits in an int before it is
        // widened to long.
        long passadtime = regTime + (1000 * 60 * 60 * 24); //注册后一天内不展示
        Log.i(TAG, ", ====CacheChapterAdvService adv=== CacheChapterAdvService historytime："+historyTime);
        Log.i(TAG, ", ====CacheChapterAdvService adv=== CacheChapterAdvService MAX_DELAY_TIME："+MAX_DELAY_TIME);
        // A zero last time means no cache ad has been recorded, so the prompt is due as soon as
        // the first day after registration has passed.
        if (historyTime == 0 && System.currentTimeMillis() > passadtime) {
            return true;
        }
        long period = System.currentTimeMillis() - historyTime;
        // Example: with the last ad at 10:00 and MAX_DELAY_TIME 3600000, the period at 10:59 is
        // 3540000, so this returns false; at 11:00 the period reaches 3600000 and the prompt is
        // due.
        if (period >= MAX_DELAY_TIME && System.currentTimeMillis() > passadtime) {
            Log.i(TAG, ", ====download adv=== CacheChapterAdvService checkShowDialog period > MAX_DELAY_TIME："+true);
           return true;
        }
        return false;
    }
}
