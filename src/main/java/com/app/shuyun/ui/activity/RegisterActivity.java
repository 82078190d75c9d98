/*
 * Registration screen. The register button reads four text fields, validates them locally and
 * calls Api.reg. On a success status it saves the returned user info, posts a BaseEvent so that
 * listeners reload user data, hides the keyboard and closes. The server message is shown in every
 * non-error case. The login link only starts LoginActivity; this screen stays open.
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
import com.app.shuyun.model.resp.RegResp;
import com.app.shuyun.ui.base.BaseCompatActivity;
import com.app.shuyun.utils.ToastUtils;
import com.zhouyou.http.callback.SimpleCallBack;
import com.zhouyou.http.exception.ApiException;

import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class RegisterActivity extends BaseCompatActivity {


    /**
     * The list order follows the id order: 0 username, 1 nickname, 2 password, 3 confirmation.
     */
    @BindViews({R.id.unameEditText, R.id.nicknameEditText, R.id.pwdEditText, R.id.pwd2EditText})
    List<EditText> editTextList;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.avtivity_register);
        setActionBarTitle("注册");
        // Binding happens after setContentView, because the views must exist before they can be
        // found.
        ButterKnife.bind(this);
    }


    @OnClick({R.id.toLogin, R.id.regBtn})
    public void onclick(View v) {
        switch (v.getId()) {
            case R.id.toLogin:
                Intent intent = new Intent(this, LoginActivity.class);
                startActivity(intent);
                break;
            case R.id.regBtn:
                String uname = editTextList.get(0).getText().toString().trim();
                String nickname = editTextList.get(1).getText().toString().trim();
                String pwd =editTextList.get(2).getText().toString().trim();
                String pwd2 =editTextList.get(3).getText().toString().trim();
                // An empty msg means the input passed. The checks run in order and the first
                // failure wins, so an empty nickname with mismatched passwords shows only the
                // nickname message.
                String msg="";

                if("".equals(uname)){
                    msg="请输入用户名";
                }
                else if("".equals(nickname)){
                    msg="请输入用昵称";
                }
                else if("".equals(pwd)){
                    msg="请输入用密码";
                }
                else if(!pwd.equals(pwd2)){
                    msg="两次密码不一致";
                }
                if(!"".equals(msg)){
                    ToastUtils.show(msg);
                    return;
                }

                Api.getInstance().reg(uname, nickname, pwd,new SimpleCallBack<String>() {
                    @Override
                    public void onError(ApiException e) {
                        // Transport or API failures show the exception message, and nothing is
                        // saved.
                        ToastUtils.show(e.getMessage());
                    }

                    @Override
                    public void onSuccess(String response) {
                        RegResp regResp =JSON.parseObject(response, RegResp.class);
                        // Success is the string "1" in reg.status. Any other value skips saving
                        // and closing but still shows reg.msg below.
                        if("1".equals(regResp.reg.status)){
                            Api.getInstance().saveSpUserInfo(regResp.reg);
                            EventBus.getDefault().post(new BaseEvent("重新加载用户信息"));
                            hideSoftInputFromWindow();
                            finish();
                        }
                        ToastUtils.show(regResp.reg.msg);
                    }

                });

                break;
        }


    }
}
