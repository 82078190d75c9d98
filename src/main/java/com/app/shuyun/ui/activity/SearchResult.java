/*
 * Shows paged search results for the keyword passed in the intent. Pull-to-refresh reloads page 1,
 * and reaching the bottom of the list asks for the next page. getData sends the request for
 * pageIdx, and setData parses the JSON reply, replaces or appends rows and recomputes nomore. The
 * scroll listener and the network callbacks share pageIdx, nomore and loading. Tapping a row
 * either hands that book back as the activity result, when action is
 * ShudanEditorActivity.ACTION_SHUDAN, or opens the book's detail page.
 */
package com.app.shuyun.ui.activity;

import android.content.Intent;
import android.os.Bundle;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.app.shuyun.R;
import com.app.shuyun.model.bean.ListItemBean;
import com.app.shuyun.model.remote.Api;
import com.app.shuyun.ui.adapter.SearchAdapter;
import com.app.shuyun.ui.base.BaseCompatActivity;
import com.app.shuyun.ui.widget.MyDividerItemDecoration;
import com.app.shuyun.utils.ToastUtils;
import com.zhouyou.http.callback.SimpleCallBack;
import com.zhouyou.http.exception.ApiException;

import java.util.ArrayList;
import java.util.List;

/**
 * ids 用于排除书单中已添加的书籍
 */
public class SearchResult extends BaseCompatActivity {
    @BindView(R.id.recyclerView)
    RecyclerView recyclerView;
    @BindView(R.id.swipeRefreshLayout)
    SwipeRefreshLayout swipeRefreshLayout;

    /**
     * The 1-based page being requested. A bottom scroll raises it, a refresh sets it to 1, and an
     * error steps it back.
     */
    int pageIdx = 1;
    String kw = "";
    String action = "";

    List<ListItemBean> list;
    SearchAdapter adapter;


    /**
     * A reply whose listnum is below this is taken as the last page; the value itself is never
     * sent to the server.
     */
    final int pageSize = 15;
    List<String> ids;

    /**
     * Starts true so scrolling cannot ask for page 2 before the first reply arrives; setData
     * recomputes it on each reply.
     */
    boolean nomore = true;
    /**
     * Only the scroll path sets this, and both callbacks clear it, so one bottom reach sends one
     * next-page request while it is outstanding.
     */
    boolean loading;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.base_list_activity);
        ButterKnife.bind(this);
        Bundle extras = getIntent().getExtras();
        ids = new ArrayList<>();
        if (extras != null) {
            kw = extras.getString("kw", "");
            action = extras.getString("action", "");
            // ids arrives as a JSON array string; the "[]" default leaves the list empty when the
            // extra is absent.
            ids.addAll(JSON.parseArray(extras.getString("ids", "[]"), String.class));
        }
        setActionBarTitle(String.format("[%s]搜索", kw));
        initView();
    }

    public void initView() {
        swipeRefreshLayout.setOnRefreshListener(() -> {
            pageIdx = 1;
            getData();
        });

        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);

                // canScrollVertically(1)的值表示是否能向下滚动，false表示已经滚动到底部
                if (!recyclerView.canScrollVertically(1)) {
                    // onScrolled keeps firing while the list sits at the bottom, so these guards
                    // stop repeated page requests.
                    if (nomore) return;
                    if (loading) return;
                    loading = true;
                    // For example, pageIdx 1 becomes 2, and getData then fetches page 2.
                    pageIdx += 1;
                    getData();
                }
            }
        });
        list = new ArrayList<>();
        adapter = new SearchAdapter(this, list);
        adapter.setFooterView(listfooter);


        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.addItemDecoration(new MyDividerItemDecoration(this));
        recyclerView.setAdapter(adapter);
        adapter.setOnItemClickListener((adapter, view, position) -> {
            if (ShudanEditorActivity.ACTION_SHUDAN.equals(action)) { // 如果是给书单添加书籍
                if (ids.contains(list.get(position).novel.id)) {
                    ToastUtils.show("该书已经添加过，请选择其他书籍");
                    return;
                }
                // These extras are the fields that ShudanEditorActivity reads back under
                // REQ_SHUKU.
                Intent it = new Intent();
                it.putExtra("bookId", list.get(position).novel.id);
                it.putExtra("bookName", list.get(position).novel.name);
                it.putExtra("bookCover", list.get(position).novel.cover);
                it.putExtra("bookAuthor", list.get(position).author.name);
                it.putExtra("lastChapter", list.get(position).last.name);
                it.putExtra("lastTime", list.get(position).last.time);
                setResult(RESULT_OK, it);
                finish();
            } else { // 普通搜索方式，跳转到详情页
                Intent it = new Intent(this, BookDetailActivity.class);
                it.putExtra("bookId", list.get(position).novel.id);
                it.putExtra("lastTime", list.get(position).last.time);
                startActivity(it);
            }
        });

        getData();
    }

    public void getData() {
        // With no keyword nothing is fetched; only the spinner is stopped and the list stays
        // empty.
        if ("".equals(kw)) {
            swipeRefreshLayout.setRefreshing(false);
            return;
        }
        // On error pageIdx steps back, so the next scroll asks for the failed page again.
        final int page = pageIdx;
        // page holds the value at send time, so the callbacks can tell whether pageIdx moved on
        // before the reply came.
        Api.getInstance().search(kw, pageIdx, new SimpleCallBack<String>() {
            @Override
            public void onError(ApiException e) {
                if (page != pageIdx) return; // a refresh went back to page 1 meanwhile
                loading = false;
                // For example, if page 3 fails, pageIdx becomes 2 and the next bottom scroll asks
                // for 3 again; page 1 is never stepped below.
                if (pageIdx > 1) pageIdx--;
                swipeRefreshLayout.setRefreshing(false);
            }

            @Override
            public void onSuccess(String s) {
                // A reply for an older page is dropped if a refresh reset pageIdx while it was in
                // flight.
                if (page != pageIdx) return;
                loading = false;
                swipeRefreshLayout.setRefreshing(false);
                setData(s);
            }
        });
    }

    public void setData(String s) {
        JSONObject data = JSON.parseObject(s);
        // For example, listnum 15 leaves more to load, while listnum 9 marks this as the last
        // page.
        nomore = data.getIntValue("listnum") < pageSize;
        // Page 1 replaces the rows, as on a refresh; later pages append to them.
        if (pageIdx == 1) list.clear();
        // An empty-string searchlist is skipped instead of being parsed as an array.
        if (!"".equals(data.getString("searchlist")))
            list.addAll(data.getJSONArray("searchlist").toJavaList(ListItemBean.class));
        adapter.notifyDataSetChanged();
        // The footer text reads, in order: no data at all, no more pages, or more still loading.
        if (list.size() == 0) {
            loadDataComplate("-暂无数据-");
        } else if (nomore) {
            loadDataComplate("-没有更多数据了-");
        } else {
            loadDataComplate("正在加载中...");
        }
    }
}
