/*
 * Shows the forum's board list. onViewCreated calls initView to set up the list, then getData,
 * whose Api.getBBS reply setData parses into BBSFenlei and copies into bbslist, the list the
 * adapter displays. Tapping a board opens PostListActivity with the board's name and id. Boards
 * are fetched once per view creation; pull-to-refresh only hides the spinner.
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
import com.app.shuyun.model.bean.BBSFenlei;
import com.app.shuyun.model.bean.BBSListBean;
import com.app.shuyun.model.remote.Api;
import com.app.shuyun.model.remote.MySimpleCallBack;
import com.app.shuyun.ui.activity.PostListActivity;
import com.app.shuyun.ui.adapter.BBSListAdapter;
import com.app.shuyun.ui.base.BaseFragment;

import java.util.ArrayList;
import java.util.List;

/**
 * A simple {@link Fragment} subclass.
 * Use the {@link ShequFenleiFragment#newInstance} factory method to
 * create an instance of this fragment.
 */

public class ShequFenleiFragment extends BaseFragment {
    View view;

    @BindView(R.id.recyclerView)
    RecyclerView recyclerView;
    @BindView(R.id.refreshLayout)
    SwipeRefreshLayout refreshLayout;

    BBSListAdapter adapter;
    /**
     * Backing list shared with the adapter; setData swaps its contents in place.
     */
    List<BBSListBean> bbslist;

    public ShequFenleiFragment() {

    }

    /**
     * Use this factory method to create a new instance of
     * this fragment using the provided parameters.
     *
     * @return A new instance of fragment ShequFenleiFragment.
     */
    public static ShequFenleiFragment newInstance() {
        ShequFenleiFragment fragment = new ShequFenleiFragment();
        Bundle args = new Bundle();
        // No arguments are stored; the fragment takes no parameters.
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        view = inflater.inflate(R.layout.fragment_shequ_fenlei, container, false);
        ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // initView must run first, because it creates bbslist and the adapter that setData writes
        // into.
        initView();
        getData();
    }

    public void initView() {
        refreshLayout.setOnRefreshListener(() -> {
            // Refresh does not call getData, so the board list reloads only when the view is
            // created again.
            refreshLayout.setRefreshing(false);
        });
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        bbslist =new ArrayList<>();
        // Each board row uses view_item_bbslist.
        adapter=new BBSListAdapter(getContext(),R.layout.view_item_bbslist, bbslist);
        recyclerView.setAdapter(adapter);
        adapter.setOnItemClickListener((adapter, view, position) -> {
            Intent it=new Intent(getContext(), PostListActivity.class);
            // PostListActivity receives the board name as "title" and its id as "id".
            it.putExtra("title", bbslist.get(position).name);
            it.putExtra("id", bbslist.get(position).id);
            startActivity(it);
        });
    }



    @Override
    public void getData() {
        // Only a successful reply is handled here; no error path is overridden.
        Api.getInstance().getBBS(new MySimpleCallBack<String>() {
            @Override
            public void onSuccess(String json) {
                setData(json);
            }
        });
    }

    public void setData(String json) {
        BBSFenlei bbsFenlei = JSON.parseObject(json, BBSFenlei.class);
        // A reply that parses to null leaves the current boards on screen.
        if (bbsFenlei == null) {
            return;
        }
        // Each reply replaces the whole list rather than appending to it.
        bbslist.clear();
        bbslist.addAll(bbsFenlei.bbslist);
        adapter.notifyDataSetChanged();
    }
}
