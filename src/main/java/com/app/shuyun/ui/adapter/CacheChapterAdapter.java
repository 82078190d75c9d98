/*
 * Lists chapters in view_item_chapter rows with a 1-based row number, the chapter name and a
 * cached marker.
 */
package com.app.shuyun.ui.adapter;

import androidx.recyclerview.widget.LinearLayoutManager;

import com.app.shuyun.R;
import com.app.shuyun.model.bean.ChapterBean;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;

public class CacheChapterAdapter extends BaseQuickAdapter<ChapterBean, BaseViewHolder> {

  LinearLayoutManager layoutManager;
  List<ChapterBean> list;
  public CacheChapterAdapter(List<ChapterBean> list, LinearLayoutManager layoutManager) {
    super(list);
    mLayoutResId = R.layout.view_item_chapter;
    this.layoutManager = layoutManager;
    this.list = list;
  }

  @Override
  protected void convert(BaseViewHolder holder, ChapterBean item) {
    // A null item or name returns before any setText, so the row keeps the text its view already
    // showed.
    if (item == null || item.name == null) return;

    // Adapter position 0 shows "[1] ".
    holder.setText(R.id.rowNum, "[" + (holder.getAdapterPosition() + 1) + "] ");

    holder.setText(R.id.chapterName, item.name);
    holder.setText(R.id.status, item.isCached ? "已缓存" : "");
  }
}
