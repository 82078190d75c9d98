/*
 * Drives ReadActivity under Robolectric on a fixed 360x640dp screen with native graphics, so
 * pagination yields real page counts. Each test starts a fresh process and marks the user as
 * registered now, then opens the reader with the extras its callers pass. It waits until the
 * PageView has a content description and checks the shown text against the book data file. Page
 * turns go through touch events, and the contents and settings panels through clicks followed by a
 * looper idle. Results are read back from BookRepository and ReadSettingManager, and local TXT
 * books are written to app storage and put on the shelf first.
 */
package com.app.shuyun.ui.activity;

import static com.app.shuyun.TestSupport.idleUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Environment;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.widget.RadioButton;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.app.shuyun.R;
import com.app.shuyun.TestSupport;
import com.app.shuyun.model.bean.BookChapterBean;
import com.app.shuyun.model.bean.ShujiaBookBean;
import com.app.shuyun.model.local.BookRepository;
import com.app.shuyun.model.local.ReadSettingManager;
import com.app.shuyun.speaker.control.MainHandlerConstant;
import com.app.shuyun.ui.widget.page.PageView;
import com.app.shuyun.utils.MD5Utils;
import com.app.shuyun.utils.ScreenUtils;
import com.app.shuyun.utils.StringUtils;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.nio.file.Files;
import java.util.List;

