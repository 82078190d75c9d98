/*
 * Shows one user's forum posts as a paged list. initView wires pull-to-refresh, bottom-of-list
 * paging and item taps, then getData asks Api.getMybbslist for the page in pageIdx, and setData
 * merges the JSON reply into list, which the adapter displays. pageIdx, loading and nomore are
 * shared between the scroll listener and the network callbacks. A refresh resets pageIdx to 1 and
 * a scroll to the bottom advances it. Each callback first checks that pageIdx still equals the
 * page it was sent for. Views are bound in onCreateView before onViewCreated runs initView.
 */
package com.app.shuyun.ui.fragmet;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.app.shuyun.R;
import com.app.shuyun.model.remote.Api;
import com.app.shuyun.model.resp.MybbsResp;
import com.app.shuyun.ui.activity.PostActivity;
import com.app.shuyun.ui.adapter.PersonalPostAdapter;
import com.app.shuyun.ui.base.BaseFragment;
import com.app.shuyun.ui.widget.MyDividerItemDecoration;
import com.rd.draw.data.Orientation;
import com.zhouyou.http.callback.SimpleCallBack;
import com.zhouyou.http.exception.ApiException;

import java.util.ArrayList;
import java.util.List;

/**
 * A simple {@link Fragment} subclass.
 * Use the {@link PersonalPostFragment#newInstance} factory method to
 * create an instance of this fragment.
 */

public class PersonalPostFragment extends BaseFragment {
    /**
     * Bundle key under which newInstance stores the user id and onCreate reads it back.
     */
    private static final String ARG_UID = "uid";

    View view;

    /**
     * User whose posts are listed: "0" when the arguments bundle lacks the key, and left null when
     * there are no arguments at all.
     */
    String uid;
    @BindView(R.id.swipeRefreshLayout)
    SwipeRefreshLayout swipeRefreshLayout;
    PersonalPostAdapter adapter;
    List<MybbsResp> list;
    @BindView(R.id.recyclerView)
    RecyclerView recyclerView;
    /**
     * 1-based page of the request in flight or last loaded; refresh sets it to 1 and a bottom
     * scroll increments it.
     */
    int pageIdx = 1;
    /**
     * A reply with fewer than 20 entries is taken as the last page.
     */
    final int pageSize = 20;
    /**
     * Starts true, so no next page is requested until the first reply has set it from listnum.
     */
    boolean nomore = true;
    /**
     * Set while a next page is requested, so further scroll callbacks at the bottom wait for it.
     */
    boolean loading;

    public PersonalPostFragment() {
        // Required empty public constructor
    }

    /**
     * Use this factory method to create a new instance of
     * this fragment using the provided parameters.
     *
     * @return A new instance of fragment PersonalPostFragment.
     */
    public static PersonalPostFragment newInstance(String uid) {
        PersonalPostFragment fragment = new PersonalPostFragment();
        Bundle args = new Bundle();
        args.putString(ARG_UID, uid);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            uid = getArguments().getString(ARG_UID,"0");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        // Inflate the layout for this fragment
        view=inflater.inflate(R.layout.base_list_page, container, false);
        // Binding fills swipeRefreshLayout and recyclerView, which initView uses right after.
        ButterKnife.bind(this,view);
        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initView();
    }

    public void initView(){
        swipeRefreshLayout.setOnRefreshListener(()->{
            pageIdx=1;
            getData();
        });
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        recyclerView.addItemDecoration(new MyDividerItemDecoration(getContext(),
                Orientation.VERTICAL, R.color.dividingBg, 10));
        // The adapter reads this list directly; setData mutates it in place and then notifies, so
        // it must not be reassigned.
        list=new ArrayList<>();
        adapter=new PersonalPostAdapter(list);
        adapter.setFooterView(listfooter);
        recyclerView.setAdapter(adapter);

        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
            }

            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // Fires on every scroll callback at the bottom; loading keeps it to one request
                // until the last one returns.
                if (!recyclerView.canScrollVertically(1)) { // 1 for down
                    if(nomore) return;
                    if(loading) return;
                    // Fewer than 20 loaded items means even the first page was short; for example,
                    // 15 posts shown means no further request.
                    if(list.size()<pageSize) return;
                    loading = true;
                    pageIdx ++;
                    getData();
                }
            }
        });
        // An entry whose tid is "0" passes its own id as tId; any other entry passes tid as tId
        // and its own id as aid.
        adapter.setOnItemClickListener((adapter, view, position) -> {
            MybbsResp resp=list.get(position);
            Intent it=new Intent(getContext(), PostActivity.class);
            it.putExtra("classId",resp.classs);
            if("0".equals(resp.tid)){
                it.putExtra("tId",resp.id);
            }else{
                it.putExtra("tId",resp.tid);
                it.putExtra("aid",resp.id);
            }
            startActivity(it);
        });

        //首次加载数据
        pageIdx=1;
        getData();
    }

    @Override
    public void getData() {
        // The page this request was sent for, compared in both callbacks so that a reply overtaken
        // by a refresh changes nothing.
        final int page = pageIdx;
        Api.getInstance().getMybbslist(uid, pageIdx, new SimpleCallBack<String>() {
            @Override
            public void onError(ApiException e) {
                if (page != pageIdx) return; // a refresh went back to page 1 meanwhile
                loading = false;
                // A failed next page is asked for again by the next scroll.
                if (pageIdx > 1) pageIdx--;
                swipeRefreshLayout.setRefreshing(false);
            }

            @Override
            public void onSuccess(String json) {
                if (page != pageIdx) return;
                loading = false;
                swipeRefreshLayout.setRefreshing(false);
                setData(json);
            }
        });
    }

    public void setData(String json){
        // The reply carries a listnum count and the entries under bbslist.list.
        JSONObject jsonObject= JSON.parseObject(json);
        int listnum= jsonObject.getIntValue("listnum");
        // listnum 20 keeps paging open; listnum 7 marks the end.
        nomore=listnum<pageSize;
        // Page 1 replaces the list, as on refresh; later pages append to it.
        if(pageIdx==1){
            list.clear();
        }
        // The array is read only when listnum is positive, so an empty page needs no bbslist
        // object.
        if(listnum>0){
            list.addAll(jsonObject.getJSONObject("bbslist").getJSONArray("list").toJavaList(MybbsResp.class));
        }
        adapter.notifyDataSetChanged();
        // The footer text is chosen from three states: nothing loaded, last page reached, or more
        // available on the next scroll.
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
