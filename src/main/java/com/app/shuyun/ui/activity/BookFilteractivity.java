/*
 * Shows one gender's book list, paged and filterable, under a filter header. onCreate reads the
 * gender, inflates the header and registers this activity as its filter listener; initView then
 * styles the screen, creates the query in req and loads page 1. getData asks for page pageIdx with
 * req, and setData parses the JSON reply, replaces or appends rows, and recomputes lastPage and
 * the footer text. Scrolling to the bottom advances pageIdx, while pull-to-refresh and onFilter
 * both reset to page 1. pageIdx, lastPage, loading and req are shared between these paths and the
 * network callbacks.
 */
package com.app.shuyun.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.alibaba.fastjson.JSON;
import com.app.shuyun.R;
import com.app.shuyun.model.bean.ListItemBean;
import com.app.shuyun.model.bean.NovelBean;
import com.app.shuyun.model.remote.Api;
import com.app.shuyun.model.resp.FilterItem;
import com.app.shuyun.model.resp.ShukuReq;
import com.app.shuyun.model.resp.ShukuResp;
import com.app.shuyun.ui.adapter.CateBookAdapter;
import com.app.shuyun.ui.base.BaseCompatActivity;
import com.app.shuyun.ui.fragmet.FilterHeaderHolder;
import com.app.shuyun.ui.widget.IconFontTextView;
import com.app.shuyun.ui.widget.MyDividerItemDecoration;
import com.zhouyou.http.callback.SimpleCallBack;
import com.zhouyou.http.exception.ApiException;

import java.util.ArrayList;
import java.util.List;

public class BookFilteractivity extends BaseCompatActivity  implements FilterHeaderHolder.FilterListener {

    @BindView(R.id.actionbarLayout)
    RelativeLayout actionbarLayout;
    @BindView(R.id.recyclerView)
    RecyclerView recyclerView;
    @BindView(R.id.swipeRefreshLayout)
    SwipeRefreshLayout swipeRefreshLayout;
    @BindView(R.id.filterValText)
    TextView filterValText;
    @BindView(R.id.filterIcon)
    IconFontTextView filterIcon;
    @BindView(R.id.filterVal)
    LinearLayout filterVal;


    ShukuResp resp;
    CateBookAdapter adapter;
    List<ListItemBean> list;
    /**
     * When no extras arrive this stays empty, and because initView only matches "boy", the girl
     * styling and the "nv" query name apply.
     */
    String gender ="";
    int pageIdx = 1;
    int lastPage =1;
    /**
     * Set when a scroll starts a page request and cleared by the matching reply, so repeated
     * onScrolled calls at the bottom start only one request.
     */
    boolean loading;


    public void initView() {
        swipeRefreshLayout.setOnRefreshListener(()->{

                pageIdx = 1;
                 getData();
            });

        // req must exist before the first getData at the end of this method; the girl branch below
        // changes its name field.
        req = new ShukuReq();

        if("boy".equals(gender)){
            setActionBarTitle("男频分类");
            getWindow().setStatusBarColor(getResources().getColor(R.color.colorPrimary));
        }else{
            setActionBarTitle("女频分类");
            actionbarLayout.setBackgroundResource(R.color.girl);
            getWindow().setStatusBarColor(getResources().getColor(R.color.girl));
            req.name="nv";
            filterIcon.setTextColor(getResources().getColor(R.color.girl));
        }

        list = new ArrayList<>();
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.addItemDecoration(new MyDividerItemDecoration(this));
        adapter = new CateBookAdapter(this,list);
        adapter.setHeaderView(headerView);
        adapter.addFooterView(listfooter);
        recyclerView.setAdapter(adapter);

        adapter.setOnItemClickListener((adapter,view,position)->{
            Intent it = new Intent(this, BookDetailActivity.class);
            NovelBean nb = list.get(position).novel;
            it.putExtra("bookId",nb.id);
            it.putExtra("lastTime",list.get(position).last.time);
            startActivity(it);
        });


        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);

