/*
 * Fills the header of a book-list page and handles its recommend (推荐) and bookmark (收藏) buttons.
 * setData stores the list id, loads the cover with Glide and fills six text views. onclick refuses
 * to act while the id is empty, so the buttons only work after setData has run. isvote and ismark
 * live in this holder and block a repeat request once a request has succeeded.
 */
package com.app.shuyun.ui.activity;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.BindViews;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.app.shuyun.App;
import com.app.shuyun.R;
import com.app.shuyun.model.remote.Api;
import com.app.shuyun.model.resp.ShudanDetailResp;
import com.app.shuyun.utils.StringUtils;
import com.app.shuyun.utils.ToastUtils;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions;
import com.zhouyou.http.callback.SimpleCallBack;
import com.zhouyou.http.exception.ApiException;

import java.util.List;

public class ShudanHeadHolder {
    public static final String TAG = "ShudanHeadHolder";
    @BindView(R.id.cover)
    ImageView cover;
    /**
     * The id order fixes the indexes setData uses: 0 title, 1 publisher, 2 count, 3 recommend and
     * bookmark counts, 4 time, 5 intro. tuijian is both a text view and a click target.
     */
    @BindViews({R.id.title, R.id.fabu, R.id.count, R.id.tuijian, R.id.time, R.id.intro})
    List<TextView> textViewList;
    Context context;

    public ShudanHeadHolder(Context context, View root) {
        this.context = context;
        ButterKnife.bind(this, root);
    }

    /**
     * These start false and become true after any successful reply, whatever its content; nothing
     * read from the server sets them.
     */
    boolean isvote = false;
    boolean ismark = false;
    String shudanId = "";

    @OnClick({R.id.tuijian, R.id.shoucang})
    public void onclick(View view) {
        // A null or empty id means setData has not run yet.
        if (shudanId == null || "".equals(shudanId)) {
            ToastUtils.show("参数错误");
            return;
        }
        switch (view.getId()) {
            case R.id.shoucang: // 收藏
                // A UID of 0 is treated as not logged in, so bookmarking is blocked.
                if (Api.getInstance().getUID() == 0) {
                    ToastUtils.show("请先登录");
                    return;
                }
                if (ismark) {
                    ToastUtils.show("已收藏！");
                    return;
                }
                Api.getInstance().markbooklist(shudanId, new SimpleCallBack<String>() {
                    @Override
                    public void onError(ApiException e) {
                    }

                    @Override
                    public void onSuccess(String datas) {
                        JSONObject resp = JSON.parseObject(datas);
                        String msg = resp.getString("msg");
                        // The server's msg is shown only when it is present and non-empty.
                        if (msg != null && !"".equals(msg))
                            ToastUtils.show(msg);
                        ismark = true;
                    }
                });
                break;
            case R.id.tuijian: // 推荐
                if (isvote) {
                    ToastUtils.show("已推荐！");
                    return;
                }
                Api.getInstance().voteBookList(shudanId, new SimpleCallBack<String>() {
                    @Override
                    public void onError(ApiException e) {

                    }

                    @Override
                    public void onSuccess(String datas) {
                        JSONObject resp = JSON.parseObject(datas);
                        String msg = resp.getString("msg");
                        if (msg != null && !"".equals(msg))
                            ToastUtils.show(msg);
                        isvote = true;
                    }
                });
                break;
        }
    }


    /**
     * The id is stored first so that the click handlers can use it once the header is filled.
     */
    public void setData(ShudanDetailResp data, String shudanId) {
        this.shudanId = shudanId;
        Glide.with(context)
                .load(data.getCover())
                .apply(App.glide_options_book)
                .transition(DrawableTransitionOptions.withCrossFade())
                .into(cover);
        textViewList.get(0).setText(data.getTitle());
        textViewList.get(1).setText(String.format("发布：%s", data.getUser_name()));
        // The recommend and bookmark counts are shown as they stood at load time; a successful
        // vote or mark does not change them.
        textViewList.get(2).setText(String.format("共计：%d本", data.getListnum()));
        textViewList.get(3).setText(String.format("推荐：%d  收藏：%d", data.getNum_vote(), data.getNum_mark()));
        // create_time comes as a numeric string and is parsed with Long.parseLong, which throws
        // NumberFormatException on non-digits, before it is formatted as yyyy-MM-dd HH:mm.
        textViewList.get(4).setText(String.format("更新：%s", StringUtils.dateConvert(Long.parseLong(data.getCreate_time()), "yyyy-MM-dd HH:mm")));
        textViewList.get(5).setText(data.getIntro());
    }
}
