/*
 * Lists either the user's own book lists or their bookmarked ones, chosen by the dataType argument
 * ("userbooklist" or "markbooklist"). getData asks the API for that type, replaces the shared list
 * on success, then sets a footer message from the list size and the nomore flag. Taps open a book
 * list, long-presses open a dialog whose options depend on dataType, and the add button opens the
 * editor to create a new list.
 */
package com.app.shuyun.ui.fragmet;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.alibaba.fastjson.JSON;
import com.app.shuyun.R;
import com.app.shuyun.model.remote.Api;
import com.app.shuyun.model.resp.ShudanListResp;
import com.app.shuyun.model.resp.ShudanResp;
import com.app.shuyun.ui.activity.ShudanActivity;
import com.app.shuyun.ui.activity.ShudanEditorActivity;
import com.app.shuyun.ui.adapter.ShudanAdapter;
import com.app.shuyun.ui.base.BaseFragment;
import com.zhouyou.http.callback.SimpleCallBack;
import com.zhouyou.http.exception.ApiException;

import java.util.ArrayList;
import java.util.List;

/**
 * 显示我发布或收藏的书单
 */

public class MyShudanListPageFragment extends BaseFragment {
    View view;
    @BindView(R.id.recyclerView)
    RecyclerView recyclerView;
    @BindView(R.id.addshudan)
    TextView addshudan;
    ShudanAdapter adapter;
    /**
     * Key under which newInstance stores dataType and onCreate reads it back.
     */
    private static final String ARG_TYPE = "dataType";
    /**
     * Stays "" when the fragment has no arguments; del then matches neither type and shows no
     * dialog, and the tip falls back to the bookmark text.
     */
    private String dataType = "";
    List<ShudanResp> list;
    @BindView(R.id.tipbox)
    LinearLayout tipbox;
    @BindView(R.id.tipmsg)
    TextView tipmsg;

    public static MyShudanListPageFragment newInstance(String dataType) {
        MyShudanListPageFragment fragment = new MyShudanListPageFragment();
        Bundle args = new Bundle();
        args.putString(ARG_TYPE, dataType);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            dataType = getArguments().getString(ARG_TYPE);
        }
    }

    @BindView(R.id.swipeRefreshLayout)
    SwipeRefreshLayout swipeRefreshLayout;
    public static final String TYPE_FABU = "userbooklist";  // 我发布的书单
    public static final String TYPE_SHOUCANG = "markbooklist";  // 我收藏的书单

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        view = inflater.inflate(R.layout.fragment_page_shudan_list, container, false);
        ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initView();
    }

    /**
     * pageIdx is the page passed to getMyBookList and nomore chooses the footer text in getData;
     * this class changes neither, so requests ask for page 1.
     */
    boolean nomore = true;
    int pageIdx = 1;

    public void initView() {

        swipeRefreshLayout.setOnRefreshListener(() -> {
            getData();
        });

        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        // The adapter is built on this same list object, so getData and del change it in place and
        // then notify the adapter.
        list = new ArrayList<>();
        adapter = new ShudanAdapter(getContext(), list);
        adapter.setFooterView(listfooter);
        recyclerView.setAdapter(adapter);

        adapter.setOnItemClickListener((adapter, view, position) -> {

                    Intent it = new Intent(getContext(), ShudanActivity.class);
                    it.putExtra("shudanId", list.get(position).getId());
                    startActivity(it);

                }
        );

        adapter.setOnItemLongClickListener((adapter, view, position) -> {
            del(position);

            // Returning true consumes the long-press, so no item click follows it.
            return true;
        });

        //长按提示

        tipbox.setVisibility(View.VISIBLE);
        // Any dataType other than TYPE_FABU, including "", gets the bookmark tip.
        if(dataType.equals(TYPE_FABU)){
            tipmsg.setText("长按封面列表可选择删除书单或者编辑书单。");
        }else{
            tipmsg.setText("长按封面列表可选择删除已收藏书单。");
        }

        //新建书单
        addshudan.setOnClickListener(v -> {
            // Started without a shudanId extra, unlike the edit option in del, which passes one.
            Intent it = new Intent(getContext(), ShudanEditorActivity.class);
            startActivity(it);
        });

        // The first load runs here, after the adapter exists, because the callback fills list and
        // notifies the adapter.
        getData();
    }

    /**
     * Acts on the entry at position as it was at long-press time; the later dialog choice uses
     * that same index.
     */
    private void del(int position) {

        if (dataType.equals(TYPE_FABU)) {
            //弹出选择框。编辑或者删除
            AlertDialog.Builder builder = new AlertDialog.Builder(getContext());
            final String[] arr={"编辑书单","删除书单"};
            // which is the index into arr: 0 opens the editor with this list's id, 1 deletes the
            // list.
            builder.setItems(arr,(dialog,which)->{
                switch(which){
                    case 0:
                        Intent it = new Intent(getContext(), ShudanEditorActivity.class);
                        it.putExtra("shudanId", list.get(position).getId());
                        startActivity(it);
                        break;
                    case 1:
                        // The callback is null, so the server result is not observed; the row is
                        // removed locally right away whether or not the request succeeds.
                        Api.getInstance().delBookList( list.get(position).getId(), null);
                        adapter.notifyItemRemoved( position);
                        list.remove(position);
                        break;
                }
            });
            builder.show();
        } else if (dataType.equals(TYPE_SHOUCANG)) {
            //弹出对话框，取消收藏
            AlertDialog.Builder builder = new AlertDialog.Builder(getContext());
            builder.setTitle("提示");
            builder.setMessage("是否取消收藏？");
            builder.setCancelable(true);
            builder.setPositiveButton("确定", (dialog, which) -> {
                // Same local removal as the delete option: the bookmark leaves the list right
                // after the request is sent.
                Api.getInstance().delMarkBookList( list.get(position).getId(), null);
                adapter.notifyItemRemoved( position);
                list.remove(position);
            });
            builder.setNegativeButton("取消", null);
            AlertDialog alertDialog = builder.create();
            alertDialog.show();
        }

    }

    @Override
    public void getData() {
        // Each successful call replaces the whole list with the returned page instead of appending
        // to it.
        Api.getInstance().getMyBookList(dataType, pageIdx, new SimpleCallBack<String>() {
            @Override
            public void onError(ApiException e) {
                // On failure only the spinner stops; the current list and footer stay as they
                // were.
                swipeRefreshLayout.setRefreshing(false);
            }

            @Override
            public void onSuccess(String s) {
                ShudanListResp resp = JSON.parseObject(s, ShudanListResp.class);
                // A missing response or booklist keeps the previous items, while the spinner and
                // footer below are still updated.
                if (resp != null && resp.getBooklist() != null) {
                    list.clear();
                    list.addAll(resp.getBooklist());
                    adapter.notifyDataSetChanged();
                }

                swipeRefreshLayout.setRefreshing(false);

                // 判断是否要加载
                if (list.size() == 0) {
                    // The size check comes first, so an empty list shows "-暂无数据-" even though
                    // nomore is true.
                    loadDataComplate("-暂无数据-");
                } else if (nomore) {
                    loadDataComplate("-没有更多数据了-");
                } else {
                    loadDataComplate("正在加载中...");
                }
            }
        });
    }


}
