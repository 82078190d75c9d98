/*
 * Chapter caching screen. It loads the chapter list from the server, merges it with the local
 * chapter table (inserting new rows, carrying over cached flags), and preselects the chapter last
 * read. A cache button first passes the reward-video check, then a server permission check
 * (isCache). After that it fetches chapters in batches, with each response calling cacheChapter
 * again until the range is done. Every batch is saved to storage and flagged in both the list and
 * the table.
 */
package com.app.shuyun.ui.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.app.shuyun.R;
import com.app.shuyun.advertise.CacheChapterAdvService;
import com.app.shuyun.advertise.service.RewardAdvService;
import com.app.shuyun.model.bean.BookChapterBean;
import com.app.shuyun.model.bean.BookRecordBean;
import com.app.shuyun.model.bean.ChapterBean;
import com.app.shuyun.model.bean.ShujiaBookBean;
import com.app.shuyun.model.local.BookRepository;
import com.app.shuyun.model.remote.Api;
import com.app.shuyun.model.remote.MySimpleCallBack;
import com.app.shuyun.ui.adapter.CacheChapterAdapter;
import com.app.shuyun.ui.base.BaseCompatActivity;
import com.app.shuyun.ui.widget.MyDividerItemDecoration;
import com.app.shuyun.utils.ToastUtils;

import io.reactivex.disposables.Disposable;

import java.util.ArrayList;
import java.util.List;

/**
 * 缓存章节：点一章作为起点，缓存其后50章或到最后一章。每章正文存为 书籍id/章节序号.txt（章节原始数据存 .info），
 * 章节表里该章 isCached 置为 true，阅读页离线时读的就是这些。缓存前经过缓存激励视频的检查。
 */
public class CacheChapterActivity extends BaseCompatActivity {
    @BindView(R.id.recyclerView)
    RecyclerView recyclerView;
    @BindView(R.id.cacheInfo)
    TextView cacheInfo;

    CacheChapterAdapter adapter;
    List<ChapterBean> list;
    LinearLayoutManager layoutManager;

    String bookId = "";
    /**
     * Sent with every request and stored as each new chapter row's timestamp. newChapter parses it
     * with Long.parseLong, so it must be numeric.
     */
    String lastTime = "0";
    /**
     * 缓存起点在列表中的位置
     */
    int startIdx = 0;
    /**
     * 服务器一次最多返回的章数
     */
    static final int BATCH = 50;

