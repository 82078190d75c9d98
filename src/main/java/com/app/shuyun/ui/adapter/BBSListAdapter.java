/*
 * Binds forum board beans into the row layout given to the constructor, filling name, description,
 * post count, a friendly update time and banzhuname.
 */
package com.app.shuyun.ui.adapter;

import android.content.Context;

import com.app.shuyun.R;
import com.app.shuyun.model.bean.BBSListBean;
import com.app.shuyun.utils.ScreenUtils;
import com.app.shuyun.utils.StringUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;

public class BBSListAdapter extends BaseQuickAdapter<BBSListBean,BaseViewHolder> {


    int maxWidth = 200,maxHeight = 200;
    Context context;

    public BBSListAdapter(Context context, int layoutResId, List<BBSListBean> data) {
        super(layoutResId, data);
        int[] wh = ScreenUtils.getAppSize();
        maxWidth = wh[0] / 2;
        maxHeight = maxWidth * 2;
        this.context = context;
    }

    @Override
    protected void convert(BaseViewHolder helper, BBSListBean item) {

        // The board name is wrapped in 『 』, so "Novels" shows as 『Novels』.
        helper.setText(R.id.name,"『"+item.name+"』");
        helper.setText(R.id.desc,item.desc);
        helper.setText(R.id.count,item.count);
        // uptime goes to StringUtils.dateConvertFriendly as it is, without parsing.
        helper.setText(R.id.uptime, StringUtils.dateConvertFriendly(item.uptime));
        helper.setText(R.id.banzhuname,item.banzhuname);
    }



}
