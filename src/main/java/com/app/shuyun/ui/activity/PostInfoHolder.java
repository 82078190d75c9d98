/*
 * Turns one forum post into the header and body of a detail screen. setData fills the author,
 * stats and moderation buttons from a PostInfo. setContent strips image markup out of the raw body
 * into zoomable ImageViews, then shows the rest as text with tappable 《…》 titles. Clicks come in
 * through onActionClick, which opens profiles, sends an upvote or confirms a moderation command.
 * Server callbacks then update the shared info and clickding fields and redraw through setData.
 */
package com.app.shuyun.ui.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import butterknife.BindView;
import butterknife.BindViews;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.app.shuyun.App;
import com.app.shuyun.R;
import com.app.shuyun.model.bean.PostImageLoader;
import com.app.shuyun.model.bean.PostPicInfo;
import com.app.shuyun.model.remote.Api;
import com.app.shuyun.model.remote.MySimpleCallBack;
import com.app.shuyun.model.resp.PostInfo;
import com.app.shuyun.ui.widget.IconFontTextView;
import com.app.shuyun.utils.GlideLoadUtils;
import com.app.shuyun.utils.LocalLinkMovementMethod;
import com.app.shuyun.utils.ScreenUtils;
import com.app.shuyun.utils.StringUtils;
import com.app.shuyun.utils.ToastUtils;
import com.bumptech.glide.Glide;
import com.previewlibrary.GPreviewBuilder;
import com.previewlibrary.ZoomMediaLoader;
import com.previewlibrary.enitity.IThumbViewInfo;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class PostInfoHolder {
    public static final String TAG = "PostInfoHolder";

    @BindView(R.id.poster)
    TextView poster;
    @BindView(R.id.avatar)
    CircleImageView avatar;
    @BindView(R.id.userTypeIcon)
    IconFontTextView userTypeIcon;
    @BindView(R.id.contentLayout)
    LinearLayout contentLayout;
    @BindView(R.id.contentText)
    TextView contentText;
    @BindViews({R.id.poster, R.id.platform, R.id.visit, R.id.date, R.id.ding})
    List<TextView> textViewList;
    @BindViews({R.id.action0, R.id.action1, R.id.action2, R.id.action3, R.id.action4, R.id.action5})
    List<TextView> actionList;
    @BindViews({R.id.statusJIng, R.id.statusDing, R.id.statusYin})
    List<TextView> statusList;
    AlertDialog.Builder actionConfirm;
    @BindView(R.id.dingico)
    IconFontTextView dingico;

    /**
     * 0 until the server confirms an upvote, then 1, which blocks further upvotes from this
     * holder.
     */
    int clickding = 0;

    /**
     * Images pulled out of the body, in order of discovery. The same list backs both the inline
     * views and the preview pager, so a view's index is its preview position.
     */
    List<IThumbViewInfo> picList;

    String content;
    /**
     * Must be an Activity: image clicks cast it to start the preview.
     */
    Context context;
    PostInfo info;
    int userGroup;


    /**
     * Indexed by info.group, so group must be 0 to 3 or parsing the colour throws. Index 0 is
     * transparent, and that icon is hidden anyway.
     */
    String[] colors = {"#00000000", "#1E90FF", "#FF8C00", "#FF4500"};

    /**
     * Binds the annotated fields to views under content. It also registers PostImageLoader, which
     * the preview screen uses to load its pictures.
     */
    public PostInfoHolder(Context context, View content) {
        this.context = context;
        ButterKnife.bind(this, content);
        ZoomMediaLoader.getInstance().init(new PostImageLoader());
    }


    public void initView() {
        // This matcher scans the string it was created on, so shrinking content inside the loop
        // does not shift later matches. Example: "hi[img]a.jpg[/img]" yields picList ["a.jpg"] and
        // content "hi".
        Matcher matcher = Pattern.compile("\\[img\\].*?\\[/img\\]").matcher(content);
        picList = new ArrayList<>();
        while (matcher.find()) {
            picList.add(new PostPicInfo(matcher.group(0).replace("[img]", "").replace("[/img]", "")));
            content = content.replace(matcher.group(0), "");
        }

        // Also catches bare http(s) URLs ending in an image extension, in any case. The URL text
        // itself stays in content; each match only strips <img …/> tags and any [img] blocks left
        // over.
        matcher = Pattern.compile("(http|https)[^\\s]+((?i)jpg|(?i)jpeg|(?i)png|(?i)webp|(?i)gif)").matcher(content);
        while (matcher.find()) {
            picList.add(new PostPicInfo(matcher.group(0)));
            content = content.replaceAll("<img.*?/>|(\\[img\\].*?\\[/img\\])", "");
        }


        // Twice the app width, e.g. 1080 px gives 2160. It is substituted as the width parameter
        // of the image query string.
        int itemSize = (ScreenUtils.getAppSize()[0] * 2);

        String imgFmtStr = "%s?imageView2/2/w/%d/format/webp/q/75";

        for (int i = 0; i < picList.size(); i++) {
            ImageView imageView = new ImageView(context);
            imageView.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
            imageView.setScaleType(ImageView.ScaleType.CENTER);
            GlideLoadUtils.getInstance().glideLoad(context, String.format(imgFmtStr, picList.get(i).getUrl(), itemSize), imageView, App.glide_options_postpic);
            // Copied to a final local so each listener opens the preview at its own image.
            final int pos = i;
            imageView.setOnClickListener(v -> {
                GPreviewBuilder.from((Activity) context)
                        .to(MyPreviewActivity.class)
                        .setData(picList)
                        .setCurrentIndex(pos)
                        .setType(GPreviewBuilder.IndicatorType.Number)
                        .start();
            });
            contentLayout.addView(imageView);
        }

        // Removes anchor tags, whole div blocks and showpic(...) calls, then turns <br/> tags into
        // line breaks before the text is set.
        content = content.replaceAll("<a.*?>|</a>|<div.*?</div>|showpic\\(.*?\\)", "")
                .replaceAll("<br.*?/>", "\n");

        setLinkClickable(contentText, content.trim());
    }

    /**
     * Only the first non-empty content is used; later calls are ignored, so images are never added
     * twice to contentLayout.
     */
    public void setContent(String content) {
        if (StringUtils.isEmpty(this.content)) {
            this.content = content;
            initView();
        }
    }

    private void setLinkClickable(final TextView textView, final String content) {
        // Without a link movement method the spans below would draw but never receive taps.
        textView.setMovementMethod(LocalLinkMovementMethod.getInstance());
        SpannableString spannableString = new SpannableString(content);
        // The non-greedy match keeps two titles on one line apart. For example, "《A》和《B》" gives
        // two spans, not one.
        String patternStr = "《.*?》";
        Pattern pattern = Pattern.compile(patternStr);
        Matcher matcher = pattern.matcher(content);

        while (matcher.find()) {
            int start = matcher.start(0);
            int end = matcher.end(0);
            CharSequence cs = content.subSequence(start, end);
            String bookName = cs.toString();
            // Empty brackets would search for an empty keyword, so they get no span.
            if ("《》".equals(bookName)) {
                continue;
            }
            spannableString.setSpan(new MyClickableSpan(bookName), start, end,
                    Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        textView.setText(spannableString);
    }


    /**
     * Fills every header view from info and shows the moderation buttons that userGroup allows.
     * Nothing happens if the holder has no context.
     */
    public void setData(PostInfo info, int userGroup) {
        if (context == null) {
            return;
        }
        // Stored so bbsmanage can redraw with the same permissions after a state change.
        this.userGroup = userGroup;
        this.info = info;
        // Relative avatar paths get a host prefixed; the full URL is also what gets passed on to
        // the profile screen.
        if (info.avatar != null && !info.avatar.startsWith("http")) {
            info.avatar = "https://img.forum-images.example" + info.avatar;
        }
        Glide.with(context).load(info.avatar).apply(App.glide_options_avatar).into(avatar);
        // Index order follows the BindViews list: poster, platform, visit, date, ding.
        textViewList.get(0).setText(info.poster);
        textViewList.get(1).setText(info.fromto);
        textViewList.get(2).setText(info.visit);
        textViewList.get(4).setText(info.ding);
        if (info.posttime != null && info.posttime.length() > 0) {
            // posttime must be numeric; any other text throws NumberFormatException.
            textViewList.get(3).setText(StringUtils.dateConvertFriendly(Long.parseLong(info.posttime)));
        }

        // "0" means the flag is off, so the button offers to set it. Any other value offers to
        // undo it.
        actionList.get(0).setText("0".equals(info.istop) ? "置顶" : "取消置顶");
        actionList.get(1).setText("0".equals(info.isjing) ? "加精" : "取消加精");
        actionList.get(2).setText("0".equals(info.display) ? "隐藏" : "恢复");

        // Buttons are only ever made visible here, never hidden. Group 1 gets actions 0 to 3, and
        // group 2 or higher also gets delete and move.
        if (userGroup > 0) {
            actionList.get(0).setVisibility(View.VISIBLE);
            actionList.get(1).setVisibility(View.VISIBLE);
            actionList.get(2).setVisibility(View.VISIBLE);
            actionList.get(3).setVisibility(View.VISIBLE);
        }
        if (userGroup > 1) {
            actionList.get(4).setVisibility(View.VISIBLE);
            actionList.get(5).setVisibility(View.VISIBLE);
        }

        userTypeIcon.setTextColor(Color.parseColor(colors[info.group]));
        userTypeIcon.setVisibility(info.group == 0 ? View.GONE : View.VISIBLE);
        // statusList order is jing, top and hidden, each shown only when its flag is exactly "1".
        statusList.get(0).setVisibility("1".equals(info.isjing) ? View.VISIBLE : View.GONE);
        statusList.get(1).setVisibility("1".equals(info.istop) ? View.VISIBLE : View.GONE);
        statusList.get(2).setVisibility("1".equals(info.display) ? View.VISIBLE : View.GONE);
    }

    @OnClick({R.id.action0, R.id.action1, R.id.action2, R.id.action3, R.id.action4, R.id.action5, R.id.ding, R.id.poster, R.id.avatar,R.id.dingico})
    public void onActionClick(View view) {
        switch (view.getId()) {
            case R.id.action0:
                showActionConfirm("确定要置顶本主题？", 0);
                break;
            case R.id.action1:
                showActionConfirm("确定要将本主题设置精华？", 1);
                break;
            case R.id.action2:
                showActionConfirm("确定要将本主题设为不可见？", 2);
                break;
            case R.id.action3:
                showActionConfirm("确定对该用户进行禁言处理？", 3);
                break;
            case R.id.action4:
                showActionConfirm("确定要删除此条主题？", 4);
                break;
            case R.id.action5:
                showActionConfirm("确定要移动本主题到其他版块？", 5);
                break;
            case R.id.avatar:
            case R.id.poster:
                if (info != null) {
                    // A posterid of "0" marks a guest account, which has no profile to open.
                    if ("0".equals(info.posterid)) {
                        ToastUtils.show("这是个游客");
                    } else {
                        Intent it = new Intent(context, PersonalActivity.class);
                        it.putExtra("uid", info.posterid);
                        it.putExtra("nickName", info.poster);
                        it.putExtra("avatar", info.avatar);
                        context.startActivity(it);
                    }
                }
                break;
            case R.id.dingico:
            case R.id.ding:
                // Taps made before the first upvote response arrives still reach bbsding, because
                // clickding is set only in the callback.
                if (clickding == 1) {
                    ToastUtils.show("您已经赞同过了！");
                    break;
                } else {
                    Log.e("==点击==", "顶");
                    ToastUtils.show("赞同+1");
                    bbsding(info.id, info.ding);
                }
                break;

        }
    }


    public void showActionConfirm(String msg, final int actionIdx) {
        // The builder is made once and reused. Message and positive button are replaced on each
        // call so the listener captures the current actionIdx.
        if (actionConfirm == null) {
            actionConfirm = new AlertDialog.Builder(context);
            actionConfirm.setTitle("提示");
            actionConfirm.setNegativeButton("取消", null);
        }

        actionConfirm.setMessage(msg);
        actionConfirm.setPositiveButton("确定", (dialog, which) -> {
            switch (actionIdx) {
                case 0:
                    // The command is picked from the current flag, so one button toggles both
                    // ways. It reads info when the user confirms, not when the dialog opened.
                    bbsmanage("0".equals(info.istop) ? "top" : "retop");

                    break;
                case 1:
                    bbsmanage("0".equals(info.isjing) ? "jing" : "rejing");
                    break;
                case 2:
                    bbsmanage("0".equals(info.display) ? "hidden" : "huifu");

                    break;
                case 3:
                    String[] actionArr = new String[]{"取消禁言", "禁言一周", "禁言一月", "禁言一年"};
                    AlertDialog.Builder jinyanDialog = new AlertDialog.Builder(context);
                    // Parallel to actionArr: picking index 2 sends 30 days. Index 0 sends 0, which
                    // blackmanage turns into removal.
                    final int[] days = new int[]{0, 7, 30, 360};
                    jinyanDialog.setItems(actionArr, (dialog1, which1) -> blackmanage(days[which1]));
                    jinyanDialog.show();

                    break;
                case 4:
                    bbsmanage("deltid");
                    break;
                case 5:
                    // Parallel to bbsArr by index; picking the first entry sends board id "5".
                    String[] bbsIdArr = new String[]{"5", "1", "2", "3", "4", "6", "7"};
                    String[] bbsArr = new String[]{"社区公告", "社区杂谈", "男频推荐", "女频推荐", "书荒求书", "开心驿站", "清新美女"};
                    AlertDialog.Builder bbsChooseDialog = new AlertDialog.Builder(context);
                    bbsChooseDialog.setItems(bbsArr, (dialog12, which12) -> bbsmanage("move", bbsIdArr[which12]));
                    bbsChooseDialog.show();
                    break;
            }
        });
        actionConfirm.show();
    }


    //点赞接口
    public void bbsding(String bid, String num) {
        Api.getInstance().bbsding(bid, num, new MySimpleCallBack<String>() {
            @Override
            public void onSuccess(String data) {
                // Expects a "bbsding" object holding msg and the new count, num. The count
                // replaces the displayed ding value.
                JSONObject json = JSON.parseObject(data);
                ToastUtils.show(json.getJSONObject("bbsding").getString("msg"));
                textViewList.get(4).setText(json.getJSONObject("bbsding").getString("num"));

                clickding = 1;

            }
        });
    }

    public void bbsmanage(String xz, String type) {
        // xz is the command; type is the board id for "move", and info.classs otherwise.
        Api.getInstance().bbsmanage(xz, info.id, type, info.tid, new MySimpleCallBack<String>() {
            @Override
            public void onSuccess(String resp) {
                JSONObject json = JSON.parseObject(resp).getJSONObject("bbsmanage");
                // Only status 1 changes local state; the message toast is shown either way.
                if (1 == json.getInteger("status")) {
                    // "deltid" and "move" match no case, so they only trigger the redraw.
                    switch (xz) {
                        case "top":
                            info.istop = "1";
                            break;
                        case "retop":
                            info.istop = "0";
                            break;
                        case "jing":
                            info.isjing = "1";
                            break;
                        case "rejing":
                            info.isjing = "0";
                            break;
                        case "hidden":
                            info.display = "1";
                            break;
                        case "huifu":
                            info.display = "0";
                            break;
                    }
                    // Redraws buttons and badges so their labels match the new flags.
                    setData(info, userGroup);
                }
                ToastUtils.show(json.getString("msgcontent"));
            }
        });
    }

    public void bbsmanage(String xz) {
        bbsmanage(xz, info.classs);
    }

    //黑名单
    public void blackmanage(final int days) {
        // Zero days lifts the ban and any positive count imposes one. The count is sent as text
        // along with the poster's ids and device id.
        String xz = days == 0 ? "delblack" : "black";
        String reason = "bbs";
        Api.getInstance().blackmanage(xz, info.posterid, info.poster, info.id, info.tid, info.deviceId, reason, String.valueOf(days), new MySimpleCallBack<String>() {
            @Override
            public void onSuccess(String data) {
                JSONObject json = JSON.parseObject(data);
                ToastUtils.show(json.getJSONObject("blackmanage").getString("msgcontent"));

            }
        });
    }

    /**
     * Marks one 《…》 title inside the body text. A tap searches for the title without its brackets,
     * so "《三体》" searches for "三体".
     */
    class MyClickableSpan extends ClickableSpan {
        private String text;

        public MyClickableSpan(String texts) {
            text = texts;
        }

        @Override
        public void updateDrawState(TextPaint ds) {
            ds.setColor(context.getResources().getColor(R.color.colorAccent));
            // Accent colour without underline sets titles apart from plain text.
            ds.setUnderlineText(false);
        }

        @Override
        public void onClick(View widget) {
            Intent it = new Intent(context, SearchResult.class);
            it.putExtra("kw", text.replace("《", "").replace("》", ""));
            context.startActivity(it);
        }
    }
}