    RewardAdvService cacheRewardAdvService;
    /**
     * Holds the latest batch request, replaced by each batch, so onDestroy can cancel whichever
     * one is in flight.
     */
    Disposable cacheDisposable;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_cache_chapter);
        ButterKnife.bind(this);
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            bookId = bundle.getString("bookId", "");
            lastTime = bundle.getString("lastTime", "0");
        }
        setActionBarTitle("缓存章节");
        initView();
        cacheRewardAdvService = new RewardAdvService(this, "cache");
    }

    public void initView() {
        list = new ArrayList<>();
        layoutManager = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.addItemDecoration(new MyDividerItemDecoration(this));
        adapter = new CacheChapterAdapter(list, layoutManager);
        recyclerView.setAdapter(adapter);
        adapter.setOnItemClickListener((a, view, position) -> {
            // Tapping only moves the start point; caching begins with a button.
            startIdx = position;
            showInfo();
        });
        getData();
    }

    public void getData() {
        Api.getInstance().getBookChapters(bookId, lastTime, new MySimpleCallBack<String>() {
            @Override
            public void onSuccess(String s) {
                setData(s);
            }
        });
    }

    /**
     * 目录同目录页一样入库（书籍id_章节序号），已有的章节带出缓存状态
     */
    public void setData(String s) {
        list.clear();
        list.addAll(JSON.parseArray(JSON.parseObject(s).getString("chapterlist"), ChapterBean.class));
        List<BookChapterBean> newChapters = new ArrayList<>();
        for (ChapterBean cb : list) {
            // Chapter ids join the book id and oid: book "123", oid "45" gives "123_45".
            String chapterId = String.format("%s_%s", bookId, cb.oid);
            BookChapterBean bcb = BookRepository.getInstance().getBookChapter(chapterId);
            // Rows already stored keep their cached flag; missing ones are inserted as uncached.
            if (bcb != null) {
                cb.isCached = bcb.getIsCached();
            } else {
                newChapters.add(newChapter(chapterId, cb));
            }
        }
        BookRepository.getInstance().saveBookChaptersWithAsync(newChapters);

        // 默认从读到的章节开始
        BookRecordBean record = BookRepository.getInstance().getBookRecord(bookId);
        ShujiaBookBean book = BookRepository.getInstance().getCollBook(bookId);
        // The stored readed value is used as a list position. The reading record wins over the
        // bookshelf entry, and a value past the end of the list falls back to 0.
        startIdx = record != null ? record.getReaded() : book != null ? book.getReaded() : 0;
        if (startIdx >= list.size()) startIdx = 0;
        adapter.notifyDataSetChanged();
        recyclerView.scrollToPosition(startIdx);
        showInfo();
    }

    private BookChapterBean newChapter(String chapterId, ChapterBean cb) {
        // oid goes through Integer.parseInt, so a non-numeric oid throws NumberFormatException.
        return new BookChapterBean(chapterId, Integer.parseInt(cb.oid), bookId, cb.name, false, Long.parseLong(lastTime));
    }

    public void showInfo() {
        // Guards list.get(startIdx) below, which would throw on an empty list.
        if (list.size() == 0) return;
        int cached = 0;
        for (ChapterBean cb : list) {
            if (cb.isCached) cached++;
        }
        cacheInfo.setText(String.format("共%d章，已缓存%d章\n从[%d] %s 开始缓存", list.size(), cached,
                startIdx + 1, list.get(startIdx).name));
    }

    @OnClick({R.id.cache50, R.id.cacheAll})
    public void onClick(View view) {
        if (list.size() == 0) {
            ToastUtils.show("还没有加载到目录！");
            return;
        }
        // 需要看视频时先弹框，看完后再点一次
        if (!new CacheChapterAdvService().show(cacheRewardAdvService)) {
            return;
        }
        // Example with 300 chapters: a start of 100 with cache50 gives end 150, and a start of 280
        // gives min(300, 330) = 300. cacheAll always ends at 300, and batching splits the range.
        final int end = view.getId() == R.id.cache50 ? Math.min(list.size(), startIdx + BATCH) : list.size();
        Api.getInstance().isCache(bookId, new MySimpleCallBack<String>() {
            @Override
            public void onSuccess(String s) {
                JSONObject json = JSON.parseObject(s);
                // Any status other than 1 means the server refused; its info text is shown and
                // nothing is fetched.
                if (json.getIntValue("status") != 1) {
                    ToastUtils.show(json.getString("info"));
                    return;
                }
                cacheChapter(startIdx, end, 1);
            }
        });
    }

    /**
     * 从列表位置 from 缓存到 end（不含），每批最多 BATCH 章，sign 为批次序号
     */
    public void cacheChapter(final int from, final int end, final int sign) {
        // Progress is counted from the start point: from 150, startIdx 100 and end 300 show
        // "50/200".
        cacheInfo.setText(String.format("正在缓存 %d/%d ...", from - startIdx, end - startIdx));
        // Each batch starts at the chapter's oid, not its list position, and asks for min(BATCH,
        // remaining) chapters.
        cacheDisposable = Api.getInstance().cacheChapter(bookId, list.get(from).oid, String.valueOf(Math.min(BATCH, end - from)),
                String.valueOf(sign), lastTime, new MySimpleCallBack<String>() {
                    @Override
                    public void onSuccess(String s) {
                        int saved = saveChapters(s);
                        // Advances by the number of chapters actually returned, so short batches
                        // are handled. It stops once a batch saves nothing or the end is reached.
                        // Example: 100 to 300 runs batches at 100, 150, 200 and 250 with signs 1
                        // to 4.
                        if (saved > 0 && from + saved < end) {
                            cacheChapter(from + saved, end, sign + 1);
                            return;
                        }
                        showInfo();
                        // Whether the toast says done or failed depends only on the last batch.
                        ToastUtils.show(saved > 0 ? "缓存完成" : "缓存失败");
                    }
                });
    }

    /**
     * 保存一批章节正文，返回保存的章数
     */
    public int saveChapters(String s) {
        JSONObject json = JSON.parseObject(s);
        // Returning 0 here ends the batch chain in cacheChapter.
        if (json.getIntValue("status") != 1) return 0;
        JSONArray chapters = json.getJSONArray("list");
        List<BookChapterBean> beans = new ArrayList<>();
        for (int i = 0; i < chapters.size(); i++) {
            JSONObject c = chapters.getJSONObject(i);
            String oid = c.getString("oid");
            BookRepository.getInstance().saveChapterinfo(bookId, oid, c.getString("content"));
            BookRepository.getInstance().saveChapterinfoxs(bookId, oid, c.toJSONString());
            // Each returned chapter is matched against the whole list; every row with that oid is
            // flagged and queued for the table.
            for (ChapterBean cb : list) {
                if (!cb.oid.equals(oid)) continue;
                cb.isCached = true;
                String chapterId = String.format("%s_%s", bookId, oid);
                BookChapterBean bcb = BookRepository.getInstance().getBookChapter(chapterId);
                // Rows missing from the table are created before being flagged as cached.
                if (bcb == null) bcb = newChapter(chapterId, cb);
                bcb.setIsCached(true);
                beans.add(bcb);
            }
        }
        BookRepository.getInstance().saveBookChaptersWithAsync(beans);
        adapter.notifyDataSetChanged();
        // Returns the number of chapters received, not the number of list rows matched, so
        // cacheChapter advances by what the server sent.
        return chapters.size();
    }

    @Override
    protected void onDestroy() {
        if (cacheDisposable != null) {
            // Cancels the batch in flight so its callback does not update views or start another
            // batch after the screen is gone.
            Api.getInstance().cancelRequest(cacheDisposable);
        }
        super.onDestroy();
    }
}
