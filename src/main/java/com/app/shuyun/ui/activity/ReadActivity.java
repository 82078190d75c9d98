/*
 * Reader for one book, opened with bookId and the related extras. The chapter list comes from
 * BookRepository; a local TXT is split and stored on first open, and an online list older than
 * lastTime is fetched again. openChapter shows cached text or has fetchChapter load, cache and
 * show it, while openingIdx drops replies for a chapter no longer wanted. PageView reports page
 * changes and chapter turns through PageListener, which update progress, save the reading record
 * and drive speech. The setting, speech and source panels call back through the holder interfaces.
 * Reward, banner and native ads are created at start and checked on chapter changes.
 */
package com.app.shuyun.ui.activity;

import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.util.TypedValue;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatDelegate;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.app.shuyun.App;
import com.app.shuyun.R;
import com.app.shuyun.advertise.BannerAdvService;
import com.app.shuyun.advertise.NativeAdvService;
import com.app.shuyun.advertise.ReadAdvService;
import com.app.shuyun.advertise.RewardVideoAdvFactory;
import com.app.shuyun.advertise.inf.IAdvService;
import com.app.shuyun.advertise.service.RewardAdvService;
import com.app.shuyun.event.BaseEvent;
import com.app.shuyun.model.bean.BookChapterBean;
import com.app.shuyun.model.bean.BookRecordBean;
import com.app.shuyun.model.bean.ChapterBean;
import com.app.shuyun.model.bean.ShujiaBookBean;
import com.app.shuyun.model.local.BookRepository;
import com.app.shuyun.model.local.ReadSettingManager;
import com.app.shuyun.model.remote.Api;
import com.app.shuyun.model.remote.MySimpleCallBack;
import com.app.shuyun.model.resp.ResSite;
import com.app.shuyun.speaker.Speaker;
import com.app.shuyun.speaker.listener.MessageListener;
import com.app.shuyun.ui.base.BaseCompatActivity;
import com.app.shuyun.ui.widget.page.PageMode;
import com.app.shuyun.ui.widget.page.PageStyle;
import com.app.shuyun.ui.widget.page.PageView;
import com.app.shuyun.utils.CompressUtil;
import com.app.shuyun.utils.IOUtils;
import com.app.shuyun.utils.LogUtil;
import com.app.shuyun.utils.ScreenUtils;
import com.app.shuyun.utils.StringUtils;
import com.app.shuyun.utils.ToastUtils;
import com.baidu.tts.client.SpeechError;
import com.baidu.tts.client.SpeechSynthesizeBag;
import com.baidu.tts.client.SpeechSynthesizer;
import com.zhouyou.http.callback.DownloadProgressCallBack;
import com.zhouyou.http.exception.ApiException;

import org.greenrobot.eventbus.EventBus;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.ByteBuffer;
import java.nio.charset.CharacterCodingException;
import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 阅读：目录先读本地（BookRepository）再取服务器，正文先读缓存再取服务器并缓存；本地TXT先分章存起来。
 * 翻页和换章、音量键翻页、阅读记录、目录、设置面板、换源、报错、夜间模式、听书，以及阅读时的广告。
 */
