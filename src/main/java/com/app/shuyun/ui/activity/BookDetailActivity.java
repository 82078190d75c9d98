/*
 * Shows one book's detail page. onCreate reads bookId and lastTime from the launching intent, and
 * initView sets up the review list and the recommendation grid before getData requests the detail
 * JSON. setData turns that JSON into the header texts, the author's-works pager, both lists and a
 * shelf record, shujiaBookBean, which is either loaded from BookRepository or built fresh. The
 * read, more-books and shelf actions wait for that record to be non-null, and lastid set to "0"
 * blocks reading, the chapter list, caching and shelving. Review actions (profile, upvote, delete,
 * mute) act on commentList by adapter position and update rows once the server answers.
 */
package com.app.shuyun.ui.activity;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;
import butterknife.BindViews;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.app.shuyun.App;
import com.app.shuyun.R;
import com.app.shuyun.advertise.ReadAdvService;
import com.app.shuyun.advertise.SmallNativeAdvService;
import com.app.shuyun.event.BaseEvent;
import com.app.shuyun.model.bean.ListItemBean;
import com.app.shuyun.model.bean.NovelBean;
import com.app.shuyun.model.bean.ReviewBean;
import com.app.shuyun.model.bean.ShujiaBookBean;
import com.app.shuyun.model.local.BookRepository;
import com.app.shuyun.model.pagebean.BookDetailBean;
import com.app.shuyun.model.remote.Api;
import com.app.shuyun.model.remote.MySimpleCallBack;
import com.app.shuyun.ui.adapter.BookCommentAdapter;
import com.app.shuyun.ui.adapter.NovelAdapter;
import com.app.shuyun.ui.base.BaseCompatActivity;
import com.app.shuyun.ui.fragmet.ZuopinFragment;
import com.app.shuyun.ui.widget.IconFontTextView;
import com.app.shuyun.utils.FastBlurUtil;
import com.app.shuyun.utils.StringUtils;
import com.app.shuyun.utils.ToastUtils;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.rd.PageIndicatorView;
import com.zhouyou.http.callback.SimpleCallBack;
import com.zhouyou.http.exception.ApiException;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class BookDetailActivity extends BaseCompatActivity {
    /**
     * 显示模糊背景
     */
    @BindView(R.id.blurImageView)
    ImageView blurImageView;
    /**
     * 显示封面信息
     */
    @BindView(R.id.cover)
    ImageView coverImageView;

    /**
     * 书详情信息
     */
    @BindViews({R.id.name, R.id.author, R.id.category, R.id.progress, R.id.marknum, R.id.uptime, R.id.bookDesc, R.id.lastname, R.id.lasttime, R.id.lastid, R.id.reviews})
    List<TextView> textViews;

    /**
     * 展开关闭描述
     */
    @BindView(R.id.expand)
    TextView expand;

    /**
     * 作者其他作品列表
     */
    @BindView(R.id.authorlist)
    LinearLayout authorlist;
    /**
     * 作者其他作品内容
     */
    @BindView(R.id.viewPager)
    ViewPager viewPager;
    /**
     * 作者其他作品内容指示器
     */
    @BindView(R.id.pageIndicatorView)
    PageIndicatorView indicator;

    /**
     * 最新书评
     */
    @BindView(R.id.commentRecyclerView)
    RecyclerView commentRecyclerView;
    /**
     * Holds the same list object as commentList, so the list is changed in place (clear, addAll,
     * remove, set) and never replaced, followed by a notify call.
     */
    BookCommentAdapter commentAdapter;
    List<ReviewBean> commentList;

    /**
     * 猜你喜欢
     */
    @BindView(R.id.novelRecyclerView)
    RecyclerView novelRecyclerView;
    /**
     * Shares novelList the same way commentAdapter shares commentList, so refreshes mutate
     * novelList and then notify.
     */
    NovelAdapter novelAdapter;
    List<NovelBean> novelList;

    /**
     * 立即阅读按钮
     */
    @BindView(R.id.toRead)
    TextView toReadTextView;

    /**
     * 加入书架按钮
     */
    @BindView(R.id.addtocase)
    TextView addtocase;

    /**
     * 投票
     */
    @BindView(R.id.toupiaoIcon)
    IconFontTextView toupiaoIcon;
    /**
     * Set to the voted label together with toupiaoIcon when a vote returns status 1.
     */
    @BindView(R.id.toupiaoText)
    TextView toupiaoText;

    /**
     * 广告原生布局
     */
    @BindView(R.id.bookNative)
    LinearLayout nativeView;

    /**
     * 书籍信息，API请求回来
     */
    BookDetailBean bookDetailBean;
    /**
     * Null until setData runs, which is how onClick and addToShujia tell that the detail response
     * has not arrived yet.
     */
    ShujiaBookBean shujiaBookBean;


    /**
     * Set true only in setData, when the repository already holds this book; the addtocase click
     * stops early on it.
     */
    boolean isCollected = false;    //是否已收藏
    /**
     * False means the description is limited to 2 lines; each expand click flips it.
     */
    boolean descExpand = false;     //展开描述
    /**
     * 书籍数据
     */
    String bookName = "";
    /**
     * Comes from the intent extras, or stays empty if none were given; it is sent with the detail,
     * vote, shelf, mute and chapter requests.
     */
    String bookId = "";
    /**
     * Starts from the intent, then setData replaces it with the server's latest chapter time, so
     * later screens receive the server value.
     */
    String lastTime = "0";
    /**
     * Stays "0" until the detail loads, so clicks on chapter list, cache or shelf before then also
     * get the no-chapters toast.
     */
    String lastid = "0";
    /**
     * Kept from the response so they can be passed as extras to the reading, chapter and comment
     * screens.
     */
    String bookCover = "";
    String bookReviews = "";
    String bookAuthor = "";

    /**
     * 作者其他作品分页
     */
    List<ZuopinFragment> zuopinFragments;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_bookdetail);
        // Must run before initView, which uses the bound view fields.
        ButterKnife.bind(this);
        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            // Missing keys leave the defaults, an empty bookId and lastTime "0".
            bookId = extras.getString("bookId", "");
            lastTime = extras.getString("lastTime", "0");
        }
        initView();
    }

    public void initView() {
        setActionBarTitle("书籍详情");

        // Each list is created before its adapter, and the adapter keeps that reference for the
        // rest of the page's life.
        commentList = new ArrayList<>();
        commentAdapter = new BookCommentAdapter(this, commentList);
        commentRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        commentRecyclerView.setAdapter(commentAdapter);


        novelList = new ArrayList<>();
        novelAdapter = new NovelAdapter(this, novelList);
        // Recommendations are laid out three per row.
        novelRecyclerView.setLayoutManager(new GridLayoutManager(this, 3));
        novelRecyclerView.setAdapter(novelAdapter);

        // Opens another instance of this activity for the tapped book, passing its id and
        // lastupdate, so detail pages can stack.
        novelAdapter.setOnItemClickListener((adapter, view, position) -> {
            Intent it = new Intent(this, BookDetailActivity.class);
            it.putExtra("bookId", novelList.get(position).id);
            it.putExtra("lastTime", novelList.get(position).lastupdate);
            startActivity(it);
        });

        // Dispatches on the id of the tapped child view inside a review row.
        commentAdapter.setOnItemChildClickListener((adapter, view, position) -> {
            switch (view.getId()) {
                case R.id.avatar:
                case R.id.nickname:
                    // A poster id of "0" is treated as a guest: it shows a toast and opens no
                    // profile.
                    if ("0".equals(commentList.get(position).posterid)) {
                        ToastUtils.show("这是个游客");
                        break;
                    }
                    Log.e("==点击==", "头像和昵称");
                    Intent it = new Intent(this, PersonalActivity.class);
                    it.putExtra("uid", commentList.get(position).posterid);
                    it.putExtra("nickName", commentList.get(position).poster);
                    it.putExtra("avatar", commentList.get(position).avatar);
                    startActivity(it);
                    break;
                case R.id.ding:
                case R.id.dingico:
                    Log.e("==点击==", "顶");
                    comding(position);
                    break;
                case R.id.action_del:
                    Log.e("==点击==", "删除");
                    // The action index 1 means delete and 0 means mute, matching the switch in
                    // showActionConfirm.
                    showActionConfirm("确定要删除此条评论？", 1, position);
                    break;
                case R.id.action_banned:
                    Log.e("==点击==", "禁言");
                    showActionConfirm("确定对该用户进行禁言处理？", 0, position);
                    break;
            }
        });

        /**
         * 加载广告
         */
        if (ReadAdvService.checkAdv()) {
            SmallNativeAdvService.getInstance().refreshAd();
            SmallNativeAdvService.getInstance().load(this, nativeView);
        }

        // Runs last, so both lists and adapters exist before the response can be applied.
        getData();
    }

    public void getData() {
        // Only onSuccess is overridden here, so the views stay unfilled unless the request
        // succeeds.
        Api.getInstance().getBookDetail(bookId, lastTime, new MySimpleCallBack<String>() {
            @Override
            public void onSuccess(String s) {
                setData(s);
            }
        });
    }

    /**
     * Assumes cover, cover.last, cover.novel, cover.author and cover.category are all present in
     * the JSON; a missing one throws NullPointerException while filling the views.
     */
    public void setData(String jsonStr) {
        bookDetailBean = JSON.parseObject(jsonStr, BookDetailBean.class);
        ListItemBean cover = bookDetailBean.cover;

        //保存最新章节ID，最后更新时间
        lastTime = cover.last.time;
        lastid = cover.last.id;

        //保存书籍信息
        bookName = cover.novel.name;
        bookCover = cover.novel.cover;
        bookAuthor = cover.author.name;
        bookReviews = cover.novel.reviews;

        //加载图片封面
        loadcover(bookCover);

        //绑定信息到控件
        textViews.get(0).setText(String.format("《%s》", cover.novel.name));
        textViews.get(1).setText(String.format("作者：%s", cover.author.name));
        textViews.get(2).setText(String.format("分类：%s", cover.category.name));
        // An isover of "0" shows as serialising; any other value shows as finished.
        textViews.get(3).setText(String.format("进度：%s", cover.novel.isover.equals("0") ? "连载中" : "完结"));
        textViews.get(4).setText(String.format("收藏：%s", cover.novel.marknum));
        // The update time is parsed as a long before formatting, so cover.last.time must be a
        // numeric string.
        textViews.get(5).setText(String.format("更新：%s", StringUtils.dateConvert(Long.parseLong(cover.last.time), "yyyy-MM-dd HH:mm")));
        textViews.get(6).setText(cover.novel.intro);
        textViews.get(7).setText(cover.last.name);
        // Uses the same seconds value as the line above, shown in relative form.
        textViews.get(8).setText(StringUtils.dateConvertFriendly(Long.parseLong(cover.last.time)));
        // The chapter count shown is the latest chapter's id, e.g. last.id "512" gives "(共512章)".
        textViews.get(9).setText(String.format("(共%s章)", cover.last.id));
        textViews.get(10).setText(String.format("(共%s条)", cover.novel.reviews));

        // The pager gets an adapter only when the author has other works; with an empty list it is
        // left with none.
        if (bookDetailBean.authorlist.size() > 0) {
            authorlist.setVisibility(bookDetailBean.authorlist.size() == 0 ? View.GONE : View.VISIBLE);
            zuopinFragments = new ArrayList<>();
            // One ZuopinFragment per entry, so three works make three pager pages.
            for (int i = 0; i < bookDetailBean.authorlist.size(); i++) {
                zuopinFragments.add(ZuopinFragment.newInstance(bookDetailBean.authorlist.get(i)));
            }
            // Pages are served straight from zuopinFragments through the support fragment manager.
            viewPager.setAdapter(new FragmentPagerAdapter(getSupportFragmentManager()) {
                @Override
                public Fragment getItem(int position) {
                    return zuopinFragments.get(position);
                }

                @Override
                public int getCount() {
                    return zuopinFragments.size();
                }
            });

            viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
                @Override
                public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

                }

                @Override
                public void onPageSelected(int position) {
                    // Keeps the dot indicator on the page the user swiped to.
                    indicator.setSelection(position);
                }

                @Override
                public void onPageScrollStateChanged(int state) {

                }
            });
        }

        //设置指示器选中项
        indicator.setSelection(0);

        // Clearing first keeps the adapter's reference and drops rows left from an earlier call.
        commentList.clear();
        commentList.addAll(bookDetailBean.reviewslist);
        commentAdapter.notifyDataSetChanged();

        novelList.clear();
        novelList.addAll(bookDetailBean.randlist);
        novelAdapter.notifyDataSetChanged();

        // Looks the book up on the local shelf by the novel id from the response.
        shujiaBookBean = BookRepository.getInstance().getCollBook(cover.novel.id);

        // A fresh record is only built here; it reaches the repository only when addToShujia saves
        // it.
        if (shujiaBookBean == null) {
            shujiaBookBean = new ShujiaBookBean();
            shujiaBookBean.set_id(cover.novel.id);
            shujiaBookBean.setTitle(cover.novel.name);
            shujiaBookBean.setAuthor(cover.author.name);
            shujiaBookBean.setShortIntro(cover.novel.intro);
            shujiaBookBean.setCover(cover.novel.cover);
            shujiaBookBean.setLastChapterId(cover.last.id);
            shujiaBookBean.setIsLocal(false);
            // The last-chapter label reads "start reading" until the book has been read.
            shujiaBookBean.setLastChapter("开始阅读");
            shujiaBookBean.setLastUpdate(bookDetailBean.lasttime);
            // Last-read time is stored in seconds.
            shujiaBookBean.setLastReadTime(StringUtils.getSecondTimestamp());

            addtocase.setText("加入书架");
        } else {
            // An existing shelf record switches the buttons to "continue reading" and "collected".
            isCollected = true;
            toReadTextView.setText("继续阅读");
            addtocase.setText("已收藏");
        }

    }

    public void loadcover(String url) {
        // The first load feeds a custom target that blurs the cover for the background; the
        // second, separate load puts the plain cover in coverImageView.
        Glide.with(this)
                .load(url)
                .apply(App.glide_options_book)
                .transition(DrawableTransitionOptions.withCrossFade())
                .into(new SimpleTarget<Drawable>() {
                    @Override
                    public void onResourceReady(@NonNull Drawable resource, @Nullable Transition<? super Drawable> transition) {
                        // The cast expects Glide to deliver a BitmapDrawable; any other drawable
                        // type throws ClassCastException. The blur radius is 15.
                        Bitmap bmp = FastBlurUtil.blurBitmap(((BitmapDrawable) resource).getBitmap(), 15, true);
                        blurImageView.setImageBitmap(bmp);
                    }
                });

        Glide.with(this)
                .load(url)
                .apply(App.glide_options_book)
                .into(coverImageView);
    }

    /**
     * One handler for every button listed; each case exits through break, so the toasts that stop
     * an action also leave the switch.
     */
    @OnClick({R.id.toComment2, R.id.toComment, R.id.toRead, R.id.toCache, R.id.toChapter, R.id.fenxiang, R.id.toupiao, R.id.download, R.id.addtocase, R.id.expand, R.id.moreBook})
    public void onClick(View view) {
        Intent it;
        switch (view.getId()) {
            /**
             * 开始阅读
             */
            case R.id.toRead:
                // Reading needs the shelf record, which exists only after the detail has loaded.
                if (shujiaBookBean == null) {
                    ToastUtils.show("请稍后再试");
                    break;
                }
                if ("0".equals(lastid)) {
                    ToastUtils.show("没有章节，无法阅读，看看有能否下载TXT吧。");
                    break;
                }
                ToastUtils.show("开始阅读");
                it = new Intent(this, ReadActivity.class);
                it.putExtra("bookId", shujiaBookBean.get_id());
                // The chapter index to open comes from the shelf record's read position.
                it.putExtra("chapterIdx", shujiaBookBean.getReaded());
                it.putExtra("bookName", bookName);
                it.putExtra("bookCover", bookCover);
                it.putExtra("bookAuthor", bookAuthor);
                it.putExtra("lastTime", lastTime);
                // Click time is sent in seconds for the reading screen.
                it.putExtra("clicktime", StringUtils.getSecondTimes());
                startActivity(it);
                break;
            /**
             * 加载目录
             */
            case R.id.toChapter:
                if ("0".equals(lastid)) {
                    ToastUtils.show("没有章节，无法加载目录，看看有能否下载TXT吧。");
                    break;
                }
                it = new Intent(this, ChapterActivity.class);
                // The chapter list uses the intent's bookId, not the id from the response.
                it.putExtra("bookId", bookId);
                it.putExtra("bookName", bookName);
                it.putExtra("bookCover", bookCover);
                it.putExtra("bookAuthor", bookAuthor);
                it.putExtra("lastTime", lastTime);
                it.putExtra("refer", ChapterActivity.REFER_DETAIL);
                startActivity(it);
                break;
            /**
             * 分享，复制到粘贴板
             */
            case R.id.fenxiang:
                shareBook(bookName);
                break;
            case R.id.toComment:
            case R.id.toComment2:
                it = new Intent(this, BookCommentActivity.class);
                it.putExtra("bookId", bookId);
                it.putExtra("bookName", bookName);
                it.putExtra("reviews", bookReviews);
                startActivity(it);
                break;
            case R.id.toupiao:
                // Only a status of 1 under "addvote" counts as success and marks the vote; any
                // other status shows the failure toast.
                Api.getInstance().addvote(bookId, new SimpleCallBack<String>() {
                    @Override
                    public void onError(ApiException e) {

                    }

                    @Override
                    public void onSuccess(String s) {
                        JSONObject jsonObj = JSON.parseObject(s);
                        int statusResult = jsonObj.getJSONObject("addvote").getIntValue("status");
                        if (statusResult == 1) {
                            ToastUtils.show("投票成功");
                            toupiaoText.setText("已投票");
                            toupiaoIcon.setText(getString(R.string.icon_toupiao_p));
                        } else {
                            ToastUtils.show("投票失败");
                        }
                    }
                });
                break;
            case R.id.download:
                it = new Intent(this, BookDownloadActivity.class);
                it.putExtra("bookId", bookId);
                startActivity(it);
                break;
            case R.id.toCache:
                if ("0".equals(lastid)) {
                    ToastUtils.show("没有章节，无法缓存。");
                    break;
                }
                it = new Intent(this, CacheChapterActivity.class);
                it.putExtra("bookId", bookId);
                it.putExtra("lastTime", lastTime);
                startActivity(it);
                break;
            case R.id.addtocase:
                //章节id为0时，不允许收藏
                if ("0".equals(lastid)) {
                    ToastUtils.show("没有章节，别收藏了，看看有能否下载TXT吧。");
                    break;
                }
                if (isCollected) {
                    ToastUtils.show("已收藏");
                    break;
                }
                //添加到书架
                addToShujia(false);
                break;
            case R.id.expand:
                // With descExpand false the description opens to 100 lines and the label becomes
                // collapse; when true it returns to 2 lines, and then the flag flips.
                textViews.get(6).setMaxLines(descExpand ? 2 : 100);
                expand.setText(descExpand ? "展开+" : "收缩-");
                descExpand = !descExpand;
                break;
            case R.id.moreBook:
                // Like toRead: the author is known only once the detail response is in.
                if (shujiaBookBean == null) {
                    ToastUtils.show("请稍后再试");
                    break;
                }
                it = new Intent(this, SearchResult.class);
                // Searches by the author name stored in the shelf record.
                it.putExtra("kw",shujiaBookBean.getAuthor());
                startActivity(it);
                break;
        }
    }

    /**
     * 分享书籍
     * @param tag 书名
     */
    private void shareBook(final String tag){
        // Uses the framework AlertDialog rather than the androidx one used for the review dialogs.
        final View view = getLayoutInflater().inflate(R.layout.dialog_share, null);
        String shareText = "我正在看《%s》小说，免费小说阅读尽在下书APP。下载地址https://www.novelshare.example";
        TextView shareTextView = view.findViewById(R.id.str2);//显示分享文字
        // The template's %s is filled with the book name passed in as tag.
        shareTextView.setText(String.format(shareText,tag));
        android.app.AlertDialog.Builder builder = new android.app.AlertDialog.Builder(this);//创建对话框
        builder.setTitle("提示");//设置对话框title
        builder.setView(view);//设置显示的View对象
        builder.setCancelable(true);//可取消
        // The copy button puts only the link on the clipboard, not the formatted sentence.
        builder.setPositiveButton("复制链接", (dialog, which) -> {
            ClipboardManager cm = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
            ClipData mClipData = ClipData.newPlainText("Label", "https://www.novelshare.example");
            cm.setPrimaryClip(mClipData);
            ToastUtils.show("复制链接");
        });//确定按钮
        android.app.AlertDialog alertDialog = builder.create();//生成最终的对话框
        alertDialog.show();//显示对话框
    }

    /**
     * 添加到书架
     */
    protected void addToShujia(boolean toread) {
        if (shujiaBookBean == null) {
            ToastUtils.show("数据错误，稍后再试");
            return;
        }
        if (Api.getInstance().getUID() == 0) {
            if (shujiaBookBean != null) {
                BookRepository.getInstance().saveCollBook(shujiaBookBean);
                addtocase.setText("已收藏");
                EventBus.getDefault().post(new BaseEvent("刷新书架列表"));
            }
            return;
        }
        // The button text changes only when status is "1", but the record is saved, the event
        // posted and the server message shown whatever the status.
        Api.getInstance().addcase(bookId, "0", new MySimpleCallBack<String>() {
            @Override
            public void onSuccess(String s) {
                JSONObject json = JSON.parseObject(s).getJSONObject("addcase");
                if ("1".equals(json.getString("status"))) {
                    addtocase.setText("已收藏");
                }
                BookRepository.getInstance().saveCollBook(shujiaBookBean);
                EventBus.getDefault().post(new BaseEvent("刷新书架列表"));
                ToastUtils.show(json.getString("msg"));
            }
        });
    }

    /**
     * Built once and reused; each showActionConfirm call replaces the message and the positive
     * listener, so the latest call's action and position apply.
     */
    AlertDialog.Builder actionConfirm;

    public void showActionConfirm(final String msg, final int actionIdx, final int position) {
        if (actionConfirm == null) {
            actionConfirm = new AlertDialog.Builder(this);
            actionConfirm.setTitle("提示");
            actionConfirm.setNegativeButton("取消", null);
        }
        actionConfirm.setMessage(msg);
        // The confirm button runs either mute (0) or delete (1) for the chosen row.
        actionConfirm.setPositiveButton("确定", (dialog1, which) -> {
            switch (actionIdx) {
                case 0:
                    jinyan(position);
                    break;
                case 1:
                    delcomment(position);
                    break;
            }
        });
        actionConfirm.show();
    }

    /**
     * 选择禁言时长并提交
     *
     * @param position 评论位置
     */
    public void jinyan(final int position) {
        // callitems and days are parallel arrays indexed by the chosen item, e.g. item 2 gives 30
        // days with the "black" action.
        String[] callitems = new String[]{"取消禁言", "禁言一周", "禁言一月", "禁言一年"};
        final AlertDialog.Builder jinyanDialog = new AlertDialog.Builder(this);
        int[] days = new int[]{0, 7, 30, 360};
        jinyanDialog.setItems(callitems, (dialog, which) -> {
            int idx = days[which];
            // Zero days, the first item, sends "delblack" to lift a mute; any other choice sends
            // "black".
            String blockname = idx == 0 ? "delblack" : "black";
            String posttype = "novel";
            // Sends the poster's id, name, post id and device id from the row at position, with
            // the day count as a string.
            Api.getInstance().blackmanage(blockname, commentList.get(position).posterid, commentList.get(position).poster, commentList.get(position).postid, bookId, commentList.get(position).deviceId, posttype, String.valueOf(idx), new SimpleCallBack<String>() {
                @Override
                public void onError(ApiException e) {

                }

                @Override
                public void onSuccess(String s) {
                    JSONObject jsonObj = JSON.parseObject(s);
                    ToastUtils.show(jsonObj.getJSONObject("blackmanage").getString("msgcontent"));
                }
            });
        });
        jinyanDialog.show();
    }

    /**
     * The row at position is removed only after the server answers, whatever its message says.
     */
    public void delcomment(final int position) {
        Api.getInstance().comdel(commentList.get(position).postid, new MySimpleCallBack<String>() {
            @Override
            public void onSuccess(String s) {
                JSONObject json = JSON.parseObject(s);
                ToastUtils.show(json.getJSONObject("comdel").getString("msg"));
                commentList.remove(position);
                // The adapter has no header, so its rows are numbered as commentList.
                commentAdapter.notifyItemRemoved(position);
            }
        });
    }

    public void comding(final int position) {
        // A dingok of "ok" marks a review already upvoted on this page, so no request is sent.
        if ("ok".equals(commentList.get(position).dingok)){
            ToastUtils.show("您已经赞同！");
            return;
        }
        // Sends the row's current upvote count with its post id.
        Api.getInstance().comding(commentList.get(position).postid, commentList.get(position).ding,
                new MySimpleCallBack<String>() {
                    @Override
                    public void onSuccess(String s) {
                        JSONObject json = JSON.parseObject(s);
                        ToastUtils.show(json.getJSONObject("comding").getString("msg"));
                        //UI同步
                        ReviewBean reviewBean = commentList.get(position);
                        // Marks the row upvoted and takes the new count from the server's "num",
                        // then rebinds just that row.
                        reviewBean.dingok = "ok";
                        reviewBean.ding = json.getJSONObject("comding").getString("num");
                        commentList.set(position, reviewBean);
                        commentAdapter.notifyItemChanged(position);
                    }
                });
    }

}
