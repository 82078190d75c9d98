/*
 * Shows a user's bookshelf as a three-column grid, paged like the other list fragments. getData
 * calls Api.getMark for pageIdx, converts each marklist entry into a ShujiaBookBean, and replaces
 * or extends list with the results. A refresh resets pageIdx to 1. A bottom scroll advances it
 * while loading and nomore gate the requests. Callbacks whose captured page no longer matches
 * pageIdx are ignored. Taps open BookDetailActivity, and a long press opens ShujiaActionDialog
 * with its delete and clear actions hidden.
 */
package com.app.shuyun.ui.fragmet;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.alibaba.fastjson.JSON;
import com.app.shuyun.R;
import com.app.shuyun.model.bean.ShujiaBookBean;
import com.app.shuyun.model.remote.Api;
import com.app.shuyun.model.resp.ShujiaItemBean;
import com.app.shuyun.model.resp.ShujiaResp;
import com.app.shuyun.ui.activity.BookDetailActivity;
import com.app.shuyun.ui.activity.ShujiaActionDialog;
import com.app.shuyun.ui.adapter.ShujiaAdapter;
import com.app.shuyun.ui.base.BaseFragment;
import com.zhouyou.http.callback.SimpleCallBack;
import com.zhouyou.http.exception.ApiException;

import java.util.ArrayList;
import java.util.List;

/**
 * A simple {@link Fragment} subclass.
 * Use the {@link PersonalShujiaFragment#newInstance} factory method to
 * create an instance of this fragment.
 */

public class PersonalShujiaFragment extends BaseFragment {
    //获取书架书籍
    private static final String ARG_UID = "uid";

    /**
     * Empty unless onCreate finds arguments; a bundle without the key also yields "".
     */
    String uid="";
    @BindView(R.id.refreshLayout)
    SwipeRefreshLayout refreshLayout;
    ShujiaAdapter adapter;
    List<ShujiaBookBean> list;
    int pageIdx = 1;
    /**
     * A reply with fewer than 30 marks ends paging.
     */
    int pageSize = 30;
    /**
     * Starts true, so no next page is requested before the first reply sets it.
     */
    boolean nomore = true;
    /**
     * Set while a next page is requested, so further scroll callbacks at the bottom wait for it.
     */
    boolean loading;

    /**
     * Holds the dialog from the latest long press; each long press replaces it with a new one.
     */
    private Dialog actionSheetDialog;

    @BindView(R.id.recyclerView)
    RecyclerView recyclerView;
/**
 * Root view inflated in onCreateView, where ButterKnife binds refreshLayout and recyclerView from
 * it.
 */
View view;

    /**
     * Use this factory method to create a new instance of
     * this fragment using the provided parameters.
     *
     * @return A new instance of fragment PersonalShujiaFragment.
     */
    public static PersonalShujiaFragment newInstance(String uid) {
        PersonalShujiaFragment fragment = new PersonalShujiaFragment();
        Bundle args = new Bundle();
        args.putString(ARG_UID, uid);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            uid = getArguments().getString(ARG_UID,"");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        // Inflate the layout for this fragment
        view=inflater.inflate(R.layout.fragment_shujia_shujia, container, false);
        ButterKnife.bind(this,view);
        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        initView();
    }

