/*
 * Binds the comment rows of a post: a nested list of attached pictures, the poster's name,
 * platform, like count, floor number, time, a colored group label and an avatar. It then shows the
 * comment text, in which each 《…》 run becomes a link to a search. Taps on the name, avatar, like
 * controls and the two moderation actions reach the host through item-child click listeners. The
 * static manager flag, shared by every instance, shows or hides the moderation actions.
 */
package com.app.shuyun.ui.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.app.shuyun.App;
import com.app.shuyun.R;
import com.app.shuyun.model.bean.PostCommentBean;
import com.app.shuyun.ui.activity.SearchResult;
import com.app.shuyun.utils.LocalLinkMovementMethod;
import com.app.shuyun.utils.StringUtils;
import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class PostCommentAdapter extends BaseQuickAdapter<PostCommentBean, BaseViewHolder> {
    /**
     * Colors are indexed by the comment's group, and index 0 is fully transparent; group must be 0
     * to 3 or the lookup throws.
     */
    String[] colors = new String[]{"#00000000","#1E90FF","#FF8C00","#FF4500"};
    Context context;
    Activity activity;
    /**
     * The flag is static, so setting it affects all instances. It is read on each bind, so rows
     * already on screen keep their old visibility until they are bound again.
     */
    public static boolean manager = false;

    public PostCommentAdapter(Context context, List<PostCommentBean> data, int userGroup, Activity activity) {
        super(data);
        this.context = context;
        mLayoutResId = R.layout.view_item_post_comment;
        this.activity = activity;
    }

    @Override
    protected void convert(BaseViewHolder baseViewHolder, PostCommentBean model) {
        RecyclerView pics = baseViewHolder.getView(R.id.recyclerView);
        // A recycled row keeps its layout manager, so one is created only on the row's first bind,
        // while the picture adapter is replaced on every bind.
        if (pics.getLayoutManager() == null) {
            pics.setLayoutManager(new LinearLayoutManager(context));
        }
        PostCommentPicAdapter adapter = new PostCommentPicAdapter(context, model.pics);
        pics.setAdapter(adapter);

        baseViewHolder.setText(R.id.nickname, model.poster);
        baseViewHolder.setText(R.id.platform, model.fromto);
        baseViewHolder.setText(R.id.ding, model.ding);
        baseViewHolder.setText(R.id.position, String.format("%s楼", model.floor));
        baseViewHolder.setText(R.id.time, StringUtils.dateConvertFriendly(Long.parseLong(model.posttime)));
        baseViewHolder.setTextColor(R.id.group, Color.parseColor(colors[model.group]));
        // The label is shown only for a non-zero group, so group 0 shows nothing.
        baseViewHolder.setGone(R.id.group, model.group != 0);
        String avatarUrl = model.avatar;
        // An empty avatar cancels any pending load on the view and shows the default avatar, so a
        // recycled row does not keep another user's picture. The prefixed URL stays local, and the
        // model is not changed.
        if (!"".equals(avatarUrl)) {
            if (!(avatarUrl.startsWith("http"))) avatarUrl = "https://img.novelhub.example" + model.avatar;
            Glide.with(context)
                    .load(avatarUrl)
                    .apply(App.glide_options_avatar)
                    .into((CircleImageView) baseViewHolder.getView(R.id.avatar));
        } else {
            Glide.with(context).clear((CircleImageView) baseViewHolder.getView(R.id.avatar));
            baseViewHolder.setImageResource(R.id.avatar, R.mipmap.user_avatar);
        }
        baseViewHolder.addOnClickListener(R.id.nickname);
        baseViewHolder.addOnClickListener(R.id.avatar);
        baseViewHolder.addOnClickListener(R.id.actionJinyan);
        baseViewHolder.addOnClickListener(R.id.actionDel);
        baseViewHolder.addOnClickListener(R.id.dingico);
        baseViewHolder.addOnClickListener(R.id.ding);
        // setVisible hides with INVISIBLE, so the actions keep their space in the layout when the
        // flag is off.
        baseViewHolder.setVisible(R.id.actionDel, manager);
        baseViewHolder.setVisible(R.id.actionJinyan, manager);

        baseViewHolder.setText(R.id.contentText, model.content);
        TextView contentText = baseViewHolder.getView(R.id.contentText);
        // The plain text set above is replaced by the spanned text built from the trimmed content.
        setLinkClickable(contentText, model.content.trim());
    }


    /**
     * Marks every 《…》 run in content with a MyClickableSpan. The non-greedy match turns "《A》与《B》"
     * into two spans, and an empty "《》" is skipped.
     */
    private void setLinkClickable(TextView textView, String content) {
        textView.setMovementMethod(LocalLinkMovementMethod.getInstance());
        SpannableString ss = new SpannableString(content);
        String patternStr = "《.*?》";
        Pattern pattern = Pattern.compile(patternStr);
        Matcher matcher = pattern.matcher(content);
        while (matcher.find()) {
            int start = matcher.start(0);
            int end = matcher.end(0);
            CharSequence subSequence = content.subSequence(start, end);
            String key = subSequence.toString();
            if ("《》".equals(key)) continue;
            ClickableSpan clickableSpan = new MyClickableSpan(key);
            ss.setSpan(clickableSpan, start, end,
                    Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

        }
        textView.setText(ss);
    }

    /**
     * Link span for a bracketed title, drawn in the accent color without an underline; a tap opens
     * the search screen with the title as the keyword.
     */
    class MyClickableSpan extends ClickableSpan {

        private String text;

        public MyClickableSpan(String text)
        {
            this.text = text;
        }

        @Override
        public void updateDrawState(TextPaint ds) {
            ds.setColor(context.getResources().getColor(R.color.colorAccent));
            ds.setUnderlineText(false);
        }

        @Override
        public void onClick(View widget) {
            Intent it = new Intent(context, SearchResult.class);
            // Both bracket kinds are stripped, so "《Foo》" searches for "Foo".
            it.putExtra("kw", this.text.replace("《","").replace("》",""));
            context.startActivity(it);
        }
    }
}
