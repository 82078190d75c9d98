/*
 * Shows images picked for upload as grid cells, with an item of view type ADDBTN drawn as a plus
 * button. Other items show a delete button and an upload percentage until progress reaches 100%.
 * They load from the uploaded URL once it is set, or from the local file before that. Click
 * listeners on the image and delete views are registered for every row, including the add button,
 * so the caller tells them apart by the item's view type.
 */
package com.app.shuyun.ui.adapter;

import android.content.Context;
import android.util.Log;
import android.widget.ImageView;

import com.app.shuyun.App;
import com.app.shuyun.R;
import com.app.shuyun.model.bean.UpImageBean;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;

public class UpImageAdapter extends BaseQuickAdapter<UpImageBean, BaseViewHolder> {
    Context context;

    public UpImageAdapter(Context ctx, List<UpImageBean> data) {
        super(data);
        this.mLayoutResId = R.layout.view_item_upimage;
        this.context = ctx;
    }

    @Override
    protected void convert(BaseViewHolder helper, UpImageBean data) {
        // The add cell clears any Glide request left from an image row before setting the plus
        // icon, and it hides the progress and delete views that a recycled image row may have
        // shown.
        if (data.getViewType() == UpImageBean.ViewType.ADDBTN)  //添加按钮
        {
            helper.setVisible(R.id.progressText, false);
            helper.setVisible(R.id.imageDel, false);
            Glide.with(context).clear((ImageView) helper.getView(R.id.image));
            helper.setImageResource(R.id.image, R.mipmap.plus);
        } else {
            helper.setVisible(R.id.progressText, true);

            // Progress is a fraction scaled to percent and truncated, so 0.456 shows 45%; only
            // exactly 100 hides the text, so 0.999 still shows 99%.
            int progress = (int) (data.getProgress() * 100.0);
            if (progress == 100) {
                helper.setVisible(R.id.progressText, false);
            } else {
                helper.setText(R.id.progressText, progress + "%");
                helper.setVisible(R.id.progressText, true);
            }

            helper.setVisible(R.id.imageDel, true);

            // An uploaded image loads from its URL; one still uploading (no URL yet) shows its file.
            if(data.getUrl() != null && !"".equals(data.getUrl())){
                Log.e("===七牛图片链接===",data.getUrl());
                Glide.with(context)
                        .load(data.getUrl() + "-200")
                        .apply(App.glide_options_upload)
                        .transition(DrawableTransitionOptions.withCrossFade())
                        .into((ImageView) helper.getView(R.id.image));
            } else {
                // Local files load without the cross-fade used for URL images.
                Glide.with(context)
                        .load(data.getFilePath())
                        .apply(App.glide_options_upload)
                        .into((ImageView) helper.getView(R.id.image));
            }
        }
        // Both listeners are added on every bind, after either branch, so the add cell's image tap
        // also reaches the child-click listener.
        helper.addOnClickListener(R.id.imageDel);
        helper.addOnClickListener(R.id.image);
    }
}
