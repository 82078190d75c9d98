/*
 * Shows the posts of one board, given by classId, with pull-to-refresh, scroll paging and per-row
 * moderation actions. onCreate reads classId, onViewCreated runs initView to wire the adapter, the
 * listeners and EventBus, and onStart loads page 1. getData calls Api.getBBSList, takes the
 * "bbslist" object out of the reply and passes it to setData, which builds rows in the same way as
 * the other list. A click on a row's action view stores that row in actionPostBean and
 * actionPosition. showActionConfirm then asks for confirmation and calls bbsmanage or blackmanage,
 * which send those stored values. When the server reports success, bbsmanage flips the stored
 * bean's flag and redraws that one row.
 */
package com.app.shuyun.ui.fragmet;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.app.shuyun.R;
import com.app.shuyun.event.ShequEvent;
import com.app.shuyun.model.bean.BBSPostBean;
import com.app.shuyun.model.bean.PostListBean;
import com.app.shuyun.model.remote.Api;
import com.app.shuyun.model.remote.MySimpleCallBack;
import com.app.shuyun.ui.activity.PostActivity;
import com.app.shuyun.ui.adapter.BBSPostAdapter;
import com.app.shuyun.ui.base.BaseFragment;
import com.app.shuyun.ui.widget.MyDividerItemDecoration;
import com.app.shuyun.utils.LogUtil;
import com.app.shuyun.utils.ToastUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.rd.draw.data.Orientation;
import com.zhouyou.http.exception.ApiException;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * A simple {@link Fragment} subclass.
 */
public class ShequPostFragment extends BaseFragment {

    /**
     * Argument key under which newInstance stores the board id.
     */
    private static final String ARG_CLASS_ID = "id";
    private String classId = "";

    @BindView(R.id.recyclerView)
    RecyclerView recyclerView;
    @BindView(R.id.swipeRefreshLayout)
    SwipeRefreshLayout swipeRefreshLayout;

    List<BBSPostBean> list;
    BBSPostAdapter adapter;
    View view;
    PostListBean postListBean;

