/*
 * Review screen for one book. pageIdx, nomore and loading are shared by the scroll listener,
 * pull-to-refresh, getData and setData. They decide which page to request next and whether a late
 * response is still wanted. Posting a review reloads page 1. Delete and ban go through a confirm
 * dialog, and likes update the single row they belong to.
 */
package com.app.shuyun.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.app.shuyun.R;
import com.app.shuyun.model.bean.ReviewBean;
import com.app.shuyun.model.remote.Api;
import com.app.shuyun.model.remote.MySimpleCallBack;
import com.app.shuyun.model.resp.PostCommentResp;
import com.app.shuyun.model.resp.ReviewsPageData;
import com.app.shuyun.ui.adapter.BookCommentAdapter;
import com.app.shuyun.ui.base.BaseCompatActivity;
import com.app.shuyun.ui.widget.MyDividerItemDecoration;
import com.app.shuyun.utils.ToastUtils;
import com.zhouyou.http.exception.ApiException;

import java.util.ArrayList;
import java.util.List;

/**
 * 书评：一本书的全部评论（分页），底部发表评论；点赞、版主删除与禁言同书籍详情页
 */
public class BookCommentActivity extends BaseCompatActivity {
    @BindView(R.id.swipeRefreshLayout)
    SwipeRefreshLayout swipeRefreshLayout;
    @BindView(R.id.recyclerView)
    RecyclerView recyclerView;
    @BindView(R.id.commentEditText)
    EditText commentEditText;

    BookCommentAdapter adapter;
    List<ReviewBean> list;

    String bookId = "";
    String bookName = "";
    /**
     * When this is empty the title shows no count.
     */
    String reviews = "";

