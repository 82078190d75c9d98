/*
 * onCreate binds the views, hands one list to MsgAdapter and calls getData to fill it. A send
 * click rejects blank text and posts it. On success it clears the field, hides the keyboard and
 * calls getData again, so the new entry appears in the list.
 */
package com.app.shuyun.ui.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.app.shuyun.R;
import com.app.shuyun.model.remote.Api;
import com.app.shuyun.model.remote.MySimpleCallBack;
import com.app.shuyun.model.resp.Msg;
import com.app.shuyun.ui.adapter.MsgAdapter;
import com.app.shuyun.ui.base.BaseCompatActivity;
import com.app.shuyun.ui.widget.MyDividerItemDecoration;
import com.app.shuyun.utils.ToastUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 意见反馈：提交建议，下面列出我的建议和回复。
 */
public class JianyiActivity extends BaseCompatActivity {
    @BindView(R.id.contentEditText)
    EditText contentEditText;
    @BindView(R.id.recyclerView)
    RecyclerView recyclerView;

    /**
     * Created here and given to the adapter once. Later loads change its contents in place, so the
     * adapter always sees the same instance.
     */
    List<Msg> list = new ArrayList<>();
    MsgAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_jianyi);
        setActionBarTitle("意见反馈");
        ButterKnife.bind(this);
        adapter = new MsgAdapter(list);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.addItemDecoration(new MyDividerItemDecoration(this));
        recyclerView.setAdapter(adapter);
        getData();
    }

    /**
     * Reads the "jianyi" array of the reply as Msg items and replaces the whole list, so repeated
     * calls never duplicate entries.
     */
    public void getData() {
        Api.getInstance().getJianyi(new MySimpleCallBack<String>() {
            @Override
            public void onSuccess(String s) {
                List<Msg> msgs = JSON.parseObject(s).getJSONArray("jianyi").toJavaList(Msg.class);
                list.clear();
                list.addAll(msgs);
                adapter.notifyDataSetChanged();
            }
        });
    }

    @OnClick({R.id.sendBtn})
    public void onclick(View v) {
        // Trimmed, so input of only spaces counts as empty and is rejected without a request.
        String content = contentEditText.getText().toString().trim();
        if ("".equals(content)) {
            ToastUtils.show("请输入内容");
            return;
        }
        Api.getInstance().jianyi(content, new MySimpleCallBack<String>() {
            @Override
            public void onSuccess(String s) {
                // The submit reply nests its result under a "jianyi" object holding status and
                // msg.
                JSONObject object = JSON.parseObject(s).getJSONObject("jianyi");
                // 提交成功才清空输入框并刷新列表
                if (object.getIntValue("status") == 1) {
                    contentEditText.setText("");
                    hideSoftInputFromWindow();
                    getData();
                }
                // Runs for both outcomes, so a refused submission still shows the server's reason
                // and keeps the typed text.
                ToastUtils.show(object.getString("msg"));
            }
        });
    }
}
