/*
 * Creates a book list or edits an existing one: a name, an intro and its books, one of which is
 * the cover. When the intent carries shudanId, getData fills the fields and rows and finds the
 * cover's index; otherwise everything starts empty. Books are added through SearchActivity
 * (REQ_SHUKU) or ShujiaActivity (REQ_SHUJIA), which receive the current ids, and their results are
 * appended in onActivityResult. A row tap moves mAdapter.coverIdx, and the delete button removes a
 * row and keeps coverIdx on a valid book. Publish checks the inputs, then calls editBookList or
 * addBookList and closes when status is 1.
 */
package com.app.shuyun.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.app.shuyun.R;
import com.app.shuyun.model.remote.Api;
import com.app.shuyun.model.resp.ShudanDetailResp;
import com.app.shuyun.model.resp.ShudanNovel;
import com.app.shuyun.ui.adapter.ShudanNovelAdapter;
import com.app.shuyun.ui.base.BaseCompatActivity;
import com.app.shuyun.utils.ToastUtils;
import com.zhouyou.http.callback.SimpleCallBack;
import com.zhouyou.http.exception.ApiException;

import java.util.ArrayList;
import java.util.List;

public class ShudanEditorActivity extends BaseCompatActivity {
    @BindView(R.id.shudanName)
    EditText shudanName;
    @BindView(R.id.shudanDesc)
    EditText shudanDesc;
    @BindView(R.id.recyclerView)
    RecyclerView recyclerView;

    String shudanId = "";
    /**
     * Taken once when the activity is created and reused by each getData call.
     */
    String lasttime = String.valueOf(System.currentTimeMillis() / 1000);

