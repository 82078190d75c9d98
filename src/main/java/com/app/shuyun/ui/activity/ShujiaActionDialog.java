/*
 * Shows a bottom action sheet for one bookshelf book. The constructor fills the header with the
 * book's title, author, latest chapter and cover, and hides four actions when the book is local.
 * Every button click goes to onclick, which packs the book's fields into an Intent. It then starts
 * a screen, posts a BaseEvent carrying the list position on the default EventBus (for clear and
 * delete), or opens a share dialog. The sheet closes after any click.
 */
package com.app.shuyun.ui.activity;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.app.shuyun.App;
import com.app.shuyun.R;
import com.app.shuyun.event.BaseEvent;
import com.app.shuyun.model.bean.ShujiaBookBean;
import com.app.shuyun.utils.ToastUtils;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions;

import org.greenrobot.eventbus.EventBus;

public class ShujiaActionDialog extends Dialog {
    @BindView(R.id.bookName)
    TextView bookName;
    @BindView(R.id.bookAuthor)
    TextView bookAuthor;
    @BindView(R.id.lastChapterName)
    TextView lastChapterName;
    @BindView(R.id.bookCover)
    ImageView bookCover;
    @BindView(R.id.actionDetail)
    TextView actionDetail;
    @BindView(R.id.actionComments)
    TextView actionComments;
    @BindView(R.id.actionDownload)
    TextView actionDownload;
    @BindView(R.id.actionCache)
    TextView actionCache;
    /**
     * The book the sheet acts on; onclick reads its fields again on every click.
     */
    ShujiaBookBean bookBean;
    /**
     * Index of the book in the caller's list; it is passed along only in the clear and delete
     * events.
     */
    int position;
    Context context;

    public ShujiaActionDialog(Context context, ShujiaBookBean bookBean, int position) {
        super(context, R.style.ActionSheetDialogStyle);
        this.bookBean = bookBean;
        this.position = position;
        this.context = context;
        // Inflated without a parent view, so the window settings below decide the sheet's size.
        View actionsheetView = getLayoutInflater().inflate(R.layout.activity_shujia_actionsheet, null);
        Window dialogWindow = this.getWindow();
        dialogWindow.setContentView(actionsheetView);
        dialogWindow.setGravity(Gravity.BOTTOM | Gravity.LEFT); // 显示在底部
        // Zero offsets, full width and content height keep the sheet flush against the bottom edge
        // and across the whole screen.
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        lp.x = 0;
        lp.y = 0;
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;   //宽度
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;  //高度
        dialogWindow.setAttributes(lp);
        // Binding must come before the setText calls below, because the view fields are null until
        // it runs; it also routes the buttons' clicks to onclick.
        ButterKnife.bind(this, actionsheetView);
        bookName.setText(bookBean.getTitle());
        bookAuthor.setText(bookBean.getAuthor());
        // A latest chapter of "Ch 10" shows as "最新:Ch 10".
        lastChapterName.setText(String.format("最新:%s", bookBean.getLastChapter()));
        // Glide loads the cover with the app-wide book options and cross-fades it in when it
        // arrives.
        Glide.with(context)
                .load(bookBean.getCover())
                .apply(App.glide_options_book)
                .transition(DrawableTransitionOptions.withCrossFade())
                .into(bookCover);
        // Local books keep only chapters, share, clear, delete and cancel.
        if (bookBean.isLocal) {
            actionDetail.setVisibility(View.GONE);
            actionComments.setVisibility(View.GONE);
            actionDownload.setVisibility(View.GONE);
            actionCache.setVisibility(View.GONE);
        }
    }

    @OnClick({R.id.actionDetail, R.id.actionComments, R.id.actionDownload,
            R.id.actionShare, R.id.actionChapters, R.id.actionClear, R.id.actionCache, R.id.actionDelete,
            R.id.cancel})
    public void onclick(View v) {
        // With no book nothing is launched and dismiss is skipped, so the sheet stays open.
        if (bookBean == null) {
            return;
        }
        Intent it = new Intent();
        it.putExtra("bookId", bookBean.get_id());
        it.putExtra("bookName", bookBean.getTitle());
        it.putExtra("bookCover", bookBean.getCover());
        it.putExtra("bookAuthor", bookBean.getAuthor());
        // This runs for every button, including cancel; lastTime goes as the String the screens read.
        it.putExtra("lastTime", bookBean.getLastUpdate());
        // The flag is added only for local books, so screens opened for network books find no such
        // extra.
        if (bookBean.isLocal) {
            it.putExtra("localChapterList", true);
        }
        // Cancel has no case; it falls through to the dismiss below.
        switch (v.getId()) {
            case R.id.actionDetail: {
                it.setClass(getContext(), BookDetailActivity.class);
                getContext().startActivity(it);
                break;
            }
            case R.id.actionComments: {
                it.setClass(getContext(), BookCommentActivity.class);
                getContext().startActivity(it);
                break;
            }
            // This case builds a fresh intent, dropping the shared extras.
            case R.id.actionCache: {
                it = new Intent(getContext(), CacheChapterActivity.class);
                it.putExtra("bookId", bookBean.get_id());
                it.putExtra("lastTime", bookBean.getLastUpdate());
                getContext().startActivity(it);
                break;
            }
            case R.id.actionClear: {
                // Clear and delete start no screen. They only post an event with the position, and
                // the two events differ only by their message string.
                EventBus.getDefault().post(new BaseEvent(position, "清理书架小说缓存"));
                break;
            }
            case R.id.actionDownload: {
                it.setClass(getContext(), BookDownloadActivity.class);
                getContext().startActivity(it);
                break;
            }
            case R.id.actionDelete: {
                EventBus.getDefault().post(new BaseEvent(position, "删除书架小说"));
                break;
            }
            case R.id.actionChapters: {
                it.setClass(getContext(), ChapterActivity.class);
                getContext().startActivity(it);
                break;
            }
            case R.id.actionShare: {
                // The share dialog is a separate AlertDialog, so it stays up after this sheet is
                // dismissed below.
                shareBook(bookBean.getTitle());
                break;
            }
        }
        dismiss();
    }

    private void shareBook(String bookName) {
        View v = getLayoutInflater().inflate(R.layout.dialog_share, null);
        // The %s is filled with the book title, as in the next line.
        String shareText = "我正在看《%s》小说，免费小说阅读尽在下书APP。下载地址 https://www.novel-share.example";
        ((TextView) v.findViewById(R.id.str2)).setText(String.format(shareText, bookName));
        AlertDialog.Builder builder = new AlertDialog.Builder(getContext());
        builder.setTitle("提示");
        builder.setView(v);
        builder.setCancelable(true);
        // The positive button copies only the link, not the whole share text. AlertDialog closes
        // itself after the button runs.
        builder.setPositiveButton("复制链接", (dialog, which) -> {
            ClipboardManager cm = (ClipboardManager) getContext().getSystemService(Context.CLIPBOARD_SERVICE);
            ClipData mClipData = ClipData.newPlainText("Label", "https://www.novel-share.example");
            cm.setPrimaryClip(mClipData);
            ToastUtils.show("复制链接");
        });
        AlertDialog alertDialog = builder.create();
        alertDialog.show();
    }
}
