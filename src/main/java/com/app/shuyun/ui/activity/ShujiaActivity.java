/*
 * Lets the user pick books from the network bookshelf to hand back to the calling screen. The
 * extra "ids" holds a JSON array of book ids the caller already has, and those books cannot be
 * checked. Tapping the "选好了" button turns every checked row into a ShudanNovel. It returns them as
 * a JSON string under "novelList" with RESULT_OK. Pull to refresh only stops the spinner; the list
 * is loaded once in getData.
 */
package com.app.shuyun.ui.activity;

import android.content.Intent;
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
import com.app.shuyun.model.bean.ShujiaBookBean;
import com.app.shuyun.model.local.BookRepository;
import com.app.shuyun.model.resp.ShudanNovel;
import com.app.shuyun.ui.adapter.ShudanShujiaAdapter;
import com.app.shuyun.ui.base.BaseCompatActivity;
import com.app.shuyun.utils.ToastUtils;

import java.util.ArrayList;
import java.util.List;

public class ShujiaActivity extends BaseCompatActivity {

    @BindView(R.id.recyclerView)
    RecyclerView recyclerView;
    @BindView(R.id.swipeRefreshLayout)
    SwipeRefreshLayout swipeRefreshLayout;

    /**
     * The same list the adapter shows; the adapter's checkSet keys are positions in it.
     */
    List<ShujiaBookBean> list;

    ShudanShujiaAdapter mAdapter;
    /**
     * Ids the caller already has; stays empty when no extras arrive.
     */
    List<String> ids;
    View actionMenuView;
    TextView chooseOver;
    /**
     * Number of checked books shown on the button; each tap adds whatever toggleCheck returns.
     */
    int count = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle bundle = getIntent().getExtras();
        ids = new ArrayList<>();
        if (bundle != null) {
            // A missing key parses the default "[]", which gives an empty list.
            ids.addAll(JSON.parseArray(bundle.getString("ids", "[]"), String.class));
        }
        setContentView(R.layout.base_list_activity);
        setActionBarTitle("书架添加");
        // Binding follows setContentView so the views exist, and initView follows binding because
        // it uses swipeRefreshLayout.
        ButterKnife.bind(this);
        initView();
    }

    public void initView() {
        actionMenuView = getLayoutInflater().inflate(R.layout.view_action_menu_shudan_shujia, null);
        setCustomerActionBarMenu(actionMenuView);
        chooseOver = actionMenuView.findViewById(R.id.chooseOver);
        chooseOver.setOnClickListener(view -> {
            List<ShudanNovel> shudanNovelList = new ArrayList<>();
            // Walks checkSet in the map's own order, so the result follows that order, not
            // necessarily the list order.
            for (Integer i : mAdapter.checkSet.keySet()) {
                Boolean isChecked = mAdapter.checkSet.get(i);
                // Entries that are false or null are skipped, and the null check avoids unboxing a
                // missing value.
                if (isChecked != null && isChecked) {
                    ShujiaBookBean shujiaBookBean = list.get(i);
                    ShudanNovel shudanNovel = new ShudanNovel();
                    shudanNovel.setId(shujiaBookBean.get_id());
                    shudanNovel.setTitle(shujiaBookBean.getTitle());
                    shudanNovel.setCover(shujiaBookBean.getCover());
                    shudanNovel.setAuthor(shujiaBookBean.getAuthor());
                    shudanNovel.setLastchapter(shujiaBookBean.getLastChapter());
                    shudanNovelList.add(shudanNovel);
                }
            }
            Intent intent = new Intent();
            // With nothing checked this is "[]", and the result is still RESULT_OK.
            intent.putExtra("novelList", JSON.toJSONString(shudanNovelList));
            setResult(RESULT_OK, intent);
            finish();
        });

        swipeRefreshLayout.setOnRefreshListener(() -> swipeRefreshLayout.setRefreshing(false));
        getData();
    }

    /**
     * Builds a fresh list and adapter on each call, which resets all checks.
     */
    public void getData() {
        list = new ArrayList<>();
        list.addAll(BookRepository.getInstance().getNetCollBooks());
        mAdapter = new ShudanShujiaAdapter(list, ShujiaActivity.this);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setAdapter(mAdapter);
        mAdapter.setOnItemClickListener((adapter, view, position) -> {
            // Books the caller already has only raise a toast; count and checks stay unchanged.
            if (ids.contains(list.get(position).get_id())) {
                ToastUtils.show("该书已经添加过，请选择其他书籍");
            } else {
                count += mAdapter.toggleCheck(position);
                // After two checked books the button reads "选好了(2)".
                chooseOver.setText(String.format("选好了(%d)", count));
                mAdapter.notifyItemChanged(position);
            }
        });
    }
}
