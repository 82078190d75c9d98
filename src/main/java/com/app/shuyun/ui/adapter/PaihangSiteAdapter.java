/*
 * Binds site entries into rows of a single layout, showing each entry's icon, name and
 * description, with no state beyond the list the library holds.
 */
package com.app.shuyun.ui.adapter;

import com.app.shuyun.R;
import com.app.shuyun.model.bean.NovelSiteBean;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;

public class PaihangSiteAdapter extends BaseQuickAdapter<NovelSiteBean, BaseViewHolder> {

    public PaihangSiteAdapter(List<NovelSiteBean> data) {
        super(data);
        mLayoutResId = R.layout.view_item_paihang_site;
    }

    @Override
    protected void convert(BaseViewHolder helper, NovelSiteBean item) {
        // icon holds a drawable resource id, not a URL, so no image loader is involved.
        helper.setImageResource(R.id.siteIcon, item.icon);
        helper.setText(R.id.siteName, item.name);
        helper.setText(R.id.siteDesc, item.desc);
    }
}
