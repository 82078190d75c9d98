/*
 * Decides when reading is interrupted by a rewarded-video prompt, and when inline native ads may
 * load. checkShowDialog and checkAdv compare the current time with a stored last-ad time and the
 * registration time plus 24 hours, each against its own limit. cpshow uses checkShowDialog to
 * decide whether to build and show a non-cancelable dialog whose buttons start the reward video,
 * leave the screen, or spend points through consumer4Ad. Both limits are computed once from stored
 * settings and the VIP level.
 */
package com.app.shuyun.advertise;

import android.app.AlertDialog;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.text.Html;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.app.shuyun.R;
import com.app.shuyun.advertise.inf.IAdvService;
import com.app.shuyun.advertise.service.RewardAdvService;
import com.app.shuyun.model.local.ReadSettingManager;
import com.app.shuyun.model.remote.Api;
import com.app.shuyun.model.remote.MySimpleCallBack;
import com.app.shuyun.model.remote.model.StatusReply;
import com.app.shuyun.ui.activity.LoginActivity;
import com.app.shuyun.ui.activity.LoginByCodeActivity;
import com.app.shuyun.ui.widget.IconFontTextView;
import com.app.shuyun.utils.SharedPreUtils;
import com.app.shuyun.utils.ToastUtils;

public class ReadAdvService implements IAdvService {

    /**
     * Read once when the class loads, so the limits below keep the VIP level of that moment until
     * the process restarts.
     */
    private static final int vipLevel = Api.getInstance().getVipLevel();
    /**
     * Time between inline native ads, used by checkAdv: stored "readadtime" (default one hour)
     * plus one hour per VIP level; with the default and VIP 2 that is 3600000 + 7200000 = 10800000
     * ms.
     */
    private static final int MAX_DELAY_TIME = SharedPreUtils.getInstance().getInt("readadtime",60*60*1000)+vipLevel* 3600*1000;
    /**
     * Reading time allowed between reward dialogs, used by checkShowDialog: stored "chapteradtime"
     * (default one hour) plus ten minutes per VIP level; with the default and VIP 2 that is
     * 4800000 ms.
     */
    private static final int MAX_READ_TIME = SharedPreUtils.getInstance().getInt("chapteradtime",60*60*1000)+vipLevel* 10*60*1000;
    /**
     * The same limit in whole minutes for the dialog text; 4800000 ms gives 80.
     */
    private static final int MAX_READ_MTIME = MAX_READ_TIME/(60*1000);
    private static final String TAG = "ReadAdvService";
    /**
     * Set by the dialog's buttons: true after the user chooses to watch the video, false after
     * they go back.
     */
    private boolean isAdvShow = false;
    private ReadSettingManager readSettingManager = ReadSettingManager.getInstance();

    @Override
    public boolean show(RewardAdvService rewardAdvService) {
        Log.i(TAG,", ====video adv=== ReadAdvService show:show dialog");
        rewardAdvService.showAdv();
        return true;
    }

    @Override
    public boolean cpshow(RewardAdvService rewardAdvService) {
        Log.i(TAG,", ====video adv=== ReadAdvService cpshow:test show dialog");
        if(!checkShowDialog()){
            Log.i(TAG,", ====video adv=== ReadAdvService cpshow:no need show Dialog");
            return true;
        }else {
            AlertDialog addDialog = createDialog(rewardAdvService);
            if(rewardAdvService.isWaiting()){
                Log.i(TAG,", ====video adv=== ReadAdvService cpshow:has already waiting show adv, no need show dialog");
                return true;
            }
            return showDialog(addDialog);
        }
    }

    private boolean showDialog(AlertDialog addDialog) {
        Log.i(TAG,", ====video adv=== ReadAdvService isShowing "+addDialog.isShowing());
        addDialog.show();
        // show() returns before the user taps a button, so this is the flag's value at that
        // moment.
        return isAdvShow;
    }

    /**
     * True only once 24 hours have passed since registration, and either no reward time is stored
     * (0) or more than MAX_READ_TIME has passed since it. Example: with a stored time of 0 and
     * registration 10 hours ago, the first test fails. The second branch sees a huge period, but
     * the registration test fails again, so the result is false.
     */
    public boolean checkShowDialog(){
        long historyTime = readSettingManager.getReadAdvTime();
        long passadtime= readSettingManager.getRegTime()+24*3600*1000l;
        Log.i(TAG,", ====video pass adv=== passadtime："+passadtime+" nowtime:"+System.currentTimeMillis());
        Log.i(TAG,", ====video adv=== ReadAdvService historytime："+historyTime);
        int maxReadTime = MAX_READ_TIME;
        Log.i(TAG,", ====video adv=== ReadAdvService MAX_READ_TIME："+maxReadTime);
        if(historyTime == 0 && System.currentTimeMillis()>passadtime){
            Log.i(TAG,", ====video adv=== ReadAdvService checkShowDialog historyTime == 0");
            return true;
        }else{
            long period = System.currentTimeMillis()-historyTime;
            Log.i(TAG,", ====video adv=== ReadAdvService checkShowDialog now:"+System.currentTimeMillis()+" historyTime:"+historyTime+" period:"+period);
            if(period>maxReadTime && System.currentTimeMillis()>passadtime){
                Log.i(TAG,", ====video adv=== ReadAdvService checkShowDialog period > MAX_DELAY_TIME："+true);
                return true;
            }
        }
        return false;
    }

