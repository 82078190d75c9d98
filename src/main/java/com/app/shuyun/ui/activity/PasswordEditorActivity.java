/*
 * The save click trims both fields, rejects an empty new password or a mismatch, and posts the new
 * one. The result under "editpass" decides whether the screen closes, and its message is shown
 * either way.
 */
package com.app.shuyun.ui.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;

import butterknife.BindViews;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.app.shuyun.R;
import com.app.shuyun.model.remote.Api;
import com.app.shuyun.model.remote.MySimpleCallBack;
import com.app.shuyun.ui.base.BaseCompatActivity;
import com.app.shuyun.utils.ToastUtils;

import java.util.List;

/**
 * 修改密码：两次输入一致才提交，成功后关闭。
 */
public class PasswordEditorActivity extends BaseCompatActivity {

    @BindViews({R.id.pwdEditText, R.id.pwd2EditText})
    List<EditText> editTextList;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_password_editor);
        setActionBarTitle("修改密码");
        ButterKnife.bind(this);
    }

    @OnClick({R.id.saveBtn})
    public void onclick(View v) {
        String pwd = editTextList.get(0).getText().toString().trim();
        String pwd2 = editTextList.get(1).getText().toString().trim();
        // Only the first field is checked for emptiness; an empty second field then fails the
        // equality check below.
        if ("".equals(pwd)) {
            ToastUtils.show("请输入新密码");
            return;
        }
        // Compares the trimmed values, so a trailing space in only one field does not count as a
        // mismatch.
        if (!pwd.equals(pwd2)) {
            ToastUtils.show("两次密码不一致");
            return;
        }
        Api.getInstance().postEditPass(pwd, new MySimpleCallBack<String>() {
            @Override
            public void onSuccess(String s) {
                JSONObject object = JSON.parseObject(s).getJSONObject("editpass");
                if (object.getIntValue("status") == 1) {
                    // On success only, the keyboard is hidden before finishing.
                    hideSoftInputFromWindow();
                    finish();
                }
                ToastUtils.show(object.getString("msg"));
            }
        });
    }
}
