/*
 * Binds search results into rows showing a book's name, intro, last chapter number, category,
 * author and cover. The cover URL is loaded exactly as given, with the shared book options and a
 * cross-fade.
 */
package com.app.shuyun.ui.adapter;

import android.content.Context;
import android.widget.ImageView;

import com.app.shuyun.App;
import com.app.shuyun.R;
import com.app.shuyun.model.bean.ListItemBean;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;

public class SearchAdapter extends BaseQuickAdapter<ListItemBean, BaseViewHolder> {

    Context context;
    public SearchAdapter(Context context, List<ListItemBean> data) {
        super(data);
        this.context = context;
        mLayoutResId = R.layout.view_item_search;
    }
    @Override
    protected void convert(BaseViewHolder baseViewHolder, ListItemBean baseDatum) {
        // Each result must carry novel, last, category and author objects, or a null one throws
        // here.
        baseViewHolder.setText(R.id.bookName, baseDatum.novel.name);
        baseViewHolder.setText(R.id.bookDesc, baseDatum.novel.intro);
        // last.id is shown with the chapter suffix, so "88" gives "88章".
        baseViewHolder.setText(R.id.bookChapter, String.format("%s章", baseDatum.last.id));
        baseViewHolder.setText(R.id.bookCategory, baseDatum.category.name);
        baseViewHolder.setText(R.id.bookAuthor, baseDatum.author.name);

        Glide.with(context)
                .load(baseDatum.novel.cover)
                .apply(App.glide_options_book)
                .transition(DrawableTransitionOptions.withCrossFade())
                .into((ImageView) baseViewHolder.getView(R.id.bookPic));
    }
}
