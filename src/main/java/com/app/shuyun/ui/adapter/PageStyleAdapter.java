/*
 * Shows the reader background choices: each Integer in the list is a resource id set as the
 * background of the row's bg view.
 */
package com.app.shuyun.ui.adapter;

import com.app.shuyun.R;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;

public class PageStyleAdapter extends BaseQuickAdapter<Integer, BaseViewHolder> {


    public PageStyleAdapter(List<Integer> colors){
        super(colors);
        mLayoutResId = R.layout.view_item_readbg;
    }

    @Override
    protected void convert(BaseViewHolder helper, Integer item) {
        helper.setBackgroundRes(R.id.bg,item);
    }
}
