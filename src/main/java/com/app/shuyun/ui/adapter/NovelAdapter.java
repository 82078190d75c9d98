/*
 * Shows novels as grid cells in view_item_book_grid. Each cell gets the novel's name and a
 * cross-faded cover loaded with the app's shared book options.
 */
package com.app.shuyun.ui.adapter;

import android.content.Context;
import android.widget.ImageView;

import com.app.shuyun.App;
import com.app.shuyun.R;
import com.app.shuyun.model.bean.NovelBean;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;

public class NovelAdapter extends BaseQuickAdapter<NovelBean, BaseViewHolder> {


    Context context;
    public NovelAdapter(Context context,List<NovelBean> data){
        super(data);
        this.context = context;
        mLayoutResId = R.layout.view_item_book_grid;
    }

    @Override
    protected void convert(BaseViewHolder helper, NovelBean novel) {
        helper.setText(R.id.bookName, novel.name);

        // Glide.with(context) ties the cover request to that context's lifecycle, so requests stop
        // when it is destroyed.
        Glide.with(context)
                .load(novel.cover)
                .apply(App.glide_options_book)
                .transition(DrawableTransitionOptions.withCrossFade())
                .into((ImageView)helper.getView(R.id.bookPic));

    }
}
