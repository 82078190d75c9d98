/*
 * Shows the reading history as a list with swipe menus and keeps it in step with the server.
 * getData sends the stored non-local records to the history API, merges the returned entries into
 * BookRepository, then reloads the shared list from the repository, so the adapter always shows
 * what is stored locally. The list field is the same object the adapter renders, so every change
 * to it is followed by a notify call. Taps open ReadActivity, long-presses expand one row's swipe
 * menu tracked in expandPosition, and the header button or a "刷新阅读历史列表" event clears or reloads
 * the list.
 */
package com.app.shuyun.ui.fragmet;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.app.shuyun.R;
import com.app.shuyun.event.BaseEvent;
import com.app.shuyun.model.bean.BookRecordBean;
import com.app.shuyun.model.local.BookRepository;
import com.app.shuyun.model.remote.Api;
import com.app.shuyun.model.remote.MySimpleCallBack;
import com.app.shuyun.model.resp.HistoryBean;
import com.app.shuyun.model.resp.HistoryResp;
import com.app.shuyun.ui.activity.ReadActivity;
import com.app.shuyun.ui.adapter.HistoryAdapter;
import com.app.shuyun.ui.base.BaseFragment;
import com.app.shuyun.utils.StringUtils;
import com.app.shuyun.utils.ToastUtils;
import com.mcxtzhang.swipemenulib.SwipeMenuLayout;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 阅读历史
 */

public class HistoryPageFragment extends BaseFragment {


    View view;
    @BindView(R.id.recyclerView)
    RecyclerView recyclerView;
    @BindView(R.id.refreshLayout)
    SwipeRefreshLayout refreshLayout;
    /**
     * Header row inflated in onCreateView but not attached to any parent, because initView hands
     * it to the adapter as its header; it holds the clear-all button.
     */
    View headerView;
    TextView clearHistory;
    HistoryAdapter adapter;
    /**
     * Backing list handed to HistoryAdapter in initView; getData, clear and the delete handler
     * change it in place rather than replacing it, so the adapter keeps rendering the same object.
     */
    List<BookRecordBean> list;
    /**
     * Adapter position of the row whose swipe menu is open, counting the header row, or -1 when
     * none is open; only the long-press handler sets it, and any child click closes that row and
     * resets it.
     */
    int expandPosition = -1;

    /**
     * The argument bundle is empty and nothing in this class reads it.
     */
    public static HistoryPageFragment newInstance( ) {
        HistoryPageFragment fragment = new HistoryPageFragment();
        Bundle args = new Bundle();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState ) {
        super.onCreate(savedInstanceState);

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_history, container, false);
        headerView = inflater.inflate(R.layout.view_history_header, container, false);
        ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // initView must run first because it creates list and adapter, which getData's callback
        // and the event handler both use.
        initView();

        // EventBus refuses a second registration of the same subscriber, so the guard covers
        // onViewCreated running again for a recreated view.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }

