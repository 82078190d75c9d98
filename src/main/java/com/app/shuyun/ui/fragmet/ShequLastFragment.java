/*
 * Shows a searchable, paged list of community posts fetched with Api.getBBSlast, with a search
 * header above the rows. onViewCreated runs initView, which wires the header, the adapter and the
 * listeners, then registers on EventBus and loads the first page. getData requests page pageIdx
 * for the current keyword, and setData parses the reply, strips image tags and either replaces or
 * appends rows. pageIdx, keyword, loading and nomore are shared by every path. Search, search
 * reset, pull-to-refresh and the refresh event each set pageIdx to 1 before calling getData.
 */
package com.app.shuyun.ui.fragmet;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.alibaba.fastjson.JSON;
import com.app.shuyun.R;
import com.app.shuyun.event.ShequEvent;
import com.app.shuyun.model.bean.BBSPostBean;
import com.app.shuyun.model.bean.PostListBean;
import com.app.shuyun.model.remote.Api;
import com.app.shuyun.ui.activity.PostActivity;
import com.app.shuyun.ui.adapter.BBSLastAdapter;
import com.app.shuyun.ui.base.BaseFragment;
import com.app.shuyun.ui.widget.IconFontTextView;
import com.app.shuyun.ui.widget.MyDividerItemDecoration;
import com.app.shuyun.utils.LogUtil;
import com.app.shuyun.utils.ToastUtils;
import com.zhouyou.http.callback.SimpleCallBack;
import com.zhouyou.http.exception.ApiException;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 社区其他
 */
public class ShequLastFragment extends BaseFragment {

