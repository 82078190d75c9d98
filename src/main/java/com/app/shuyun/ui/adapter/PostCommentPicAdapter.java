/*
 * Shows the pictures attached to one comment, each loaded at a width capped to half the app width.
 * Tapping a picture opens a numbered full-screen preview of the whole list, starting at that
 * picture.
 */
package com.app.shuyun.ui.adapter;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.widget.ImageView;

import com.app.shuyun.App;
import com.app.shuyun.R;
import com.app.shuyun.model.bean.PostPicInfo;
import com.app.shuyun.ui.activity.MyPreviewActivity;
import com.app.shuyun.utils.GlideLoadUtils;
import com.app.shuyun.utils.ScreenUtils;
import com.bumptech.glide.request.target.Target;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.previewlibrary.GPreviewBuilder;

import java.util.List;

public class PostCommentPicAdapter extends BaseQuickAdapter<PostPicInfo, BaseViewHolder> {

    private Context context;
    /**
     * Half of the app width, read once when the adapter is built.
     */
    int maxWidth = ScreenUtils.getAppSize()[0] / 2;
    String imgFmtStr = "%s?imageView2/2/w/%d/format/webp/q/75" ;
    public PostCommentPicAdapter(Context context, List<PostPicInfo> data) {
        super(data);
        this.context = context;
        mLayoutResId = R.layout.view_item_image;
    }
    @Override
    protected void convert(BaseViewHolder baseViewHolder, final PostPicInfo postPicInfo) {
        ImageView imageView = baseViewHolder.getView(R.id.imageView);
        // With a URL "u" and a width of 540, the request is
        // "u?imageView2/2/w/540/format/webp/q/75". The shared options are cloned before override,
        // so other users keep their own size, and SIZE_ORIGINAL leaves the height free.
        GlideLoadUtils.getInstance().glideLoad(context, String.format(imgFmtStr, postPicInfo.getUrl(), maxWidth), imageView, App.glide_options_postpic.clone().override(maxWidth, Target.SIZE_ORIGINAL));
        imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The context must be an Activity or the cast throws. The position is read at tap
                // time, so it follows the row's current place.
                GPreviewBuilder.from((Activity) context)
                        .to(MyPreviewActivity.class)
                        .setData(getData())
                        .setCurrentIndex(baseViewHolder.getAdapterPosition())
                        .setType(GPreviewBuilder.IndicatorType.Number)
                        .start();
            }
        });
    }
}
