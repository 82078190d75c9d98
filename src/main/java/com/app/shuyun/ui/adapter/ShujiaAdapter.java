/*
 * Shows the user's bookshelf as grid or list rows, with each item's layout chosen by its item type
 * (1 grid, 2 list). Online books load a cover and show read progress against the last chapter id
 * plus a new-chapter badge. Local TXT books clear any pending cover load and show a fixed icon.
 * The others flag hides the badge for every book. Cover taps and long presses go to the base
 * adapter's child listeners.
 */
package com.app.shuyun.ui.adapter;

import android.content.Context;
import android.widget.ImageView;

import com.app.shuyun.App;
import com.app.shuyun.R;
import com.app.shuyun.model.bean.ShujiaBookBean;
import com.app.shuyun.utils.StringUtils;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions;
import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;

public class ShujiaAdapter extends BaseMultiItemQuickAdapter<ShujiaBookBean, BaseViewHolder> {
    Context context;

    /**
     * When true, the new-chapter badge bookWeidu is hidden for every book, whatever getHasnew
     * returns.
     */
    boolean others;

    public ShujiaAdapter(List<ShujiaBookBean> data, Context context, boolean others) {
        super(data);
        this.others = others;
        this.context = context;
        // Each ShujiaBookBean's getItemType must return 1 or 2 to match one of these registered
        // layouts.
        this.addItemType(1, R.layout.view_item_shujia_grid);
        this.addItemType(2, R.layout.view_item_shujia_list);
    }

    @Override
    protected void convert(BaseViewHolder helper, ShujiaBookBean data) {
        helper.setText(R.id.bookName, data.title);
        if (!data.isLocal) {
            Glide.with(this.context)
                    .load(data.cover)
                    .apply(App.glide_options_book)
                    .transition(DrawableTransitionOptions.withCrossFade())
                    .into((ImageView) helper.getView(R.id.bookPic));
            // For example, a readed count of 5 with a last chapter id of 120 shows 已读：5/120; %d
            // requires getReaded to return an integer type.
            helper.setText(R.id.bookYidu, String.format("已读：%d/%s", data.getReaded(), data.getLastChapterId()));
            helper.setText(R.id.bookWeidu, String.valueOf(data.getHasnew()));
            helper.setVisible(R.id.bookWeidu, (!others) && data.getHasnew() > 0);
        } else {
            // Clearing first cancels any cover request left on this recycled ImageView by an
            // online book, which could otherwise replace the TXT icon when it finishes.
            Glide.with(this.context).clear((ImageView) helper.getView(R.id.bookPic));
            helper.setImageResource(R.id.bookPic, R.mipmap.txt);
            helper.setText(R.id.bookYidu, String.format("TXT已读：%d", data.getReaded()));
            helper.setVisible(R.id.bookWeidu, false);
            helper.setText(R.id.bookWeidu, String.valueOf(data.getHasnew()));
            helper.setVisible(R.id.bookWeidu, (!others) && data.getHasnew() > 0);
        }
        // These two fields are written only for list rows (type 2); grid rows do not touch them.
        if (data.getItemType() == 2)
        {
            helper.setText(R.id.lastUpdate, String.format("更新:%s", StringUtils.dateConvertFriendly(data.getLastUpdate())));
            helper.setText(R.id.lastChapterName, String.format("最新：%s", data.getLastChapter()));
        }
        helper.addOnClickListener(R.id.bookPic);
        helper.addOnLongClickListener(R.id.bookPic);
    }
}
