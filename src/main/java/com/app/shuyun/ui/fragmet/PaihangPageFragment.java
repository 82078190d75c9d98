/*
 * Shows a fixed menu of ranking sources and opens the ranking screen for the one tapped.
 * newInstance puts a title into the arguments and onCreate reads it back. onCreateView inflates
 * and binds the layout, and onViewCreated runs initView before getData. initView builds the
 * NovelSiteBean list in code, each entry with an icon, a name, a tagline and a short site key, and
 * hands it to PaihangSiteAdapter. A tap serializes the chosen bean to JSON and passes it to
 * PaihangActivity.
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
import com.app.shuyun.model.bean.NovelSiteBean;
import com.app.shuyun.ui.activity.PaihangActivity;
import com.app.shuyun.ui.adapter.PaihangSiteAdapter;
import com.app.shuyun.ui.base.BaseFragment;

import java.util.ArrayList;
import java.util.List;

/**
 * 排行页面的内容部分
 */
public class PaihangPageFragment extends BaseFragment {

    View view;
    @BindView(R.id.refreshLayout)
    SwipeRefreshLayout refreshLayout;
    @BindView(R.id.recyclerView)
    RecyclerView recyclerView;
    List<NovelSiteBean> list;
    PaihangSiteAdapter adapter;

    // the fragment initialization parameters
    private static final String ARG_TITLE = "title";

    private String title;


    public PaihangPageFragment() {
        // Required empty public constructor
    }


    public static PaihangPageFragment newInstance(String title) {
        PaihangPageFragment fragment = new PaihangPageFragment();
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
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        view=inflater.inflate(R.layout.fragment_site_paihang, container, false);
        // Binding must happen before onViewCreated, because initView uses refreshLayout and
        // recyclerView.
        ButterKnife.bind(this,view);
        return view;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initView();
        getData();
    }
    public void initView(){
        // This list is built in code and not fetched, so a pull only stops the spinner it started.
        refreshLayout.setOnRefreshListener(()->{
            refreshLayout.setRefreshing(false);
        });

        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        list=new ArrayList<>();
        // The order of these adds is the display order; the last argument is a short key per
        // source, such as "qidian" in the third row.
        list.add(new NovelSiteBean(R.mipmap.logo,"下书网排行榜","最热最新最受欢迎书单","xiashu"));
        list.add(new NovelSiteBean(R.mipmap.newpage_shenma,"热搜排行榜","全网最爱搜的小说","resou"));
        list.add(new NovelSiteBean(R.mipmap.newpage_qidian,"起点中文排行榜","起点含金量最高排行榜单","qidian"));
        list.add(new NovelSiteBean(R.mipmap.newpage_zongheng,"纵横中文排行榜","纵横最资深书虫排行榜单","zongheng"));
        list.add(new NovelSiteBean(R.mipmap.newpage_17k,"17k排行榜","17k最权威热榜","17k"));
        list.add(new NovelSiteBean(R.mipmap.newpage_tadu,"塔读人气榜","塔读文学最热门小说","tadu"));
        list.add(new NovelSiteBean(R.mipmap.newpage_3g,"3G书城人气榜","3G书城最热门小说","3gsc"));
        list.add(new NovelSiteBean(R.mipmap.newpage_chuangshi,"创世人气榜","创世文学最热门小说","chuangshi"));
        list.add(new NovelSiteBean(R.mipmap.newpage_heiyan,"黑岩人气榜","黑岩文学最热门小说","heiyan"));
        list.add(new NovelSiteBean(R.mipmap.newpage_xiaoxiang,"云起网人气榜","云起言情最热门小说","yunqi"));
        list.add(new NovelSiteBean(R.mipmap.newpage_ruochu,"若初人气榜","若初文学最热门小说","ruochu"));
       // The adapter holds the same list object that the click handler indexes by position.
       adapter=new PaihangSiteAdapter(list);
        recyclerView.setAdapter(adapter);
        adapter.setOnItemClickListener((adapter, view, position) -> {
            Intent it=new Intent(getContext(),PaihangActivity.class);
            // The whole bean, not only its key, travels as a JSON string in the site extra.
            it.putExtra("site", JSON.toJSONString(list.get(position)));
            startActivity(it);
        });
    }
}
