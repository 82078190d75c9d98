/*
 * The code button sends an SMS code and locks itself for 60 seconds. Its length and start second
 * go to SharedPreUtils, so a reopened screen resumes the remaining seconds. The login button first
 * checks the code with the server, and only then calls telLogin with that same number. On success
 * it stores the user, posts the reload events, returns RESULT_OK and closes; onDestroy cancels any
 * running timer.
 */
package com.app.shuyun.ui.activity;

import android.content.Intent;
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
import com.app.shuyun.model.resp.LoginResp;
import com.app.shuyun.ui.base.BaseCompatActivity;
import com.app.shuyun.utils.SharedPreUtils;
import com.app.shuyun.utils.ToastUtils;
import com.google.android.material.button.MaterialButton;

import java.util.List;

import org.greenrobot.eventbus.EventBus;

/**
 * 手机验证码登录：发送验证码，校验后用手机号登录。倒计时与手机注册页共用 CountSecond/CountSecondTime。
 */
public class LoginByCodeActivity extends BaseCompatActivity {

    @BindViews({R.id.unameEditText, R.id.codeEditText})
    List<EditText> editTextList;
    @BindView(R.id.codeButton)
    MaterialButton codeButton;
    /**
     * Holds the running timer so onDestroy can cancel it; each start replaces the reference.
     */
    MyCountDownTimer myCountDownTimer;
    /**
     * Seconds left on the code button, set from the saved values in onCreate and updated on each
     * tick.
     */
    int countDown = 0;
    /**
     * Last number read from the field; both the send branch and the login branch overwrite it.
     */
    String tel = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login2);
        setActionBarTitle("登录");
        ButterKnife.bind(this);

        // 上次发送验证码剩下的秒数，减去保存后过去的秒数；还有剩余就接着倒计时
        int currentTime = (int) (System.currentTimeMillis() / 1000);
        // Example: CountSecond 60 saved at second T, opened at T+25, gives 60 - 25 = 35, so a
        // 35-second timer starts. With nothing saved, the elapsed time defaults to 0 and
        // CountSecond to 0, so countDown is 0 and no timer runs.
        countDown = SharedPreUtils.getInstance().getInt("CountSecond", 0)
                - (currentTime - SharedPreUtils.getInstance().getInt("CountSecondTime", currentTime));
        // Values outside 1..60 start nothing. This covers a negative result once the saved seconds
        // have passed, and a result above 60 when the clock reads earlier than the saved second.
        if (countDown > 0 && countDown <= 60) {
            startCountDownTimer(countDown);
        }
    }

    @OnClick({R.id.toLogin, R.id.toReg, R.id.loginBtn, R.id.codeButton})
    public void onclick(View v) {
        switch (v.getId()) {
            case R.id.toLogin://账号密码登录
                // Finishing here means back from the password screen does not return to this one.
                startActivity(new Intent(this, LoginActivity.class));
                finish();
                break;
            case R.id.toReg://去注册
                // Registration opens on top without finishing, so back comes back to this login.
                startActivity(new Intent(this, RegisterByCodeActivity.class));
                break;
            case R.id.codeButton://获取验证码
                tel = editTextList.get(0).getText().toString().trim();
                // Only emptiness is checked before sending; the number's format is left to the
                // server.
                if (tel.equals("")) {
                    ToastUtils.show("请先输入手机号");
                    return;
                }
                Api.getInstance().sendSms(tel, new MySimpleCallBack<String>() {
                    @Override
                    public void onSuccess(String s) {
                        JSONObject json = JSON.parseObject(s);
                        if (json.getInteger("status") == 1) {
                            // Starts the lock first, then saves the two values that the next
                            // onCreate reads to resume it.
                            startCountDownTimer(60);
                            SharedPreUtils.getInstance().putInt("CountSecond", 60);
                            SharedPreUtils.getInstance().putInt("CountSecondTime", (int) (System.currentTimeMillis() / 1000));
                        }
                        // Shown on success and failure, so a refused send still reports the
                        // server's reason.
                        ToastUtils.show(json.getString("msg"));
                    }
                });
                break;
            case R.id.loginBtn://登录
                tel = editTextList.get(0).getText().toString().trim();
                String code = editTextList.get(1).getText().toString().trim();
                if ("".equals(tel)) {
                    ToastUtils.show("请输入手机号");
                    return;
                }
                if ("".equals(code)) {
                    ToastUtils.show("请输入验证码");
                    return;
                }
                // 先校验验证码，通过后再用校验的这个手机号登录（tel 随下次点击改变）
                String phone = tel;
                Api.getInstance().checkSms(phone, code, new MySimpleCallBack<String>() {
                    @Override
                    public void onSuccess(String s) {
                        // Any status other than 1 stops here, so telLogin is never reached for an
                        // unchecked code.
                        if (JSON.parseObject(s).getIntValue("status") != 1) {
                            ToastUtils.show("验证码无效");
                            return;
                        }
                        Api.getInstance().telLogin(phone, new MySimpleCallBack<String>() {
                            @Override
                            public void onSuccess(String s) {
                                LoginResp loginResp = JSON.parseObject(s, LoginResp.class);
                                if ("1".equals(loginResp.login.status)) {
                                    Api.getInstance().saveSpUserInfo(loginResp.login);
                                    EventBus.getDefault().post(new BaseEvent("重新加载用户信息"));
                                    EventBus.getDefault().post(new BaseEvent("用户登录刷新书架列表"));
                                    hideSoftInputFromWindow();
                                    // Lets an activity that started this one for a result know the
                                    // login went through; no data is attached.
                                    setResult(RESULT_OK);
                                    finish();
                                }
                                ToastUtils.show(loginResp.login.msg);
                            }
                        });
                    }
                });
                break;
            default:
                break;
        }
    }

    /**
     * Takes whole seconds and turns them into milliseconds with one tick per second. Example: 35
     * gives a 35000 ms timer.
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
            // The remaining milliseconds are truncated to whole seconds, so 34980 ms left shows
            // "34秒".
            countDown = (int) l / 1000;
            if (codeButton != null) {
                // Clicks are refused on every tick, so no second code can be sent until onFinish
                // makes the button clickable again.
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
        // Stops pending ticks from updating the button after the screen is gone. The saved seconds
        // stay, so the next open can resume the countdown.
        if (myCountDownTimer != null)
            myCountDownTimer.cancel();
        super.onDestroy();
    }
}
