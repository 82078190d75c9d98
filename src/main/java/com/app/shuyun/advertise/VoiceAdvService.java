/*
 * Decides whether to offer a rewarded video before listening to a book and, if so, shows a yes/no
 * dialog whose yes button hands off to RewardAdvService.showAdv. show and cpshow run the same
 * gate. checkShowDialog compares the last voice-ad time and book id kept in ReadSettingManager
 * with the registration time and MAX_DELAY_TIME. isWaiting on the RewardAdvService then stops a
 * second dialog while an ad is still loading. That time and book id are written by
 * RewardAdvService.saveTime for types other than chapter, download, cache and read.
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

public class VoiceAdvService implements IAdvService {
    private final static String TAG = "VoiceAdvService";

    private final static int vipLevel = Api.getInstance().getVipLevel();
    /**
     * Read once when the class is loaded, in milliseconds, defaulting to 36000000 (10 hours); a
     * later change to the stored voiceadtime value is not seen until the class is loaded again.
     */
    private final static int MAX_DELAY_TIME = SharedPreUtils.getInstance().getInt("voiceadtime", 36000000);

    /**
     * Set by the dialog buttons: true once the user chose to watch, false when they declined or
     * when createDialog builds a new dialog.
     */
    private boolean isAdvShow = false;
    private ReadSettingManager readSettingManager = ReadSettingManager.getInstance();

    /**
     * Returns true with no dialog when the gate says no or an ad is already loading; otherwise
     * returns the result of showDialog.
     */
    @Override
    public boolean show(RewardAdvService rewardAdvService) {
        if (!checkShowDialog(rewardAdvService)) {
            Log.i(TAG, "===no need show Dialog===");
            return true;
        }
        if(rewardAdvService.isWaiting()) {
            Log.i(TAG, ", ====video adv=== VoiceAdvService show:has already waiting show adv, no need show dialog");
            return true;
        }

        Log.i(TAG, "===VoiceAdvService show Dialog===");
        AlertDialog langDuDialog = createDialog(rewardAdvService);
        return showDialog(langDuDialog);
    }

    /**
     * Same gate and dialog as show, differing only in its log text.
     */
    @Override
    public boolean cpshow(RewardAdvService rewardAdvService) {
        if (!checkShowDialog(rewardAdvService)) {
            Log.i(TAG, "no need show Dialog");
            return true;
        }
        if(rewardAdvService.isWaiting()) {
            Log.i(TAG, ", ====video adv=== VoiceAdvService show:has already waiting show adv, no need show dialog");
            return true;
        }

        AlertDialog langDuDialog = createDialog(rewardAdvService);
        return showDialog(langDuDialog);
    }

    @Override
    public void consumer(RewardAdvService rewardAdvService) {

    }

    /**
     * AlertDialog.show returns without waiting for a button, so the value returned is whatever
     * isAdvShow holds at that moment, which createDialog has just set to false.
     */
    private boolean showDialog(AlertDialog addDialog) {
        Log.i(TAG, "===showDialog addDialog.show()===");
        addDialog.show();
        return isAdvShow;
    }

    private AlertDialog createDialog(final RewardAdvService rewardAdvService) {
        // The hours offered are those checkShowDialog waits before offering the ad again.
        int MAX_DELAY_TIME = VoiceAdvService.MAX_DELAY_TIME;
        // Integer division truncates to whole hours. With the default 36000000 ms,
        // 36000000 / 3600000 shows 10.
        int time = MAX_DELAY_TIME / (60 * 60 * 1000);

        final AlertDialog langDuDialog = new AlertDialog.Builder(rewardAdvService.getActivity()).create();
        // Back presses cannot dismiss the dialog, so the user has to pick one of the two buttons.
        langDuDialog.setCancelable(false);
        langDuDialog.setTitle("提示");
        langDuDialog.setMessage("观看视频获得"+time+"小时听书时间，是否观看");
        isAdvShow = false;
        langDuDialog.setButton(DialogInterface.BUTTON_NEGATIVE, "不了", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                langDuDialog.dismiss();
                isAdvShow = false;
            }
        });
        langDuDialog.setButton(DialogInterface.BUTTON_POSITIVE, "好的", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // Starts the ad load and its progress dialog before this prompt is closed.
                rewardAdvService.showAdv();
                isAdvShow = true;
                langDuDialog.dismiss();
            }
        });
        return langDuDialog;
    }

    /**
     * Returns true only when registration is over 24 hours old, no voice ad is recorded (time 0)
     * or the last one is at least MAX_DELAY_TIME old, and the current book differs from the one
     * stored. Example: last ad at T, now T + 11 h, default 10 h: period 39600000 >= 36000000, so
     * the dialog is offered if the book changed.
     */
    public boolean checkShowDialog(RewardAdvService rewardAdvService) {
        long historyTime = readSettingManager.getVoiceAdvLastTime();
        String bookId = readSettingManager.getSharedVoiceBookId();
        // Registration time plus one day (86400000 ms); before this moment neither branch below
        // can return true.
        long passadtime = ReadSettingManager.getInstance().getRegTime() + 24 * 60 * 60 * 1000;

        Log.i(TAG, ", ====video adv=== VoiceAdvService historytime："+historyTime);
        Log.i(TAG, ", ====video adv=== VoiceAdvService bookId："+bookId);
        // This is the static value, which createDialog's message also shows.
        int MAX_DELAY_TIME = VoiceAdvService.MAX_DELAY_TIME;
        Log.i(TAG, ", ====video adv=== VoiceAdvService MAX_DELAY_TIME："+MAX_DELAY_TIME);

        if(historyTime == 0 && System.currentTimeMillis() > passadtime) {
            //还没有看过听书广告，且注册已满一天
            return !isSameBook(bookId, rewardAdvService.getBookId());
        }

        long period = System.currentTimeMillis() - historyTime;
        Log.i(TAG, ", ====video adv=== period:"+period
                +" MAX_DELAY_TIME:"+MAX_DELAY_TIME
                +" now:"+System.currentTimeMillis()
                +" passadtime:"+passadtime);

        if(period >= MAX_DELAY_TIME && System.currentTimeMillis() > passadtime) {
            Log.i(TAG, ", ====video adv=== VoiceAdvService checkShowDialog period > MAX_DELAY_TIME："+(period >= MAX_DELAY_TIME));
            return !isSameBook(bookId, rewardAdvService.getBookId());
        }

        Log.i(TAG, ", ====video adv=== VoiceAdvService checkShowDialog false");
        return false;
    }

    /**
     * A null on either side counts as different books, so a missing stored or current book id lets
     * the dialog through.
     */
    private boolean isSameBook(String historyBook, String currentBook) {
        if(historyBook == null || currentBook == null) {
            return false;
        }

        return historyBook.equalsIgnoreCase(currentBook);
    }
}
