/*
 * Binds forum post beans into view_item_post_last rows. The constructor sizes a picture box from
 * the app size and builds one shared Glide option set. For each bound row, convert loads a
 * server-resized picture or hides it, joins name, title and content into one title line, fills the
 * counters and avatar, and tints the user-type icon by group.
 */
package com.app.shuyun.ui.adapter;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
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

public class BBSLastAdapter extends BaseQuickAdapter<BBSPostBean,BaseViewHolder> {


    private static final String TAG = "BBSLastAdapter";
    Context context;
    int maxWidth,maxHeight;
    /**
     * Indexed by item.group in convert, so group must be 0 to 3; group 0 gives a fully transparent
     * tint.
     */
    String[] colors = new String[]{"#00000000","#1E90FF","#FF8C00","#FF4500"};

    /**
     * Filled with the picture URL, maxWidth and maxHeight: with 540 and 1080, "a.jpg" becomes
     * "a.jpg?imageView2/2/w/540/h/1080/format/webp/q/75".
     */
    String imgFmtStr = "%s?imageView2/2/w/%d/h/%d/format/webp/q/75";

    RequestOptions glide_options_postpic;

    Activity activity;

    public BBSLastAdapter(Context context, List<BBSPostBean> list,Activity activity) {
        super(list);
        mLayoutResId = R.layout.view_item_post_last;
        int[] wh = ScreenUtils.getAppSize();
        // If getAppSize()[0] is 1080, the box is 540 wide and 1080 high.
        maxWidth = wh[0] / 2;
        maxHeight = maxWidth * 2;
        this.context = context;
        glide_options_postpic = new RequestOptions().fitCenter()
                .override(maxWidth,maxHeight)
                .priority(Priority.HIGH);
        this.activity = activity;
    }

    @Override
    protected void convert(BaseViewHolder helper, BBSPostBean item) {

        ImageView contentPic = helper.getView(R.id.contentPic);
        contentPic.layout(0,0,0,0);
        // Only an empty string hides the picture; a null pic takes the load branch.
        if("".equals(item.pic)){
            contentPic.setVisibility(View.GONE);

        }else{
            contentPic.setVisibility(View.VISIBLE);

            Glide.with(context)
                    .load(String.format(imgFmtStr,item.pic,maxWidth,maxHeight))
                    .apply(glide_options_postpic)
                    .transition(DrawableTransitionOptions.withCrossFade())
                    .into(contentPic);
        }
        helper.setVisible(R.id.ellipsize,item.picCount > 1);

        helper.setText(R.id.postTitle,String.format("[%s] %s %s",item.name,item.title , item.content.trim()));

        helper.setText(R.id.poster,item.poster);
        helper.setText(R.id.visit,item.visit);
        helper.setText(R.id.ding,item.ding);
        helper.setText(R.id.count,item.count);

        // Rewriting item.avatar in place means a later bind sees the "http" prefix and does not
        // add the host again.
        if(item.avatar!=null&&!item.avatar.startsWith("http")){
            item.avatar = "https://img.bookhost.example"+item.avatar;
        }

        Glide.with(context)
                .load(item.avatar)
                .apply(App.glide_options_avatar)
                .into((CircleImageView)helper.getView(R.id.avatar));

        helper.setTextColor(R.id.userTypeIcon,Color.parseColor(colors[item.group]));


    }



}
