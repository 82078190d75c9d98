/*
 * Shows one paginated list of book lists for a type passed in the arguments. onViewCreated sets up
 * the views and then requests page 1. Scrolling to the bottom asks for the next page, guarded by
 * the nomore and loading flags. Pull-to-refresh returns to page 1 with a new lastTime. Each
 * request remembers its page number, and callbacks whose page no longer matches pageIdx are
 * ignored. The footer shows an empty, finished or loading message.
 */
package com.app.shuyun.ui.fragmet;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.alibaba.fastjson.JSON;
import com.app.shuyun.R;
import com.app.shuyun.model.remote.Api;
import com.app.shuyun.model.remote.MySimpleCallBack;
import com.app.shuyun.model.resp.ShudanListResp;
import com.app.shuyun.model.resp.ShudanResp;
import com.app.shuyun.ui.activity.ShudanActivity;
import com.app.shuyun.ui.adapter.ShudanAdapter;
import com.app.shuyun.ui.base.BaseFragment;
import com.zhouyou.http.exception.ApiException;

import java.util.ArrayList;
import java.util.List;

public class ShudanListPageFragment extends BaseFragment {
    private static final String ARG_TITLE = "title";

    private String title;
    private static final String ARG_TYPE = "type";

    private String type = "";


    public ShudanListPageFragment() {
        // Required empty public constructor
    }

    public static ShudanListPageFragment newInstance(String title, String type) {
        ShudanListPageFragment fragment = new ShudanListPageFragment();
        Bundle args = new Bundle();
        args.putString(ARG_TITLE, title);
        args.putString(ARG_TYPE, type);

        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            title = getArguments().getString(ARG_TITLE);
            type = getArguments().getString(ARG_TYPE);

        }
    }

    View view;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        // Inflate the layout for this fragment

        view = inflater.inflate(R.layout.fragment_page_shudan_list, container, false);
        ButterKnife.bind(this, view);




        return view;
    }


    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // initView must run first, since getData's callbacks use list, adapter and
        // swipeRefreshLayout.
        initView();
        getData();
    }

    /**
     * Starts at 1; the refresh listener resets it, and the scroll listener increments it.
     */
    int pageIdx = 1;
    String lastTime = "0";

    List<ShudanResp> list;
    @BindView(value = R.id.recyclerView)
    RecyclerView recyclerView;


    @BindView(value = R.id.swipeRefreshLayout)
    SwipeRefreshLayout swipeRefreshLayout;

    ShudanAdapter adapter;

    public void initView() {

        // Refresh restarts paging at page 1 with a new seconds timestamp, so the first success
        // replaces the list.
        swipeRefreshLayout.setOnRefreshListener(() -> {
            pageIdx = 1;
            lastTime = String.valueOf(System.currentTimeMillis()/1000);
            getData();
        });

        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));


        list = new ArrayList<>();
        adapter = new ShudanAdapter(getContext(), list);
        adapter.setFooterView(listfooter);

        recyclerView.setAdapter(adapter);

        // position indexes list directly to pick the book list's id for ShudanActivity.
        adapter.setOnItemClickListener((adapter, view, position) -> {
            Intent it = new Intent(getContext(), ShudanActivity.class);
            it.putExtra("shudanId", list.get(position).getId());
            startActivity(it);
        });


        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // load the next page once the list is scrolled to the bottom
                if(!recyclerView.canScrollVertically(1)) {
                    if(nomore) return;
                    // Further callbacks at the bottom wait for the page asked for.
                    if(loading) return;
                    loading = true;
                    pageIdx++;
                    getData();
                }
            }
        });

    }

    /**
     * Starts true, so bottom scrolls load nothing until the first successful response computes it.
     */
    boolean nomore = true;
    boolean loading;

    /**
     * A response listing fewer than 20 means the last page: listnum 20 keeps loading on, listnum 7
     * sets nomore.
     */
    final int pageSize = 20;

    @Override
    public void getData() {
        // The requested page, captured so the callbacks can tell whether pageIdx has moved on
        // since.
        final int page = pageIdx;
        Api.getInstance().getTopbooklist(pageIdx, type, lastTime, new MySimpleCallBack<String>() {
            @Override
            public void onCompleted() {
                super.onCompleted();
                swipeRefreshLayout.setRefreshing(false);
            }

            @Override
            public void onError(ApiException e) {
                if (page != pageIdx) return; // a refresh went back to page 1 meanwhile
                loading = false;
                // A failed next page is asked for again by the next scroll.
                if (pageIdx > 1) pageIdx--;
            }

            @Override
            public void onSuccess(String jsonStr) {
                // A response for a page that is no longer current is dropped without touching the
                // list or the flags.
                if (page != pageIdx) return;
                loading = false;

                ShudanListResp resp = JSON.parseObject(jsonStr, ShudanListResp.class);
                // A null parse also counts as no more, which stops bottom-scroll loading.
                nomore = resp == null || resp.getListnum() < pageSize;
                if (resp != null && resp.getBooklist() != null) {
                    // Page 1 replaces the list and later pages append. A response without a
                    // booklist leaves the list as it was.
                    if (pageIdx == 1) {
                        list.clear();
                    }
                    list.addAll(resp.getBooklist());
                    adapter.notifyDataSetChanged();
                }


                // The footer message is chosen in order: empty list first, then no more pages,
                // otherwise the loading text.
                if (list.size() == 0) {
                    loadDataComplate("-暂无数据-");
                    return;
                }

                if (nomore) {
                    loadDataComplate("-没有更多数据了-");
                    return;
                }
                loadDataComplate("正在加载中...");
            }
        });
    }
}
