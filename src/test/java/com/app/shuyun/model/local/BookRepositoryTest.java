/*
 * Tests BookRepository against App's database. Each test first resets process singletons with
 * TestSupport.newProcess, so getInstance builds a fresh repository. The tests cover shelf
 * ordering, updates and deletion, the asynchronous chapter save with the content cache and cached
 * flag, and reading records replaced by key. Several checks call App.getDaoSession().clear()
 * before reading back, so values come from stored rows rather than objects the session still
 * holds.
 */
package com.app.shuyun.model.local;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.app.shuyun.App;
import com.app.shuyun.TestSupport;
import com.app.shuyun.model.bean.BookChapterBean;
import com.app.shuyun.model.bean.BookRecordBean;
import com.app.shuyun.model.bean.ShujiaBookBean;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

/** The shelf, chapter list and reading records as the screens store them, through App's database. */
@RunWith(RobolectricTestRunner.class)
public class BookRepositoryTest {
    BookRepository repo;

    @Before
    public void setUp() throws Exception {
        // Must run before getInstance, or the repository left from an earlier test's App would be
        // reused.
        TestSupport.newProcess();
        repo = BookRepository.getInstance();
    }

    /**
     * Builds a shelf book titled "书" plus the id, with a fixed lastUpdate text; readTime decides
     * its place in getCollBooks.
     */
    static ShujiaBookBean book(String id, boolean local, long readTime) {
        ShujiaBookBean b = new ShujiaBookBean();
        b.set_id(id);
        b.setTitle("书" + id);
        b.setLastUpdate("1577934000");
        b.setIsLocal(local);
        b.setLastReadTime(readTime);
        return b;
    }

    @Test
    public void shelfBookSavedListedUpdatedDeleted() {
        ShujiaBookBean net = book("n1", false, 100);
        repo.saveCollBook(net);
        repo.saveCollBook(book("l1", true, 200));
        List<ShujiaBookBean> all = repo.getCollBooks();
        // l1 has readTime 200 and n1 has 100, so l1 comes first.
        assertEquals("l1", all.get(0).get_id()); // newest read first
        assertEquals("n1", all.get(1).get_id());

        net.setReaded(5);
        repo.saveCollBook(net);
        // Forces the next read to load from the stored row, proving the second save updated it
        // rather than just the in-memory object.
        App.getDaoSession().clear();
        ShujiaBookBean read = repo.getCollBook("n1");
        assertEquals(5, read.getReaded());
        assertEquals("1577934000", read.getLastUpdate());
        assertEquals(1, read.getItemType());
        // Saving n1 twice still counts as one book, so the count stays at 2.
        assertEquals(2, repo.getCollBookCount());

        // After this only the local l1 remains, so deleting it by key brings the count to 0.
        repo.deleteAllCollBook(); // only the server's books
        assertNull(repo.getCollBook("n1"));
        repo.deleteCollBookByKey("l1");
        assertEquals(0, repo.getCollBookCount());
    }

    @Test
    public void chapterListSavedAndCachedFlagReadBack() {
        List<BookChapterBean> list = new ArrayList<>();
        // Chapters are added as 3, 2, 1; the checks below expect getBookChapters to return them
        // ascending, with chapter 1 first.
        for (int i = 3; i >= 1; i--) {
            BookChapterBean c = new BookChapterBean();
            c.set_id("b1_" + i);
            c.setChapterId(i);
            c.setBookId("b1");
            c.setTitle("第" + i + "章");
            list.add(c);
        }
        repo.saveBookChaptersWithAsync(list);
        // The save is asynchronous, so the looper runs until all three rows are readable or
        // idleUntil gives up.
        assertTrue(TestSupport.idleUntil(() -> repo.getBookChapters("b1").size() == 3));
        List<BookChapterBean> saved = repo.getBookChapters("b1");
        assertEquals(1, saved.get(0).getChapterId());
        assertFalse(saved.get(0).getIsCached());

        assertTrue(repo.saveChapterinfo("b1", "2", "<p>正文</p>"));
        assertFalse(repo.saveChapterinfo("b1", "2", null)); // a reply without the text keeps what was saved
        // The stored text has <p> turned into a tab and </p> into a newline: "<p>正文</p>" reads
        // back as a tab, 正文, then a newline.
        assertEquals("\t正文\n", repo.getChapterCacheContent("b1", "2"));
        // In the ascending list, index 1 is b1_2; only it is flagged, so b1_3 must still read
        // false after the session is cleared.
        saved.get(1).setIsCached(true);
        repo.updateBookChapter(saved.get(1));
        App.getDaoSession().clear();
        assertTrue(repo.getBookChapter("b1_2").getIsCached());
        assertFalse(repo.getBookChapter("b1_3").getIsCached());
    }

    @Test
    public void readingRecordSavedAndUpdated() {
        BookRecordBean r = new BookRecordBean();
        r.setBookId("b1");
        r.setReaded(1);
        r.setLastReadTime(10);
        // Two records are stored: b1 from the server and b2 marked local.
        repo.saveBookRecord(r);
        BookRecordBean local = new BookRecordBean();
        local.setBookId("b2");
        local.setIsLocal(true);
        repo.saveBookRecord(local);

        r.setReaded(7);
        repo.updateBookRecord(r);
        repo.saveBookRecord(r); // same key: replaced, not added
        App.getDaoSession().clear();
        // A count of 2 confirms the repeated save replaced b1 rather than adding a row, and
        // getNetBookRecords leaves out the local b2, giving 1.
        assertEquals(7, repo.getBookRecord("b1").getReaded());
        assertEquals(2, repo.getBookRecordCount());
        assertEquals(1, repo.getNetBookRecords().size());
    }
}
