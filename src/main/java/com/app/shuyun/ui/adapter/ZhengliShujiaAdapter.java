/*
 * Backs the bookshelf-tidying screen. Each row shows a book's title, author, latest chapter and
 * cover, plus a checkedIcon driven by checkSet. Selection is keyed by adapter position:
 * toggleCheck updates it and returns +1 or -1 for a running selected count. convert, which also
 * logs each item as JSON, reads the selection back, so the caller must refresh a row after
 * toggling for its icon to change.
 */
package com.app.shuyun.ui.adapter;

import android.content.Context;
import android.util.Log;
import android.widget.ImageView;

import com.alibaba.fastjson.JSON;
import com.app.shuyun.App;
import com.app.shuyun.R;
import com.app.shuyun.model.bean.ShujiaBookBean;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 整理书架界面的adapter
 */
public class ZhengliShujiaAdapter extends BaseQuickAdapter<ShujiaBookBean, BaseViewHolder> {
    Context context;
    /**
     * A missing key reads as unchecked; because keys are positions, they stop matching items after
     * inserts, removals or reordering.
     */
    public Map<Integer, Boolean> checkSet;

    public ZhengliShujiaAdapter(List<ShujiaBookBean> data, Context context) {
        super(data);
        this.mLayoutResId = R.layout.view_item_shudan_shujia;
        this.context = context;
        checkSet = new HashMap<Integer, Boolean>();
    }

    /**
     * Returns 1 when the position becomes checked, including its first toggle, which stores true,
     * and -1 when it becomes unchecked.
     */
    public int toggleCheck(int position) {
        Boolean isChecked = this.checkSet.get(position);
        if (isChecked == null) {
            this.checkSet.put(position, true);
            return 1;
        } else {
            isChecked = !isChecked;
            this.checkSet.put(position, isChecked);
            return (isChecked ? 1 : -1);
        }
    }

    @Override
    protected void convert(BaseViewHolder helper, ShujiaBookBean data) {
        Log.e("====item====", JSON.toJSONString(data));
        helper.setText(R.id.bookName, data.getTitle());
        helper.setText(R.id.bookAuthor, data.getAuthor());
        helper.setText(R.id.lastChapter, data.getLastChapter());
        Glide.with(context)
                .load(data.cover)
                .apply(App.glide_options_book)
                .transition(DrawableTransitionOptions.withCrossFade())
                .into((ImageView) helper.getView(R.id.bookPic));
        // Rows whose position is absent or false hide the icon, so a recycled view never keeps a
        // previous row's check mark.
        Boolean isChecked = this.checkSet.get(helper.getAdapterPosition());
        if (isChecked == null) {
            helper.setVisible(R.id.checkedIcon, false);
        } else {
            helper.setVisible(R.id.checkedIcon, isChecked);
        }
    }
}
