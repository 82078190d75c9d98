/*
 * Binds three row types, each with its own layout, chosen by the item's type. Type 1 shows an
 * avatar and a time, type 2 a rank and a day value, and type 3 a rank and the exp value. Every
 * type also shows the nickname and a level icon.
 */
package com.app.shuyun.ui.adapter;

import android.widget.ImageView;

import com.app.shuyun.App;
import com.app.shuyun.R;
import com.app.shuyun.model.remote.Api;
import com.app.shuyun.utils.StringUtils;
import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;

public class QiandaoAdapter extends BaseMultiItemQuickAdapter<QiandaoMultipleItem, BaseViewHolder> {
    public QiandaoAdapter(List<QiandaoMultipleItem> data) {
        super(data);
        addItemType(1, R.layout.view_item_qiandao);
        addItemType(2, R.layout.view_item_lianqianbang);
        addItemType(3, R.layout.view_item_jifen);

    }

    @Override
    protected void convert(BaseViewHolder helper, QiandaoMultipleItem item) {
        helper.setText(R.id.nickname, item.nickname);

        // exp must be an integer string, or Integer.parseInt throws; the level image resource
        // comes from Api for that number.
        helper.setImageResource(R.id.level, Api.getInstance().vipnum(Integer.parseInt(item.exp)));
        switch (helper.getItemViewType()) {
            case 1:
                ImageView avatar = helper.getView(R.id.avatar);
                Glide.with(mContext)
                        .load("https://img.novelhub.example" + item.avatar)
                        .apply(App.glide_options_avatar)
                        .into(avatar);
                helper.setText(R.id.datetime, StringUtils.dateConvertFriendly(Long.parseLong(item.date)));
                break;
            case 2:
                // The rank is the adapter position plus one, so the row at position 0 reads "1".
                helper.setText(R.id.index, String.valueOf(helper.getAdapterPosition()+1));
                helper.setText(R.id.day, item.day);
                break;
            case 3:
                helper.setText(R.id.index, String.valueOf(helper.getAdapterPosition()+1));
                helper.setText(R.id.exp, item.exp);
                break;
        }
    }
}
