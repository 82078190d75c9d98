/*
 * Shows the most recent reading record at the top of the bookshelf and handles taps on its cover,
 * refresh and history controls. The constructor binds the views through ButterKnife.
 * setLastRecordData then fills the cover, the blurred background and the five text views from a
 * BookRecordBean, either passed in or read from BookRepository. The record shown is kept in
 * lastRecord so that a later cover tap can open ReadActivity on that book. Refresh and history
 * taps are only posted as EventBus events for other components to act on.
 */
package com.app.shuyun.ui.fragmet;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.BindViews;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.alibaba.fastjson.JSON;
import com.app.shuyun.App;
import com.app.shuyun.R;
import com.app.shuyun.event.BaseEvent;
import com.app.shuyun.event.NavigationPage;
import com.app.shuyun.event.SwitchPageEvent;
import com.app.shuyun.model.bean.BookRecordBean;
import com.app.shuyun.model.local.BookRepository;
import com.app.shuyun.ui.activity.ReadActivity;
import com.app.shuyun.utils.FastBlurUtil;
import com.app.shuyun.utils.StringUtils;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;

import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class ShujiaHeaderHolder {

    public static final String TAG = "ShujiaHeaderHolder";

    @BindView(R.id.bookCover)
    ImageView bookCover;



    @BindView(R.id.blurImageView)
    ImageView blurImageView;
    @BindView(R.id.ShujiaHistory)
    FrameLayout ShujiaHistory;

    @BindViews({R.id.bookName, R.id.bookAuthor, R.id.bookWeidu, R.id.bookUptime, R.id.count})
    List<TextView> textViewList;
    /**
     * Kept for Glide loads and for starting ReadActivity.
     */
    Context context;
    /**
     * Record currently on screen. It is null until setLastRecordData receives a record and again
     * after it receives null; while it is null, cover taps do nothing.
     */
    BookRecordBean lastRecord;


    /**
     * The view must contain every bound id, because the binding fails on any required view it
     * cannot find.
     */
    public ShujiaHeaderHolder(Context context, View view) {
        this.context = context;
        ButterKnife.bind(this, view);
    }

    /**
     * One handler serves all three controls and branches on the clicked view's id.
     */
    @OnClick({R.id.bookCover, R.id.refreshShujai, R.id.tohistory})
    void onclick(View view){
        int vid=view.getId();
       if(vid==R.id.refreshShujai){
           // Refreshing only announces a BaseEvent; the list is reloaded by whatever subscribes to
           // it.
           EventBus.getDefault().post(new BaseEvent("刷新书架列表"));
       }else if(vid==R.id.bookCover){
           if(lastRecord!=null){
               System.out.println("===lastRecord===:"+ JSON.toJSONString(lastRecord));
               // The extras copy the stored record so the reader can open at the saved chapter
               // without another lookup. lastTime is sent as text, and clicktime is the current
               // time taken from StringUtils.
               Intent it = new Intent(context, ReadActivity.class);
               it.putExtra("bookId", lastRecord.getBookId());
               it.putExtra("chapterIdx", lastRecord.getReaded());
               it.putExtra("bookName", lastRecord.getBookTitle());
               it.putExtra("bookCover", lastRecord.getBookCover());
               it.putExtra("bookAuthor", lastRecord.getBookAuthor());
               it.putExtra("lastTime", String.valueOf(lastRecord.getLastUpdate()));
               it.putExtra("clicktime", StringUtils.getSecondTimes());
               context.startActivity(it);
           }
       }
       else if (vid==R.id.tohistory){
           // Switches navigation to the SHUJIA page with index 0 rather than opening a screen
           // here.
           EventBus.getDefault().post(new SwitchPageEvent(NavigationPage.SHUJIA, 0));
       }
    }

    public void setLastRecordData(){
        // Overload that reads the latest record from the repository and passes it on.
        setLastRecordData(BookRepository.getInstance().getLastBookRecord());
    }
    public void setHideHistory(){
        System.out.println("===HideHistory===:");
        // GONE rather than INVISIBLE, so the header takes no space; a later call with a record
        // makes it visible again.
        ShujiaHistory.setVisibility(View.GONE);
    }
    public void setLastRecordData(BookRecordBean lastBook) {

        // With no record lastRecord is cleared too, so a later cover tap opens nothing.
        if(lastBook==null){
            lastRecord=null;
            bookCover.setImageResource(R.mipmap.nocover);
            textViewList.get(0).setText("");
            textViewList.get(1).setText("");
            textViewList.get(2).setText("");
            textViewList.get(3).setText("");
            // The count slot is set to "0" directly, without asking the repository.
            textViewList.get(4).setText("0");
            return;
        }
        this.lastRecord=lastBook;
        ShujiaHistory.setVisibility(View.VISIBLE);
        // Only non-local books have their cover URL loaded; local books get the placeholder image.
        if(lastBook.getIsLocal()==false){
            Glide.with(context).load(lastRecord.getBookCover()).apply(App.glide_options_book).transition(DrawableTransitionOptions.withCrossFade()).into(bookCover);
            // Load the cover a second time to produce the blurred header background
            Glide.with(context).load(lastRecord.getBookCover()).apply(App.glide_options_book).transition(DrawableTransitionOptions.withCrossFade()).into(new SimpleTarget<Drawable>() {
                @Override
                public void onResourceReady(Drawable resource,Transition<? super Drawable>  transition) {
                    // The drawable is cast to BitmapDrawable to reach its bitmap, which
                    // FastBlurUtil blurs before it becomes the background.
                    Bitmap bmp= FastBlurUtil.blurBitmap(((BitmapDrawable) resource).getBitmap(), 15, true);
                    blurImageView.setImageBitmap(bmp);
                }
            });
        }else{
            bookCover.setImageResource(R.mipmap.nocover);
        }
        // The indexes follow the BindViews order: name, author, unread, update time, then count.
        textViewList.get(0).setText(lastRecord.getBookTitle());
        textViewList.get(1).setText(String.format("作者：%s", lastRecord.getBookAuthor()));
        // %d needs getHasnew to return an integer type, otherwise String.format throws.
        textViewList.get(2).setText(String.format("未读：%d", lastRecord.getHasnew()));
        textViewList.get(3).setText(String.format("更新：%s", StringUtils.dateConvert(lastRecord.getLastUpdate(), "yyyy-MM-dd")));

        // Total of stored records, so 3 stored records shows "3".
        int count= BookRepository.getInstance().getBookRecordCount();
        textViewList.get(4).setText(String.valueOf(count));
    }
}
