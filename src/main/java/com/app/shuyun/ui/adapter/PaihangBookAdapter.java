/*
 * Binds ranking-list book entries into rows of one item layout: name, intro, an
 * author|category|update-time line, a hit count and a cover. The cover path from each entry is
 * joined to the image host prefix and loaded with the shared book image options and a cross-fade.
 */
package com.app.shuyun.ui.adapter;

import android.content.Context;
import android.widget.ImageView;

import com.app.shuyun.App;
import com.app.shuyun.R;
import com.app.shuyun.model.resp.TopListArticle;
import com.app.shuyun.utils.StringUtils;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;

public class PaihangBookAdapter extends BaseQuickAdapter<TopListArticle, BaseViewHolder> {
    Context context;
    public PaihangBookAdapter(Context context, List<TopListArticle> data) {
        super(data);
        this.context = context;
        mLayoutResId = R.layout.view_item_paihangbook;
    }
    @Override
    protected void convert(BaseViewHolder holder, TopListArticle baseDatum) {
        holder.setText(R.id.bookName, baseDatum.name);
        holder.setText(R.id.desc, baseDatum.intro);
        // lastupdate must be a numeric string; Long.parseLong throws on anything else, including
        // null.
        String datetime = StringUtils.dateConvertFriendly(Long.parseLong(baseDatum.lastupdate));
        // For example, author "A", sortname "B" and a friendly time T give "A|B|T".
        holder.setText(R.id.info, String.format("%s|%s|%s",baseDatum.author, baseDatum.sortname, datetime));
        holder.setText(R.id.viewd, String.format("阅读数：%s", baseDatum.hit));
        Glide.with(context)
                .load("https://img.novelhub.example" + baseDatum.cover)
                .apply(App.glide_options_book)
                .transition(DrawableTransitionOptions.withCrossFade())
                .into((ImageView) holder.getView(R.id.bookPic));
    }
}