                LinearLayoutManager layoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
                // Position 0 is the filter header, so the summary bar is hidden while the header
                // is on screen and shown once it scrolls away. Tapping the bar scrolls back to the
                // header.
                if (null != layoutManager && layoutManager.findFirstVisibleItemPosition() == 0) {
                    filterVal.setVisibility(View.GONE);
                } else {
                    filterVal.setVisibility(View.VISIBLE);
                }

                // reached the bottom: load the next page
                if (!recyclerView.canScrollVertically(1)) {
                    if (lastPage == pageIdx) return;
                    if (loading) return;
                    loading = true;
                    // The page number advances before the request goes out; onError steps it back.
                    pageIdx++;
                    getData();
                }
            }
        });

        getData();
    }

    @OnClick({R.id.filterVal})
    public void onClick(View view) {
       if(view.getId() == R.id.filterVal){
           recyclerView.smoothScrollToPosition(0);
       }
    }

    public void getData() {
        // A refresh or a new filter (a new req) while this is in flight makes its reply stale.
        final int page = pageIdx;
        final ShukuReq query = req;
        Api.getInstance().getShuku(req,pageIdx,new SimpleCallBack<String>() {
                    @Override
                    public void onError(ApiException e) {
                        // The page and query captured at request time are compared with the
                        // current ones. For example, if page 3 is in flight and a refresh sets
                        // pageIdx to 1, the page 3 reply is ignored and leaves loading untouched.
                        if (page != pageIdx || query != req) return;
                        loading = false;
                        // the next scroll asks for the same page again
                        if (pageIdx > 1) pageIdx--;
                        swipeRefreshLayout.setRefreshing(false);
                    }

                    @Override
                    public void onSuccess(String data) {
                        if (page != pageIdx || query != req) return;
                        loading = false;
                        swipeRefreshLayout.setRefreshing(false);
                        setData(data);
                    }
                });
    }


   public void setData(String data){
       resp = JSON.parseObject(data,ShukuResp.class);
       // Page 1 replaces the rows, which covers refresh and a new filter; later pages append.
       if(pageIdx == 1 ) {
           list.clear();
       }
          list.addAll(resp.tophot.list);
          adapter.notifyDataSetChanged();
          // Page count is (totalnum - 1) / pagesize + 1 with integer division, e.g. 45 items at 20
          // per page gives 3, 40 gives 2, and 0 gives 1.
          lastPage = (resp.tophot.totalnum - 1) /resp.tophot.pagesize +1;
       // The footer says no data for an empty list and no more data on the last page. Otherwise it
       // shows the loading text, and the next page is requested by scrolling.
       if(list.size() == 0){
           loadDataComplate("-暂无数据-");
       }else if(lastPage == pageIdx){
           loadDataComplate("-没有更多数据了-");
       }else{
           loadDataComplate("正在加载中...");
       }
   }
   View headerView;
   ShukuReq req;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_bookfilter);
        Bundle extras = getIntent().getExtras();
         if(extras != null){
             // The "boy" default only applies when extras exist but lack the key; headerView is
             // inflated only in this case.
             gender = extras.getString("gender","boy");
             headerView = LayoutInflater.from(this).inflate(R.layout.view_filter_header,null);

         }

        // Passing this as the listener is how onFilter gets called when the header's selection
        // changes.
        new FilterHeaderHolder(this,headerView,gender,this);
        ButterKnife.bind(this);
        // initView reads the bound views, so it has to run after ButterKnife.bind.
        initView();
    }

    @Override
    public void onFilter(FilterItem[] items) {
         recyclerView.scrollToPosition(0);
         // At least four items are read, in the order name, size, status and type, matching the
         // req fields filled below.
         filterValText.setText(String.format("%s、%s、%s、%s",items[0].name,items[1].name,items[2].name,items[3].name));
         req = new ShukuReq(); // a new query, so a reply still due for the old one is dropped
         req.name = items[0].key;
         req.size = items[1].key;
         req.status = items[2].key;
         req.type = items[3].key;
         pageIdx =1;
        getData();
    }
}
