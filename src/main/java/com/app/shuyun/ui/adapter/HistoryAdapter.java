/*
 * Binds reading-history records into view_item_history rows: a cover and intro (or a fixed icon
 * and label for local TXT books), the title and the hasnew value. Taps on content and del, and
 * long presses on content, go to the adapter's child listeners.
 */
package com.app.shuyun.ui.adapter;

import android.content.Context;
import android.widget.ImageView;

import com.app.shuyun.App;
import com.app.shuyun.R;
import com.app.shuyun.model.bean.BookRecordBean;
import com.app.shuyun.utils.GlideLoadUtils;
import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;

public class HistoryAdapter extends BaseQuickAdapter<BookRecordBean, BaseViewHolder> {

    Context context;

    public HistoryAdapter(List<BookRecordBean> data,Context context) {
        super(R.layout.view_item_history, data);
        this.context = context;
    }

    @Override
    protected void convert(BaseViewHolder helper, BookRecordBean item) {
        // Remote books load their cover. Local ones cancel a cover still loading into the reused
        // row and set a resource, so each branch replaces the other's content on reused rows.
        if (item.getIsLocal()){
            Glide.with(context).clear((ImageView) helper.getView(R.id.bookPic));
            helper.setImageResource(R.id.bookPic,R.mipmap.txt);
            helper.setText(R.id.bookDesc,"TXT本地阅读");
        }
        else {
            GlideLoadUtils.getInstance().glideLoad(context,
                    item.getBookCover(),
                    (ImageView) helper.getView(R.id.bookPic), App.glide_options_book);
            helper.setText(R.id.bookDesc,item.getBookIntro());
        }
        helper.setText(R.id.bookName,item.getBookTitle());
        // If hasnew were passed as an int, setText's int overload would treat it as a string
        // resource id; String.valueOf makes it show as text.
        helper.setText(R.id.bookWeidu,String.valueOf(item.getHasnew()));
        
        // content both opens on tap and reacts to a long press; both are dispatched by view id.
        helper.addOnLongClickListener(R.id.content);
        helper.addOnClickListener(R.id.content);
        helper.addOnClickListener(R.id.del);
    }
}
