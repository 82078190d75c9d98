/*
 * A login click trims both fields, checks them in order, sends them and acts on the parsed
 * LoginResp. The register link opens RegisterActivity on top without finishing, so back returns to
 * this screen.
 */
package com.app.shuyun.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;

import butterknife.BindViews;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.alibaba.fastjson.JSON;
import com.app.shuyun.R;
import com.app.shuyun.event.BaseEvent;
import com.app.shuyun.model.remote.Api;
import com.app.shuyun.model.resp.LoginResp;
import com.app.shuyun.ui.base.BaseCompatActivity;
import com.app.shuyun.utils.ToastUtils;
import com.zhouyou.http.callback.SimpleCallBack;
import com.zhouyou.http.exception.ApiException;

import java.util.List;

import org.greenrobot.eventbus.EventBus;

/**
 * 账号密码登录；成功后像注册页一样保存用户，通知其他页面重新加载用户信息和书架，然后关闭。
 */
public class LoginActivity extends BaseCompatActivity {

    /**
     * 顺序：用户名，密码
     */
    @BindViews({R.id.unameEditText, R.id.pwdEditText})
    List<EditText> editTextList;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);
        setActionBarTitle("登录");
        ButterKnife.bind(this);
    }

    @OnClick({R.id.toReg, R.id.loginBtn})
    public void onclick(View v) {
        switch (v.getId()) {
            case R.id.toReg:
                startActivity(new Intent(this, RegisterActivity.class));
                break;
            case R.id.loginBtn:
                // Surrounding spaces never reach the server, and a field holding only spaces is
                // caught below.
                String uname = editTextList.get(0).getText().toString().trim();
                String pwd = editTextList.get(1).getText().toString().trim();
                // The username is checked first, so when both fields are empty only the username
                // prompt shows.
                if ("".equals(uname)) {
                    ToastUtils.show("请输入用户名");
                    return;
                }
                if ("".equals(pwd)) {
                    ToastUtils.show("请输入密码");
                    return;
                }
                // Uses the library SimpleCallBack directly and overrides onError, so a failed
                // request shows the exception's message here.
                Api.getInstance().login(uname, pwd, new SimpleCallBack<String>() {
                    @Override
                    public void onError(ApiException e) {
                        ToastUtils.show(e.getMessage());
                    }

                    @Override
                    public void onSuccess(String response) {
                        LoginResp loginResp = JSON.parseObject(response, LoginResp.class);
                        // 只有 status "1" 保存用户并关闭；服务器的提示总会显示
                        if ("1".equals(loginResp.login.status)) {
                            // The save call returns before either event is posted.
                            Api.getInstance().saveSpUserInfo(loginResp.login);
                            EventBus.getDefault().post(new BaseEvent("重新加载用户信息"));
                            EventBus.getDefault().post(new BaseEvent("用户登录刷新书架列表"));
                            hideSoftInputFromWindow();
                            // Finishing returns the user to the screen that opened login.
                            finish();
                        }
                        ToastUtils.show(loginResp.login.msg);
                    }
                });
                break;
        }
    }
}
