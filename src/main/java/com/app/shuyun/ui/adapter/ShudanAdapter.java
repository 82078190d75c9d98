/*
 * Binds each ShudanResp in the list to one row inflated from view_item_shudan. Glide loads the
 * cover into shudanPic with the app's shared book options and a cross-fade. The title, intro, vote
 * and mark counts and novel count are written as text. The base adapter calls convert on every
 * bind, and each of these views is set each time, so a recycled row keeps nothing from its earlier
 * item.
 */
package com.app.shuyun.ui.adapter;

import android.content.Context;
import android.widget.ImageView;

import com.app.shuyun.App;
import com.app.shuyun.R;
import com.app.shuyun.model.resp.ShudanResp;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;

public class ShudanAdapter extends BaseQuickAdapter<ShudanResp, BaseViewHolder> {
    Context context;

    public ShudanAdapter(Context ctx, List<ShudanResp> data) {
        super(data);
        this.context = ctx;
        // Set after super(data), which receives only the list; rows are inflated from this
        // inherited field, so it must hold the layout before any row is created.
        this.mLayoutResId = R.layout.view_item_shudan;
    }

    @Override
    protected void convert(BaseViewHolder helper, ShudanResp item) {
        Glide.with(context)
                .load(item.getCover())
                .apply(App.glide_options_book)
                .transition(DrawableTransitionOptions.withCrossFade())
                .into((ImageView) helper.getView(R.id.shudanPic));

        helper.setText(R.id.shudanName, item.getTitle());
        // Vote and mark counts share one line, so a vote count of 12 and a mark count of 3 show as
        // 推荐：12 | 收藏：3.
        helper.setText(R.id.shudangood, String.format("推荐：%s", item.getNum_vote()) + " | " + String.format("收藏：%s", item.getNum_mark()));
        helper.setText(R.id.shudanDesc, item.getIntro());
        helper.setText(R.id.shudanCount, String.format("共%s本书", item.getNum_novel()));
    }
}
