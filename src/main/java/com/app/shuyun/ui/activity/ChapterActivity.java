/*
 * Shows a book's chapter list and opens the chosen chapter. getData fills the rows from the
 * locally stored chapters or, when those are missing or older than the book's lastTime, from the
 * API through setData, which also stores the new chapters. The seek bar and the list follow each
 * other, and the stopTrackingTouch flag keeps them from driving each other in a loop. A tapped row
 * is mapped back to its ascending chapter index and then either opens ReadActivity or is returned
 * to the calling screen, depending on refer.
 */
package com.app.shuyun.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.LinearSmoothScroller;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.alibaba.fastjson.JSON;
import com.app.shuyun.R;
import com.app.shuyun.model.bean.BookChapterBean;
import com.app.shuyun.model.bean.BookRecordBean;
import com.app.shuyun.model.bean.ChapterBean;
import com.app.shuyun.model.bean.ShujiaBookBean;
import com.app.shuyun.model.local.BookRepository;
import com.app.shuyun.model.remote.Api;
import com.app.shuyun.model.remote.MySimpleCallBack;
import com.app.shuyun.ui.adapter.ChapterAdapter;
import com.app.shuyun.ui.base.BaseCompatActivity;
import com.app.shuyun.ui.widget.MyDividerItemDecoration;
import com.app.shuyun.utils.LogUtil;
import com.app.shuyun.utils.StringUtils;
import com.app.shuyun.utils.ToastUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class ChapterActivity extends BaseCompatActivity {
    @BindView(R.id.recyclerView)
    RecyclerView recyclerView;
    @BindView(R.id.seekBar)
    SeekBar seekBar;
    @BindView(R.id.currentChapter)
    TextView currentChapter;
    @BindView(R.id.swipeRefreshLayout)
    SwipeRefreshLayout swipeRefreshLayout;
    ChapterAdapter adapter;
    /**
     * Row models shown by the adapter. This same instance is given to ChapterAdapter, so it is
     * only ever changed in place and followed by notifyDataSetChanged. After a sort click it is
     * held in reverse order.
     */
    List<ChapterBean> list;
    LinearLayoutManager layoutManager;

    /**
     * Stored chapter rows read from BookRepository. Once setData has run, it holds only the
     * chapters that had no stored row, which are the ones it saves.
     */
    List<BookChapterBean> chapterList;

    /**
     * False only while the user is dragging the seek bar. During a drag the bar drives the list;
     * at other times the list drives the bar.
     */
    boolean stopTrackingTouch = true;
    TopSmoothScroller mScroller;
    /**
     * True while list is reversed. The click handler uses it to turn a row index back into the
     * ascending chapter index.
     */
    boolean sortDesc = false;
    boolean toBottom = false;
    @BindView(R.id.sort)
    TextView sort;
    @BindView(R.id.topbottom)
    TextView topbottom;

    /**
     * REFER_READER makes a chapter tap return a result instead of starting ReadActivity.
     */
    String refer = "";
    String bookId = "";
    String bookName = "",bookAuthor="",bookCover="";
    /**
     * Must hold a decimal number, because it goes through Long.parseLong both in the cache check
     * and when stamping new chapter rows.
     */
    String lastTime = "1";
    public static final String REFER_DETAIL = "refer_detail";
    public static final String REFER_READER = "refer_reader";
    final int REQ_READ = 11;
    ShujiaBookBean shujiaBookBean;
    BookRecordBean lastRecord;
    long cachelasttime = 0l;
    boolean localchapterlist = false;//是否读取本地章节目录

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_chapter);
        ButterKnife.bind(this);
        Bundle bundle = this.getIntent().getExtras();
        if (bundle != null) {
            // With extras present but no refer key, REFER_DETAIL is used. With no extras at all,
            // refer stays empty and a tap falls into the last branch, which also starts
            // ReadActivity.
            refer = bundle.getString("refer", REFER_DETAIL);
            bookId = bundle.getString("bookId", "");
            bookName = bundle.getString("bookName", "");
            bookCover = bundle.getString("bookCover", "");
            bookAuthor = bundle.getString("bookAuthor", "");
            lastTime = bundle.getString("lastTime", "1");
            localchapterlist = bundle.getBoolean("localChapterList", false);
            setActionBarTitle(String.format("《%s》", bundle.getString("bookName", "")));
            LogUtil.e("===chapter onCreate===:", " getIntent refer:" + refer +
                    " bookName:" + bookName + " bookId：" + bookId+" lastTime:"+lastTime);
        }

        initView();
        // The saved reading record takes priority for the start position. The shelf entry is
        // checked only when there is no record, and if neither exists readed stays 0.
        lastRecord = BookRepository.getInstance().getBookRecord(bookId);
        if (lastRecord != null) {
            readed = lastRecord.getReaded();
        } else {
            shujiaBookBean = BookRepository.getInstance().getCollBook(bookId);
            if (shujiaBookBean != null) {
                readed = shujiaBookBean.getReaded();
            }
        }
        // Runs after initView, so a local list is already filled. A remote list may still be
        // loading at this point.
        recyclerView.scrollToPosition(readed);
    }

    public void initView() {
        list = new ArrayList<>();
        layoutManager = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(layoutManager);
        // Keeps no detached rows in the view cache, so every row that scrolls back into view is
        // rebound by the adapter.
        recyclerView.setItemViewCacheSize(0);
        recyclerView.addItemDecoration(new MyDividerItemDecoration(this));
        adapter = new ChapterAdapter(list);
        recyclerView.setAdapter(adapter);
        seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // Reacts only during a user drag. Without this check, setProgress from onScrolled
                // would call back here and scroll the list again.
                if (!stopTrackingTouch) {
                    recyclerView.scrollToPosition(progress);
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
                stopTrackingTouch = false;
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                stopTrackingTouch = true;
            }
        });

        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                int i = layoutManager.findFirstVisibleItemPosition();
                currentChapter.setText(list.get(i).name);
                // While the user drags, the bar already shows the chosen position, so it is not
                // overwritten with the first visible row.
                if (stopTrackingTouch) {
                    seekBar.setProgress(i);
                }
            }
        });
        adapter.setOnItemClickListener((baseQuickAdapter, view, i) -> {
            ToastUtils.show("开始阅读："+list.get(i).name);
            // The chapter index sent on is always ascending. For example, with 10 rows shown in
            // reverse, tapping row 0 gives 10-0-1 = 9.
            int position=i;
            if(sortDesc){
                position=list.size()-i-1;
            }
            if (REFER_DETAIL.equals(refer)) {
                Intent it = new Intent(ChapterActivity.this, ReadActivity.class);
                System.out.println("===开始阅读1===position:"+position + " bookId:" + bookId+" chapterIdx:"+list.get(i).oid+" list:"+JSON.toJSONString(list.get(i)));
                it.putExtra("chapterIdx", position);
                it.putExtra("bookId", bookId);
                it.putExtra("bookName", bookName);
                it.putExtra("bookCover", bookCover);
                it.putExtra("bookAuthor", bookAuthor);
                it.putExtra("lastTime", lastTime);
                it.putExtra("clicktime", StringUtils.getSecondTimes());
                startActivity(it);
            }else if(REFER_READER.equals(refer)){
                Intent it = new Intent();
                System.out.println("===开始阅读2===position:"+position + " bookId:" + bookId+" chapterIdx:"+list.get(i).oid+" list:"+JSON.toJSONString(list.get(i)));
                it.putExtra("chapterIdx", position);
                it.putExtra("bookId", bookId);
                it.putExtra("bookName", bookName);
                it.putExtra("bookCover", bookCover);
                it.putExtra("bookAuthor", bookAuthor);
                it.putExtra("lastTime", lastTime);
                it.putExtra("clicktime", StringUtils.getSecondTimes());
                setResult(RESULT_OK, it);
                ChapterActivity.this.onBackPressed();
            }else {
                Intent it = new Intent(ChapterActivity.this, ReadActivity.class);
                System.out.println("===开始阅读3===position:"+position + " bookId:" + bookId+" chapterIdx:"+list.get(i).oid+" list:"+JSON.toJSONString(list.get(i)));
                it.putExtra("chapterIdx", position);
                it.putExtra("bookId", bookId);
                it.putExtra("bookName", bookName);
                it.putExtra("bookCover", bookCover);
                it.putExtra("bookAuthor", bookAuthor);
                it.putExtra("lastTime", lastTime);
                it.putExtra("clicktime", StringUtils.getSecondTimes());
                startActivity(it);
            }
        });
        // Pulling to refresh only hides the spinner again; the list is not reloaded.
        swipeRefreshLayout.setOnRefreshListener(() -> {
            swipeRefreshLayout.setRefreshing(false);
        });
        getData();
    }

    /**
     * Both branches read the stored chapters first and stop quietly if the repository returns
     * null. In local mode, stored rows are shown whatever their age, and an empty list only shows
     * a toast.
     */
    public void getData() {
        if(localchapterlist){//读取本地
            chapterList = BookRepository.getInstance().getBookChapters(bookId);
            if(null==chapterList)return;
            if (chapterList.size() > 0) {
                for (int i = 0; i < chapterList.size(); i++) {
                    BookChapterBean bcb = chapterList.get(i);
                    list.add(new ChapterBean(String.valueOf(bcb.getChapterId()),bcb.getTitle(),bcb.getIsCached()));
                }

                // The maximum is the last index, so the bar's end scrolls to the last chapter.
                seekBar.setMax(list.size() - 1);
                if (list.size() > 0) {
                    currentChapter.setText(list.get(0).name);
                }
                adapter.notifyDataSetChanged();
            }else {
                ToastUtils.show("还没有加载到目录！");
            }
        }else {
            chapterList = BookRepository.getInstance().getBookChapters(bookId);
            if (null==chapterList) return;
            // Stored rows are reused only if the first one is at least as new as the requested
            // lastTime. Rows are stamped with lastTime when saved, so a repeat visit with lastTime
            // 100 reuses them, while a visit with lastTime 200 fetches again.
            if (chapterList.size() > 0&&chapterList.get(0).getLastTime()>= Long.parseLong(lastTime)) {
                for (int i = 0; i < chapterList.size(); i++) {
                    BookChapterBean bcb = chapterList.get(i);
                    list.add(new ChapterBean(String.valueOf(bcb.getChapterId()),bcb.getTitle(),bcb.getIsCached()));
                }

                seekBar.setMax(list.size() - 1);
                if (list.size() > 0) {
                    currentChapter.setText(list.get(0).name);
                }
                adapter.notifyDataSetChanged();
            }else {
                // The response is handled in setData on success. No failure handler is given here.
                Api.getInstance().getBookChapters(bookId, lastTime, new MySimpleCallBack<String>() {
                    @Override
                    public void onSuccess(String o) {
                        ChapterActivity.this.setData(o);
                    }
                });
            }
        }

    }

    /**
     * Appends the chapterlist array from the response to the rows. It then matches each row
     * against the repository by id, copying the cached flag for known chapters and building new
     * rows for unknown ones.
     */
    public void setData(String res) {
        String chapterlist = JSON.parseObject(res).get("chapterlist").toString();
        list.addAll(JSON.parseArray(chapterlist, ChapterBean.class));

        // Reused to collect only the rows that are not stored yet, so the save below does not
        // rewrite chapters that already exist.
        chapterList.clear();
        for (int i = 0; i < list.size(); i++) {
            ChapterBean cb = list.get(i);
            // Stored ids combine book and chapter. For example, bookId "42" and oid "7" give
            // "42_7".
            String chapterId = String.format("%s_%s", bookId, cb.oid);
            BookChapterBean bcb = BookRepository.getInstance().getBookChapter(chapterId);
            if (bcb != null) {
                list.get(i).isCached = bcb.getIsCached();
            } else {
                bcb = new BookChapterBean();
                bcb.set_id(chapterId);
                // oid must be a decimal integer here; otherwise Integer.parseInt throws.
                bcb.setChapterId(Integer.parseInt(cb.oid));
                bcb.setTitle(cb.name);
                bcb.setBookId(bookId);
                // This stamp is what the freshness check in getData later compares with lastTime.
                bcb.setLastTime(Long.parseLong(lastTime));
                chapterList.add(bcb);
            }
        }

        // The save runs asynchronously, so the next statements update the seek bar and list
        // without waiting for it.
        BookRepository.getInstance().saveBookChaptersWithAsync(chapterList);
        seekBar.setMax(list.size() - 1);
        if (list.size() > 0) {
            currentChapter.setText(list.get(0).name);
        }
        adapter.notifyDataSetChanged();
    }

    @OnClick({R.id.sort, R.id.topbottom})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.sort:
                // Reversing in place changes what every row index refers to; sortDesc is flipped
                // to match, and the label is set from the value before the flip.
                Collections.reverse(list);
                if (list.size() > 0) {
                    currentChapter.setText(list.get(0).name);
                }
                adapter.notifyDataSetChanged();
                recyclerView.scrollToPosition(0);
                sort.setText(sortDesc?"倒序":"顺序");
                sortDesc=!sortDesc;
                break;
            case R.id.topbottom:
                if (list.size() > 0) {//前往底部与顶部
                    // When toBottom is false it jumps to the last row and then relabels the button
                    // for the way back to the top; the next click does the reverse.
                    recyclerView.scrollToPosition(toBottom?0:adapter.getItemCount()-1);
                }
                topbottom.setText(toBottom?"前往底部↓":"前往顶部↑");
                toBottom=!toBottom;
                break;
        }
    }

    /**
     * Start position from onCreate: the record's or shelf entry's read index, or 0.
     */
    int readed = 0;

    /**
     * Smooth scroller that lines its target up with the start edge of the list, both vertically
     * and horizontally, instead of the nearest edge.
     */
    class TopSmoothScroller extends LinearSmoothScroller {

        TopSmoothScroller(Context context) {
            super(context);
        }

        @Override
        protected int getVerticalSnapPreference() {
            return SNAP_TO_START;
        }

        @Override
        protected int getHorizontalSnapPreference() {
            return SNAP_TO_START;
        }
    }
}
