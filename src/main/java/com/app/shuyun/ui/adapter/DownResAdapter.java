/*
 * Lists download sources in view_item_downres rows with a download button, site name and update
 * date; button taps go to the item-child click listener.
 */
package com.app.shuyun.ui.adapter;

import android.content.Context;

import com.app.shuyun.R;
import com.app.shuyun.model.resp.DownRes;
import com.app.shuyun.utils.StringUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;

public class DownResAdapter extends BaseQuickAdapter<DownRes, BaseViewHolder> {


    /**
     * Static, so one value serves every instance. 0 labels the buttons ZIP and any other value
     * TXT, taking effect when rows next bind.
     */
    public static int downType = 0; //默认为0
    Context context;

    public DownResAdapter(Context context,List<DownRes> data) {
        super(data);
        mLayoutResId = R.layout.view_item_downres;
        this.context = context;
    }


    @Override
    protected void convert(BaseViewHolder helper, DownRes item) {

        helper.setText(R.id.downBtn,downType==0?"ZIP下载":"TXT下载");
        helper.setText(R.id.siteName,item.sitename);
        helper.setText(R.id.upTime, StringUtils.dateConvert(Long.parseLong(item.lastupdate),"yyyy-MM-dd"));

        helper.addOnClickListener(R.id.downBtn);

    }
}
