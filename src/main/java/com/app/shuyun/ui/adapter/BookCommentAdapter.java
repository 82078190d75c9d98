/*
 * Binds book review beans into view_item_book_comment rows: avatar, poster name, text, like count,
 * floor number and friendly post time. The delete and ban buttons show only for managers, a flag
 * computed once from Api's UID in the constructor. Taps on the avatar, the nickname, the two
 * actions and the like icon and count go to the item-child click listener.
 */
package com.app.shuyun.ui.adapter;

import android.content.Context;
import android.widget.ImageView;

import com.app.shuyun.App;
import com.app.shuyun.R;
import com.app.shuyun.model.bean.ReviewBean;
import com.app.shuyun.model.remote.Api;
import com.app.shuyun.utils.StringUtils;
import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;

public class BookCommentAdapter extends BaseQuickAdapter<ReviewBean,BaseViewHolder> {

    Context context;
    boolean manager;

    public BookCommentAdapter(Context context,List<ReviewBean> data){
        super(data);
        mLayoutResId = R.layout.view_item_book_comment;
        this.context = context;
        // True only for UID 1 or 9. It is read once, so a UID change needs a new adapter to take
        // effect.
        manager = Api.getInstance().getUID()==1||Api.getInstance().getUID()==9;

    }

    @Override
    protected void convert(BaseViewHolder viewHolder, ReviewBean post) {
        // An empty avatar shows the default one, so a recycled row does not keep the previous
        // poster's; a null avatar throws at replace.
        if(!"".equals(post.avatar)){
            Glide.with(mContext)
                    .load(post.avatar.replace("../..",""))
                    .apply(App.glide_options_avatar)
                    .into((ImageView)viewHolder.getView(R.id.avatar));
        } else {
            Glide.with(mContext).clear((ImageView) viewHolder.getView(R.id.avatar));
            viewHolder.setImageResource(R.id.avatar, R.mipmap.user_avatar);
        }
        viewHolder.setText(R.id.nickname,post.poster);

        viewHolder.setText(R.id.content,post.posttext);
        viewHolder.setText(R.id.ding,post.ding);

        // %d needs an integer plfool; 3 shows as "3楼".
        viewHolder.setText(R.id.position,String.format("%d楼",post.plfool));

        // posttime must parse as a long, or Long.parseLong throws.
        viewHolder.setText(R.id.time, StringUtils.dateConvertFriendly(Long.parseLong(post.posttime)));

        viewHolder.setVisible(R.id.action_banned,manager);
        viewHolder.setVisible(R.id.action_del,manager);

        viewHolder.addOnClickListener(R.id.avatar);
        viewHolder.addOnClickListener(R.id.nickname);
        viewHolder.addOnClickListener(R.id.action_del);
        viewHolder.addOnClickListener(R.id.action_banned);

        viewHolder.addOnClickListener(R.id.dingico);
        viewHolder.addOnClickListener(R.id.ding);
    }
}