    public void initView(){
        refreshLayout.setOnRefreshListener(()->{
            pageIdx = 1;
            getData();
        });
        list = new ArrayList<>();
        // Three books per grid row.
        recyclerView.setLayoutManager(new GridLayoutManager(getContext(), 3));
        // The adapter shares list, so getData mutates it in place rather than reassigning it.
        adapter = new ShujiaAdapter(list, getContext(), true);
        recyclerView.setAdapter(adapter);
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
            }

            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                if (!recyclerView.canScrollVertically(1)) { // 1 for down
                    if (nomore) return;
                    if (loading) return;
                    // With, say, 25 books after the first page, the count is below 30 and nothing
                    // more is requested.
                    if(list.size()<pageSize)return;
                    loading = true;
                    pageIdx++;
                    getData();
                }
            }
        });
        // Only a tap on the bookPic child opens details here; taps on other child views do nothing
        // in this listener.
        adapter.setOnItemChildClickListener((adapter, view, position) -> {
            if(view.getId()==R.id.bookPic){
                Intent it = new Intent(getContext(), BookDetailActivity.class);
                ShujiaBookBean bean = list.get(position);
                it.putExtra("bookId", bean.get_id());
                it.putExtra("lastTime", bean.getLastUpdate());
                startActivity(it);
            }
        });
        // A tap on the item itself sends the same extras, the book id and its last update time, as
        // a cover tap.
        adapter.setOnItemClickListener((adapter, view, position) -> {
            Intent it = new Intent(getContext(), BookDetailActivity.class);
            ShujiaBookBean bean = list.get(position);
            it.putExtra("bookId", bean.get_id());
            it.putExtra("lastTime", bean.getLastUpdate());
            startActivity(it);
        });
        adapter.setOnItemLongClickListener((adapter, view, position) -> {
            // The dialog is given the tapped book and its position.
            actionSheetDialog = new ShujiaActionDialog(getContext(), list.get(position), position);
            // Delete and clear act by position on the user's own shelf, so another user's shelf
            // does not offer them.
            actionSheetDialog.findViewById(R.id.actionDelete).setVisibility(View.GONE);
            actionSheetDialog.findViewById(R.id.actionClear).setVisibility(View.GONE);
            actionSheetDialog.show();
            // Returning true marks the long press as handled.
            return true;
        });
        getData();
    }



    @Override
    public void getData() {
        // Captured so that callbacks can tell whether a refresh or a later scroll has moved
        // pageIdx since this request.
        final int page = pageIdx;
        Api.getInstance().getMark(uid, pageIdx, new SimpleCallBack<String>() {
            @Override
            public void onError(ApiException e) {
                if (page != pageIdx) return; // a refresh went back to page 1 meanwhile
                loading = false;
                // A failed next page is asked for again by the next scroll.
                if (pageIdx > 1) pageIdx--;
                refreshLayout.setRefreshing(false);
            }

            @Override
            public void onSuccess(String s) {
                if (page != pageIdx) return;
                loading = false;
                // Parsing maps the reply onto ShujiaResp, whose marklist holds one item per
                // shelved book.
                ShujiaResp resp = JSON.parseObject(s, ShujiaResp.class);
                List<ShujiaBookBean> shujiaBookBeanList = new ArrayList<>();
                // A null reply or a missing marklist only stops the spinner; list, nomore and
                // pageIdx stay as they were.
                if(resp!=null&&resp.marklist!=null) {
                    for (int i = 0; i < resp.marklist.size(); i++) {
                        ShujiaItemBean item = resp.marklist.get(i);
                        ShujiaBookBean bean = new ShujiaBookBean();
                        // Each entry's novel, author and last objects are read field by field into
                        // the flat bean the adapter and detail screen use.
                        bean.set_id(item.novel.id);
                        bean.setTitle(item.novel.name);
                        bean.setAuthor(item.author.name);
                        bean.setCover(item.novel.cover);
                        bean.setLastChapter(item.last.name);
                        bean.setHasnew(item.hasnew);
                        bean.setLastChapterId(item.last.id);
                        // The numeric nextid is stored through setNexturl as its decimal string.
                        bean.setNexturl(String.valueOf(item.nextid));
                        bean.setReaded(item.readed);
                        bean.setLastUpdate(item.lastupdate);
                        // Books from this reply are always marked as not local.
                        bean.setIsLocal(false);
                        shujiaBookBeanList.add(bean);
                    }
                    // For example, 30 marks keep paging open, while 12 mark the last page.
                    nomore = resp.marklist.size()<pageSize;
                    // Page 1 replaces the shelf contents; later pages are appended.
                    if(pageIdx==1){
                        list.clear();
                    }
                    list.addAll(shujiaBookBeanList);
                    adapter.notifyDataSetChanged();
                    // The footer text is picked the same way as in the post list: empty, finished,
                    // or loading more.
                    if (list.size() == 0) {
                        loadDataComplate("-暂无数据-");
                    } else {
                        if(nomore)
                            loadDataComplate("-没有更多数据了-");
                        else
                            loadDataComplate("正在加载中...");
                    }
                    refreshLayout.setRefreshing(false);
                }else{
                    refreshLayout.setRefreshing(false);
                }
            }
        });
    }
}
