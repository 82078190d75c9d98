/*
 * Loads the server page with key "guanyu" into the shared activity_page layout. The bar first
 * shows a fixed title; onSuccess then sets the server's title and content, or shows its info text
 * when status is not 1.
 */
package com.app.shuyun.ui.activity;

import android.os.Bundle;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.app.shuyun.R;
import com.app.shuyun.model.remote.Api;
import com.app.shuyun.model.remote.MySimpleCallBack;
import com.app.shuyun.ui.base.BaseCompatActivity;

/**
 * 关于我们：服务器的 guanyu 页面。
 */
public class GuanyuActivity extends BaseCompatActivity {
    TextView contentText;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_page);
        setActionBarTitle("关于我们");
        ButterKnife.bind(this);
        // The request is asynchronous, so the fixed title stays until the reply arrives. Only
        // onSuccess is overridden, so any failure is left to MySimpleCallBack's own handling.
        Api.getInstance().getPage("guanyu", new MySimpleCallBack<String>() {
            @Override
            public void onSuccess(String s) {
                JSONObject page = JSON.parseObject(s);
                // status 为 1 才有页面；否则显示服务器的提示
                if (page.getIntValue("status") == 1) {
                    setActionBarTitle(page.getString("title"));
                    contentText.setText(page.getString("content"));
                } else {
                    contentText.setText(page.getString("info"));
                }
            }
        });
    }
}