    private AlertDialog createDialog(RewardAdvService rewardAdvService) {
        View v;
        // Only an explicit SCREEN_ORIENTATION_LANDSCAPE request gets the horizontal layout; any
        // other requested orientation gets the portrait one.
        if(rewardAdvService.getActivity().getRequestedOrientation()!= ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE) {
            v = rewardAdvService.getActivity().getLayoutInflater().inflate(R.layout.activity_reward_video, null);
        }else {
            v = rewardAdvService.getActivity().getLayoutInflater().inflate(R.layout.activity_reward_video_horizon, null);
        }
        AlertDialog.Builder builder = new AlertDialog.Builder(rewardAdvService.getActivity());
        builder.setView(v);
        // Back-key dismissal is off, so the dialog closes only through one of the three buttons
        // below.
        builder.setCancelable(false);

        Log.i(TAG,", ====video adv=== ReadAdvService createDialog:show diag");
        final AlertDialog addDialog = builder.create();

        Button loadAdBtn = v.findViewById(R.id.btn_load_ad);
        TextView readtip = v.findViewById(R.id.readtip);
        readtip.setText(Html.fromHtml("&nbsp;&nbsp;&nbsp;&nbsp;广告是为了永久免费，也是让下书能为您今后提供更好的服务！您是<font color=\"#00ff00\"><big><big>vip"+vipLevel+"</big></big></font>，观看广告可以继续阅读<font color=\"#00ff00\"><big><big>" +MAX_READ_MTIME +"</big></big></font>分钟！"));
        loadAdBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                addDialog.dismiss();
                rewardAdvService.cpshowAdv();
                isAdvShow = true;
            }
        });
        IconFontTextView backwardBtn = v.findViewById(R.id.back_to_main);
        backwardBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                isAdvShow = false;
                rewardAdvService.getActivity().finish();
            }
        });
        Button skipAdBtn = v.findViewById(R.id.consumer5ad);
        skipAdBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                String userId = Api.getInstance().getStrUID();
                // A user id of "0" is treated as not logged in: the login screen opens and the
                // reading screen closes, with no dialog dismissal.
                if("0".equalsIgnoreCase(userId)){
                    Intent intent = new Intent(rewardAdvService.getActivity(), LoginActivity.class);
                    rewardAdvService.getActivity().startActivity(intent);
                    rewardAdvService.getActivity().finish();
                    return;
                }
                Api.getInstance().consumer4Ad(new MySimpleCallBack<String>() {
                    @Override
                    public void onSuccess(String data) {
                        StatusReply resp = JSON.parseObject(data,StatusReply.class);
                        // Only status 1 records the chapter-type time and closes the dialog; the
                        // server message is shown as a toast either way.
                        if(resp.noad.status == 1){
                            rewardAdvService.saveTime("chapter");
                            addDialog.dismiss();
                        }
                        ToastUtils.show(resp.noad.msg);
                    }
                });
            }
        });
        return addDialog;
    }


    @Override
    public void consumer(RewardAdvService rewardAdvService) {
        Log.i(TAG,", ====video pass2 adv=== ReadAdvService consume vip poind");
        final String userId = Api.getInstance().getStrUID();
        if("0".equalsIgnoreCase(userId)){
            Intent intent = new Intent(rewardAdvService.getActivity(), LoginByCodeActivity.class);
            rewardAdvService.getActivity().startActivity(intent);
            rewardAdvService.getActivity().finish();
            ToastUtils.show("请先登录");
            return;
        }
        Api.getInstance().consumer4Ad(new MySimpleCallBack<String>() {
            @Override
            public void onSuccess(String data) {
                StatusReply resp = JSON.parseObject(data,StatusReply.class);
                if(resp.noad.status == 1){
                    rewardAdvService.saveTime("read");
                }
                ToastUtils.show(resp.noad.msg);
            }
        });
    }

    /**
     * Gate for the timed native ads. It follows the same rule as checkShowDialog, but uses the
     * last native-ad time and MAX_DELAY_TIME.
     */
    public static boolean checkAdv() {
        long historyTime = ReadSettingManager.getInstance().getReadAdvLastTime();
        long passadtime= ReadSettingManager.getInstance().getRegTime()+24*3600*1000l;
        if(historyTime == 0 && System.currentTimeMillis()>passadtime){
            return true;
        }else{
            long period = System.currentTimeMillis()-historyTime;
            if(period> MAX_DELAY_TIME && System.currentTimeMillis()>passadtime){
                return true;
            }
        }
        return false;
    }
}
