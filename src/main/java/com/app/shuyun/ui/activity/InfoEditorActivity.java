/*
 * Lets the user edit their nickname, QQ, email and gender, starting from the user info stored by
 * Api. Gender changes update userInfo as soon as they are made, while the text fields are copied
 * in only when the user taps save. On a status 1 reply, the edited info is stored locally, two
 * events are posted so other screens reload the user info and the shelf, and the screen closes
 * with RESULT_OK.
 */
package com.app.shuyun.ui.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.RadioGroup;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.app.shuyun.R;
import com.app.shuyun.event.BaseEvent;
import com.app.shuyun.model.bean.UserInfo;
import com.app.shuyun.model.remote.Api;
import com.app.shuyun.ui.base.BaseCompatActivity;
import com.app.shuyun.utils.StringUtils;
import com.app.shuyun.utils.ToastUtils;
import com.zhouyou.http.callback.SimpleCallBack;
import com.zhouyou.http.exception.ApiException;

import org.greenrobot.eventbus.EventBus;

public class InfoEditorActivity extends BaseCompatActivity {
    @BindView(R.id.nickname)
    EditText nickname;
    @BindView(R.id.qq)
    EditText qq;
    @BindView(R.id.email)
    EditText email;
    @BindView(R.id.gender)
    RadioGroup gender;

    UserInfo userInfo;
    /**
     * Radio ids by index. Index 0 maps to the male value and index 1 to the female value, in both
     * the initial check and the listener.
     */
    int[] genderArr = {R.id.gender_nan, R.id.gender_nv};

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_userinfo_edit);
        setActionBarTitle("修改资料");
        ButterKnife.bind(this);
        initView();
    }

    public void initView() {
        userInfo = Api.getInstance().getSpUserInfo();
        nickname.setText(userInfo.nickname);
        qq.setText(userInfo.qq);
        email.setText(userInfo.email);
        // If sex matches neither value, no radio button is checked.
        if ("男".equals(userInfo.sex)) {
            gender.check(genderArr[0]);
        } else if ("女".equals(userInfo.sex)) {
            gender.check(genderArr[1]);
        }
        gender.setOnCheckedChangeListener((RadioGroup group, int checkedId) -> {
            if (checkedId == genderArr[0]) {
                userInfo.sex = "男";
            } else if (checkedId == genderArr[1]) {
                userInfo.sex = "女";
            }
        });
    }

    @OnClick({R.id.saveBtn})
    public void onclick(View view) {
        switch (view.getId()) {
            case R.id.saveBtn:
                // Text fields are read only here, so typed edits reach userInfo only when save is
                // pressed.
                userInfo.nickname = nickname.getText().toString();
                userInfo.qq = qq.getText().toString();
                userInfo.email = email.getText().toString();

                Api.getInstance().postUserInfo(userInfo.nickname, userInfo.qq, userInfo.sex, userInfo.email, new SimpleCallBack<String>() {
                    @Override
                    public void onError(ApiException e) {
                    }

                    @Override
                    public void onSuccess(String res) {
                        if (StringUtils.isEmpty(res)) {
                            ToastUtils.show("fail to save user info");
                            return;
                        }
                        // The reply's editinfo object carries status and msg. The msg is shown
                        // whether or not the save succeeded.
                        JSONObject object = JSON.parseObject(res).getJSONObject("editinfo");
                        if (object.getIntValue("status") == 1) {
                            ToastUtils.show(object.getString("msg"));
                            //存储修改结果
                            Api.getInstance().saveSpUserInfo(userInfo);
                            EventBus.getDefault().post(new BaseEvent("重新加载用户信息"));
                            EventBus.getDefault().post(new BaseEvent("用户登录刷新书架列表"));
                            InfoEditorActivity.this.setResult(RESULT_OK);
                            InfoEditorActivity.this.finish();
                        } else {
                            ToastUtils.show(object.getString("msg"));
                        }
                    }
                });
                break;
        }
    }
}
