/*
 * Lets the user pick books from the local shelf and delete them. getData rebuilds the list from
 * BookRepository with a fresh adapter and resets the counter on the delete action. Tapping a row
 * toggles its check and adds toggleCheck's result to count. The delete action gathers the checked
 * books' ids into checkedList. dellocmark then deletes them one at a time: each server success
 * removes the row, the local record and the head of checkedList, then recurses. When checkedList
 * is empty, it clears the checks and posts a shelf refresh event.
 */
package com.app.shuyun.ui.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.alibaba.fastjson.JSON;
import com.app.shuyun.R;
import com.app.shuyun.event.BaseEvent;
import com.app.shuyun.model.bean.ShujiaBookBean;
import com.app.shuyun.model.local.BookRepository;
import com.app.shuyun.model.remote.Api;
import com.app.shuyun.model.remote.MySimpleCallBack;
import com.app.shuyun.ui.adapter.ZhengliShujiaAdapter;
import com.app.shuyun.ui.base.BaseCompatActivity;
import com.app.shuyun.utils.ToastUtils;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class ZhengliActivity extends BaseCompatActivity {
    @BindView(R.id.recyclerView)
    RecyclerView recyclerView;
    @BindView(R.id.swipeRefreshLayout)
    SwipeRefreshLayout swipeRefreshLayout;
    List<ShujiaBookBean> list;
    ZhengliShujiaAdapter mAdapter;
    View actionMenuView;
    TextView del;
    List<String> ids;
    List<String> checkedList;
    /**
     * The number shown in the delete label, changed only by toggleCheck results and reset to zero.
     */
    int count = 0;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle extras = getIntent().getExtras();
        ids = new ArrayList<>();
        if(extras!= null) {
            // The "ids" extra is read as a JSON array of strings, and a missing key parses "[]" to
            // nothing.
            ids.addAll(JSON.parseArray(extras.getString("ids", "[]"), String.class));
        }
        setContentView(R.layout.base_list_activity);
        setActionBarTitle("整理书架");
        ButterKnife.bind(this);
        initView();
    }

    public void initView() {
        actionMenuView = getLayoutInflater().inflate(R.layout.view_action_menu_zhengli_shujia, null);
        setCustomerActionBarMenu(actionMenuView);
        del = actionMenuView.findViewById(R.id.del);
        del.setOnClickListener(v -> {
            checkedList = new ArrayList<>();
            // checkSet maps adapter positions to flags, and those positions index list directly.
            for (Integer item : mAdapter.checkSet.keySet()) {
                Boolean b = mAdapter.checkSet.get(item);
                if(b != null && b.booleanValue()) {
                    checkedList.add(list.get(item).get_id());
                }
            }
            if(checkedList.size() == 0) {
                ToastUtils.show("请选择要删除的小说");
                return ;
            }else {
                ToastUtils.show("删除");
                dellocmark();
            }
        });
        // 设置手动刷新
        swipeRefreshLayout.setOnRefreshListener(()->{
            getData();
            // getData reads the shelf here at once, with no request to wait for
            swipeRefreshLayout.setRefreshing(false);
        });
        getData();
    }

    /**
     * The next request is made only from onSuccess, so deletions run strictly one after another.
     */
    private void dellocmark() {
        if(checkedList.size() == 0) {
            // Reached once every id has been deleted. It resets the selection and label, and the
            // event tells other screens to reload the shelf.
            mAdapter.checkSet.clear();
            count = 0;
            del.setText(String.format("删除(%d)", count));
            EventBus.getDefault().post(new BaseEvent("刷新书架列表"));
            return ;
        }else {
            // Rows are matched by id rather than by saved position, because each removal shifts
            // the later rows. For example, with rows 1 and 3 checked, removing row 1 moves the
            // second book to index 2.
            for (int i = 0; i < list.size(); i++) {
                String bookBeanId = list.get(i).get_id();
                if(checkedList.get(0).equals(bookBeanId)){
                    int idx = i;
                    Api.getInstance().dellocmark(bookBeanId, new MySimpleCallBack<String>(){
                        @Override
                        public void onSuccess(String s) {
                            // The row is removed from list before notifyItemRemoved, so the
                            // adapter sees the new size.
                            list.remove(idx);
                            mAdapter.notifyItemRemoved(idx);
                            BookRepository.getInstance().deleteCollBookByKey(bookBeanId);
                            // Dropping the head makes the next id the one the recursive call looks
                            // for.
                            checkedList.remove(0);
                            // 递归删除
                            dellocmark();
                        }
                    });
                    break;
                }
            }
        }
    }

    public void getData() {
        count = 0;
        del.setText(String.format("删除(%d)", count));
        list = new ArrayList<>();
        list.addAll(BookRepository.getInstance().getCollBooks());
        mAdapter = new ZhengliShujiaAdapter(list, this);
        // Every refresh installs a new adapter, so earlier checks are discarded along with the old
        // one.
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setAdapter(mAdapter);
        mAdapter.setOnItemClickListener((adapter, view, position) -> {
            count += mAdapter.toggleCheck(position);
            del.setText(String.format("删除(%d)", count));
            mAdapter.notifyItemChanged(position);
        });
    }
}
