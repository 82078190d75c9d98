/*
 * Shows the signed-in user's profile. onCreate binds the views and calls getData. getData asks Api
 * for the user info, and its success callback passes the raw JSON text to setData. setData checks
 * the "getinfo" status, fills the avatar, seven text views and the level icon, then stores the
 * UserInfo through saveSpUserInfo. The edit button opens InfoEditorActivity for a result, and
 * onActivityResult fetches the data again, so edits show on return.
 */
package com.app.shuyun.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.BindViews;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.app.shuyun.App;
import com.app.shuyun.R;
import com.app.shuyun.model.bean.UserInfo;
import com.app.shuyun.model.remote.Api;
import com.app.shuyun.ui.base.BaseCompatActivity;
import com.app.shuyun.utils.ToastUtils;
import com.bumptech.glide.Glide;
import com.zhouyou.http.callback.SimpleCallBack;
import com.zhouyou.http.exception.ApiException;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.List;

public class UserInfoActivity extends BaseCompatActivity {

    @BindView(R.id.avatar)
    CircleImageView avatar;
    @BindView(R.id.level)
    ImageView level;
    /**
     * setData writes these by index, so the order of ids fixes the slots: 0 nickname with ID, 1
     * name, 2 tel, 3 sex, 4 qq, 5 email, 6 exp.
     */
    @BindViews({R.id.nickname, R.id.username, R.id.tel, R.id.gender, R.id.qq, R.id.email, R.id.jifen})
    List<TextView> textViewList;

    private final int REQ_EDIT = 11;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_userinfo);
        setActionBarTitle("我的资料");
        // Binding must follow setContentView so the views exist, and must come before getData
        // because the callback writes into the bound fields.
        ButterKnife.bind(this);
        getData();
    }

    public void getData() {
        Api.getInstance().getUserInfo(new SimpleCallBack<String>() {
            // Errors are dropped silently, so the views keep whatever they showed before.
            @Override
            public void onError(ApiException e) {

            }

            @Override
            public void onSuccess(String s) {
                setData(s);
            }
        });
    }

    public void setData(String s) {
        JSONObject jsonObject = JSON.parseObject(s);
        JSONObject data = jsonObject.getJSONObject("getinfo");
        // A missing "getinfo" object or any status other than the text "1" shows the failure toast
        // and leaves every view untouched.
        if(data == null || !"1".equals(data.getString("status")) ) {
            ToastUtils.show("个人资料获取失败");
            return ;
        }
        UserInfo userInfo = data.getObject("data", UserInfo.class);
        if(userInfo == null) {
            return ;
        }
        Glide.with(this).load(userInfo.avatar).apply(App.glide_options_avatar).into(avatar);
        // For example, nickname "Tom" and id 42 display as "Tom[ID:42]".
        textViewList.get(0).setText(userInfo.nickname + "[ID:"+ userInfo.id + "]");
        textViewList.get(1).setText(userInfo.name);
        textViewList.get(2).setText(userInfo.tel);
        textViewList.get(3).setText(userInfo.sex);
        textViewList.get(4).setText(userInfo.qq);
        textViewList.get(5).setText(userInfo.email);
        textViewList.get(6).setText(userInfo.exp);
        // exp is shown as points above and also picks the level icon, so it must be decimal
        // integer text for Integer.parseInt.
        if(userInfo.exp != null) {
            level.setImageResource(Api.getInstance().vipnum(Integer.parseInt(userInfo.exp)));
        }
        Api.getInstance().saveSpUserInfo(userInfo);
    }

    @OnClick({R.id.toedit, R.id.toeditpwd})
    public void tap(View v) {
        switch (v.getId()) {
            case R.id.toedit:
                startActivityForResult(new Intent(this, InfoEditorActivity.class), REQ_EDIT);
                break;
            case R.id.toeditpwd:
                startActivity(new Intent(this, PasswordEditorActivity.class));
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Runs for every result, including a cancelled edit, so the screen always reloads from the
        // server.
        getData();
    }
}
