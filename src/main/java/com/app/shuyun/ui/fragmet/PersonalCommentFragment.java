/*
 * Lists a user's comments page by page for the uid given to newInstance. initView, run from
 * onViewCreated, sets up the list, the child-click handlers, pull-to-refresh, paging on scroll to
 * the bottom and the first load. getData requests the page in pageIdx and remembers which page it
 * asked for, and its callbacks drop any reply whose page no longer matches, so a late next-page
 * reply cannot overwrite a refresh back to page 1. setData uses listnum to set nomore, clears the
 * list only for page 1, appends the parsed MyplResp items and picks the footer text. pageIdx,
 * loading and nomore are shared by the scroll listener, the callbacks and setData.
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

/**
 * 用户的评论列表
 */
public class PersonalCommentFragment extends BaseFragment {

    View view;

    @BindView(R.id.swipeRefreshLayout)
    SwipeRefreshLayout swipeRefreshLayout;
    @BindView(R.id.recyclerView)
    RecyclerView recyclerView;

    List<MyplResp> list;
    PersonalCommentAdapter adapter;
    String uid;
    // the fragment initialization parameters
    private static final String ARG_UID = "uid";
    /**
     * pageSize is the count of a full page: a reply with fewer than 30 items is taken as the last
     * page.
     */
    int pageIdx=1,pageSize=30;
    /**
     * Starts true, so the scroll listener requests nothing until the first reply has set it from
     * listnum.
     */
    boolean nomore=true;
    /**
     * Set while a next page is requested, so further scroll callbacks at the bottom wait for it.
     */
    boolean loading;

    public PersonalCommentFragment() {
        // Required empty public constructor
    }


    public static PersonalCommentFragment newInstance(String uid) {
        PersonalCommentFragment fragment = new PersonalCommentFragment();
        Bundle args = new Bundle();
        args.putString(ARG_UID, uid);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            // Falls back to "0" when the uid key is absent or null; with no arguments at all, uid
            // stays null.
            uid = getArguments().getString(ARG_UID,"0");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        super.onCreateView(inflater, container, savedInstanceState);
        view= inflater.inflate(R.layout.base_list_page, container, false);
        ButterKnife.bind(this,view);
        return view;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initView();
    }

    public void initView(){
        // A refresh restarts at page 1, so setData clears the list instead of appending to it.
        swipeRefreshLayout.setOnRefreshListener(()->{
            pageIdx=1;
            getData();
        });

        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        recyclerView.addItemDecoration(new MyDividerItemDecoration(getContext(), Orientation.VERTICAL,R.color.dividingBg,10));
        list=new ArrayList<>();
        adapter=new PersonalCommentAdapter(getContext(),list);
        adapter.setFooterView(listfooter);
        recyclerView.setAdapter(adapter);
        adapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick( BaseQuickAdapter adapter,  View view,  int position) {
                MyplResp resp=list.get(position);
                Intent it;
                // Clicking the comment text opens the book's comment screen with its id, reviews
                // and name, while the book info area opens its detail screen with the id only.
                switch (view.getId()){
                    case R.id.content:
                        it=new Intent(getContext(), BookCommentActivity.class);
                        it.putExtra("bookId",resp.id);
                        it.putExtra("reviews",resp.reviews);
                        it.putExtra("bookName",resp.name);
                        startActivity(it);
                        break;
                    case R.id.bookInfoLayout:
                        it=new Intent(getContext(),BookDetailActivity.class);
                        it.putExtra("bookId",resp.id);
                        startActivity(it);
                        break;
                }
            }
        });

        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
            }

            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                boolean canScrollDown = recyclerView.canScrollVertically(1);
                //表示滑动到底部
                if (!canScrollDown) {
                    // loading stops a second request while one is in flight, so repeated scroll
                    // events at the bottom bump pageIdx once.
                    if(nomore){
                        return ;
                    }
                    if(loading){
                        return ;
                    }
                    // A first page shorter than pageSize is already complete; for example, 12
                    // comments never trigger a second request.
                    if(list.size()<pageSize){
                        return ;
                    }
                    //加载更多
                    loading=true;
                    // pageIdx is raised before the call because getData reads the page to fetch
                    // from it.
                    pageIdx++;
                    getData();
                }
            }
        });
        // The first load runs only after all listeners are in place.
        pageIdx=1;
        getData();
    }

    @Override
    public void getData() {
        // The captured page lets each callback tell whether pageIdx changed while the request was
        // out.
        final int page = pageIdx;
        Api.getInstance().getMypl(uid,pageIdx, new SimpleCallBack<String>() {
            @Override
            public void onError(ApiException e) {
                if (page != pageIdx) return; // a refresh went back to page 1 meanwhile
                loading=false;
                // On error a next page steps pageIdx back, so the next scroll asks for the page
                // that failed again.
                if(pageIdx>1) pageIdx--;
                swipeRefreshLayout.setRefreshing(false);
            }

            @Override
            public void onSuccess(String s) {
                // Clearing loading lets the next scroll to the bottom ask for the following page.
                if (page != pageIdx) return;
                loading=false;
                swipeRefreshLayout.setRefreshing(false);
                setData(s);
            }
        });
    }

    public void setData(String s){
        JSONObject jsonObject= JSON.parseObject(s);
        int listnum=jsonObject.getIntValue("listnum");
        // For example, listnum 30 leaves nomore false and the footer says loading, while listnum
        // 12 sets it true and the footer says there is no more data.
        nomore=listnum<pageSize;
        if(pageIdx==1){
            list.clear();
        }
        // A listnum of 0 skips reading the mypl array, so on a later page the rows already shown
        // stay.
        if(listnum>0){
            list.addAll(jsonObject.getJSONArray("mypl").toJavaList(MyplResp.class));
        }
        adapter.notifyDataSetChanged();
        // The footer text covers three cases: an empty list, the last page reached, or more pages
        // to come.
        if(list.size()==0){
            loadDataComplate("-暂无数据-");
        }else{
            if(nomore){
                loadDataComplate("-没有更多数据了-");
            }else{
                loadDataComplate("正在加载中...");
            }
        }
    }
}