/** The reader, its contents and read-aloud, started as the detail page and the shelf start them. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class ReadActivityTest {
    /**
     * Set by open(); each test opens one reader, so these refer to the last activity opened and
     * its page view.
     */
    ReadActivity reader;
    PageView page;

    @Before
    public void setUp() {
        TestSupport.newProcess();
        ReadSettingManager.getInstance().setRegTime(System.currentTimeMillis()); // a first-day user: no ad gate yet
    }

    /** A chapter as the server has it ({name, text}). */
    static JSONObject chapter(String bookId, int idx) {
        // Reads and parses the whole file on every call, relative to the working directory, so a
        // call inside an idleUntil condition reparses it on each check.
        JSONObject data;
        try {
            data = JSON.parseObject(new String(Files.readAllBytes(new File("stubs/server/data.json").toPath()), "UTF-8"));
        } catch (java.io.IOException e) {
            // A missing or unreadable file fails the test as an AssertionError, so callers need no
            // throws clause for it.
            throw new AssertionError(e);
        }
        for (Object b : data.getJSONArray("books")) {
            // idx is a zero-based position in the book's chapters array: chapter("2", 1) is the
            // book's second chapter.
            if (((JSONObject) b).getString("id").equals(bookId)) return ((JSONObject) b).getJSONArray("chapters").getJSONObject(idx);
        }
        // An unknown book id fails with the id as the message.
        throw new AssertionError(bookId);
    }

    /**
     * chapterIdx is zero-based, as chapter() uses it; setup() runs create, start and resume before
     * the wait, and a failed wait fails the test.
     */
    void open(String bookId, int chapterIdx, String cover) {
        Intent it = new Intent(RuntimeEnvironment.getApplication(), ReadActivity.class)
                .putExtra("bookId", bookId).putExtra("chapterIdx", chapterIdx).putExtra("bookName", "书" + bookId)
                .putExtra("bookCover", cover).putExtra("bookAuthor", "作者").putExtra("lastTime", "0")
                .putExtra("clicktime", StringUtils.getSecondTimes());
        reader = Robolectric.buildActivity(ReadActivity.class, it).setup().get();
        page = reader.findViewById(R.id.pageView);
        assertTrue(idleUntil(() -> page.getContentDescription() != null));
    }

    /**
     * The title shows the open chapter's name, which the tests compare with
     * chapter(...).getString("name").
     */
    String title() {
        return ((TextView) reader.findViewById(R.id.readTitle)).getText().toString();
    }

    /** The page label's parts: the page shown (from 1) and the chapter's pages. */
    int label(int part) {
        // Splits the progress label on "/": for "3/12", label(0) is 3 and label(1) is 12; a
        // non-numeric part throws NumberFormatException.
        return Integer.parseInt(((TextView) reader.findViewById(R.id.readProgress)).getText().toString().split("/")[part]);
    }

    /** A click, then the frame after it (ButterKnife takes one click a frame). */
    void click(int id) {
        reader.findViewById(id).performClick();
        shadowOf(reader.getMainLooper()).idle();
    }

    /**
     * A down and an up 50 ms apart at the same point, y = 300 px, so it counts as a tap; the tests
     * tap near the right edge to turn forward.
     */
    void tap(float x) {
        long t = SystemClock.uptimeMillis();
        page.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, 300, 0));
        page.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, x, 300, 0));
    }

    @Test
    public void opensAtTheChapterAndTurnsIntoTheNextOne() throws Exception {
        open("2", 1, "");
        JSONObject c = chapter("2", 1);
        String first = page.getContentDescription().toString();
        assertTrue(first, first.startsWith(c.getString("name")));
        // Page text has its line breaks removed and only the first 12 characters of the first text
        // line are compared, so line wrapping cannot affect the match.
        assertTrue(first.replace("\n", "").contains(c.getString("text").split("\n")[0].substring(0, 12)));

        int pages = label(1);
        // Taps pages + 1 times: with a 5-page chapter, 4 taps reach page 5, the 5th enters the
        // next chapter and the 6th comes while it is still loading.
        for (int i = 0; i <= pages; i++) tap(page.getWidth() - 10); // the last one before the next chapter has come
        assertTrue(idleUntil(() -> title().equals(chapter("2", 2).getString("name")))); // one chapter on, not two
        assertEquals(1, label(0));
        // The reading record's value is 2, the index of the chapter now open, so the record
        // follows the turn.
        assertEquals(2, BookRepository.getInstance().getBookRecord("2").getReaded());
        // Cache keys run one ahead of the chapter index, so key "3" holds chapter index 2, the one
        // just opened.
        assertTrue(BookRepository.getInstance().getChapterCacheContent("2", "3").contains("\t"));
    }

    @Test
    public void contentsChooseAChapterInReverseOrder() throws Exception {
        open("3", 0, "");
        click(R.id.toChapter);
        // The recorded intent is used both to build the contents screen and, below, to deliver its
        // result to the reader.
        Intent toc = shadowOf(reader).getNextStartedActivityForResult().intent;
        Activity contents = Robolectric.buildActivity(ChapterActivity.class, toc).setup().get();
        RecyclerView list = contents.findViewById(R.id.recyclerView);
        // Book 3 has 4 chapters; waiting for laid-out rows as well ensures getChildAt(0) exists.
        assertTrue(idleUntil(() -> list.getAdapter().getItemCount() == 4 && list.getChildCount() > 0));
        contents.findViewById(R.id.sort).performClick();
        shadowOf(contents.getMainLooper()).idle();
        list.getChildAt(0).performClick(); // the last chapter, listed first
        assertTrue(contents.isFinishing());
        // receiveResult takes the intent that was started, with the result code and data the
        // contents screen set before finishing.
        shadowOf(reader).receiveResult(toc, shadowOf(contents).getResultCode(), shadowOf(contents).getResultIntent());
        // Index 3 is the last of the 4 chapters, the row shown first after reversing.
        assertTrue(idleUntil(() -> title().equals(chapter("3", 3).getString("name"))));
    }

    @Test
    public void readsAloudFromPageToPage() throws Exception {
        ReadSettingManager.getInstance().setYusu(15);
        open("1", 0, "");
        // More than one page is needed so reading aloud has a page 2 to move to.
        assertTrue(label(1) > 1);
        click(R.id.toSpeech);
        ((RadioButton) reader.findViewById(R.id.mode1)).setChecked(true); // go on from page to page
        TextView toggle = reader.findViewById(R.id.speakSwitchBtn);
        click(R.id.speakSwitchBtn);
        assertTrue(idleUntil(() -> toggle.getText().toString().equals("停止播放")));
        assertFalse(new File(Environment.getExternalStorageDirectory(), "xiashu/download/bdtts2021").exists()); // the engine is in the app's own storage
        // Reading aloud turns to page 2 on its own once page 1 is read.
        assertTrue(idleUntil(() -> label(0) == 2));
        new File(MainHandlerConstant.VOICE_MALE_FILENAME).delete(); // a voice the engine came without
        ((RadioButton) reader.findViewById(R.id.speaker1)).setChecked(true);
        // With the voice file for speaker1 removed, the toggle does not stay in its playing state.
        click(R.id.speakSwitchBtn);
        assertEquals("开始播放", toggle.getText().toString());
    }

    @Test
    public void paginatesALongChapterAndFollowsTheTextSize() throws Exception {
        open("1", 0, "");
        String text = chapter("1", 0).getString("text");
        int pages = label(1);
        StringBuilder all = new StringBuilder();
        for (int i = 0; i < pages; i++) {
            // The first page is already shown; next() turns directly, without touch events, so
            // every page's text is collected once.
            if (i > 0) page.next();
            all.append(page.getContentDescription());
        }
        assertTrue(pages > 2);
        // Whitespace and U+3000 spaces are stripped from both sides, so layout indents and line
        // breaks don't count; the pages together must equal title plus body with nothing lost or
        // repeated.
        assertEquals((chapter("1", 0).getString("name") + text).replaceAll("\\s", ""), all.toString().replaceAll("[\\s\u3000]", ""));

        click(R.id.toSetting);
        for (int i = 0; i < 6; i++) click(R.id.read_setting_tv_font_plus);
        // Larger text needs more pages for the same chapter.
        assertTrue(label(1) > pages);
        assertEquals(22, ScreenUtils.pxToSp(ReadSettingManager.getInstance().getTextSize())); // saved, and the panel shows it next time
    }

    /** A local TXT on the shelf, as the import screens add it; returns its id. */
    static String localBook(String text) throws Exception {
        // The text is written as GBK bytes; the id is MD5Utils' 16-character form of the file
        // path, and the cover field holds that path, which open() is given.
        File txt = new File(RuntimeEnvironment.getApplication().getFilesDir(), "local.txt");
        Files.write(txt.toPath(), text.getBytes("GBK"));
        String id = MD5Utils.strToMd5By16(txt.getAbsolutePath());
        ShujiaBookBean book = new ShujiaBookBean();
        book.set_id(id);
        book.setTitle("local");
        book.setCover(txt.getAbsolutePath());
        book.setIsLocal(true);
        // lastUpdate is the file's modification time in whole seconds.
        book.setLastUpdate(String.valueOf(txt.lastModified() / 1000));
        BookRepository.getInstance().saveCollBook(book);
        return id;
    }

    @Test
    public void splitsALocalTxtIntoChapters() throws Exception {
        // The text has a preface before any heading, a long line starting 第三回合 that is prose, and
        // a heading indented with two U+3000 spaces.
        String id = localBook("序言一段\n第一章 开端\n\u3000\u3000正文一\n第二章 转折\n正文二\n"
                + "第三回合，两人又交手了，刀光剑影之间谁也没有占到便宜，直到天色渐暗才各自收手。\n\u3000\u3000第三章 结局\n正文三\n");
        // Index 1 because the preface becomes chapter 0.
        open(id, 1, BookRepository.getInstance().getCollBook(id).getCover());
        String shown = page.getContentDescription().toString();
        assertTrue(shown, shown.startsWith("第一章 开端") && shown.contains("\n\u3000\u3000正文一")); // one indent
        // Four chapters: the preface plus three headings; the 第三回合 line does not count as a
        // heading.
        assertTrue(idleUntil(() -> BookRepository.getInstance().getBookChapters(id).size() == 4));
        List<BookChapterBean> chapters = BookRepository.getInstance().getBookChapters(id);
        // The preface gets the generated title 第1节.
        assertEquals("第1节", chapters.get(0).getTitle());
        // The indented heading is recognised and stored with its indent removed.
        assertEquals("第三章 结局", chapters.get(3).getTitle());
        // Key "3" is chapter index 2, whose body keeps the 第三回合 line right after 正文二.
        assertTrue(BookRepository.getInstance().getChapterCacheContent(id, "3").contains("正文二\n第三回合")); // a paragraph, not a title
    }

    @Test
    public void contentsSeekBarReachesTheLastChapter() throws Exception {
        StringBuilder text = new StringBuilder();
        // Sixty chapters, each a "第N章" heading and one body line.
        for (int i = 1; i <= 60; i++) text.append("第").append(i).append("章\n正文\n");
        String id = localBook(text.toString());
        open(id, 0, BookRepository.getInstance().getCollBook(id).getCover());
        click(R.id.toChapter);
        Intent toc = shadowOf(reader).getNextStartedActivityForResult().intent;
        // A local book's contents screen is started with localChapterList set.
        assertTrue(toc.getBooleanExtra("localChapterList", false));
        // The contents screen is built only after all 60 chapters are stored.
        assertTrue(idleUntil(() -> BookRepository.getInstance().getBookChapters(id).size() == 60));
        ChapterActivity contents = Robolectric.buildActivity(ChapterActivity.class, toc).setup().get();
        RecyclerView list = contents.findViewById(R.id.recyclerView);
        SeekBar bar = contents.findViewById(R.id.seekBar);
        // The test calls the bar's listener around the progress change, in the order a real drag
        // reports it: start, move to the maximum, stop.
        SeekBar.OnSeekBarChangeListener drag = shadowOf(bar).getOnSeekBarChangeListener();
        drag.onStartTrackingTouch(bar);
        bar.setProgress(bar.getMax());
        drag.onStopTrackingTouch(bar);
        shadowOf(contents.getMainLooper()).idle();
        // Position 59 is the last of 60 rows, so dragging to the end scrolls the list to the final
        // chapter.
        assertEquals(59, ((LinearLayoutManager) list.getLayoutManager()).findLastVisibleItemPosition());
    }
}
