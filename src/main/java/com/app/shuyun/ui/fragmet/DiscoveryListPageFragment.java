/*
 * Shows a paged, pull-to-refresh list of comment entries from getNewpl. onViewCreated sets up the
 * list, refresh, bottom-of-list paging and taps on two child views, then loads page 1. getData
 * remembers which page it asked for. setData decides from listnum whether more pages exist,
 * replacing the list on page 1 and appending otherwise. The title argument is only stored in
 * onCreate.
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
import com.alibaba.fastjson.JSONObject;
import com.app.shuyun.R;
import com.app.shuyun.model.remote.Api;
import com.app.shuyun.model.resp.MyplResp;
import com.app.shuyun.ui.activity.BookCommentActivity;
import com.app.shuyun.ui.activity.BookDetailActivity;
import com.app.shuyun.ui.adapter.PersonalCommentAdapter;
import com.app.shuyun.ui.base.BaseFragment;
import com.app.shuyun.ui.widget.MyDividerItemDecoration;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.rd.draw.data.Orientation;
import com.zhouyou.http.callback.SimpleCallBack;
import com.zhouyou.http.exception.ApiException;

import java.util.ArrayList;
import java.util.List;

public class DiscoveryListPageFragment extends BaseFragment {
    @BindView(R.id.recyclerView)
    RecyclerView recyclerView;
    @BindView(R.id.swipeRefreshLayout)
    SwipeRefreshLayout swipeRefreshLayout;
    View view;

    private static final String ARG_TITLE = "title";
    private String title;
    List<MyplResp> list;
    PersonalCommentAdapter adapter;

    public DiscoveryListPageFragment() {

    }

    /**
     * setArguments keeps the title across fragment recreation, which uses the public no-argument
     * constructor.
     */
    public static DiscoveryListPageFragment newInstance(String title) {
        DiscoveryListPageFragment fragment = new DiscoveryListPageFragment();
        Bundle args = new Bundle();
        args.putString(ARG_TITLE, title);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            title = getArguments().getString(ARG_TITLE);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The base class inflates listfooter, whose text loadDataComplate sets after each load.
        super.onCreateView(inflater, container, savedInstanceState);
        view = inflater.inflate(R.layout.base_list_page, container, false);
        ButterKnife.bind(this, view);
        return view;
    }



    /**
     * pageSize is not sent with the request; it is only compared with listnum and the list size to
     * decide on paging.
     */
    final int pageSize = 30;
    int pageIdx = 1;
    /**
     * Starts true so bottom scrolls do nothing until the first response sets it from listnum.
     */
    boolean nomore=true;
    /**
     * Set while a next page is requested, so further scroll callbacks at the bottom wait for it.
     */
    boolean loading;
    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        swipeRefreshLayout.setOnRefreshListener(() -> {
            pageIdx = 1;
            getData();
        });
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        recyclerView.addItemDecoration(new MyDividerItemDecoration(getContext(), Orientation.VERTICAL, R.color.dividingBg, 10));
        list = new ArrayList<>();
        adapter = new PersonalCommentAdapter(getContext(), list);
        recyclerView.setAdapter(adapter);
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
            }

            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // canScrollVertically(1) is false once the list is at its bottom or too short to
                // scroll.
                if (!recyclerView.canScrollVertically(1)) {
                    if(nomore){
                        return;
                    }
                    if(loading){
                        return;
                    }
                    // Example: page 1 with 30 items gives list.size() 30, so page 2 is requested;
                    // with 12 items nomore is already true and this line is not reached.
                    if (list.size() >= pageSize) {
                        loading = true;
                        pageIdx++;
                        getData();
                    }
                }
            }
        });

        // Child clicks on IDs other than the two cases fall through the switch and do nothing.
        adapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                MyplResp item=list.get(position);
                switch (view.getId()){
                    case R.id.bookInfoLayout:
                        Intent detail = new Intent(getContext(), BookDetailActivity.class);
                        detail.putExtra("bookId", item.id);
                        // The detail screen gets the id and last update time; the comments screen
                        // below gets the id, the review data and the book name.
                        detail.putExtra("lastTime", item.lastupdate);
                        startActivity(detail);
                        break;
                    case R.id.content:
                        Intent comments = new Intent(getContext(), BookCommentActivity.class);
                        comments.putExtra("bookId", item.id);
                        comments.putExtra("reviews", item.reviews);
                        comments.putExtra("bookName", item.name);
                        startActivity(comments);
                        break;
                }
            }
        });

        // Fields outlive a recreated view, so paging restarts at 1 to match the new empty list.
        pageIdx = 1;
        getData();
    }

    @Override
    public void getData() {
        final int page = pageIdx;
        Api.getInstance().getNewpl(pageIdx, new SimpleCallBack<String>() {
            @Override
            public void onError(ApiException e) {
                if (page != pageIdx) return; // a refresh went back to page 1 meanwhile
                loading = false;
                // A failed next page is asked for again by the next scroll.
                if (pageIdx > 1) pageIdx--;
                // Clearing the spinner on failure keeps a failed pull from leaving it spinning.
                swipeRefreshLayout.setRefreshing(false);
            }

            @Override
            public void onSuccess(String s) {
                if (page != pageIdx) return;
                loading = false;
                swipeRefreshLayout.setRefreshing(false);
                setData(s);
            }
        });
    }

    public void setData(String s){
        JSONObject jsonObject=JSON.parseObject(s);
        // Example: listnum 30 keeps nomore false; 29, or a missing key that getIntValue reads as
        // 0, sets it true.
        nomore=jsonObject.getIntValue("listnum")<pageSize;
        // Page 1 replaces the list for both the first load and a refresh; later pages append.
        if(pageIdx==1){
            list.clear();
        }
        // Each element of the newpl array is converted to MyplResp and added after the existing
        // items.
        list.addAll(jsonObject.getJSONArray("newpl").toJavaList(MyplResp.class));
        adapter.notifyDataSetChanged();
        // Footer text priority: empty list first, then no more pages, otherwise more to come.
        if(list.size()==0){
            loadDataComplate("-暂无数据-");
        }else if(nomore){
            loadDataComplate("-没有更多数据了-");
        }else {
            loadDataComplate("正在加载中...");
        }
    }
}
