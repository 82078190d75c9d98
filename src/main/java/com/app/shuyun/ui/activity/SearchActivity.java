/*
 * A search landing screen. Extras may carry an action and a JSON array of ids. getData fills a tag
 * cloud with hot search words from getSearchwin. Tapping a tag or searching opens SearchResult or
 * BookDetailActivity. In list-editing mode (action equals ShudanEditorActivity.ACTION_SHUDAN),
 * SearchResult is started for result with request 12. onActivityResult passes that result to this
 * screen's caller and closes. Three shortcut buttons open PostListActivity with fixed ids.
 */
package com.app.shuyun.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import co.lujun.androidtagview.TagContainerLayout;
import co.lujun.androidtagview.TagView;

import com.alibaba.fastjson.JSON;
import com.app.shuyun.R;
import com.app.shuyun.model.remote.Api;
import com.app.shuyun.model.resp.SearchwinResp;
import com.app.shuyun.ui.base.BaseCompatActivity;
import com.app.shuyun.utils.ToastUtils;
import com.zhouyou.http.callback.SimpleCallBack;
import com.zhouyou.http.exception.ApiException;

import java.util.ArrayList;
import java.util.List;

public class SearchActivity extends BaseCompatActivity {

    @BindView(R.id.kwInput)
    EditText kwInput;
    @BindView(R.id.tag_group)
    TagContainerLayout tagGroup;
    /**
     * Rebuilt on each successful fetch from list, so tag positions equal list indexes.
     */
    String[] tags;

    /**
     * Hot words in the same order as the tags. Tag clicks look up name, id and time by position.
     */
    List<SearchwinResp> list;
    /**
     * Passed on as a JSON string in list-editing mode. It is empty when no extras were given,
     * since the default "[]" parses to nothing.
     */
    List<String> ids;
    String action = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);


        // The extras are read before the layout is bound, so action and ids are set before
        // initView starts the first fetch.
        Bundle bundle = getIntent().getExtras();
        ids = new ArrayList<>();
        if (bundle != null) {
            action = bundle.getString("action", "");
            ids.addAll(JSON.parseArray(bundle.getString("ids", "[]"), String.class));
        }

        setContentView(R.layout.activity_search);
        ButterKnife.bind(this);
        initView();
    }

    public void initView() {
        list = new ArrayList<>();
        tagGroup.setOnTagClickListener(new TagView.OnTagClickListener() {
            @Override
            public void onTagClick(int position, String text) {
                //1.position 标签的位置; 2. text 标签的文字
                if (ShudanEditorActivity.ACTION_SHUDAN.equals(action)) {
                    Intent it = new Intent(SearchActivity.this, SearchResult.class);
                    it.putExtra("kw", list.get(position).name);
                    it.putExtra("ids", JSON.toJSONString(ids));
                    it.putExtra("action", action);
                    startActivityForResult(it, 12);
                } else {
                    Intent it = new Intent(SearchActivity.this, BookDetailActivity.class);
                    it.putExtra("bookId", list.get(position).id);
                    it.putExtra("lastTime", list.get(position).time);
                    startActivity(it);
                }
            }

            @Override
            public void onTagLongClick(int position, String text) {
            }

            @Override
            public void onSelectedTagDrag(int position, String text) {

            }

            @Override
            public void onTagCrossClick(int position) {

            }
        });

        kwInput.setOnEditorActionListener((v, actionId, event) -> {
            switch (actionId) {
                // Only the keyboard's search action is handled, and returning true consumes it.
                // Other actions fall through to the default handling.
                case EditorInfo.IME_ACTION_SEARCH:
                    toSearch();
                    return true;
            }
            return false;
        });


        // The fetch starts after the listener is set, so tags that arrive are clickable at once.
        getData();
    }

    @OnClick({R.id.searchBtn, R.id.refreshBtn, R.id.toNanpin, R.id.toNvpin, R.id.toShuhuang})
    public void onclick(View v) {
        switch (v.getId()) {
            case R.id.searchBtn://去搜索
                toSearch();
                break;
            case R.id.refreshBtn://换热搜词
                getData();
                break;
            case R.id.toNanpin:
                // Each shortcut passes a fixed title and id: "2" for 男频推荐, "3" for 女频推荐, "4" for
                // 书荒求助.
                Intent it = new Intent(this, PostListActivity.class);
                it.putExtra("title", "男频推荐");
                it.putExtra("id", "2");
                startActivity(it);
                break;
            case R.id.toNvpin:
                Intent it2 = new Intent(this, PostListActivity.class);
                it2.putExtra("title", "女频推荐");
                it2.putExtra("id", "3");
                startActivity(it2);
                break;
            case R.id.toShuhuang:
                Intent it3 = new Intent(this, PostListActivity.class);
                it3.putExtra("title", "书荒求助");
                it3.putExtra("id", "4");
                startActivity(it3);
                break;
            default:
                break;
        }
    }

    public void toSearch() {
        String kw = kwInput.getText().toString().trim();
        // An empty or all-space keyword shows a toast and opens nothing.
        if ("".equals(kw)) {
            ToastUtils.show("请输入搜索内容");
            return;
        }
        Intent it = new Intent(this, SearchResult.class);
        it.putExtra("kw", kw);
        if (ShudanEditorActivity.ACTION_SHUDAN.equals(action)) {
            it.putExtra("action", action);
            it.putExtra("ids", JSON.toJSONString(ids));
            // Request code 12 must match the check in onActivityResult, or the result would not be
            // passed on.
            startActivityForResult(it, 12);
        } else {
            startActivity(it);
        }
    }

    public void getData() {
        Api.getInstance().getSearchwin(new SimpleCallBack<String>() {
            @Override
            public void onError(ApiException e) {
            }

            @Override
            public void onSuccess(String s) {
                // Clearing first makes a refresh replace the words instead of adding to them. The
                // array is then rebuilt in the same order.
                list.clear();
                list.addAll(JSON.parseObject(s).getJSONArray("newsou").toJavaList(SearchwinResp.class));

                tags = new String[list.size()];
                for (int i = 0; i < list.size(); i++) {
                    tags[i] = list.get(i).name;
                }
                tagGroup.setTags(tags);
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // resultCode and data are passed to this screen's own caller unchanged. Finishing then
        // returns a pick made in SearchResult straight to whoever opened the search. Other request
        // codes get the default handling.
        if (requestCode == 12) {
            setResult(resultCode, data);
            finish();
        } else {
            super.onActivityResult(requestCode, resultCode, data);
        }
    }
}
