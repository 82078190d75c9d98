/*
 * Binds each ShudanNovel to a view_item_catebook row: the title in book-title brackets, a
 * description, the author and mark count, the last-update date, and a cover loaded by Glide. The
 * description uses the list owner's comment when there is one and falls back to the novel's intro
 * otherwise.
 */
package com.app.shuyun.ui.adapter;

import android.content.Context;
import android.widget.ImageView;

import com.app.shuyun.App;
import com.app.shuyun.R;
import com.app.shuyun.model.resp.ShudanNovel;
import com.app.shuyun.utils.StringUtils;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;

public class ShudanBookAdapter extends BaseQuickAdapter<ShudanNovel, BaseViewHolder> {
    Context context;

    public ShudanBookAdapter(Context ctx, List<ShudanNovel> data) {
        super(data);
        this.context = ctx;
        this.mLayoutResId = R.layout.view_item_catebook;
    }

    @Override
    protected void convert(BaseViewHolder helper, ShudanNovel data) {
        helper.setText(R.id.bookName, "《" + data.getTitle() + "》");
        // A comment that is empty after trimming, such as "  ", counts as absent, and the intro is
        // shown instead.
        if (data.getComment().trim().isEmpty()) {
            helper.setText(R.id.desc, data.getIntro());
        } else {
            helper.setText(R.id.desc, data.getComment());
        }
        helper.setText(R.id.info, String.format("作者：%s  | 收藏：%s", data.getAuthor(), data.getMarknum()));
        // lastupdate arrives as a numeric string and is parsed with Long.parseLong before
        // StringUtils.dateConvert formats it as yyyy-MM-dd; a non-numeric string makes parseLong
        // throw NumberFormatException.
        helper.setText(R.id.date, StringUtils.dateConvert(Long.parseLong(data.getLastupdate()), "yyyy-MM-dd"));
        Glide.with(context)
                .load(data.getCover())
                .apply(App.glide_options_book)
                .transition(DrawableTransitionOptions.withCrossFade())
                .into((ImageView) helper.getView(R.id.bookPic));
    }
}
