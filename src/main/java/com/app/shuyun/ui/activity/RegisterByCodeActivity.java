/*
 * Registers a phone account with an SMS code. onCreate resumes any resend countdown saved in
 * shared preferences. The code button reads the phone number and requests an SMS. If the reply's
 * status is 1, it starts a 60 s countdown and saves its length and start time. The register button
 * checks the fields, verifies the code with checkSms, then calls telReg. On success it saves the
 * user, posts reload events and closes. MyCountDownTimer disables and relabels codeButton while
 * counting. onDestroy cancels it.
 */
package com.app.shuyun.ui.activity;

import android.os.Bundle;
import android.os.CountDownTimer;
import android.view.View;
import android.widget.EditText;

import butterknife.BindView;
import butterknife.BindViews;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.app.shuyun.R;
import com.app.shuyun.event.BaseEvent;
import com.app.shuyun.model.remote.Api;
import com.app.shuyun.model.remote.MySimpleCallBack;
import com.app.shuyun.model.resp.RegResp;
import com.app.shuyun.ui.base.BaseCompatActivity;
import com.app.shuyun.utils.SharedPreUtils;
import com.app.shuyun.utils.ToastUtils;
import com.google.android.material.button.MaterialButton;

import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class RegisterByCodeActivity extends BaseCompatActivity {

    /**
     * onclick reads the fields by index: 0 is the phone number, 1 the nickname, 2 the code.
     */
    @BindViews({R.id.unameEditText,R.id.nicknameEditText, R.id.codeEditText})
    List<EditText> editTextList;
    @BindView(R.id.codeButton)
    MaterialButton codeButton;
    MyCountDownTimer myCountDownTimer;
    /**
     * Seconds left before a new code can be requested. onTick keeps it current.
     */
    int countDown = 0;
    String regtel = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.avtivity_register2);
        setActionBarTitle("注册");
        ButterKnife.bind(this);

        // Resume a countdown that survived a restart. Suppose 60 was saved at time T and the
        // screen reopens at T+25: countDown becomes 60 − 25 = 35 and the timer starts at 35. With
        // nothing saved, the seconds default to 0 and the time defaults to now, so no timer
        // starts.
        countDown = SharedPreUtils.getInstance().getInt("CountSecond", 0);

        int currentTime = (int) (System.currentTimeMillis() / 1000);
        int countDownTime = SharedPreUtils.getInstance().getInt("CountSecondTime", currentTime);
        countDown = countDown - (currentTime - countDownTime);
        // Values of 0 or less have expired. Values above 60 cannot come from a normal elapsed
        // time, so they are skipped too.
        if (countDown > 0 && countDown <= 60) {
            startCountDownTimer(countDown);
        }
    }

    @OnClick({R.id.toLogin,R.id.regBtn,R.id.codeButton})
    public void onclick(View v) {
        switch (v.getId()) {
            case R.id.toLogin://去登录
                finish();
                break;
            case R.id.codeButton://获取验证码
                regtel=editTextList.get(0).getText().toString().trim();
                if (regtel.equals("")){
                    ToastUtils.show("请先输入注册手机号");
                    return;
                }

                Api.getInstance().sendSms(regtel, new MySimpleCallBack<String>() {
                    @Override
                    public void onSuccess(String s) {

                        JSONObject json = JSON.parseObject(s);
                        // Only status 1 locks the button. The server's msg is shown whatever the
                        // status.
                        if (json.getInteger("status")==1){
                            startCountDownTimer(60);
                            // These two values are what onCreate subtracts to work out the
                            // remaining seconds.
                            SharedPreUtils.getInstance().putInt("CountSecond", 60);//记录倒计时秒数
                            SharedPreUtils.getInstance().putInt("CountSecondTime", (int) (System.currentTimeMillis() / 1000));//记录当前时间
                        }
                        ToastUtils.show(json.getString("msg"));
                    }
                });
                break;

            case R.id.regBtn://注册
                regtel=editTextList.get(0).getText().toString().trim();
                String regnickname=editTextList.get(1).getText().toString().trim();
                String code=editTextList.get(2).getText().toString().trim();
                String msg="";
                // The checks run in the order phone, code, nickname. Only the first empty field is
                // reported, and the request is not sent.
                if("".equals(regtel)){
                    msg="请输入注册手机号";
                }else if("".equals(code)){
                    msg="请输入验证码";
                }else if("".equals(regnickname)){
                    msg="请输入用昵称";
                }
                if(!"".equals(msg)){
                    ToastUtils.show(msg);
                    return;
                }

                // The code is verified first. telReg is called only when status is 1, with the
                // number read at click time (regtel changes with the next click).
                String tel = regtel;
                Api.getInstance().checkSms(tel, code,new MySimpleCallBack<String>() {
                    @Override
                    public void onSuccess(String s) {
                        JSONObject json=JSON.parseObject(s);
                        if (json.getInteger("status")==1){
                            Api.getInstance().telReg(tel,regnickname,new MySimpleCallBack<String>() {
                                @Override
                                public void onSuccess(String s) {
                                    RegResp regResp= JSON.parseObject(s, RegResp.class);
                                    // reg.status is compared as the string "1". On success the
                                    // user is stored, two events ask other screens to reload user
                                    // info and the bookshelf, and the keyboard is hidden before
                                    // finishing.
                                    if("1".equals(regResp.reg.status)){
                                        Api.getInstance().saveSpUserInfo(regResp.reg);
                                        EventBus.getDefault().post(new BaseEvent("重新加载用户信息"));
                                        EventBus.getDefault().post(new BaseEvent("用户登录刷新书架列表"));
                                        hideSoftInputFromWindow();
                                        finish();
                                    }


                                    // reg.msg is shown on success and on failure alike.
                                    ToastUtils.show(regResp.reg.msg);
                                }
                            });
                        }else{
                            ToastUtils.show("验证码无效");
                        }
                    }
                });
                break;

            default:
                break;
        }
    }

    /**
     * The duration is given in milliseconds with a tick every second. For example, 60 becomes
     * 60000 ms with 1000 ms ticks.
     */
    public void startCountDownTimer(int second) {
        myCountDownTimer = new MyCountDownTimer(second * 1000, 1000);
        myCountDownTimer.start();
    }

    public class MyCountDownTimer extends CountDownTimer {
        public MyCountDownTimer(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        @Override
        public void onTick(long l) {
            // The cast applies to l before the division. For l = 59400 this gives 59, which the
            // button shows as "59秒".
            countDown = (int) l / 1000;
            if (codeButton != null) {
                // The button stays unclickable for the whole countdown, so no new SMS can be
                // requested until onFinish.
                codeButton.setClickable(false);
                codeButton.setText(countDown + "秒");
            }
        }

        @Override
        public void onFinish() {
            if (codeButton != null) {
                codeButton.setText("重新获取");
                codeButton.setClickable(true);
            }

        }
    }

    @Override
    protected void onDestroy() {
        // Cancelling stops ticks after the screen is gone. The saved preferences still let the
        // next onCreate resume the countdown.
        if (myCountDownTimer != null)
            myCountDownTimer.cancel();
        super.onDestroy();
    }

}