public class ReadActivity extends BaseCompatActivity implements PageView.PageListener, ReadSettingHolder.SettingCallback,
        ReadSpeechHolder.SpeechActionCallback, ReadResHolder.SwitchResCallback {

    /**
     * Passed to the banner and native ad loaders so they can ask whether speech is running.
     */
    public interface PageChangeListener {
        boolean isSpeeching();
    }

    private static final String TAG = "ReadActivity";
    /**
     * Request code for ChapterActivity; its result carries the chosen chapterIdx.
     */
    private static final int REQ_CHAPTER = 1;
    // 本地TXT的章节标题：自成一行的短行，如“第一章 开端”“第12回”
    private static final Pattern CHAPTER_TITLE = Pattern.compile("^[ \\t\\u3000]*第[0-9零一二三四五六七八九十百千万两]+[章节回卷集部篇][^\\n]{0,30}$", Pattern.MULTILINE);
    // 标题之前或没有标题的文字按这么多字分节
    private static final int LOCAL_PART = 8000;
    // 听书定时：不定时、15、30、60分钟
    private static final int[] SPEECH_MINUTES = {0, 15, 30, 60};

    @BindView(R.id.pageView)
    PageView pageView;
    @BindView(R.id.readTitle)
    TextView readTitle;
    @BindView(R.id.readProgress)
    TextView readProgress;
    @BindView(R.id.nativeLayout)
    FrameLayout nativeLayout;
    @BindView(R.id.bannerLayout)
    FrameLayout bannerLayout;
    @BindView(R.id.topMenu)
    View topMenu;
    @BindView(R.id.bottomMenu)
    View bottomMenu;
    @BindView(R.id.settingPanel)
    View settingPanel;
    @BindView(R.id.speechPanel)
    View speechPanel;
    @BindView(R.id.resPanel)
    View resPanel;
    @BindView(R.id.toNight)
    TextView toNight;

    /**
     * lastTime is a number kept as a string; it is sent to the server as is and parsed with
     * Long.parseLong wherever it is compared or stored.
     */
    String bookId, bookName, bookCover, bookAuthor, lastTime;
    boolean isLocal;
    List<BookChapterBean> chapters = new ArrayList<>();
    int chapterIdx, pagePos; // chapterIdx 为屏幕上的一章
    int openingIdx; // 正在打开的一章，取到正文后才显示
    String siteId = ""; // 换源后取正文的站点，空为默认源
    /**
     * When true, the chosen source is kept on chapter changes instead of going back to the
     * default.
     */
    boolean lockSite;
    ReadSettingManager settings = ReadSettingManager.getInstance();
    ReadSpeechHolder speechHolder;
    ReadResHolder resHolder;
    /**
     * One reward service per ad type, each tied to this book.
     */
    RewardAdvService readAdv, chapterAdv, voiceAdv;
    /**
     * True from startSpeech to stopSpeech; it gates readOn, re-speaking on page change and what
     * pageChangeListener reports.
     */
    boolean speaking;
    /**
     * Id of the last line of the batch being spoken; only its finish moves on to the next page.
     */
    String lastUtterance;
    final Handler handler = new Handler(Looper.getMainLooper());
    /**
     * Posted with a delay by startTimer; running it ends speech when the timer runs out.
     */
    final Runnable speechTimer = this::stopSpeech;
    final PageChangeListener pageChangeListener = () -> speaking;

    // 引擎的回调来自它自己的线程，转到主线程
    final MessageListener speechListener = new MessageListener() {
        @Override
        public void onSpeechFinish(String utteranceId) {
            super.onSpeechFinish(utteranceId);
            handler.post(() -> {
                // Finishes of earlier lines in the batch, or after speech has stopped, do nothing.
                if (speaking && utteranceId.equals(lastUtterance)) readOn();
            });
        }

        @Override
        public void onError(String utteranceId, SpeechError speechError) {
            super.onError(utteranceId, speechError);
            handler.post(ReadActivity.this::stopSpeech);
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_read);
        ButterKnife.bind(this);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        Bundle bundle = getIntent().getExtras();
        bookId = bundle.getString("bookId", "");
        bookName = bundle.getString("bookName", "");
        bookCover = bundle.getString("bookCover", "");
        bookAuthor = bundle.getString("bookAuthor", "");
        lastTime = bundle.getString("lastTime", "0");
        chapterIdx = bundle.getInt("chapterIdx", 0);
        // Saved state wins over the extras. Otherwise the saved page is used only for the same
        // chapter: with a record at chapter 5, page 3, opening chapter 5 starts on page 3, and
        // opening chapter 6 starts on page 0.
        if (savedInstanceState != null) {
            chapterIdx = savedInstanceState.getInt("chapterIdx");
            pagePos = savedInstanceState.getInt("pagePos");
        } else {
            BookRecordBean record = BookRepository.getInstance().getBookRecord(bookId);
            if (record != null && record.getReaded() == chapterIdx) pagePos = record.getPagePos();
        }
        ShujiaBookBean book = BookRepository.getInstance().getCollBook(bookId);
        // Only a collected book marked local counts as local; those have no source switch or error
        // report.
        isLocal = book != null && book.isLocal;
        if (isLocal) {
            findViewById(R.id.toRes).setVisibility(View.GONE);
            findViewById(R.id.toBaocuo).setVisibility(View.GONE);
        }
        setActionBarTitle(bookName);
        toNight.setText(StringUtils.isEmpty(App.getModeVal()) ? "夜间模式" : App.getModeVal());
        // Tapping the native ad container hides it.
        nativeLayout.setOnClickListener(v -> v.setVisibility(View.GONE));

        pageView.setPageListener(this);
        pageView.setPageMode(settings.getPageMode());
        onSetPageBgColor(settings.getPageStyle());
        applyTextStyle();
        // A negative stored brightness leaves the window brightness as it is.
        if (settings.getPageScreen() >= 0) onSetPageScreen(settings.getPageScreen());
        for (View panel : new View[]{settingPanel, speechPanel, resPanel}) {
            panel.setSaveFromParentEnabled(false); // 面板按保存的设置初始化；重建（夜间模式）时不恢复旧的选中项
        }
        // This holder is not kept; it only works through the callbacks to this activity.
        new ReadSettingHolder(this, settingPanel, this);
        speechHolder = new ReadSpeechHolder(this, speechPanel, this);
        resHolder = new ReadResHolder(this, resPanel, this);

        readAdv = rewardAdv(RewardVideoAdvFactory.READ_TYPE);
        chapterAdv = rewardAdv(RewardVideoAdvFactory.CHAPTER_TYPE);
        voiceAdv = rewardAdv(RewardVideoAdvFactory.VOICE_TYPE);
        BannerAdvService.getInstance().load(this, bannerLayout, pageChangeListener);
        new NativeAdvService().load(this, nativeLayout, pageView, pageChangeListener);

        // Called last because opening a chapter uses resHolder and chapterAdv, which must exist by
        // then.
        loadChapters();
    }

    private RewardAdvService rewardAdv(String type) {
        RewardAdvService service = new RewardAdvService(this, type);
        service.setBookId(bookId);
        return service;
    }

    // ------------------------------------------------------------ 目录与正文

    private void loadChapters() {
        chapters = BookRepository.getInstance().getBookChapters(bookId);
        if (isLocal) {
            // For a local book bookCover is the TXT file path; the file is split only when no
            // chapters are stored yet.
            if (chapters.isEmpty()) chapters = splitLocalBook(new File(bookCover));
            openChapter(chapterIdx, pagePos);
        } else if (!chapters.isEmpty() && chapters.get(0).getLastTime() >= Long.parseLong(lastTime)) {
            openChapter(chapterIdx, pagePos);
        } else {
            Api.getInstance().getBookChapters(bookId, lastTime, new MySimpleCallBack<String>() {
                @Override
                public void onSuccess(String res) {
                    setChapters(res);
                    openChapter(chapterIdx, pagePos);
                }
            });
        }
    }

    // 服务器的目录存成 BookChapterBean，已有的保留缓存标记
    private void setChapters(String res) {
        List<ChapterBean> list = JSON.parseArray(JSON.parseObject(res).getString("chapterlist"), ChapterBean.class);
        chapters = new ArrayList<>();
        for (ChapterBean cb : list) {
            // Ids are bookId_oid, e.g. "12_3"; an existing stored chapter keeps its cache flag
            // while its title and time are refreshed.
            String id = String.format("%s_%s", bookId, cb.oid);
            BookChapterBean bcb = BookRepository.getInstance().getBookChapter(id);
            if (bcb == null) bcb = new BookChapterBean(id, Integer.parseInt(cb.oid), bookId, cb.name, false, 0);
            bcb.setTitle(cb.name);
            bcb.setLastTime(Long.parseLong(lastTime));
            chapters.add(bcb);
        }
        BookRepository.getInstance().saveBookChaptersWithAsync(chapters);
    }

    /**
     * pos 为打开的页，-1 为末页
     */
    private void openChapter(int idx, int pos) {
        if (chapters.isEmpty()) {
            ToastUtils.show("还没有加载到目录！");
            return;
        }
        // The index is clamped: 50 with 40 chapters opens 39, and -1 opens 0.
        idx = Math.max(0, Math.min(idx, chapters.size() - 1));
        // Moving to another chapter drops the chosen source unless it is locked.
        if (idx != chapterIdx && !lockSite) {
            siteId = "";
            resHolder.unlock();
        }
        openingIdx = idx;
        // The chapter ad check runs on every open, including reopening the same chapter.
        RewardVideoAdvFactory.getAdvService(RewardVideoAdvFactory.CHAPTER_TYPE).cpshow(chapterAdv);
        BookChapterBean chapter = chapters.get(idx);
        String content = BookRepository.getInstance().getChapterCacheContent(bookId, String.valueOf(chapter.getChapterId()));
        // Local books always read the cache; online chapters use it only when cached and on the
        // default source, so a chosen source always fetches.
        if (isLocal || (!content.isEmpty() && siteId.isEmpty())) {
            showChapter(chapter, content, pos);
        } else {
            fetchChapter(chapter, pos);
        }
    }

    private void fetchChapter(BookChapterBean chapter, int pos) {
        // Set here as well because onResSwitch calls this directly, bypassing openChapter.
        openingIdx = chapters.indexOf(chapter);
        String oid = String.valueOf(chapter.getChapterId());
        Api.getInstance().getChapterInfo(bookId, oid, siteId, lastTime, new MySimpleCallBack<String>() {
            @Override
            public void onSuccess(String res) {
                JSONObject json = JSON.parseObject(res);
                if (json.getIntValue("status") != 1) {
                    ToastUtils.show(json.getString("info"));
                    return;
                }
                String content = json.getJSONObject("chapter").getString("content");
                // The raw content is cached and the chapter marked cached; the text shown is
                // stripped of HTML.
                BookRepository.getInstance().saveChapterinfo(bookId, oid, content);
                chapter.setIsCached(true);
                BookRepository.getInstance().updateBookChapter(chapter);
                // If the user opened chapter 4 and then 5 before 4's reply came, 4 is still cached
                // but not shown.
                if (chapters.indexOf(chapter) == openingIdx) {
                    showChapter(chapter, BookRepository.getInstance().stripHtml(content), pos);
                }
            }
        });
    }

    private void showChapter(BookChapterBean chapter, String content, int pos) {
        // chapterIdx changes only when text is actually shown, so a failed fetch leaves the reader
        // on the old chapter.
        chapterIdx = chapters.indexOf(chapter);
        readTitle.setText(chapter.getTitle());
        pageView.setChapter(chapter.getTitle(), content, pos);
    }

    // 本地TXT按章节标题分章，每章存成章节文件和 BookChapterBean
    private List<BookChapterBean> splitLocalBook(File file) {
        String text = readTxt(file);
        List<String[]> parts = new ArrayList<>();
        Matcher m = CHAPTER_TITLE.matcher(text);
        String title = null;
        int from = 0;
        // Each title starts a part that runs to the next title; the text before the first title
        // has no title.
        while (m.find()) {
            addPart(parts, title, text.substring(from, m.start()));
            title = m.group().replaceAll("^[\\s\u3000]+|[\\s\u3000]+$", "");
            from = m.end();
        }
        // For "前言…", then "第一章 a…", then "第二章 b…", the parts are "第1节" (the preface), "第一章 a" and
        // "第二章 b".
        addPart(parts, title, text.substring(from));
        List<BookChapterBean> list = new ArrayList<>();
        // The file's modification time in seconds becomes each chapter's time.
        long time = file.lastModified() / 1000;
        for (int i = 0; i < parts.size(); i++) {
            // Oids are 1-based positions and double as chapter ids, so openChapter finds each
            // part's cache by them.
            String oid = String.valueOf(i + 1);
            BookRepository.getInstance().saveChapterinfo(bookId, oid, parts.get(i)[1]);
            list.add(new BookChapterBean(bookId + "_" + oid, i + 1, bookId, parts.get(i)[0], true, time));
        }
        BookRepository.getInstance().saveBookChaptersWithAsync(list);
        return list;
    }

    private static void addPart(List<String[]> parts, String title, String body) {
        // A titled part is kept even with an empty body; untitled text that is blank is dropped.
        if (title != null) {
            parts.add(new String[]{title, body});
        } else if (!body.trim().isEmpty()) {
            for (int i = 0; i < body.length(); i += LOCAL_PART) {
                // Section numbers count all parts so far, so sections after earlier parts continue
                // the numbering.
                parts.add(new String[]{"第" + (parts.size() + 1) + "节", body.substring(i, Math.min(body.length(), i + LOCAL_PART))});
            }
        }
    }

    // UTF-8，不是时按 GBK
    private static String readTxt(File file) {
        ByteArrayOutputStream bo = new ByteArrayOutputStream();
        try (InputStream in = new FileInputStream(file)) {
            IOUtils.copy(in, bo);
        } catch (IOException e) {
            // On a read error the bytes read so far, possibly none, are still decoded.
            LogUtil.e(TAG, "readTxt " + e);
        }
        byte[] data = bo.toByteArray();
        try {
            // The strict decoder throws on any malformed byte, which is what sends the text to
            // GBK; the BOM is removed only on the UTF-8 path.
            return StandardCharsets.UTF_8.newDecoder().decode(ByteBuffer.wrap(data)).toString().replace("\uFEFF", "");
        } catch (CharacterCodingException e) {
            return new String(data, Charset.forName("GBK"));
        }
    }

    // ------------------------------------------------------------ 翻页

    @Override
    public void onPageChange(int pos, int count) {
        pagePos = pos;
        // pos is 0-based, so the first of 12 pages shows "1/12"; every page change also saves the
        // record.
        readProgress.setText(String.format(Locale.CHINA, "%d/%d", pos + 1, count));
        saveRecord();
        // Re-speaking on each page change is also how readOn continues into the next page.
        if (speaking) speakPage();
    }

    @Override
    public boolean onChapterTurn(boolean next) {
        // Returning false tells PageView no turn happened; going back opens the previous chapter
        // at its last page (-1).
        int idx = chapterIdx + (next ? 1 : -1);
        if (idx < 0 || idx >= chapters.size()) {
            ToastUtils.show(next ? "已经是最后一章了" : "已经是第一章了");
            return false;
        }
        openChapter(idx, next ? 0 : -1);
        // The native ad is shown only when moving forward, when checkAdv allows it and one is
        // loaded.
        if (next && ReadAdvService.checkAdv() && nativeLayout.getChildCount() > 0) {
            nativeLayout.setVisibility(View.VISIBLE);
        }
        BannerAdvService.getInstance().hasShow();
        return true;
    }

    @Override
    public void onCenterClick() {
        boolean show = topMenu.getVisibility() != View.VISIBLE;
        topMenu.setVisibility(show ? View.VISIBLE : View.GONE);
        bottomMenu.setVisibility(show ? View.VISIBLE : View.GONE);
        showPanel(null);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Volume keys are taken only when key paging is on; otherwise they change the volume as
        // usual.
        if (settings.getKeyDownMode()) {
            if (keyCode == KeyEvent.KEYCODE_VOLUME_DOWN) {
                pageView.next();
                return true;
            }
            if (keyCode == KeyEvent.KEYCODE_VOLUME_UP) {
                pageView.prev();
                return true;
            }
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onBackPressed() {
        // Back first closes open menus before leaving.
        if (topMenu.getVisibility() == View.VISIBLE) {
            onCenterClick();
        } else {
            super.onBackPressed();
        }
    }

    private void saveRecord() {
        BookRepository repo = BookRepository.getInstance();
        // An existing record is reused so fields not set here keep their values.
        BookRecordBean record = repo.getBookRecord(bookId);
        if (record == null) record = new BookRecordBean();
        record.setBookId(bookId);
        record.setBookTitle(bookName);
        record.setBookAuthor(bookAuthor);
        record.setBookCover(bookCover);
        record.setIsLocal(isLocal);
        record.setReaded(chapterIdx);
        record.setPagePos(pagePos);
        record.setLastReadTime(StringUtils.getSecondTimestamp());
        record.setLastUpdate(Long.parseLong(lastTime));
        repo.saveBookRecord(record);
        // The collected copy of the book also gets the chapter and time, if the book is collected.
        ShujiaBookBean book = repo.getCollBook(bookId);
        if (book != null) {
            book.setReaded(chapterIdx);
            book.setLastReadTime(StringUtils.getSecondTimestamp());
            repo.saveCollBook(book);
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // Lets the history list reload the record saved while reading.
        EventBus.getDefault().post(new BaseEvent(BaseEvent.ACTION_HISTORY_LIST_REFRESH));
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Read back in onCreate ahead of the extras and the stored record.
        outState.putInt("chapterIdx", chapterIdx);
        outState.putInt("pagePos", pagePos);
    }

    @Override
    protected void onDestroy() {
        // speaking is cleared first so a finish callback already posted does not continue; all
        // posted runnables, the timer included, are removed.
        speaking = false;
        handler.removeCallbacksAndMessages(null);
        Speaker.getInstance().release();
        super.onDestroy();
    }

    // ------------------------------------------------------------ 菜单

    @OnClick({R.id.toChapter, R.id.toSetting, R.id.toSpeech, R.id.toRes, R.id.toBaocuo, R.id.toNight, R.id.toNoad, R.id.preChapter, R.id.nextChapter})
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.toChapter:
                // The chosen chapter comes back through onActivityResult as chapterIdx.
                Intent it = new Intent(this, ChapterActivity.class);
                it.putExtra("refer", ChapterActivity.REFER_READER);
                it.putExtra("bookId", bookId);
                it.putExtra("bookName", bookName);
                it.putExtra("bookCover", bookCover);
                it.putExtra("bookAuthor", bookAuthor);
                it.putExtra("lastTime", lastTime);
                it.putExtra("localChapterList", isLocal);
                startActivityForResult(it, REQ_CHAPTER);
                break;
            case R.id.toSetting:
                showPanel(settingPanel);
                break;
            case R.id.toSpeech:
                showPanel(speechPanel);
                break;
            case R.id.toRes:
                // The source list needs the current chapter id, so nothing happens before the
                // chapter list is loaded.
                if (chapters.isEmpty()) return;
                showPanel(resPanel);
                resHolder.getData(bookId, chapters.get(chapterIdx).getChapterId(), lastTime);
                break;
            case R.id.toBaocuo:
                if (!chapters.isEmpty()) baocuo(String.valueOf(chapters.get(chapterIdx).getChapterId()));
                break;
            case R.id.toNight:
                switchNight();
                break;
            case R.id.toNoad:
                IAdvService service = RewardVideoAdvFactory.getAdvService(RewardVideoAdvFactory.READ_TYPE);
                new AlertDialog.Builder(this).setTitle("免广告")
                        .setItems(new String[]{"看视频免广告", "积分免广告"}, (d, which) -> {
                            // Entry 0 plays a reward video; entry 1 uses points.
                            if (which == 0) service.show(readAdv);
                            else service.consumer(readAdv);
                        }).show();
                break;
            case R.id.preChapter:
                onChapterTurn(false);
                break;
            case R.id.nextChapter:
                onChapterTurn(true);
                break;
        }
    }

    // 只显示一个面板；再点同一个收起，null 全部收起
    private void showPanel(View panel) {
        for (View p : new View[]{settingPanel, speechPanel, resPanel}) {
            // With the setting panel open, tapping setting closes all panels, while tapping speech
            // shows only the speech panel.
            p.setVisibility(p == panel && p.getVisibility() != View.VISIBLE ? View.VISIBLE : View.GONE);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQ_CHAPTER && resultCode == RESULT_OK && data != null) {
            onCenterClick();
            // onCenterClick toggles the menus and closes any panel; the chosen chapter opens at
            // page 0.
            openChapter(data.getIntExtra("chapterIdx", chapterIdx), 0);
        }
    }

    private void baocuo(String chapterId) {
        EditText input = new EditText(this);
        input.setHint("错误描述，如乱码、缺字、章节不对");
        new AlertDialog.Builder(this).setTitle("章节报错").setView(input).setNegativeButton("取消", null)
                .setPositiveButton("提交", (d, which) -> Api.getInstance().baocuo(bookId, chapterId, siteId, input.getText().toString(), new MySimpleCallBack<String>() {
                    @Override
                    public void onSuccess(String res) {
                        ToastUtils.show(JSON.parseObject(res).getJSONObject("baocuo").getString("msg"));
                    }
                })).show();
    }

    // 模式值是下一次要切换到的模式，与主界面抽屉的切换相同
    private void switchNight() {
        String nightMode = App.getModeVal();
        App.switchTheme();
        // A value of "夜间模式" switches to night and stores "日间模式" for the next switch; any other
        // value, including empty, switches to day.
        if ("夜间模式".equalsIgnoreCase(nightMode)) {
            App.setModeVal("日间模式");
            AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_YES);
        } else {
            App.setModeVal("夜间模式");
            AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_NO);
        }
        toNight.setText(App.getModeVal());
        onSetPageBgColor(settings.getPageStyle());
    }

    // ------------------------------------------------------------ 设置面板

    private void applyTextStyle() {
        String font = settings.getTextFont();
        // "xitong" means the default typeface; any other name loads fonts/<name>.ttf from assets.
        Typeface typeface = "xitong".equals(font) ? Typeface.DEFAULT : Typeface.createFromAsset(getAssets(), "fonts/" + font + ".ttf");
        pageView.setTextStyle(settings.getTextSize(), ScreenUtils.dpToPx(settings.getTextInterval()), typeface);
    }

    @Override
    public void onSetPageMode(PageMode pageMode) {
        pageView.setPageMode(pageMode);
    }

    @Override
    public void onSetKeydownMode(boolean open) {
        // 按键时读设置（onKeyDown）
    }

    @Override
    public void onSetPageBgColor(PageStyle pageStyle) {
        pageView.setPageStyle(pageStyle);
        readTitle.setTextColor(pageStyle.getFontColor());
        readProgress.setTextColor(pageStyle.getFontColor());
    }

    @Override
    public void onSetPageTextSize(int size) {
        // The size is stored in pixels: 18 at density 3 and font scale 1 becomes 54.
        settings.setTextSize((int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, size, Resources.getSystem().getDisplayMetrics()));
        applyTextStyle();
    }

    @Override
    public void onSetTextInterval(boolean add) {
        settings.setTextInterval(settings.getTextInterval() + (add ? 1 : -1)); // 面板回调后才存行距，这里先存它显示的值
        applyTextStyle();
    }

    @Override
    public void onSetPageScreen(int screen) {
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        // Brightness is on a 0–255 scale with a floor of 5, so 0 gives 5/255 and 255 gives 1.0.
        lp.screenBrightness = Math.max(screen, 5) / 255f;
        getWindow().setAttributes(lp);
    }

    @Override
    public void onSetTextFont(String font) {
        // applyTextStyle reads the font from settings, so the new font must already be stored when
        // this is called.
        applyTextStyle();
    }

    // ------------------------------------------------------------ 换源

    @Override
    public void onResSwitch(ResSite res, boolean lock) {
        // A null source means the default one; the current chapter is fetched again and opened at
        // page 0.
        siteId = res == null ? "" : res.siteid;
        lockSite = lock;
        if (!chapters.isEmpty()) fetchChapter(chapters.get(chapterIdx), 0);
    }

    // ------------------------------------------------------------ 听书

    @Override
    public void onToggleSpeak() {
        if (speaking) {
            stopSpeech();
        } else if (RewardVideoAdvFactory.getAdvService(RewardVideoAdvFactory.VOICE_TYPE).show(voiceAdv)) {
            // The engine is used if already initialised, loaded if its files exist, and downloaded
            // otherwise.
            if (Speaker.getInstance().isInited()) {
                startSpeech();
            } else if (App.checkTTSFile()) {
                initEngine();
            } else {
                downloadEngine();
            }
        }
    }

    // 语音引擎从服务器下载，解压到 App.loadReadPlugin 读取的应用私有目录
    private void downloadEngine() {
        ToastUtils.show("正在下载语音引擎…");
        Api.getInstance().getBaiduTTS(new MySimpleCallBack<String>() {
            @Override
            public void onSuccess(String res) {
                JSONObject json = JSON.parseObject(res);
                if (json.getIntValue("status") != 1) {
                    ToastUtils.show(json.getString("info"));
                    return;
                }
                // The archive is saved under the app's files directory and unzipped into
                // bdtts2021/ inside it.
                String dir = getFilesDir().getAbsolutePath() + "/xiashu/download/";
                Api.getInstance().doDownload(json.getString("url"), dir, json.getString("name"), new DownloadProgressCallBack<String>() {
                    @Override
                    public void update(long bytesRead, long contentLength, boolean done) {
                    }

                    @Override
                    public void onStart() {
                    }

                    @Override
                    public void onError(ApiException e) {
                        ToastUtils.show("语音引擎下载失败");
                    }

                    @Override
                    public void onComplete(String path) {
                        if (CompressUtil.unzip(new File(path), dir + "bdtts2021/")) {
                            initEngine();
                        } else {
                            ToastUtils.show("语音引擎解压失败");
                        }
                    }
                });
            }
        });
    }

    private void initEngine() {
        try {
            App.loadReadPlugin();
        } catch (UnsatisfiedLinkError e) {
            // 库文件不是为本机构建的（如服务器上的空文件）时加载不了；合成引擎照样按离线资源初始化
            LogUtil.e(TAG, "loadReadPlugin " + e.getMessage());
        }
        int result = Speaker.getInstance().initTTS(this, speechListener);
        // Any non-zero result from initTTS is shown and speech does not start.
        if (result != 0) {
            ToastUtils.show("语音引擎初始化失败：" + result);
            return;
        }
        startSpeech();
    }

    private void startSpeech() {
        speaking = true;
        speechHolder.setToggleText(true);
        startTimer();
        speakPage();
    }

    private void stopSpeech() {
        speaking = false;
        handler.removeCallbacks(speechTimer);
        Speaker.getInstance().stop();
        speechHolder.setToggleText(false);
    }

    private void startTimer() {
        handler.removeCallbacks(speechTimer);
        // The setting is an index into SPEECH_MINUTES: index 2 gives 30 minutes, or 1,800,000 ms;
        // index 0 sets no timer.
        int minutes = SPEECH_MINUTES[settings.getSpeakerTimeIdx()];
        if (minutes > 0) handler.postDelayed(speechTimer, minutes * 60 * 1000L);
    }

    // 读当前页，一行一段；读完最后一段接着翻页（readOn）
    private void speakPage() {
        // Stopping first keeps lines of the previous page from playing on.
        Speaker.getInstance().stop();
        List<SpeechSynthesizeBag> bags = new ArrayList<>();
        for (String line : pageView.getPageText().split("\n")) {
            if (line.trim().isEmpty()) continue;
            SpeechSynthesizeBag bag = new SpeechSynthesizeBag();
            bag.setText(line);
            // Ids are chapter_page_line, e.g. "3_5_0"; bags.size() before the add is the line's
            // index.
            bag.setUtteranceId(chapterIdx + "_" + pagePos + "_" + bags.size());
            bags.add(bag);
        }
        if (bags.isEmpty()) {
            // A page with no text goes straight on without speaking.
            readOn();
            return;
        }
        lastUtterance = bags.get(bags.size() - 1).getUtteranceId();
        Speaker.getInstance().batchSpeak(bags);
    }

    // 模式 0 只读本页，1 接着读下一页、下一章
    private void readOn() {
        // next() returns false when there is no page to move to, which also ends speech.
        if (settings.getSpeechMode() == 0 || !pageView.next()) stopSpeech();
    }

    @Override
    public void onSetSpeed(int yusu) {
        Speaker.getInstance().setParam(SpeechSynthesizer.PARAM_SPEED, String.valueOf(yusu));
        // The new speed applies from the start of the current page.
        if (speaking) speakPage();
    }

    @Override
    public void onSpeechMode(int mode) {
        // 读完一页时读设置（readOn）
    }

    @Override
    public void onSetSpeaker(int idx) {
        Speaker.getInstance().setSpeakerParam(idx);
        if (speaking) speakPage();
    }

    @Override
    public void onSetSpeakerTime(int idx) {
        // The timer restarts at full length from now.
        if (speaking) startTimer();
    }

    @Override
    public void onSpeechSetting() {
        showPanel(speechPanel);
    }
}
