/*
 * Binds category book items into view_item_catebook rows: name, intro, an author | category |
 * chapters line, a cross-faded cover, a finished marker and the friendly time of the latest
 * chapter.
 */
package com.app.shuyun.ui.adapter;

import android.content.Context;
import android.widget.ImageView;

import com.app.shuyun.App;
import com.app.shuyun.R;
import com.app.shuyun.model.bean.ListItemBean;
import com.app.shuyun.utils.StringUtils;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;

public class CateBookAdapter extends BaseQuickAdapter<ListItemBean, BaseViewHolder> {


    Context context;
    public CateBookAdapter(Context context, List<ListItemBean> list){
        super(list);
        this.context = context;
        mLayoutResId = R.layout.view_item_catebook;
    }


    @Override
    protected void convert(BaseViewHolder helper, ListItemBean bookBean) {
        helper.setText(R.id.bookName, bookBean.novel.name);

        helper.setText(R.id.desc, bookBean.novel.intro);
        // last.id is shown as the chapter count, so author A, category B and last.id 120 give "A |
        // B | 120章". novel, author, category and last must all be non-null.
        helper.setText(R.id.info, String.format("%s | %s | %s章",bookBean.author.name,bookBean.category.name,bookBean.last.id));
        Glide.with(context)
                .load(bookBean.novel.cover)
                .apply(App.glide_options_book)
                .transition(DrawableTransitionOptions.withCrossFade())
                .into((ImageView)helper.getView(R.id.bookPic));
        // Shown only when isover is "1"; otherwise it is INVISIBLE and keeps its space.
        helper.setVisible(R.id.status,"1".equals(bookBean.novel.isover));
        helper.setText(R.id.date, StringUtils.dateConvertFriendly(Long.parseLong(bookBean.last.time)));

    }

}
