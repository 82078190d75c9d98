/*
 * Binds one board's posts into view_item_post rows and adds a moderation bar whose extent depends
 * on managerGroup. For each row, convert shows title, content and picture (a pinned post shows
 * only its title), counters and a friendly post time, loads the avatar after making its path
 * absolute, and tints the user icon by group. Call setManagerGroup before rows bind, or notify the
 * adapter afterwards, because labels and visibility are only set inside convert.
 */
package com.app.shuyun.ui.adapter;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;

import com.app.shuyun.App;
import com.app.shuyun.R;
import com.app.shuyun.model.bean.BBSPostBean;
import com.app.shuyun.utils.LogUtil;
import com.app.shuyun.utils.ScreenUtils;
import com.app.shuyun.utils.StringUtils;
import com.bumptech.glide.Glide;
import com.bumptech.glide.Priority;
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions;
import com.bumptech.glide.request.RequestOptions;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.List;

public class BBSPostAdapter extends BaseQuickAdapter<BBSPostBean,BaseViewHolder> {

    int maxWidth = 200,maxHeight = 200;
    Context context;

    /**
     * Indexed by item.group, so group must be 0 to 3; 0 is transparent.
     */
    String[] colors = new String[]{"#00000000","#1E90FF","#FF8C00","#FF4500"};

    RequestOptions glide_options_postpic;
    /**
     * 0 hides the moderation bar, 1 shows actions 0 to 3, and 2 or more also shows actions 4 and
     * 5.
     */
    int managerGroup = 0;


    Activity activity;

    public BBSPostAdapter(Context context, List<BBSPostBean> list, Activity activity) {
        super(list);
        mLayoutResId = R.layout.view_item_post;
        int[] wh = ScreenUtils.getAppSize();
        maxWidth = wh[0] / 2;
        maxHeight = maxWidth * 2;
        this.context = context;
        glide_options_postpic = new RequestOptions().fitCenter()
                .priority(Priority.HIGH);
        this.activity = activity;
    }

    public void setManagerGroup(int managerGroup){
        this.managerGroup = managerGroup;
    }

    @Override
    protected void convert(BaseViewHolder helper, BBSPostBean item) {
        LogUtil.e("BBSPostAdapter", "item "+item.id);

        ImageView contentPic = helper.getView(R.id.contentPic);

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


        helper.setText(R.id.postTitle,item.title);

        helper.setText(R.id.content,item.content);
        helper.setVisible(R.id.ellipsize,item.picCount > 1);
        // setGone(id, true) shows the view: a top post ("1") shows only its title, other posts
        // their content, and picture and "多图" by the rules above.
        helper.setGone(R.id.content,"0".equals(item.istop));
        helper.setGone(R.id.contentPic,"0".equals(item.istop) && !"".equals(item.pic));
        helper.setGone(R.id.ellipsize,"0".equals(item.istop) && item.picCount > 1);



        helper.setText(R.id.poster,item.poster);
        helper.setText(R.id.visit,item.visit);
        helper.setText(R.id.count,item.count);
        helper.setText(R.id.ding,item.ding);


        Log.e("=== posttime===", item.posttime);
        // posttime must be a decimal number string, or Long.parseLong throws
        // NumberFormatException.
        helper.setText(R.id.dateTime, StringUtils.dateConvertFriendly(Long.parseLong(item.posttime)));

        // The absolute path is written back to the item, so rebinding does not prefix the host
        // twice.
        if(item.avatar!=null&&!item.avatar.startsWith("http")){
            item.avatar = "https://img.bookhost.example"+item.avatar;
        }
        Glide.with(context)
                .load(item.avatar)
                .apply(App.glide_options_avatar)
                .into((CircleImageView)helper.getView(R.id.avatar));

        helper.setTextColor(R.id.userTypeIcon,Color.parseColor(colors[item.group]));

        if(managerGroup==0){
            //隐藏管理员操作列表
            helper.setGone(R.id.actionLayout,false);
        }
        if(managerGroup > 0){
            //设置为版主以上
            helper.setVisible(R.id.action0,true);
            helper.setVisible(R.id.action1,true);
            helper.setVisible(R.id.action2,true);
            helper.setVisible(R.id.action3,true);
            // Each label names the toggle for the current state: istop "0" offers 置顶 and any other
            // value offers 取消置顶. The same pattern holds for isjing and display.
            helper.setText(R.id.action0,"0".equals(item.istop)?"置顶":"取消置顶");
            helper.setText(R.id.action1,"0".equals(item.isjing)?"加精":"取消加精");
            helper.setText(R.id.action2,"0".equals(item.display)?"隐藏":"恢复");

        }
        if(managerGroup > 1){
            helper.setVisible(R.id.action4,true);
            helper.setVisible(R.id.action5,true);
        }

        // setGone(id, true) shows a view, so each status marker appears only when its field equals
        // "1".
        helper.setGone(R.id.statusDing,"1".equals(item.istop));
        helper.setGone(R.id.statusJIng,"1".equals(item.isjing));
        helper.setGone(R.id.statusYin,"1".equals(item.display));


        // Clicks on the action buttons go to the adapter's item-child click listener, which tells
        // them apart by view id.
        helper.addOnClickListener(R.id.action0);
        helper.addOnClickListener(R.id.action1);
        helper.addOnClickListener(R.id.action2);
        helper.addOnClickListener(R.id.action3);
        helper.addOnClickListener(R.id.action4);
        helper.addOnClickListener(R.id.action5);
    }



}
