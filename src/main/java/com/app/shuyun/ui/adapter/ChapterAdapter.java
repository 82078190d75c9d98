/*
 * Lists chapter names in view_item_chapter rows, marking cached ones with 已缓存.
 */
package com.app.shuyun.ui.adapter;

import com.app.shuyun.R;
import com.app.shuyun.model.bean.ChapterBean;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;

public class ChapterAdapter extends BaseQuickAdapter<ChapterBean, BaseViewHolder> {


    List<ChapterBean> list;
    public  ChapterAdapter(List<ChapterBean> list){
        super(list);
        mLayoutResId = R.layout.view_item_chapter;
        this.list = list;
    }

    @Override
    protected void convert(BaseViewHolder holder, ChapterBean item) {
        // A null item or name returns before any setText, so the row keeps the text its view
        // already showed.
        if(item == null || item.name == null) return;
        holder.setText(R.id.chapterName,item.name);
        holder.setText(R.id.status,item.isCached?"已缓存":"");
    }
}
