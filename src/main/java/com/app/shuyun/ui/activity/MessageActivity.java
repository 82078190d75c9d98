/*
 * getData runs on open and on pull-to-refresh, and refills one list shared with MsgAdapter. An
 * item tap passes a uid check before opening the reply dialog. A sent reply calls getData again,
 * so the list and the read marker update together.
 */
package com.app.shuyun.ui.activity;

import android.app.AlertDialog;
import android.os.Bundle;
import android.widget.EditText;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.alibaba.fastjson.JSON;
import com.app.shuyun.R;
import com.app.shuyun.event.BaseEvent;
import com.app.shuyun.model.remote.Api;
import com.app.shuyun.model.remote.MySimpleCallBack;
import com.app.shuyun.model.resp.Msg;
import com.app.shuyun.model.resp.MsgResp;
import com.app.shuyun.ui.adapter.MsgAdapter;
import com.app.shuyun.ui.base.BaseCompatActivity;
import com.app.shuyun.ui.widget.MyDividerItemDecoration;
import com.app.shuyun.utils.SharedPreUtils;
import com.app.shuyun.utils.ToastUtils;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

/**
 * 消息：通知与建议的回复。打开即算已读：记下 lastReadMsgTime（MainActivity 用同一格式比较）并通知主页去掉红点。
 * 管理员（uid 1 或 9）点一条用户留言可以回复。
 */
public class MessageActivity extends BaseCompatActivity {
    @BindView(R.id.recyclerView)
    RecyclerView recyclerView;
    @BindView(R.id.swipeRefreshLayout)
    SwipeRefreshLayout swipeRefreshLayout;

    /**
     * Shared with the adapter and refilled in place, never replaced.
     */
    List<Msg> list = new ArrayList<>();
    MsgAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.base_list_activity);
        setActionBarTitle("消息");
        ButterKnife.bind(this);
        adapter = new MsgAdapter(list);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.addItemDecoration(new MyDividerItemDecoration(this));
        recyclerView.setAdapter(adapter);
        // The position indexes list directly, which matches the rows because the adapter holds
        // this same list.
        adapter.setOnItemClickListener((a, view, position) -> {
            int uid = Api.getInstance().getUID();
            if (uid == 1 || uid == 9) {
                reply(list.get(position));
            }
        });
        // Refresh and open both go through getData, so a refresh also marks messages as read.
        swipeRefreshLayout.setOnRefreshListener(this::getData);
        getData();
    }

    public void getData() {
        Api.getInstance().getMsg(new MySimpleCallBack<String>() {
            @Override
            public void onSuccess(String s) {
                // The spinner stops only here, on a successful reply.
                swipeRefreshLayout.setRefreshing(false);
                MsgResp resp = JSON.parseObject(s, MsgResp.class);
                list.clear();
                // A missing msg array leaves the list empty instead of failing. The adapter is
                // still notified, so old rows disappear.
                if (resp.msg != null) {
                    list.addAll(resp.msg);
                }
                adapter.notifyDataSetChanged();
                // lastupdate 是 "yyyy-MM-dd HH:mm:ss"，MainActivity 拿它和新的 lastupdate 比较
                if (resp.lastupdate != null) {
                    SharedPreUtils.getInstance().putString("lastReadMsgTime", resp.lastupdate);
                }
                // Posted after every successful load, even when lastupdate was absent and nothing
                // was saved.
                EventBus.getDefault().post(new BaseEvent("阅读消息通知"));
            }
        });
    }

    /**
     * Builds a fresh EditText dialog on each call and passes the tapped Msg to the reply request
     * together with the text.
     */
    private void reply(Msg msg) {
        EditText editText = new EditText(this);
        new AlertDialog.Builder(this)
                .setTitle("回复 " + msg.getUName())
                .setView(editText)
                .setNegativeButton("取消", null)
                .setPositiveButton("回复", (dialog, which) -> {
                    String content = editText.getText().toString().trim();
                    // AlertDialog closes after any positive-button click. Blank input therefore
                    // shows the prompt with the dialog already gone, and the item must be tapped
                    // again.
                    if ("".equals(content)) {
                        ToastUtils.show("请输入回复内容");
                        return;
                    }
                    Api.getInstance().reply(msg, content, new MySimpleCallBack<String>() {
                        @Override
                        public void onSuccess(String s) {
                            // The reply result uses the same "jianyi" object shape as feedback
                            // submission. The list reloads whatever the status is.
                            ToastUtils.show(JSON.parseObject(s).getJSONObject("jianyi").getString("msg"));
                            getData();
                        }
                    });
                })
                .show();
    }
}
