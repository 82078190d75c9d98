/*
 * Shows one ranking list of novels for a site and page pair given at creation. newInstance stores
 * both strings in the arguments and onCreate copies them into fields. onCreateView inflates and
 * binds the shared list layout, and onViewCreated wires the adapter, the refresh gesture and the
 * first load. getData fetches the ranking as a raw JSON string and checks toplist.num; otherwise
 * setData maps the string onto PaihangResp and refills the list in place, so the adapter, built
 * over that same list object, only needs notifyDataSetChanged. Tapping a row opens that book's
 * detail screen.
 */
package com.app.shuyun.ui.fragmet;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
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
import com.app.shuyun.model.resp.PaihangResp;
import com.app.shuyun.model.resp.TopListArticle;
import com.app.shuyun.ui.activity.BookDetailActivity;
import com.app.shuyun.ui.adapter.PaihangBookAdapter;
import com.app.shuyun.ui.base.BaseFragment;
import com.app.shuyun.ui.widget.MyDividerItemDecoration;
import com.app.shuyun.utils.ToastUtils;
import com.zhouyou.http.callback.SimpleCallBack;
import com.zhouyou.http.exception.ApiException;

import java.util.ArrayList;
import java.util.List;

/**
 * 排行里边的小说内容部分
 */
public class PaihangBookFragment extends BaseFragment {


    View view;
    List<TopListArticle> list;
    PaihangResp resp;
    PaihangBookAdapter adapter;
    /**
     * Bundle keys written by newInstance and read back in onCreate.
     */
    private static final String ARG_SITE = "site";
    private static final String ARG_PAGE = "page";
    /**
     * The empty defaults stay when no arguments were set, and getData treats either value being
     * empty as a parameter error and makes no request.
     */
    String site = "", page = "";

    @BindView(R.id.swipeRefreshLayout)
    SwipeRefreshLayout swipeRefreshLayout;
    @BindView(R.id.recyclerView)
    RecyclerView recyclerView;

    public PaihangBookFragment() {
        // Required empty public constructor
    }


    /**
     * Values go through a Bundle rather than constructor fields so the framework can restore them
     * when it recreates the fragment through the empty constructor.
     */
    public static PaihangBookFragment newInstance(String site, String page) {
        PaihangBookFragment fragment = new PaihangBookFragment();
        Bundle args = new Bundle();
        args.putString(ARG_SITE, site);
        args.putString(ARG_PAGE, page);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            site = getArguments().getString(ARG_SITE);
            page = getArguments().getString(ARG_PAGE);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        super.onCreateView(inflater, container, savedInstanceState);
        view= inflater.inflate(R.layout.base_list_page, container, false);
        // Binding has to happen here, before onViewCreated touches swipeRefreshLayout and
        // recyclerView.
        ButterKnife.bind(this,view);
        return view;
    }

    @Override
    public void onViewCreated(@NonNull View rootView, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(rootView, savedInstanceState);
        swipeRefreshLayout.setOnRefreshListener(this::getData);
        // The list is created once and handed to the adapter; later loads change its contents
        // rather than replacing it, so the adapter always sees the current rows.
        list=new ArrayList<>();
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        recyclerView.addItemDecoration(new MyDividerItemDecoration(getContext()));
        adapter=new PaihangBookAdapter(getContext(),list);
        adapter.addFooterView(listfooter);
        recyclerView.setAdapter(adapter);
        // position indexes list directly, and the row's id and lastupdate go to BookDetailActivity
        // as the bookId and lastTime extras.
        adapter.setOnItemClickListener((adapter, view, position) -> {
            Log.e("=======", JSON.toJSONString(list.get(position)));
            Intent it=new Intent(getContext(),BookDetailActivity.class);
            it.putExtra("bookId",list.get(position).id);
            it.putExtra("lastTime",list.get(position).lastupdate);
            startActivity(it);
        });
        getData();
    }

    @Override
    public void getData() {
        // With either value empty the spinner is stopped and a parameter-error toast is shown
        // instead of calling the server.
        if("".equals(site)||"".equals(page)){
            swipeRefreshLayout.setRefreshing(false);
            ToastUtils.show("参数错误");
            return;
        }
        // Both callbacks stop the spinner; on error the list keeps whatever it showed before.
        Api.getInstance().getToplist(site, page,new SimpleCallBack<String>() {
            @Override
            public void onError(ApiException e) {
                swipeRefreshLayout.setRefreshing(false);
            }

            @Override
            public void onSuccess(String s) {
                swipeRefreshLayout.setRefreshing(false);
                // Only toplist.num is read at first, so an empty ranking is handled without
                // mapping the whole reply.
                JSONObject toplist= JSON.parseObject(s).getJSONObject("toplist");
                int num=toplist.getIntValue("num");
                // With num 0 the old list is cleared and the empty-state text is shown.
                if(num==0){
                    list.clear();
                    adapter.notifyDataSetChanged();
                    loadDataComplate("-暂无数据-");
                    return ;
                }
                // The same raw string is parsed a second time, now into PaihangResp.
                setData(s);
            }
        });

    }

    public void setData(String s){
        resp= JSON.parseObject(s,PaihangResp.class);
        list.clear();
        // Each load replaces the whole list rather than appending to it.
        list.addAll(resp.toplist.article);
        adapter.notifyDataSetChanged();
        // Covers a reply with num above zero but no articles, which shows the same empty-state
        // text.
        if(list.size()==0){
            loadDataComplate("-暂无数据-");
        }
    }
}
