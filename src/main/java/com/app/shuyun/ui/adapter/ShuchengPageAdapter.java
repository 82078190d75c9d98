/*
 * Builds a mixed page of books with four item types, each with its own layout: 1 grid cells, 2
 * list rows, 3 section titles and 4 dividers. When the list uses a GridLayoutManager, grid cells
 * share a row and every other type takes a whole row. Section titles show a "more" control only
 * when the item has extra data, and only then register it for child clicks.
 */
package com.app.shuyun.ui.adapter;

import android.content.Context;
import android.widget.ImageView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.app.shuyun.App;
import com.app.shuyun.R;
import com.app.shuyun.model.bean.ListItemBean;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions;
import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;

public class ShuchengPageAdapter extends BaseMultiItemQuickAdapter<ListItemBean, BaseViewHolder> {
    Context context;
    public ShuchengPageAdapter(Context context, List data) {
        super(data);
        this.context = context;
        addItemType(1, R.layout.view_item_book_grid);
        addItemType(2, R.layout.view_item_book_list);
        addItemType(3, R.layout.view_shucheng_parttitle);
        addItemType(4, R.layout.view_shucheng_spliter);
    }

    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);

        // The span lookup is set only if a GridLayoutManager is already on the list when the
        // adapter attaches, so the manager must be set before the adapter.
        final RecyclerView.LayoutManager manager = recyclerView.getLayoutManager();
        if (manager instanceof GridLayoutManager){
            GridLayoutManager gridLayoutManager = ((GridLayoutManager) manager);
            // Grid items take a third of the row, all other item types span it fully
            gridLayoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
                @Override
                public int getSpanSize(int position) {
                    // With a span count of 6, items of types 3, 1, 1, 1, 2 lay out as a title row,
                    // then three grid cells in one row, then a list row.
                    switch (getItemViewType(position)) {
                        case 1:
                            return 2;
                        default:
                            return 6;
                    }
                }
            });
        }
    }

    @Override
    protected void convert(BaseViewHolder baseViewHolder, ListItemBean baseDatum) {
        // Type 4 has no case, so dividers show their layout unchanged.
        switch (baseViewHolder.getItemViewType()) {
            case 1:
                baseViewHolder.setText(R.id.bookName, baseDatum.novel.name);
                baseViewHolder.setText(R.id.bookAuthor, baseDatum.author.name);
                Glide.with(context)
                        .load(baseDatum.novel.cover)
                        .apply(App.glide_options_book)
                        .transition(DrawableTransitionOptions.withCrossFade())
                        .into((ImageView) baseViewHolder.getView(R.id.bookPic));
                break;
            case 2:
                baseViewHolder.setText(R.id.bookName, baseDatum.novel.name);
                baseViewHolder.setText(R.id.bookDesc, baseDatum.novel.intro);
                baseViewHolder.setText(R.id.bookAuthor, baseDatum.author.name);
                Glide.with(context)
                        .load(baseDatum.novel.cover)
                        .apply(App.glide_options_book)
                        .into((ImageView) baseViewHolder.getView(R.id.bookPic));
                // The list row shows the last chapter's name rather than its id.
                baseViewHolder.setText(R.id.bookChapter, baseDatum.last.name);
                baseViewHolder.setText(R.id.bookCategory, baseDatum.category.name);
                break;
            case 3:
                baseViewHolder.setText(R.id.title, baseDatum.partTitle);
                // A null partExtra is not equal to "", so it also shows the control.
                if ("".equals(baseDatum.partExtra)) {
                    // setVisible(false) makes the control INVISIBLE, so it keeps its space in the
                    // title row.
                    baseViewHolder.setVisible(R.id.more, false);
                } else {
                    baseViewHolder.setVisible(R.id.more, true);
                    baseViewHolder.addOnClickListener(R.id.more);
                }
                break;
        }
    }
}
