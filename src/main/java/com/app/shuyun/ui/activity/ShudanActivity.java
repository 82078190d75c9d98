/*
 * Shows one book list: a header with its details, followed by its books. onCreate reads shudanId
 * from the intent before initView builds the header, the adapter and the refresh listener, then
 * calls getData. getData fetches the list, replaces the rows and passes the same reply and id to
 * ShudanHeadHolder. Tapping a book opens its detail page.
 */
package com.app.shuyun.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.alibaba.fastjson.JSON;
import com.app.shuyun.R;
import com.app.shuyun.model.remote.Api;
import com.app.shuyun.model.resp.ShudanDetailResp;
import com.app.shuyun.model.resp.ShudanNovel;
import com.app.shuyun.ui.adapter.ShudanBookAdapter;
import com.app.shuyun.ui.base.BaseCompatActivity;
import com.app.shuyun.ui.widget.MyDividerItemDecoration;
import com.app.shuyun.utils.ToastUtils;
import com.zhouyou.http.callback.SimpleCallBack;
import com.zhouyou.http.exception.ApiException;

import java.util.ArrayList;
import java.util.List;

public class ShudanActivity extends BaseCompatActivity {

    @BindView(R.id.recyclerView)
    RecyclerView recyclerView;
    @BindView(R.id.swipeRefreshLayout)
    SwipeRefreshLayout swipeRefreshLayout;

    List<ShudanNovel> list;
    ShudanBookAdapter adapter;
    /**
     * Stays empty when the intent lacks the extra; getData then refuses to fetch.
     */
    String shudanId = "";
    ShudanHeadHolder headHolder;
    View headView;

    public void initView() {
        setActionBarTitle("书单详情");
        // The header is inflated without a parent and reaches the screen through
        // adapter.setHeaderView; the holder binds its views.
        headView = getLayoutInflater().inflate(R.layout.view_shudan_header, null);
        headHolder = new ShudanHeadHolder(this, headView);

        // A refresh refetches the whole list; there is no paging here.
        swipeRefreshLayout.setOnRefreshListener(() -> {
            getData();
        });

        list = new ArrayList<>();
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.addItemDecoration(new MyDividerItemDecoration(this));

        adapter = new ShudanBookAdapter(this, list);
        adapter.setHeaderView(headView);
        recyclerView.setAdapter(adapter);
        adapter.setOnItemClickListener((adapter1, view, position) -> {
            Intent it = new Intent(this, BookDetailActivity.class);
            ShudanNovel novel = list.get(position);
            it.putExtra("bookId", novel.getId());
            it.putExtra("lastTime", novel.getLastupdate());
            startActivity(it);

        });
        getData();
    }

    public void getData() {
        // A missing id only shows a toast; no request is sent.
        if ("".equals(shudanId)) {
            ToastUtils.show("参数出错，稍后再试");
            return;
        }
        // The current Unix time in whole seconds, sent as a string.
        String lasttime = String.valueOf(System.currentTimeMillis() / 1000);
        Api.getInstance().getShudanbooklist(shudanId, lasttime, new SimpleCallBack<String>() {
            @Override
            public void onError(ApiException e) {
                swipeRefreshLayout.setRefreshing(false);
            }

            @Override
            public void onSuccess(String s) {
                swipeRefreshLayout.setRefreshing(false);
                ShudanDetailResp shudanDetail = JSON.parseObject(s, ShudanDetailResp.class);
                // Clearing first makes a refresh replace the rows rather than add duplicates.
                list.clear();
                list.addAll(shudanDetail.getBooklist());
                adapter.notifyDataSetChanged();
                // The holder only learns the id here, so its recommend and bookmark buttons refuse
                // to act until the first successful load.
                headHolder.setData(shudanDetail, shudanId);
            }
        });


    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.base_list_activity);
        setTitle("书单详情");
        ButterKnife.bind(this);

        // shudanId must be set before initView, because initView ends by calling getData.
        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            shudanId = extras.getString("shudanId", "");
        }
        initView();
    }

}
