/*
 * Binds a user's own forum posts and replies. The content is scanned for the first [img]…[/img]
 * tag. If one is found, its URL is loaded into the picture view and the text is replaced by "...";
 * otherwise the picture view is hidden and the raw content is shown. The title, icon and time then
 * depend on whether the row is a reply.
 */
package com.app.shuyun.ui.adapter;

import android.view.View;
import android.widget.ImageView;

import com.app.shuyun.App;
import com.app.shuyun.R;
import com.app.shuyun.model.resp.MybbsResp;
import com.app.shuyun.utils.StringUtils;
import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class PersonalPostAdapter extends BaseQuickAdapter<MybbsResp, BaseViewHolder> {

    public PersonalPostAdapter(List<MybbsResp> data) {
        super(data);
        mLayoutResId = R.layout.view_item_personal_post;
    }

    @Override
    protected void convert(BaseViewHolder baseViewHolder, MybbsResp baseDatum) {
        ImageView postPic = baseViewHolder.getView(R.id.postPic);
        // The match is non-greedy, so in "a[img]u1[/img]b[img]u2[/img]" the first find yields
        // "[img]u1[/img]" and the loop stops with pic "u1". A tag with nothing inside gives an
        // empty pic and counts as no picture.
        Pattern pattern = Pattern.compile("\\[img\\].*?\\[/img\\]");
        Matcher matcher = pattern.matcher(baseDatum.content);
        String pic = "";
        while (matcher.find()) {
            if ("".equals(pic)) {
                pic = matcher.group(0).replace("[img]", "").replace("[/img]", "");
                break;
            }
        }
        if ("".equals(pic)) {
            postPic.setVisibility(View.GONE);
            baseViewHolder.setText(R.id.content, baseDatum.content);
            // Clearing the bitmap keeps a recycled row from holding a previous post's picture.
            postPic.setImageBitmap(null);
        } else {
            postPic.setVisibility(View.VISIBLE);
            Glide.with(mContext)
                    .load(pic)
                    .apply(App.glide_options_book)
                    .into(postPic);
            baseViewHolder.setText(R.id.content, "...");
        }

        // A title of "reply" marks a reply, which shows the parent thread's title, a different
        // icon and the reply time instead of the post time.
        if (baseDatum.title.equals("reply")) {
            baseViewHolder.setText(R.id.title, baseDatum.tidtitle);
            baseViewHolder.setText(R.id.icon1, mContext.getString(R.string.icon_pinglun));
            baseViewHolder.setText(R.id.datetime, StringUtils.dateConvertFriendly(Long.parseLong(baseDatum.replytime)));
        } else {
            baseViewHolder.setText(R.id.title, baseDatum.title);
            baseViewHolder.setText(R.id.icon1, mContext.getString(R.string.icon_pinglun2));
            baseViewHolder.setText(R.id.datetime, StringUtils.dateConvertFriendly(Long.parseLong(baseDatum.posttime)));
        }
    }
}
