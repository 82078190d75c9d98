/*
 * Shows the user's bookshelf as a RecyclerView grid or single-column list under a header, and
 * keeps it in step with the server. getData sends the locally collected network books and the
 * first stored network reading record to Api.appmark. It merges the returned marks with the local
 * collection by comparing read times, saves the result and reloads the list from BookRepository.
 * Taps open ReadActivity or BookDetailActivity, and a long press opens ShujiaActionDialog.
 * EventBus events on the main thread switch the layout, refresh the shelf, or run the delete and
 * cache-clean confirmations by list position. initView must run before getData, since getData
 * returns early while list is still null.
 */
package com.app.shuyun.ui.fragmet;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.app.shuyun.R;
import com.app.shuyun.event.BaseEvent;
import com.app.shuyun.event.LayoutManagerType;
import com.app.shuyun.event.SwitchLayoutManagerEvent;
import com.app.shuyun.model.bean.BookRecordBean;
import com.app.shuyun.model.bean.ShujiaBookBean;
import com.app.shuyun.model.local.BookRepository;
import com.app.shuyun.model.local.ReadSettingManager;
import com.app.shuyun.model.remote.Api;
import com.app.shuyun.model.remote.MySimpleCallBack;
import com.app.shuyun.model.resp.ShujiaItemBean;
import com.app.shuyun.model.resp.ShujiaResp;
import com.app.shuyun.ui.activity.BookDetailActivity;
import com.app.shuyun.ui.activity.ReadActivity;
import com.app.shuyun.ui.activity.ShujiaActionDialog;
import com.app.shuyun.ui.adapter.ShujiaAdapter;
import com.app.shuyun.ui.base.BaseFragment;
import com.app.shuyun.utils.StringUtils;
import com.app.shuyun.utils.ToastUtils;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class ShujiaPageFragment extends BaseFragment {


    @BindView(R.id.recyclerView)
    RecyclerView recyclerView;
    @BindView(R.id.refreshLayout)
    SwipeRefreshLayout refreshLayout;

    /**
     * The arguments bundle is empty; nothing in this class reads from it.
     */
    public static ShujiaPageFragment newInstance() {
        ShujiaPageFragment fragment = new ShujiaPageFragment();
        Bundle args = new Bundle();
        fragment.setArguments(args);
        return fragment;
    }

    View view;
    View headerView;
    ShujiaAdapter adapter;
    /**
     * The list handed to the adapter in initView; getData clears and refills it, and the click
     * handlers index it by the position the adapter reports.
     */
    List<ShujiaBookBean> list;
    /**
     * GRID_LAYOUT maps to 3 columns and item type 1; other values give item type 2 in getData, and
     * LINEAR_LAYOUT gives 1 column in the switch handler.
     */
    LayoutManagerType layoutManagerType = LayoutManagerType.GRID_LAYOUT;
    private Dialog actionSheetDialog;
    /**
     * Fills the header's last-read section; getData either gives it a record or hides that
     * section.
     */
    ShujiaHeaderHolder shujiaHeaderHolder;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_shujia_shujia, container, false);
        // The header is inflated against the container without attaching it, then passed to the
        // adapter as its header view in initView.
        headerView = inflater.inflate(R.layout.view_shujai_header, container, false);
        shujiaHeaderHolder = new ShujiaHeaderHolder(getContext(), headerView);
        ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initView();
        // The isRegistered check keeps a second onViewCreated from registering the same subscriber
        // twice, which EventBus rejects with an exception.
        if (!EventBus.getDefault().isRegistered(this))
            EventBus.getDefault().register(this);
        // The first load runs without showing the refresh spinner.
        getData();
    }

    public void initView() {
        // Pull-to-refresh reruns the full sync; the spinner is stopped in the callback's onSuccess
        // or onCompleted.
        refreshLayout.setOnRefreshListener(() -> {
            getData();
        });
        list = new ArrayList<>();
        // Starts as a 3-column grid to match the GRID_LAYOUT default of layoutManagerType.
        recyclerView.setLayoutManager(new GridLayoutManager(getContext(), 3));
        adapter = new ShujiaAdapter(list, getContext(), false);
        adapter.setHeaderView(headerView);
        recyclerView.setAdapter(adapter);
        // Only taps on the cover view open the reader; the extras carry the saved chapter index
        // from getReaded and the tap time from StringUtils.getSecondTimes.
        adapter.setOnItemChildClickListener((adapter, view, position) -> {
            if (view.getId() == R.id.bookPic) {
                Intent it = new Intent(getContext(), ReadActivity.class);
                it.putExtra("bookId", list.get(position).get_id());
                it.putExtra("chapterIdx", list.get(position).getReaded());
                it.putExtra("bookName", list.get(position).getTitle());
                it.putExtra("bookCover", list.get(position).getCover());
                it.putExtra("bookAuthor", list.get(position).getAuthor());
                it.putExtra("lastTime", list.get(position).getLastUpdate());
                it.putExtra("clicktime", StringUtils.getSecondTimes());
                startActivity(it);
            }
        });

        // Returning true marks the long press as handled even when the pressed child is not the
        // cover.
        adapter.setOnItemChildLongClickListener((adapter, view, position) -> {
            if (view.getId() == R.id.bookPic) {
                actionSheetDialog = new ShujiaActionDialog(getContext(), list.get(position), position);
                actionSheetDialog.show();
            }
            return true;
        });

        // Local books get no detail page, so a row tap does nothing for them.
        adapter.setOnItemClickListener((adapter, view, position) -> {
            if(!list.get(position).isLocal)
            {
                Intent it = new Intent(getContext(), BookDetailActivity.class);
                it.putExtra("bookId", list.get(position).get_id());
                it.putExtra("lastTime", list.get(position).getLastUpdate());
                startActivity(it);
            }
        });
    }

    @Override
    public void getData() {
        // list is created in initView; before that there is nothing to fill, so the sync is
        // skipped.
        if (list == null)
            return;
        //获取本地收藏列表
        List<ShujiaBookBean> collBooks = BookRepository.getInstance().getCollBooks();
        // markdataArr gets one object with id, readed and lastReadTime per collected network book;
        // null entries and local books are skipped, so an empty or all-local collection sends an
        // empty array.
        JSONArray markdataArr = new JSONArray();
        for (int i = 0; i < collBooks.size(); i++) {
            ShujiaBookBean shujiaBookBean = collBooks.get(i);
            if (shujiaBookBean == null)
                continue;
            if (shujiaBookBean.getIsLocal())
                continue;

            JSONObject json = new JSONObject();
            json.put("id", shujiaBookBean.get_id());
            json.put("readed", shujiaBookBean.getReaded());
            json.put("lastReadTime", shujiaBookBean.getLastReadTime());
            markdataArr.add(json);
        }

        //获取本地阅读记录
        List<BookRecordBean> recordBeans = BookRepository.getInstance().getNetBookRecords();
        // Only the first record from getNetBookRecords is sent, so recordArr holds zero or one
        // entry.
        JSONArray recordArr = new JSONArray();
        if (recordBeans.size() > 0) {
            BookRecordBean recordBean = recordBeans.get(0);
            JSONObject json = new JSONObject();
            json.put("id", recordBean.getBookId());
            json.put("readed", recordBean.getReaded());
            json.put("lastReadTime", recordBean.getLastReadTime());
            recordArr.add(json);
        }

        Api.getInstance().appmark(recordArr, markdataArr, new MySimpleCallBack<String>() {
            @Override
            public void onSuccess(String s) {
                // The list is cleared before the response is parsed, so a response without
                // marklist falls back to the stored collection further down.
                ReadSettingManager.getInstance().setNewUser(1);
                list.clear();
                ShujiaResp resp = JSON.parseObject(s, ShujiaResp.class);
                List<ShujiaBookBean> shujiaBookBeanList = new ArrayList<>();
                if (resp != null && resp.marklist != null) {
                    for (int i = 0; i < resp.marklist.size(); i++) {
                        ShujiaItemBean item = resp.marklist.get(i);
                        // For each server mark, an id not in the local collection becomes a new
                        // bean built from the server fields, while a known id keeps whichever read
                        // progress has the later lastReadTime.
                        ShujiaBookBean bean = BookRepository.getInstance().getCollBook(item.novel.id);
                        if (bean == null) {
                            bean = new ShujiaBookBean();
                            bean.set_id(item.novel.id);
                            bean.setTitle(item.novel.name);
                            bean.setAuthor(item.author.name);
                            bean.setCover(item.novel.cover);
                            bean.setLastChapter(item.last.name);
                            bean.setHasnew(item.hasnew);
                            bean.setLastChapterId(item.last.id);
                            bean.setNexturl(String.valueOf(item.nextid));
                            bean.setLastUpdate(item.lastupdate);
                            bean.setReaded(item.readed);
                            bean.setIsLocal(false);
                            bean.setLastReadTime(item.lastReadTime);
                            shujiaBookBeanList.add(bean);
                        } else {
                            //网络上的阅读信息比本地的阅读.就要更新网络阅读
                            if (item.lastReadTime >= bean.getLastReadTime()) {
                                bean.setHasnew(item.hasnew);
                                bean.setLastChapterId(item.last.id);
                                bean.setNexturl(String.valueOf(item.nextid));
                                bean.setLastUpdate(item.lastupdate);
                                bean.setReaded(item.readed);
                                bean.setIsLocal(false);
                                bean.setLastReadTime(item.lastReadTime);
                                shujiaBookBeanList.add(bean);
                                System.out.println("===update net appmark=== name:"
                                        + item.novel.name
                                        + " netreadtime:"
                                        + item.lastReadTime
                                        + " loacreadtime:"
                                        + bean.getLastReadTime()
                                        + " netlastid:"
                                        + item.last.id
                                        + " loclastid:"
                                        + bean.getLastChapterId() +
                                        " netreaded:" + item.last.id
                                        + " locreaded:" + bean.getReaded());
                            } else    //本地阅读信息比网络的阅读新,就要更新本地阅读记录
                            {
                                // The local progress is newer, so the bean keeps its own values
                                // and is still added so it is saved again below.
                                bean.setHasnew(bean.getHasnew());
                                bean.setLastChapterId(bean.getLastChapterId());
                                bean.setNexturl(String.valueOf(bean.getNexturl()));
                                bean.setLastUpdate(bean.getLastUpdate());
                                bean.setReaded(bean.getReaded());
                                bean.setIsLocal(false);
                                bean.setLastReadTime(bean.getLastReadTime());
                                shujiaBookBeanList.add(bean);
                                System.out.println("===update loc appmark=== name:"
                                        + item.novel.name
                                        + " netreadtime:"
                                        + item.lastReadTime
                                        + " loacreadtime:"
                                        + bean.getLastReadTime()
                                        + " netlastid:"
                                        + item.last.id
                                        + " loclastid:"
                                        + bean.getLastChapterId() +
                                        " netreaded:" + item.last.id
                                        + " locreaded:" + bean.getReaded());
                            }
                        }
                        // The item type follows the current layout so the adapter picks the
                        // matching row view: 1 for grid, 2 for anything else.
                        if (layoutManagerType == LayoutManagerType.GRID_LAYOUT) {
                            bean.setItemType(1);
                        } else
                            bean.setItemType(2);

                    }
                    //入库
                    BookRepository.getInstance().saveCollBooksInTx(shujiaBookBeanList);
                    //如果从本地数据库拿不到收藏记录,直接用shujiaBookBeanList
                    if (BookRepository.getInstance().getCollBookCount() == 0)
                        list.addAll(shujiaBookBeanList);
                    else
                        list.addAll(BookRepository.getInstance().getCollBooks());

                } else {
                    // With no parsed response or no marklist, the stored collection is shown as it
                    // is and the header is left untouched.
                    list.addAll(BookRepository.getInstance().getCollBooks());
                    refreshLayout.setRefreshing(false);
                    return;
                }
                // A fresh layout manager and a re-attached adapter make the grid redraw with the
                // new item types and span count.
                if (layoutManagerType == LayoutManagerType.GRID_LAYOUT)
                    recyclerView.setLayoutManager(new GridLayoutManager(getContext(), 3));
                else
                    recyclerView.setLayoutManager(new GridLayoutManager(getContext(), 1));
                recyclerView.setAdapter(adapter);
                refreshLayout.setRefreshing(false);
                //处理最后一本阅读的书
                if (resp.hislist.size() > 0 && BookRepository.getInstance().getBookRecordCount() > 0) {
                    ShujiaItemBean item = resp.hislist.get(0);
                    BookRecordBean lastRecord = new BookRecordBean();
                    lastRecord.setBookId(item.novel.id);
                    lastRecord.setNextid(item.nextid);
                    lastRecord.setBookAuthor(item.author.name);
                    lastRecord.setBookTitle(item.novel.name);
                    lastRecord.setBookCover(item.novel.cover);
                    lastRecord.setReaded(item.readed);
                    lastRecord.setHasnew(item.hasnew);
                    // lastupdate is parsed from a string to a long here; a non-numeric value
                    // throws NumberFormatException.
                    lastRecord.setLastUpdate(Long.parseLong(item.lastupdate));

                    if(shujiaHeaderHolder==null)
                        return;
                    shujiaHeaderHolder.setLastRecordData(lastRecord);
                } else
                {
                    if(shujiaHeaderHolder==null)
                        return;
                    shujiaHeaderHolder.setHideHistory();
                }
            }

            @Override
            public void onCompleted() {
                super.onCompleted();
                refreshLayout.setRefreshing(false);
            }
        });

    }

    /**
     * After confirmation, the book's chapters, file cache and collection entry are removed locally
     * before the server is told; the row leaves the list only when dellocmark succeeds. The entry
     * at position is read when the button is pressed, not when the dialog opens.
     */
    private void delete(int position) {
        AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(getContext());
        dialogBuilder.setTitle("提示")
                .setMessage(String.format("删除%s?", list.get(position).getTitle()))
                .setPositiveButton("确定", (dialog1, which) -> {
                    String id = list.get(position).get_id();

                    //清清缓存
                    BookRepository.getInstance().deleteChapters(id);
                    BookRepository.getInstance().deleteFileCache(id);
                    //删除收藏表
                    BookRepository.getInstance().deleteCollBookByKey(id);
                     Api.getInstance().dellocmark(list.get(position).get_id(), new MySimpleCallBack<String>() {
                         @Override
                         public void onSuccess(String s) {
                             list.remove(position);
                             adapter.notifyDataSetChanged();
                         }
                     });

                })
                .setNegativeButton("取消", null);
        dialogBuilder.show();
    }

    /**
     * The title and id are read when the dialog is built. Confirming removes the reading record,
     * chapters and file cache but keeps the book in the collection.
     */
    private void clean(int position) {

        AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(getContext());
        String bookName = list.get(position).getTitle();
        String id = list.get(position).get_id();

        dialogBuilder.setTitle("提示")
                .setMessage(String.format("清除[%s]的缓存数据?", bookName))
                .setPositiveButton("确定", (dialog1, which) -> {
                    //清阅读记录
                    BookRepository.getInstance().deleteBookRecord(id);
                    //清清缓存
                    BookRepository.getInstance().deleteChapters(id);
                    BookRepository.getInstance().deleteFileCache(id);

                    ToastUtils.show(String.format("已清除[%s]缓存", bookName));
                })
                .setNegativeButton("取消", null);
        dialogBuilder.show();


    }

    /**
     * 更换手机布局
     *
     * @param event
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(SwitchLayoutManagerEvent event) {
        // The type is stored even for values this method does not handle, and getData applies it
        // to the items it builds later.
        layoutManagerType = event.type;

        if (layoutManagerType == LayoutManagerType.GRID_LAYOUT) {
            recyclerView.setLayoutManager(new GridLayoutManager(getContext(), 3));
            for (int i = 0; i < list.size(); i++) {
                list.get(i).setItemType(1);
            }
            // Re-setting the adapter makes every row rebind with its new item type.
            recyclerView.setAdapter(adapter);
        } else if (layoutManagerType == LayoutManagerType.LINEAR_LAYOUT) {
            recyclerView.setLayoutManager(new GridLayoutManager(getContext(), 1));
            for (int i = 0; i < list.size(); i++) {
                list.get(i).setItemType(2);
            }
            recyclerView.setAdapter(adapter);
        }
    }

    @Override
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(BaseEvent event) {
        // Actions are matched by exact string; any other action is ignored.
        switch (event.getAction()) {
            case "刷新书架列表": {
                if (refreshLayout != null) {
                    // Posting defers setRefreshing(true) until the view's message queue runs it,
                    // so the spinner shows even if the layout has not been measured yet.
                    refreshLayout.post(new Runnable() {
                        @Override
                        public void run() {
                            refreshLayout.setRefreshing(true);
                        }
                    });
                }
                getData();
                break;
            }
            case "删除书架小说": {
                // getWhat carries the list position of the book to delete.
                delete(event.getWhat());
                break;
            }
            case "清理书架小说缓存": {
                clean(event.getWhat());
                break;
            }
            case "刷新最近阅读": {
                // This action is accepted but does nothing here.
                break;
            }
            case "用户登录刷新书架列表": {
                // Clearing the whole collection first means getData sends no marks, so the shelf
                // is rebuilt only from what the server returns.
                BookRepository.getInstance().deleteAllCollBook();
                getData();
                break;
            }
        }
    }
}
