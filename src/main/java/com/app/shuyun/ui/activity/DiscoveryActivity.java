/*
 * Shows a paged feed of book comments from the getNewpl endpoint, 30 per page. A pull to refresh
 * resets to page 1, and scrolling to the bottom asks for the next page. Each response is applied
 * only if it still matches the current pageIdx, so a refresh that started meanwhile wins. setData
 * replaces or extends the list and picks the footer status text. Taps on a row's book area open
 * the book details, and taps on its text open the book's comments.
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
import com.alibaba.fastjson.JSONObject;
import com.app.shuyun.R;
import com.app.shuyun.model.remote.Api;
import com.app.shuyun.model.resp.MyplResp;
import com.app.shuyun.ui.adapter.PersonalCommentAdapter;
import com.app.shuyun.ui.base.BaseCompatActivity;
import com.app.shuyun.ui.widget.MyDividerItemDecoration;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.rd.draw.data.Orientation;
import com.zhouyou.http.callback.SimpleCallBack;
import com.zhouyou.http.exception.ApiException;

import java.util.ArrayList;
import java.util.List;

public class DiscoveryActivity extends BaseCompatActivity {
    @BindView(R.id.swipeRefreshLayout)
    SwipeRefreshLayout swipeRefreshLayout;
    @BindView(R.id.recyclerView)
    RecyclerView recyclerView;
    PersonalCommentAdapter adapter;
    List<MyplResp> list;

    /**
     * Must match the server's page size, because a short page is what marks the end of the feed.
     */
    final int pageSize = 30;
    int pageIdx = 1;
    /**
     * Starts true, so scrolling cannot ask for page 2 until the first response has set it.
     */
    boolean nomore = true;
    /**
     * Set when a next-page request starts and cleared by that page's response. It stops repeated
     * bottom scroll events from requesting the same page twice.
     */
    boolean loading;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_discovery);
        ButterKnife.bind(this);
        initView();
    }

    public void initView() {
        setActionBarTitle("发现");
        swipeRefreshLayout.setOnRefreshListener(() -> {
            pageIdx = 1;
            getData();
        });
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.addItemDecoration(new MyDividerItemDecoration(this,
                Orientation.VERTICAL, R.color.dividingBg, 10));
        list = new ArrayList<>();
        adapter = new PersonalCommentAdapter(this, list);
        adapter.setFooterView(listfooter);
        recyclerView.setAdapter(adapter);
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // canScrollVertically(1) is false once the list can move no further down, meaning
                // the bottom has been reached.
                if (!recyclerView.canScrollVertically(1)) {
                    if (nomore) return;
                    // A first page shorter than pageSize cannot have a successor, so no request is
                    // made.
                    if (list.size() < pageSize) return;
                    if (loading) return;
                    loading = true;
                    pageIdx++;
                    getData();
                }
            }
        });
        adapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter baseQuickAdapter, View view, int position) {
                MyplResp res = list.get(position);
                switch (view.getId()) {
                    case R.id.bookInfoLayout://图书
                        Intent it = new Intent(DiscoveryActivity.this, BookDetailActivity.class);
                        it.putExtra("bookId", res.id);
                        // lastupdate is forwarded under the key that BookDetailActivity reads as
                        // lastTime.
                        it.putExtra("lastTime", res.lastupdate);
                        startActivity(it);
                        break;
                    case R.id.content://书评
                        Intent it2 = new Intent(DiscoveryActivity.this, BookCommentActivity.class);
                        it2.putExtra("bookId", res.id);
                        it2.putExtra("reviews", res.reviews);
                        it2.putExtra("bookName", res.name);
                        startActivity(it2);
                        break;
                }
            }
        });

        pageIdx = 1;
        getData();
    }

    public void getData() {
        // Snapshot of the requested page. The callbacks compare it with pageIdx and drop replies
        // that a refresh has made stale; the page-1 reply then clears loading.
        final int page = pageIdx;
        Api.getInstance().getNewpl(pageIdx, new SimpleCallBack<String>() {
            @Override
            public void onError(ApiException e) {
                if (page != pageIdx) return; // a refresh went back to page 1 meanwhile
                loading = false;
                // the next scroll asks for the same page again
                if (pageIdx > 1) pageIdx--;
                swipeRefreshLayout.setRefreshing(false);
            }

            @Override
            public void onSuccess(String res) {
                if (page != pageIdx) return;
                loading = false;
                swipeRefreshLayout.setRefreshing(false);
                setData(res);
            }
        });
    }

    public void setData(String res) {
        JSONObject object = JSON.parseObject(res);
        // listnum is the size of this page. For example, 30 leaves more to load, while 12 marks
        // the end.
        nomore = object.getIntValue("listnum") < pageSize;
        // Page 1 replaces the rows, covering both the first load and a pull to refresh. Later
        // pages append.
        if (pageIdx == 1) list.clear();
        list.addAll(object.getJSONArray("newpl").toJavaList(MyplResp.class));

        adapter.notifyDataSetChanged();
        // Picks the footer status: no data when the list is empty, end of the feed when nomore is
        // true, otherwise a loading message.
        if (list.size() == 0) {
            loadDataComplate("-暂无数据-");
        } else {
            if (nomore) {
                loadDataComplate("-没有更多数据了-");
            } else {
                loadDataComplate("正在加载中...");
            }
        }
    }
}