        getData();
    }

    public void initView() {
        clearHistory = headerView.findViewById(R.id.clearHistory);

        clearHistory.setOnClickListener(v -> {
            clear();
        });

        refreshLayout.setOnRefreshListener(() -> {
            getData();
        });

        list = new ArrayList<>();
        adapter = new HistoryAdapter(list, getContext());
        // With the header at adapter position 0, each record's row sits one position after its
        // index in list; the long-press handler corrects for this.
        adapter.setHeaderView(headerView);

        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        recyclerView.setAdapter(adapter);

        adapter.setOnItemChildClickListener((adapter, view, position) -> {
            if (view.getId() == R.id.content) {
                //跳转到阅读页
                Intent it = new Intent(getContext(), ReadActivity.class);
                // position is the index into list, so the extras come from the tapped record;
                // chapterIdx carries its readed value and lastTime its lastUpdate as text.
                it.putExtra("bookId", list.get(position).getBookId());
                it.putExtra("chapterIdx", list.get(position).getReaded());
                it.putExtra("bookName", list.get(position).getBookTitle());
                it.putExtra("bookCover", list.get(position).getBookCover());
                it.putExtra("bookAuthor", list.get(position).getBookAuthor());
                it.putExtra("lastTime", String.valueOf(list.get(position).getLastUpdate()));
                it.putExtra("clicktime", StringUtils.getSecondTimes());
                startActivity(it);
            }

            // Runs after any child click, including the content tap that has just started
            // ReadActivity; because deletion sits inside this branch, a del click takes effect
            // only while a row is recorded as expanded.
            if (expandPosition != -1) { // 删除或者点击时需要先关闭已经展开的Item
                ((SwipeMenuLayout) adapter.getViewByPosition(recyclerView, expandPosition,
                        R.id.root)).smoothClose();
                expandPosition = -1;

                if (view.getId() == R.id.del) {
                    ToastUtils.show("删除阅读记录");
                    BookRepository.getInstance().deleteBookRecord(list.get(position).getBookId());
                    list.remove(position);
                    // The whole list is redrawn so that the shifted rows below the removed one
                    // rebind to their new records.
                    adapter.notifyDataSetChanged();
                }

            }

        });

        adapter.setOnItemChildLongClickListener((adapter, view, position) -> {
            // getViewByPosition needs the adapter position, one higher than the list index because
            // of the header; for example the first record (index 0) is row 1.
            int p = position + 1;
            // Only one menu stays open: an open row is closed before the new one expands, even
            // when both are the same row.
            if (expandPosition == -1) { // 没有展开的ITEM
                ((SwipeMenuLayout) adapter.getViewByPosition(recyclerView, p, R.id.root)).smoothExpand();
                expandPosition = p;
            } else { //有展开的Item
                ((SwipeMenuLayout) adapter.getViewByPosition(recyclerView, expandPosition,
                        R.id.root)).smoothClose();
                ((SwipeMenuLayout) adapter.getViewByPosition(recyclerView, p, R.id.root)).smoothExpand();
                expandPosition = p;
            }
            return true;
        });
    }

    @Override
    public void getData() {

        List<BookRecordBean> recordBeanList = BookRepository.getInstance().getBookRecords();
        JSONArray arr = new JSONArray();
        for (int i=0; i < recordBeanList.size(); i++) {
            BookRecordBean recordBean = recordBeanList.get(i);
            if(recordBean.isLocal() == false){
                JSONObject json = new JSONObject();
                json.put("id", recordBean.getBookId());
                json.put("readed",recordBean.getReaded());
                json.put("lastReadTime",recordBean.getLastReadTime());
                arr.add(json);
            }
        }

        Api.getInstance().getAppHistory(arr,new MySimpleCallBack<String>() {

            @Override
            public void onSuccess(String s) {

                if(list == null){
                    list = new ArrayList<>();
                }

                // Cleared before parsing so the list is rebuilt from scratch on every successful
                // response.
                list.clear();
                HistoryResp historyResp = JSON.parseObject(s,HistoryResp.class);
                List<HistoryBean> historyBeans = historyResp.getHistory();
                // With no history array in the response the stored records are shown as they are:
                // nothing is merged or saved and no refresh event is posted.
                if(historyBeans == null){
                    list.addAll(BookRepository.getInstance().getBookRecords());
                    adapter.notifyDataSetChanged();
                    return;
                }

                List<BookRecordBean> bookRecordList = new ArrayList<>();
                for(int i = 0 ; i< historyBeans.size(); i++){
                    HistoryBean historyBean = historyBeans.get(i);
                    // Server entries are matched to stored records by novel id; every returned
                    // entry ends up in bookRecordList by one of the three paths below.
                    BookRecordBean bookRecordBean = BookRepository.getInstance().getBookRecord(historyBean.getNovel().id);
                    if(bookRecordBean == null){ //无本地记录则直接创建
                        bookRecordBean = new BookRecordBean();
                        bookRecordBean.setBookId(historyBean.getNovel().id);
                        bookRecordBean.setBookCover(historyBean.getNovel().cover);
                        bookRecordBean.setBookTitle(historyBean.getNovel().name);
                        bookRecordBean.setBookIntro(historyBean.getNovel().intro);
                        bookRecordBean.setBookAuthor(historyBean.getAuthor().name);
                        bookRecordBean.setHasnew(historyBean.getHasnew());
                        bookRecordBean.setReaded(historyBean.getReaded());
                        bookRecordBean.setNextid(historyBean.getNextid());
                        bookRecordBean.setLastReadTime(historyBean.getLastReadTime());
                        bookRecordList.add(bookRecordBean);
                    }else{
                        // Only a strictly newer server time replaces progress: server 200 against
                        // local 150 takes the server's readed, nextid and time, while equal times
                        // such as 200 and 200 keep the local progress.
                        if(historyBean.getLastReadTime() > bookRecordBean.getLastReadTime()){// 服务器上的记录更新则更新本地记录
                            bookRecordBean.setBookCover(historyBean.getNovel().cover);
                            bookRecordBean.setBookTitle(historyBean.getNovel().name);
                            bookRecordBean.setBookIntro(historyBean.getNovel().intro);
                            bookRecordBean.setBookAuthor(historyBean.getAuthor().name);
                            bookRecordBean.setHasnew(historyBean.getHasnew());
                            bookRecordBean.setReaded(historyBean.getReaded());
                            bookRecordBean.setNextid(historyBean.getNextid());
                            bookRecordBean.setLastReadTime(historyBean.getLastReadTime());
                            bookRecordList.add(bookRecordBean);
                        }else{//否则更新一下书的信息，例如封面和书名。
                            bookRecordBean.setBookCover(historyBean.getNovel().cover);
                            bookRecordBean.setBookTitle(historyBean.getNovel().name);
                            bookRecordBean.setBookIntro(historyBean.getNovel().intro);
                            bookRecordBean.setBookAuthor(historyBean.getAuthor().name);
                            // These four calls set each progress field to its own value, so in
                            // this branch only cover, title, intro and author actually change.
                            bookRecordBean.setHasnew(bookRecordBean.getHasnew());
                            bookRecordBean.setReaded(bookRecordBean.getReaded());
                            bookRecordBean.setNextid(bookRecordBean.getNextid());
                            bookRecordBean.setLastReadTime(bookRecordBean.getLastReadTime());
                            bookRecordList.add(bookRecordBean);
                        }
                    }
                }

                // All new and changed records are written in one transaction before the list is
                // reloaded, so the view reflects what was saved.
                BookRepository.getInstance().saveBookRecordInTx(bookRecordList);

                // Reloading from the repository instead of using bookRecordList also brings back
                // records the server did not return, such as local imports.
                list.addAll(BookRepository.getInstance().getBookRecords());
                adapter.notifyDataSetChanged();
                //发消息通知刷新
                EventBus.getDefault().post(new BaseEvent("刷新最近阅读"));
            }

            @Override
            public void onCompleted() {
                super.onCompleted();
                // Stops the pull-to-refresh spinner once the request completes.
                refreshLayout.setRefreshing(false);
            }
        });

    }

    /**
     * Only the positive button deletes every stored record and empties the list; cancelling or
     * dismissing the dialog leaves both untouched.
     */
    public void clear() {
        AlertDialog.Builder builder = new AlertDialog.Builder(getContext());
        builder.setTitle("提示");
        builder.setMessage("确认清空阅读记录？");
        builder.setCancelable(true);
        builder.setPositiveButton("确定", (dialog, which) -> {
            BookRepository.getInstance().deleteAllBookRecord();
            list.clear();
            adapter.notifyDataSetChanged();
        });
        builder.setNegativeButton("取消", null);
        AlertDialog alertDialog = builder.create();
        alertDialog.show();
    }

    /**
     * Delivered on the main thread; only the "刷新阅读历史列表" action reloads the history and every other
     * action is ignored.
     */
    @Override
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(BaseEvent event) {
        //判断消息的Tag
        switch (event.getAction()) {
            case "刷新阅读历史列表":
                getData();
                break;
        }
    }


}