    /**
     * 1-based page of the latest request. The scroll listener raises it before fetching; refresh
     * and a successful post reset it to 1.
     */
    int pageIdx = 1;
    /**
     * 首次返回之前不翻页
     */
    boolean nomore = true;
    /**
     * True while a scroll-triggered page request is in flight. It is set only by the scroll
     * listener and cleared by the callback for the matching page.
     */
    boolean loading;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_book_comment);
        ButterKnife.bind(this);
        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            bookId = extras.getString("bookId", "");
            bookName = extras.getString("bookName", "");
            // 书架操作菜单打开时不带评论数
            reviews = extras.getString("reviews", "");
        }
        setActionBarTitle("".equals(reviews) ? String.format("《%s》书评", bookName)
                : String.format("《%s》书评(%s)", bookName, reviews));
        initView();
    }

    public void initView() {
        swipeRefreshLayout.setOnRefreshListener(() -> {
            pageIdx = 1;
            getData();
        });
        list = new ArrayList<>();
        adapter = new BookCommentAdapter(this, list);
        adapter.setFooterView(listfooter);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.addItemDecoration(new MyDividerItemDecoration(this));
        recyclerView.setAdapter(adapter);
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // A false canScrollVertically(1) means the list is at its bottom. onScrolled fires
                // many times per fling, and the nomore and loading guards keep that to one request
                // per page.
                if (!recyclerView.canScrollVertically(1)) {
                    if (nomore) return;
                    if (loading) return;
                    loading = true;
                    pageIdx++;
                    getData();
                }
            }
        });

        adapter.setOnItemChildClickListener((a, view, position) -> {
            switch (view.getId()) {
                case R.id.avatar:
                case R.id.nickname:
                    // A posterid of "0" marks a guest, who has no profile to open.
                    if ("0".equals(list.get(position).posterid)) {
                        ToastUtils.show("这是个游客");
                        break;
                    }
                    Intent it = new Intent(this, PersonalActivity.class);
                    it.putExtra("uid", list.get(position).posterid);
                    it.putExtra("nickName", list.get(position).poster);
                    it.putExtra("avatar", list.get(position).avatar);
                    startActivity(it);
                    break;
                case R.id.ding:
                case R.id.dingico:
                    comding(position);
                    break;
                case R.id.action_del:
                    showActionConfirm("确定要删除此条评论？", 1, position);
                    break;
                case R.id.action_banned:
                    showActionConfirm("确定对该用户进行禁言处理？", 0, position);
                    break;
            }
        });
        getData();
    }

    public void getData() {
        // The page is captured at request time. Example: a scroll asks for page 3, then the user
        // refreshes so pageIdx becomes 1; the page-3 reply arrives with page 3 != 1 and is
        // dropped.
        final int page = pageIdx;
        Api.getInstance().getReviews(bookId, pageIdx, 0, new MySimpleCallBack<String>() {
            @Override
            public void onSuccess(String s) {
                if (page != pageIdx) return; // 其间刷新或发表后回到了第一页
                loading = false;
                setData(s);
            }

            @Override
            public void onError(ApiException e) {
                if (page != pageIdx) return;
                loading = false;
                // 下次滚到底再请求这一页
                if (pageIdx > 1) pageIdx--;
            }

            @Override
            public void onCompleted() {
                // Runs even for stale responses, so the refresh spinner always stops.
                swipeRefreshLayout.setRefreshing(false);
            }
        });
    }

    public void setData(String s) {
        ReviewsPageData data = JSON.parseObject(s, ReviewsPageData.class);
        // 不满一页（Api.reviewsnum条）即为最后一页
        nomore = data.listnum < Api.reviewsnum;
        // Page 1 replaces the list (refresh or after posting); later pages append to it.
        if (pageIdx == 1) list.clear();
        if (data.reviewslist != null) list.addAll(data.reviewslist);
        adapter.notifyDataSetChanged();
        // The footer text follows the state: an empty list gets the no-reviews text, the last page
        // gets the no-more text, and otherwise the loading hint, because the next scroll to the
        // bottom fetches more.
        if (list.size() == 0) {
            loadDataComplate("-暂无书评-");
        } else if (nomore) {
            loadDataComplate("-没有更多数据了-");
        } else {
            loadDataComplate("正在加载中...");
        }
    }

    @OnClick(R.id.postCommentBtn)
    public void onClick(View v) {
        // trim() makes whitespace-only input count as empty.
        String content = commentEditText.getText().toString().trim();
        if ("".equals(content)) {
            ToastUtils.show("请输入评论内容");
            return;
        }
        Api.getInstance().postComment(bookId, content, new MySimpleCallBack<String>() {
            @Override
            public void onSuccess(String s) {
                PostCommentResp resp = JSON.parseObject(s, PostCommentResp.class);
                ToastUtils.show(resp.pinglun.msg);
                // The server message is shown whatever the outcome; the box is cleared and the
                // list reloaded only for status "1".
                if ("1".equals(resp.pinglun.status)) {
                    commentEditText.setText("");
                    commentEditText.clearFocus();
                    hideSoftInputFromWindow();
                    // 重新加载第一页，新书评排在最前
                    pageIdx = 1;
                    getData();
                    // Jumps to the top at once; the old rows stay visible until the page-1
                    // response replaces them.
                    recyclerView.scrollToPosition(0);
                }
            }
        });
    }

    /**
     * One builder is reused. The message and positive listener are reset on each call, so the
     * listener captures the current action and position.
     */
    AlertDialog.Builder actionConfirm;

    /**
     * actionIdx 0 bans the poster; any other value deletes the review.
     */
    public void showActionConfirm(final String msg, final int actionIdx, final int position) {
        if (actionConfirm == null) {
            actionConfirm = new AlertDialog.Builder(this);
            actionConfirm.setTitle("提示");
            actionConfirm.setNegativeButton("取消", null);
        }
        actionConfirm.setMessage(msg);
        actionConfirm.setPositiveButton("确定", (dialog1, which) -> {
            if (actionIdx == 0) {
                jinyan(position);
            } else {
                delcomment(position);
            }
        });
        actionConfirm.show();
    }

    /**
     * 选择禁言时长并提交，天数0为解除禁言
     */
    public void jinyan(final int position) {
        String[] callitems = new String[]{"取消禁言", "禁言一周", "禁言一月", "禁言一年"};
        // Parallel to callitems, indexed by the same which. Example: "禁言一月" is which 2, giving 30,
        // so "black" is sent with "30". Day 0 sends "delblack".
        int[] days = new int[]{0, 7, 30, 360};
        new AlertDialog.Builder(this).setItems(callitems, (dialog, which) -> {
            int idx = days[which];
            ReviewBean r = list.get(position);
            Api.getInstance().blackmanage(idx == 0 ? "delblack" : "black", r.posterid, r.poster, r.postid, bookId,
                    r.deviceId, "novel", String.valueOf(idx), new MySimpleCallBack<String>() {
                        @Override
                        public void onSuccess(String s) {
                            ToastUtils.show(JSON.parseObject(s).getJSONObject("blackmanage").getString("msgcontent"));
                        }
                    });
        }).show();
    }

    public void delcomment(final int position) {
        Api.getInstance().comdel(list.get(position).postid, new MySimpleCallBack<String>() {
            @Override
            public void onSuccess(String s) {
                JSONObject json = JSON.parseObject(s).getJSONObject("comdel");
                ToastUtils.show(json.getString("msg"));
                // The row is removed locally only when the server reports status 1.
                if (json.getIntValue("status") == 1) {
                    list.remove(position);
                    adapter.notifyItemRemoved(position);
                }
            }
        });
    }

    public void comding(final int position) {
        // A dingok of "ok" marks the review as already liked, which is checked locally without a
        // request.
        if ("ok".equals(list.get(position).dingok)) {
            ToastUtils.show("您已经赞同！");
            return;
        }
        // The review's current like count is sent along with its postid.
        Api.getInstance().comding(list.get(position).postid, list.get(position).ding, new MySimpleCallBack<String>() {
            @Override
            public void onSuccess(String s) {
                JSONObject json = JSON.parseObject(s).getJSONObject("comding");
                ToastUtils.show(json.getString("msg"));
                ReviewBean reviewBean = list.get(position);
                // Marks the row liked and takes the new count from the response's num field.
                reviewBean.dingok = "ok";
                reviewBean.ding = json.getString("num");
                adapter.notifyItemChanged(position);
            }
        });
    }
}