    @BindView(R.id.recyclerView)
    RecyclerView recyclerView;
    @BindView(R.id.swipeRefreshLayout)
    SwipeRefreshLayout swipeRefreshLayout;
    /**
     * These header widgets are looked up from headerView in initView, because ButterKnife binds
     * only view.
     */
    IconFontTextView searchbbs;
    IconFontTextView Searchcls;
    EditText SearchEditText;
    LinearLayout refresbbs;
    List<BBSPostBean> list;
    BBSLastAdapter adapter;
    View headerView;
    View view;
    PostListBean postListBean;
    /**
     * keyword is what getData sends. skeyword holds the last trimmed text read from the box and is
     * copied into keyword only when it is non-empty.
     */
    String keyword="";
    String skeyword="";
    public static ShequLastFragment newInstance() {
        return new ShequLastFragment();
    }
    /**
     * Shows the clear button only while the box holds text. Calls to setText("") elsewhere reach
     * this too and hide it.
     */
    TextWatcher tw = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
        }

        @Override
        public void afterTextChanged(Editable s) {
            if (s.length() == 0) {
                hideBtn();
            } else {
                showBtn();
            }

        }
    };

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        view = inflater.inflate(R.layout.base_list_page, container, false);
        // The header is inflated without being attached and is given to the adapter in initView.
        headerView = inflater.inflate(R.layout.view_bbs_header, container, false);
        ButterKnife.bind(this, view);

        return view;
    }

    int pageIdx = 1;//分页序号
    boolean nomore = true;    //无更多数据标记
    final int pageSize = 20;    //每页数据量
    boolean loading;    //下一页请求中
    /**
     * Uses views bound in onCreateView and headerView, so it must run after onCreateView, as
     * onViewCreated does.
     */
    public void initView() {
        LogUtil.e("Test", "this is ShequLastFragment");

        // Pull-to-refresh also drops any search: it clears the keyword and the box, hides the
        // reset link and reloads page 1.
        swipeRefreshLayout.setOnRefreshListener(() -> {
            keyword="";
            pageIdx = 1;
            SearchEditText.setText("");
            refresbbs.setVisibility(View.GONE);
            getData();
        });

        searchbbs=headerView.findViewById(R.id.Searchbbs);
        Searchcls=headerView.findViewById(R.id.Searchcls);
        SearchEditText=headerView.findViewById(R.id.SearchEditText);
        refresbbs=headerView.findViewById(R.id.refresbbs);
        searchbbs.setOnClickListener(v -> {
            // The assignment inside the test stores the trimmed text in skeyword. Text made only
            // of spaces counts as empty.
            if("".equals(skeyword=SearchEditText.getText().toString().trim())){
                ToastUtils.show("没有填写搜索内容");
                return;
            }
            ToastUtils.show("加载搜索内容中...");
            keyword=skeyword;
            pageIdx=1;
            getData();
            // The reset link is shown only while search results are in the list.
            refresbbs.setVisibility(View.VISIBLE);
        });
        Searchcls.setOnClickListener(v -> {
            // Clears only the box. keyword is kept, so the rows stay filtered until reset or
            // refresh.
            SearchEditText.setText("");
        });
        refresbbs.setOnClickListener(v -> {
            SearchEditText.setText("");
            keyword="";
            pageIdx=1;
            getData();
            refresbbs.setVisibility(View.GONE);
        });
        SearchEditText.addTextChangedListener(tw);

        list = new ArrayList<>();
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        recyclerView.addItemDecoration(new MyDividerItemDecoration(getContext()));

        adapter = new BBSLastAdapter(getContext(), list,getActivity());
        adapter.setHeaderView(headerView);
        recyclerView.setAdapter(adapter);

        // 监听滚动条
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                //是否滑动到底部了
                boolean isBottom = !recyclerView.canScrollVertically(1);

                if (!isBottom) return;

                // The single | evaluates both sides. Paging stops when nomore is set or when the
                // list holds fewer than 20 rows, for example 12 rows after page 1.
                if (nomore | list.size() < pageSize) return;    //列表为空或无更多数据
                // Reaching the bottom again before the reply arrives waits for it.
                if (loading) return;
                loading = true;
                // Increments before the request, so a list at page 1 asks for page 2.
                pageIdx++;
                getData();
            }
        });

        // position indexes list directly to pick the post's classId and id for PostActivity.
        adapter.setOnItemClickListener((adapter, view, position) -> {
            Intent it = new Intent(getContext(), PostActivity.class);
            it.putExtra("classId", list.get(position).classId);
            it.putExtra("tId", list.get(position).id);
            startActivity(it);
            Log.e("==setOnItemClick==", "classId:" + list.get(position).classId + " tid:" + list.get(position).id + " content:" + list.get(position).intentContent);
        });


    }
    public void hideBtn(){
        if(Searchcls.isShown()){
            Searchcls.setVisibility(View.GONE);
        }
    }
    public void showBtn(){
        if(!Searchcls.isShown()){
            Searchcls.setVisibility(View.VISIBLE);
        }
    }
    @Override
    public void getData() {

        // page records the index this request was made for. For example, if page 3 is pending and
        // a refresh resets pageIdx to 1, the reply for page 3 is dropped.
        final int page = pageIdx;
        Api.getInstance().getBBSlast(keyword, pageIdx, pageSize, new SimpleCallBack<String>() {
            @Override
            public void onError(ApiException e) {
                if (page != pageIdx) return; // a refresh went back to page 1 meanwhile
                loading = false;
                // A failed next page is asked for again by the next scroll.
                if (pageIdx > 1) pageIdx--;
                if(swipeRefreshLayout != null) swipeRefreshLayout.setRefreshing(false);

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

    public void setData(String s) {

        postListBean = JSON.parseObject(s, PostListBean.class);
        // A reply that parses to nothing or holds neither list leaves the rows as they are.
        if (postListBean == null || postListBean.xllastlist == null && postListBean.list == null) return;
        // Page 1 replaces the rows; later pages append to them.
        if (pageIdx == 1) list.clear();
        // Some replies fill list instead of xllastlist; either one is accepted.
        if (postListBean.xllastlist==null&&postListBean.list!=null){
            postListBean.xllastlist=postListBean.list;
        }
        for (int i = 0; i < postListBean.xllastlist.size(); i++) {
            postListBean.xllastlist.get(i).intentContent = postListBean.xllastlist.get(i).content;
            String pic = "";
            int picCount = 0;
            // The lazy .*? matches each tag pair separately. The first image's inner text becomes
            // pic, every tag is cut from content, and intentContent keeps the original text. For
            // example, "a[img]x.jpg[/img]b[img]y.png[/img]" gives pic "x.jpg", picCount 2 and
            // content "ab".
            Pattern p = Pattern.compile("\\[img\\].*?\\[/img\\]");
            Matcher m = p.matcher(postListBean.xllastlist.get(i).content);
            while (m.find()) {
                if ("".equals(pic))
                    pic = m.group(0).replace("[img]", "").replace("[/img]", "");
                picCount++;
                // The matcher keeps scanning the original text, so picCount counts matches in the
                // original content. replace removes every copy of the matched tag at once.
                postListBean.xllastlist.get(i).content = postListBean.xllastlist.get(i).content.replace(m.group(0), "");
            }
            postListBean.xllastlist.get(i).pic = pic;
            postListBean.xllastlist.get(i).picCount = picCount;
        }
        list.addAll(postListBean.xllastlist);
        adapter.notifyDataSetChanged();

        // A page with fewer than 20 rows ends paging. A last page of exactly 20 rows leads to one
        // more request, whose empty reply then sets nomore.
        nomore = postListBean.xllastlist.size() < pageSize;

        // The status text follows the list state: an empty list, the end of the data, or more
        // still to load.
        if (list.size() == 0) loadDataComplate("-暂无数据-");
        else if (nomore) loadDataComplate("-没有更多数据了-");
        else loadDataComplate("正在加载中...");

    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        initView();
        // EventBus throws if the same subscriber is registered twice, and this runs each time the
        // view is created.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }

        getData();

    }

    //监听跨界面事件，处理各监听事件
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(ShequEvent event) {

        // Scrolls to the top and reloads page 1, keeping the current keyword.
        if (event.what == ShequEvent.WHAT_REFRESH_XINTIE) {
            recyclerView.scrollToPosition(0);
            pageIdx = 1;
            getData();
            return;
        }
    }

}
