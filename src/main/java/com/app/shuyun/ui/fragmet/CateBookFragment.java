/*
 * Shows a paged, pull-to-refresh list of books for a query passed as a JSON string in the
 * arguments and parsed into ShukuReq in onCreate. onViewCreated builds the adapter and wires
 * refresh (back to page 1), item taps (open the book detail) and reaching the list bottom (next
 * page), then loads page 1. getData requests pageIdx, and setData replaces or appends the items,
 * derives lastPage from the totals and sets the footer text. pageIdx, lastPage and loading are
 * shared by the scroll listener and the request callbacks.
 */
package com.app.shuyun.ui.fragmet;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.alibaba.fastjson.JSON;
import com.app.shuyun.R;
import com.app.shuyun.model.bean.ListItemBean;
import com.app.shuyun.model.remote.Api;
import com.app.shuyun.model.resp.ShukuReq;
import com.app.shuyun.model.resp.ShukuResp;
import com.app.shuyun.ui.activity.BookDetailActivity;
import com.app.shuyun.ui.adapter.CateBookAdapter;
import com.app.shuyun.ui.base.BaseFragment;
import com.app.shuyun.ui.widget.MyDividerItemDecoration;
import com.app.shuyun.utils.ToastUtils;
import com.zhouyou.http.callback.SimpleCallBack;
import com.zhouyou.http.exception.ApiException;

import java.util.ArrayList;
import java.util.List;

public class CateBookFragment extends BaseFragment {
    @BindView(R.id.recyclerView)
    RecyclerView recyclerView;
    @BindView(R.id.swipeRefreshLayout)
    SwipeRefreshLayout swipeRefreshLayout;

    View view;

    private static final String ARG_PARAM1 = "param1";
    private String reqJson;

    List<ListItemBean> list;
    CateBookAdapter adapter;

    public CateBookFragment() {

    }

    /**
     * Passing the JSON through setArguments lets it survive fragment recreation, which also needs
     * the public no-argument constructor.
     */
    public static CateBookFragment newInstance(String reqJson) {
        CateBookFragment fragment = new CateBookFragment();
        Bundle args = new Bundle();
        args.putString(ARG_PARAM1, reqJson);

        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without arguments shukuReq stays null, and getData then shows the parameter error toast
        // instead of sending a request.
        if (getArguments() != null) {
            reqJson=getArguments().getString(ARG_PARAM1);
            shukuReq=JSON.parseObject(reqJson, ShukuReq.class);
        }

    }

    ShukuReq shukuReq;
    ShukuResp resp;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        view = inflater.inflate(R.layout.base_list_page, container, false);
        ButterKnife.bind(this, view);
        return view;
    }

    /**
     * pageIdx is 1-based; lastPage starts at 1, equal to pageIdx, so bottom scrolls do nothing
     * until a response sets the real count.
     */
    int pageIdx=1;
    int lastPage=1;
    /**
     * Set while a next page is requested, so further scroll callbacks at the bottom wait for it.
     */
    boolean loading;

    @Override
    public void onViewCreated(@NonNull View rootView, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(rootView,savedInstanceState);
        swipeRefreshLayout.setOnRefreshListener(()->{
            // Page 1 makes setData clear the list, and any response for an older page then fails
            // the page check.
            pageIdx=1;
            getData();
        });
        list=new ArrayList<>();
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        recyclerView.addItemDecoration(new MyDividerItemDecoration(getContext()));
        adapter = new CateBookAdapter(getContext(), list);
        // listfooter exists here because onCreateView called super.onCreateView first.
        adapter.addFooterView(listfooter);
        recyclerView.setAdapter(adapter);
        adapter.setOnItemClickListener((a,v,position)->{
            Intent it = new Intent(getContext(), BookDetailActivity.class);
            it.putExtra("bookId", list.get(position).novel.id);
            it.putExtra("lastTime",list.get(position).last.time);
            startActivity(it);
        });

        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
            }

            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // canScrollVertically(1) is false at the bottom, and also when the items do not
                // fill the screen.
                if (!recyclerView.canScrollVertically(1)) {
                    // Example: with lastPage 3, bottom scrolls request pages 2 and 3, then stop
                    // here at pageIdx 3.
                    if(lastPage==pageIdx){
                        return;
                    }
                    if(loading){
                        return;
                    }
                    loading=true;
                    pageIdx++;
                    getData();
                }
            }
        });


        getData();
    }

    @Override
    public void getData() {
        if(shukuReq==null){
            // This also stops a refresh spinner that a pull may have started, since no callback
            // will run.
            swipeRefreshLayout.setRefreshing(false);
            ToastUtils.show("参数错误");
            return;
        }
        final int page = pageIdx;
        Api.getInstance().getShuku(shukuReq, pageIdx, new SimpleCallBack<String>() {
            @Override
            public void onError(ApiException e) {
                if (page != pageIdx) return; // a refresh went back to page 1 meanwhile
                loading=false;
                // A failed next page is asked for again by the next scroll.
                if(pageIdx>1) pageIdx--;
                swipeRefreshLayout.setRefreshing(false);

            }

            @Override
            public void onSuccess(String s) {
                if (page != pageIdx) return;
                loading=false;
                swipeRefreshLayout.setRefreshing(false);
                setData(s);
            }
        });
    }

    public void setData(String s){
        resp=JSON.parseObject(s,ShukuResp.class);
        // Page 1 covers both the first load and a refresh and replaces the list; later pages
        // append.
        if(pageIdx==1){
            list.clear();
        }
        list.addAll(resp.tophot.list);
        adapter.notifyDataSetChanged();

        // For example, totalnum 45 and pagesize 20 give 44/20+1 = 3 pages, 40 gives 2 and 0 gives 1;
        // pagesize 0 throws an exception.
        lastPage=(resp.tophot.totalnum-1)/resp.tophot.pagesize+1;
        // Footer text priority: empty list first, then last page reached, otherwise more pages to
        // come.
        if(list.size()==0){
            loadDataComplate("-暂无数据-");
        }else if(lastPage==pageIdx){
            loadDataComplate("-没有更多数据了-");
        }else {
            loadDataComplate("正在加载中...");
        }
    }
}