    /**
     * Keeps classId in the fragment arguments, which the framework restores when it re-creates the
     * fragment, so onCreate can read it back.
     */
    public static ShequPostFragment newInstance(String classId) {
        ShequPostFragment shequPostFragment = new ShequPostFragment();
        Bundle args = new Bundle();
        args.putString(ARG_CLASS_ID, classId);
        shequPostFragment.setArguments(args);
        return shequPostFragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // classId stays empty when no arguments were set.
        if (getArguments() != null) {
            classId = getArguments().getString(ARG_CLASS_ID);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        view = inflater.inflate(R.layout.base_list_page, container, false);
        ButterKnife.bind(this, view);

        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        initView();
    }

    int pageIdx = 1;//分页序号
    boolean nomore = true;    //无更多数据标记
    final int pageSize = 20;    //每页数据量
    boolean loading;    //下一页请求中
    public void initView() {
        // Resetting pageIdx before getData makes setData clear the rows; the reply for a pending
        // later page is then discarded.
        swipeRefreshLayout.setOnRefreshListener(() -> {
            pageIdx = 1;
            getData();

        });

        list = new ArrayList<>();
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        recyclerView.addItemDecoration(new MyDividerItemDecoration(getContext(), Orientation.VERTICAL, R.color.dividingBg, 10));

        adapter = new BBSPostAdapter(getContext(), list,getActivity());
        adapter.setFooterView(listfooter);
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
                LogUtil.e("ShequPostFragment", "meet bottom");
                // nomore starts true, so scrolling loads nothing until a full first page has come
                // back; loading holds further callbacks until the next page's reply.
                if (nomore) return;    //无更多数据
                if (loading) return;
                // For example, with pageIdx at 1 and loading false, this sends page 2 and blocks
                // further requests until the reply for page 2 arrives.
                loading = true;
                pageIdx++;
                getData();

            }
        });

        adapter.setOnItemClickListener((adapter, view, position) -> {
            LogUtil.e("ShequPostFragment", "setOnItemClickListenr");
            Intent it = new Intent(getContext(), PostActivity.class);
            it.putExtra("classId", list.get(position).classId);
            it.putExtra("tId", list.get(position).id);
            startActivity(it);
        });
        adapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            // 接收各item内子控件的点击事件
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                // The dialog and the request callbacks read these fields later, so another action
                // click before the user confirms changes which post is acted on.
                actionPostBean = list.get(position);
                actionPosition = position;

                // Each action view maps to an index from 0 to 5, which selects the branch in
                // showActionConfirm.
                switch (view.getId()) {
                    case R.id.action0://置顶

                        showActionConfirm("确定要置顶本主题？", 0);
                        break;
                    case R.id.action1://精华

                        showActionConfirm("确定要将本主题设置精华？", 1);

                        break;
                    case R.id.action2://可见度

                        showActionConfirm("确定要将本主题设为不可见？", 2);

                        break;
                    case R.id.action3://禁言
                        showActionConfirm("确定对该用户进行禁言处理？", 3);
                        break;
                    case R.id.action4://删除
                        showActionConfirm("确定要删除此条主题？", 4);
                        break;
                    case R.id.action5://移动
                        showActionConfirm("确定要移动本主题到其他版块？", 5);
                        break;
                }
            }
        });
        // Registration is guarded because EventBus throws on a second register, and initView runs
        // each time the view is created.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }
    BBSPostBean actionPostBean;
    int actionPosition;
    public void postComment() {

    }

    /**
     * The builder is made once and reused. Each call replaces the message and the positive
     * listener, so the listener always sees the current actionIdx.
     */
    AlertDialog.Builder actionConfirm;

    public void showActionConfirm(String msg, int actionIdx) {

        if (actionConfirm == null) {
            actionConfirm = new AlertDialog.Builder(getContext());
            actionConfirm.setTitle("提示");
            actionConfirm.setNegativeButton("取消", null);
        }
        actionConfirm.setMessage(msg);

        actionConfirm.setPositiveButton("确定", (DialogInterface dialogInterface, int i) -> {

            switch (actionIdx) {
                case 0://置顶
                    // The current flag chooses the direction: istop "0" sends "top", and any other
                    // value sends "retop". The success handler then stores the opposite value. The
                    // same pattern applies to isjing and display below.
                    bbsmanage("0".equals(actionPostBean.istop) ? "top" : "retop");
                    break;
                case 1://精华
                    bbsmanage("0".equals(actionPostBean.isjing) ? "jing" : "rejing");
                    break;
                case 2://可见度
                    bbsmanage("0".equals(actionPostBean.display) ? "hidden" : "huifu");
                    break;
                case 3://禁言
                    String[] actionArr = new String[]{"取消禁言", "禁言一周", "禁言一月", "禁言一年"};
                    AlertDialog.Builder jinyanDialog = new AlertDialog.Builder(getContext());
                    // days runs parallel to actionArr by index: choosing the first entry passes 0,
                    // which makes blackmanage send "delblack", and choosing the second passes 7.
                    int[] days = new int[]{0, 7, 30, 360};

                    jinyanDialog.setItems(actionArr, (DialogInterface dialog, int which) -> blackmanage(days[which]));
                    jinyanDialog.show();
                    break;
                case 4://删除
                    bbsmanage("deltid");
                    break;
                case 5://移动
                    // bbsIdArr runs parallel to bbsArr. The chosen index picks the board id sent
                    // as actionVal, for example index 0 sends "5".
                    String[] bbsIdArr = new String[]{"5", "1", "2", "3", "4", "6", "7"};
                    String[] bbsArr = new String[]{"社区公告", "社区杂谈", "男频推荐", "女频推荐", "书荒求书", "开心驿站", "清新美女"};
                    AlertDialog.Builder bbsChooseDialog = new AlertDialog.Builder(getContext());
                    bbsChooseDialog.setItems(bbsArr, (DialogInterface dialog, int which) -> {
                        bbsmanage("move", bbsIdArr[which]);
                    });
                    bbsChooseDialog.show();
                    break;
            }
        });
        actionConfirm.show();
    }

    /**
     * 社区管理，可操作:
     *
     * @param xz:        top(置顶),retop(解除置顶),jing(精华),rejing(解除精华),hidden(隐藏),huifu(恢复显示),deltid(删除),move(移动)
     * @param actionVal: 默认为所在分类版块的classid（5=公告）;
     *                   move(移动主题)时为目标所在分类版块的classid
     */
    public void bbsmanage(String xz, String actionVal) {
        // Sends the stored post's id and tid with the action name and value.
        Api.getInstance().bbsmanage(xz, actionPostBean.id, actionVal, actionPostBean.tid, new MySimpleCallBack<String>() {
            @Override
            public void onSuccess(String s) {
                JSONObject bbsmanageObj = JSON.parseObject(s).getJSONObject("bbsmanage");
                // Only a status of 1 updates the local flags. The server's msgcontent is shown in
                // a toast whatever the status.
                if (bbsmanageObj.getInteger("status") == 1) {

                    // "deltid" and "move" change no local flag, but the row is still redrawn.
                    switch (xz) {
                        case "top":
                            actionPostBean.istop = "1";
                            break;
                        case "retop":
                            actionPostBean.istop = "0";
                            break;
                        case "jing":
                            actionPostBean.isjing = "1";
                            break;
                        case "rejing":
                            actionPostBean.isjing = "0";
                            break;
                        case "hidden":
                            actionPostBean.display = "1";
                            break;
                        case "huifu":
                            actionPostBean.display = "0";
                            break;
                    }

                    // notifyItemChanged redraws only this row instead of the whole list.
                    list.set(actionPosition, actionPostBean);
                    adapter.notifyItemChanged(actionPosition);//只更新有变化的
                }
                ToastUtils.show(bbsmanageObj.getString("msgcontent"));
            }
        });
    }

    /**
     * Without an explicit value, the post's own classId is sent as actionVal.
     */
    public void bbsmanage(String xz) {
        bbsmanage(xz, actionPostBean.classId);
    }

    /**
     * 拉黑
     *
     * @param day 禁言天数，0 为取消禁言
     */
    public void blackmanage(int day) {
        // A day count of 0 lifts the ban with "delblack". Any other count sends "black" with the
        // count as a string, for example "30".
        String blackType = day == 0 ? "delblack" : "black";
        Api.getInstance().blackmanage(blackType, actionPostBean.posterid, actionPostBean.poster, actionPostBean.id, actionPostBean.tid, actionPostBean.deviceId, "bbs", String.valueOf(day), new MySimpleCallBack<String>() {
            @Override
            public void onSuccess(String s) {
            }
        });
    }

    @Override
    public void onStart() {
        super.onStart();
        // Reloads in every onStart from page 1, which replaces the rows shown.
        pageIdx = 1;
        getData();
    }

    @Override
    public void getData() {

        // page records the index this request was made for; a reply whose page no longer matches
        // pageIdx is ignored.
        final int page = pageIdx;
        Api.getInstance().getBBSList(classId, pageIdx, new MySimpleCallBack<String>() {
            @Override
            public void onSuccess(String s) {
                if (page != pageIdx) return; // a refresh went back to page 1 meanwhile
                loading = false;
                JSONObject reply = JSONObject.parseObject(s);
                // The page sits under "bbslist" and is serialised again so setData can parse it; a
                // reply without it leaves the rows as they are.
                if (reply == null || reply.getJSONObject("bbslist") == null) return;
                setData(reply.getJSONObject("bbslist").toJSONString());

            }

            @Override
            public void onError(ApiException e) {
                if (page != pageIdx) return;
                loading = false;
                // A failed next page is asked for again by the next scroll.
                if (pageIdx > 1) pageIdx--;
            }

            @Override
            public void onCompleted() {
                super.onCompleted();
                // The spinner is stopped here, outside the page check, so it also stops when a
                // reply is discarded.
                swipeRefreshLayout.setRefreshing(false);
            }
        });
    }

    public void setData(String s) {

        postListBean = JSON.parseObject(s, PostListBean.class);
        // A page that parses to nothing or holds neither list leaves the rows as they are.
        if (postListBean == null || postListBean.xllastlist == null && postListBean.list == null) return;
        if (pageIdx == 1) list.clear();
        // The page's group value is handed to the adapter for every page, not only page 1.
        adapter.setManagerGroup(postListBean.group);
        if (postListBean.xllastlist == null && postListBean.list != null) {
            postListBean.xllastlist = postListBean.list;
        }
        for (int i = 0; i < postListBean.xllastlist.size(); i++) {

            postListBean.xllastlist.get(i).intentContent = postListBean.xllastlist.get(i).content;
            String pic = "";
            int picCount = 0;
            // The same image-tag pass as in the other list. For example, "a[img]x.jpg[/img]b"
            // gives pic "x.jpg", picCount 1 and content "ab", while intentContent keeps the
            // original text.
            Pattern p = Pattern.compile("\\[img\\].*?\\[/img\\]");
            Matcher m = p.matcher(postListBean.xllastlist.get(i).content);
            while (m.find()) {
                if ("".equals(pic))
                    pic = m.group(0).replace("[img]", "").replace("[/img]", "");
                picCount++;
                postListBean.xllastlist.get(i).content = postListBean.xllastlist.get(i).content.replace(m.group(0), "");
            }
            postListBean.xllastlist.get(i).pic = pic;
            postListBean.xllastlist.get(i).picCount = picCount;
        }

        list.addAll(postListBean.xllastlist);
        adapter.notifyDataSetChanged();

        // With pageSize 20, a page of 20 rows allows the next bottom scroll to load more, and a
        // page of 19 rows stops paging.
        nomore = postListBean.xllastlist.size() < pageSize;

        if (list.size() == 0) loadDataComplate("-暂无数据-");
        else if (nomore) loadDataComplate("-没有更多数据了-");
        else loadDataComplate("正在加载中...");
    }

    //监听跨界面事件，处理各监听事件
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(ShequEvent event) {

        // Scrolls to the top and reloads page 1 of the same board.
        if (event.what == ShequEvent.WHAT_REFRESH_XINTIE) {
            recyclerView.scrollToPosition(0);
            pageIdx = 1;
            getData();
            return;

        }
    }

}
