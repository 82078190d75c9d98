/*
 * Lists bookshelf books as selectable rows for a book list, keeping the selection in checkSet
 * keyed by adapter position. toggleCheck flips one position and returns +1 or -1, so a caller can
 * keep a running count of selected rows. convert shows checkedIcon only for positions mapped to
 * true, so the caller must refresh the row after toggling for the icon to change.
 */
package com.app.shuyun.ui.adapter;

import android.content.Context;
import android.widget.ImageView;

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

public class ShudanShujiaAdapter extends BaseQuickAdapter<ShujiaBookBean, BaseViewHolder> {
    Context context;
    /**
     * Maps position to selection; a missing key means the position was never toggled and reads as
     * unchecked. Because keys are positions, they stop matching items after inserts or removals.
     */
    public Map<Integer, Boolean> checkSet;

    public ShudanShujiaAdapter(List<ShujiaBookBean> data, Context context) {
        super(data);
        this.mLayoutResId = R.layout.view_item_shudan_shujia;
        this.context = context;
        checkSet = new HashMap<Integer, Boolean>();
    }

    /**
     * The first toggle of a position stores true and returns 1; later toggles alternate, e.g. true
     * to false returns -1 and false to true returns 1.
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
        helper.setText(R.id.bookName, "《" + data.getTitle() + "》");
        helper.setText(R.id.bookAuthor, "作者：" + data.getAuthor());
        helper.setText(R.id.lastChapter, "最新：" + data.getLastChapter());
        Glide.with(context)
                .load(data.cover)
                .apply(App.glide_options_book)
                .transition(DrawableTransitionOptions.withCrossFade())
                .into((ImageView) helper.getView(R.id.bookPic));
        // An absent or false entry hides the icon, so a recycled view never keeps a previous row's
        // check mark.
        Boolean isChecked = this.checkSet.get(helper.getAdapterPosition());
        if (isChecked == null) {
            helper.setVisible(R.id.checkedIcon, false);
        } else {
            helper.setVisible(R.id.checkedIcon, isChecked);
        }
    }
}
