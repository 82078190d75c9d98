/*
 * Help screen. getData fetches the help entries as a JSON string, parses it into HelpResp and
 * refills the list that the adapter renders. Pull-to-refresh calls the same getData.
 */
package com.app.shuyun.ui.activity;

import android.os.Bundle;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.alibaba.fastjson.JSON;
import com.app.shuyun.R;
import com.app.shuyun.model.remote.Api;
import com.app.shuyun.model.remote.MySimpleCallBack;
import com.app.shuyun.model.resp.Help;
import com.app.shuyun.model.resp.HelpResp;
import com.app.shuyun.ui.base.BaseCompatActivity;
import com.app.shuyun.ui.widget.MyDividerItemDecoration;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.ArrayList;
import java.util.List;

/**
 * 帮助：问题和回答的列表。
 */
public class BangzhuActivity extends BaseCompatActivity {
    @BindView(R.id.recyclerView)
    RecyclerView recyclerView;
    @BindView(R.id.swipeRefreshLayout)
    SwipeRefreshLayout swipeRefreshLayout;

    /**
     * The adapter is built on this exact list instance. getData therefore changes it in place and
     * notifies, rather than assigning a new list.
     */
    List<Help> list = new ArrayList<>();
    BaseQuickAdapter<Help, BaseViewHolder> adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.base_list_activity);
        setActionBarTitle("帮助");
        // Bound after setContentView so the annotated views exist before the adapter and listeners
        // are attached to them.
        ButterKnife.bind(this);
        adapter = new BaseQuickAdapter<Help, BaseViewHolder>(R.layout.view_item_help, list) {
            @Override
            protected void convert(BaseViewHolder helper, Help item) {
                helper.setText(R.id.name, item.name);
                helper.setText(R.id.content, item.content);
            }
        };
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.addItemDecoration(new MyDividerItemDecoration(this));
        recyclerView.setAdapter(adapter);
        swipeRefreshLayout.setOnRefreshListener(this::getData);
        getData();
    }

    public void getData() {
        Api.getInstance().getHelp(new MySimpleCallBack<String>() {
            @Override
            public void onSuccess(String s) {
                swipeRefreshLayout.setRefreshing(false);
                HelpResp resp = JSON.parseObject(s, HelpResp.class);
                // Cleared before adding, so a refresh replaces entries instead of duplicating
                // them. A null help field leaves the list empty.
                list.clear();
                if (resp.help != null) {
                    list.addAll(resp.help);
                }
                adapter.notifyDataSetChanged();
            }
        });
    }
}
