/*
 * Binds recent forum posts into the row layout given to the constructor: an optional width-capped
 * picture, a multi-picture marker, one combined title line, counters and a circular avatar.
 */
package com.app.shuyun.ui.adapter;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;

import com.app.shuyun.App;
import com.app.shuyun.R;
import com.app.shuyun.model.bean.BBSPostBean;
import com.app.shuyun.utils.ScreenUtils;
import com.bumptech.glide.Glide;
import com.bumptech.glide.Priority;
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions;
import com.bumptech.glide.request.RequestOptions;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.List;

public class LastPostAdapter extends BaseQuickAdapter<BBSPostBean,BaseViewHolder> {

    int maxWidth = 200,maxHeight = 200;
    Context context;

    RequestOptions glide_options_postpic;

    public LastPostAdapter(Context context, int layoutResId, List<BBSPostBean> data) {
        super(layoutResId, data);
        int[] wh = ScreenUtils.getAppSize();
        // maxWidth is half of getAppSize()[0], so 1080 gives 540.
        maxWidth = wh[0] / 2;
        maxHeight = maxWidth * 2;
        this.context = context;
        glide_options_postpic = new RequestOptions().fitCenter()
                .priority(Priority.HIGH);
    }

    @Override
    protected void convert(BaseViewHolder helper, BBSPostBean item) {

        ImageView contentPic = helper.getView(R.id.contentPic);

        // Only an empty string hides the picture; a null pic takes the load branch.
        if("".equals(item.pic)){
            contentPic.setVisibility(View.GONE);

        }else{
            contentPic.setVisibility(View.VISIBLE);
            Glide.with(context)
                    .load(item.pic)
                    .apply(glide_options_postpic.clone().override(maxWidth,Integer.MIN_VALUE))
                    .transition(DrawableTransitionOptions.withCrossFade())
                    .into(contentPic);

        }
        helper.setVisible(R.id.ellipsize,item.picCount > 1);

        // No spaces are added: name "Talk", title "Hi" and content "  x " give "[Talk]Hix".
        String title = String.format("[%s]%s%s",item.name,item.title , item.content.trim());

        helper.setText(R.id.postTitle,title);

        helper.setText(R.id.poster,item.poster);
        helper.setText(R.id.visit,item.visit);
        helper.setText(R.id.count,item.count);
        helper.setText(R.id.ding,item.ding);

        // item.avatar is loaded as stored, with no host prefix added.
        Glide.with(context)
                .load(item.avatar)
                .apply(App.glide_options_avatar)
                .into((CircleImageView)helper.getView(R.id.avatar));
    }

}
