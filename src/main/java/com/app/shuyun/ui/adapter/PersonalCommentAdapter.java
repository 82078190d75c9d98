/*
 * Binds a user's own comments, each shown with the commented book: poster avatar, comment text and
 * time, then the book's cover, name, intro, author, category and chapter count. Relative image
 * paths become full URLs by prefixing the image host. The content text and the book block are
 * registered as child click targets, so the host screen's item-child click listener can tell which
 * part was tapped.
 */
package com.app.shuyun.ui.adapter;

import android.content.Context;
import android.widget.ImageView;

import com.app.shuyun.App;
import com.app.shuyun.R;
import com.app.shuyun.model.resp.MyplResp;
import com.app.shuyun.utils.StringUtils;
import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;

public class PersonalCommentAdapter extends BaseQuickAdapter<MyplResp, BaseViewHolder> {
    Context context;
    public PersonalCommentAdapter(Context context, List<MyplResp> data) {
        super(data);
        this.context = context;
        mLayoutResId = R.layout.view_item_personal_comment;
    }

    @Override
    protected void convert(BaseViewHolder baseViewHolder, MyplResp baseDatum) {
        ImageView avatar = baseViewHolder.getView(R.id.avatar);
        // The prefixed URL is written back into the item, so later binds of the same item see
        // "http" and skip prefixing: "/u/1.jpg" is prefixed once, then reused as is. A null
        // sm_photo throws here.
        if (! (baseDatum.sm_photo.startsWith("http"))) baseDatum.sm_photo = "https://img.novelhub.example" + baseDatum.sm_photo;
        Glide.with(mContext)
                .load(baseDatum.sm_photo)
                .apply(App.glide_options_avatar)
                .into(avatar);

        // An empty cover shows the no-cover image, so a recycled view does not keep the image it
        // showed before. A null cover would throw on startsWith.
        if (! "".equals(baseDatum.cover)) {
            if (! (baseDatum.cover.startsWith("http"))) baseDatum.cover = "https://img.novelhub.example" + baseDatum.cover;
            ImageView bookPic = baseViewHolder.getView(R.id.bookPic);
            Glide.with(mContext)
                    .load(baseDatum.cover)
                    .apply(App.glide_options_book)
                    .into(bookPic);
        } else {
            Glide.with(mContext).clear((ImageView) baseViewHolder.getView(R.id.bookPic));
            baseViewHolder.setImageResource(R.id.bookPic, R.mipmap.nocover);
        }

        baseViewHolder.setText(R.id.poster, baseDatum.poster);
        baseViewHolder.setText(R.id.content, baseDatum.posttext);
        // posttime must be a numeric string for Long.parseLong.
        baseViewHolder.setText(R.id.datetime, StringUtils.dateConvertFriendly(Long.parseLong(baseDatum.posttime)));
        baseViewHolder.setText(R.id.bookName, baseDatum.name);
        baseViewHolder.setText(R.id.bookDesc, baseDatum.intro);
        baseViewHolder.setText(R.id.bookAuthor, baseDatum.author);
        baseViewHolder.setText(R.id.bookCategory, baseDatum.categoryid);
        // lastchapterid is shown with the chapter suffix, so "120" becomes "120章".
        baseViewHolder.setText(R.id.bookChapter, String.format("%s章", baseDatum.lastchapterid));
        baseViewHolder.addOnClickListener(R.id.content);
        baseViewHolder.addOnClickListener(R.id.bookInfoLayout);
    }
}