    List<ShudanNovel> list;
    ShudanNovelAdapter mAdapter;
    /**
     * The two request codes tell onActivityResult which picker returned and how to read its
     * result.
     */
    public static final int REQ_SHUJIA = 0x0b;
    public static final int REQ_SHUKU = 0x0c;
    /**
     * Passed on to the search screen as its action; SearchActivity and SearchResult compare against it.
     */
    public static final String ACTION_SHUDAN = "ACTION_SHUDAN";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // shudanId is read before initView, which uses it to pick the title and to decide whether
        // to load.
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            shudanId = bundle.getString("shudanId", "");
        }
        setContentView(R.layout.activity_shudan_editor);
        ButterKnife.bind(this);
        initView();
    }

    public void initView() {
        if (!"".equals(shudanId)) {
            setActionBarTitle("修改书单");
        } else {
            setActionBarTitle("创建书单");
        }
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        list = new ArrayList<>();
        mAdapter = new ShudanNovelAdapter(this, list);
        recyclerView.setAdapter(mAdapter);

        mAdapter.setOnItemClickListener((adapter, view, position) -> {
            ToastUtils.show("设定《" + list.get(position).getTitle() + "》为书单封面");
            mAdapter.coverIdx = position; // 设定书单封面
            mAdapter.notifyDataSetChanged();
        });
        mAdapter.setOnItemChildClickListener((adapter, view, position) -> {
            // Only the row's delete button acts; other child clicks do nothing.
            if (R.id.novelDel == view.getId()) {
                adapter.notifyItemRemoved(position);
                list.remove(position);
                // A book removed above the cover moves it up one row; it stays on its book.
                if (position < mAdapter.coverIdx) mAdapter.coverIdx--;
                // 封面下标越界时回到第一本
                if (mAdapter.coverIdx >= list.size()) mAdapter.coverIdx = 0;
            }
        });


        // 如果是修改书单，加载数据
        if (!"".equals(shudanId)) getData();
    }

    public void getData() {
        Api.getInstance().getShudanbooklist(shudanId, lasttime, new SimpleCallBack<String>() {
            @Override
            public void onError(ApiException e) {

            }

            @Override
            public void onSuccess(String datas) {
                ShudanDetailResp resp = JSON.parseObject(datas, ShudanDetailResp.class);
                shudanName.setText(resp.getTitle());
                shudanDesc.setText(resp.getIntro());

                // 找出封面id
                List<ShudanNovel> booklist = resp.getBooklist();
                // If no book matches the cover id, coverIdx keeps its earlier value.
                for (int i = 0; i < booklist.size(); i++) {
                    if (resp.getCoverid().equals(booklist.get(i).getId())) {
                        mAdapter.coverIdx = i;
                        break;
                    }
                }
                // The server's list replaces whatever rows were shown before.
                list.clear();
                list.addAll(booklist);
                mAdapter.notifyDataSetChanged();
            }
        });
    }

    @OnClick({R.id.fromShujia, R.id.fromShuku, R.id.actionPublish})
    public void onclick(View view) {
        switch (view.getId()) {
            case R.id.actionPublish:
                // Both inputs are trimmed, so whitespace alone counts as empty and is rejected.
                String title = shudanName.getText().toString().trim();
                if ("".equals(title)) {
                    ToastUtils.show("请输入书单名称");
                    return;
                }
                String desc = shudanDesc.getText().toString().trim();
                if ("".equals(desc)) {
                    ToastUtils.show("请输入书单介绍");
                    return;
                }
                // At least one book is needed, so list.get(coverIdx) below has a row to read.
                if (list.size() == 0) {
                    ToastUtils.show("请添加小说");
                    return;
                }
                // The cover is sent as the chosen book's id, not as its image.
                String cover = list.get(mAdapter.coverIdx).getId();

                // 有书单id时修改书单，否则创建新书单
                if (!"".equals(shudanId)) {
                    Api.getInstance().editBookList(shudanId, title, desc, cover, list, new SimpleCallBack<String>() {
                        @Override
                        public void onError(ApiException e) {
                        }

                        @Override
                        public void onSuccess(String datas) {
                            JSONObject resp = JSON.parseObject(datas);
                            // Status 1 closes the editor; the server's msg is shown whatever the
                            // status.
                            if (resp.getIntValue("status") == 1) finish();
                            ToastUtils.show(resp.getString("msg"));
                        }
                    });
                } else {
                    Api.getInstance().addBookList(title, desc, cover, list, new SimpleCallBack<String>() {
                        @Override
                        public void onError(ApiException e) {
                        }

                        @Override
                        public void onSuccess(String datas) {
                            JSONObject resp = JSON.parseObject(datas);
                            if (resp.getIntValue("status") == 1) finish();
                            ToastUtils.show(resp.getString("msg"));
                        }
                    });
                }
                break;
            case R.id.fromShuku:
                Intent it = new Intent(this, SearchActivity.class);
                it.putExtra("action", ACTION_SHUDAN);
                // The current book ids go as a JSON array string, so the picker can refuse books
                // that are already in the list.
                it.putExtra("ids", JSON.toJSONString(getNovelIds()));
                startActivityForResult(it, REQ_SHUKU);
                break;
            case R.id.fromShujia:
                Intent intent = new Intent(this, ShujiaActivity.class);
                intent.putExtra("ids", JSON.toJSONString(getNovelIds()));
                startActivityForResult(intent, REQ_SHUJIA);
                break;
        }
    }

    /**
     * Returns the ids in list order.
     */
    protected List<String> getNovelIds() {
        List<String> ids = new ArrayList<>();
        for (int i = 0; i < list.size(); i++) {
            ids.add(list.get(i).getId());
        }
        return ids;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A REQ_SHUKU result carries one book as separate extras, matching those SearchResult
        // sets; it is appended as a new last row.
        if (requestCode == REQ_SHUKU) {
            if (resultCode == RESULT_OK) {
                Bundle extras = data.getExtras();
                ShudanNovel bean = new ShudanNovel();
                bean.setId(extras.getString("bookId", ""));
                bean.setTitle(extras.getString("bookName", ""));
                bean.setCover(extras.getString("bookCover", ""));
                bean.setAuthor(extras.getString("bookAuthor", ""));
                bean.setLastchapter(extras.getString("lastChapter", ""));
                list.add(bean);
                mAdapter.notifyItemInserted(list.size() - 1);
            }
        } else if (requestCode == REQ_SHUJIA) {
            if (resultCode == RESULT_OK) {
                Bundle extras = data.getExtras();
                // A REQ_SHUJIA result carries a JSON array under novelList, and all of its books
                // are appended after the existing rows.
                list.addAll(JSON.parseArray(extras.getString("novelList"), ShudanNovel.class));
                mAdapter.notifyDataSetChanged();
            }
        }
    }
}
