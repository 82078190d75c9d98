/*
 * Checks the bookshelf and reading-history pages. Books are seeded both locally through
 * BookRepository and on the server through the Api. On first load the shelf merges the two, where
 * the copy read later gives readed. The shelf is then checked for its layout switch, its per-book
 * action sheet, clearing the cache and deleting a book. The history page opens the reader at the
 * recorded chapter. A reused history row must keep the local-book icon when a cover load finishes
 * late.
 */
package com.app.shuyun.ui;

import static com.app.shuyun.TestSupport.idleUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.widget.ImageView;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.GridLayoutManager;

import com.alibaba.fastjson.JSON;
import com.app.shuyun.R;
import com.app.shuyun.event.LayoutManagerType;
import com.app.shuyun.event.SwitchLayoutManagerEvent;
import com.app.shuyun.model.bean.BookChapterBean;
import com.app.shuyun.model.bean.BookRecordBean;
import com.app.shuyun.model.bean.ShujiaBookBean;
import com.app.shuyun.model.local.BookRepository;
import com.app.shuyun.model.remote.Api;
import com.app.shuyun.model.resp.ShujiaItemBean;
import com.app.shuyun.model.resp.ShujiaResp;
import com.app.shuyun.ui.activity.BookCommentActivity;
import com.app.shuyun.ui.activity.BookDetailActivity;
import com.app.shuyun.ui.activity.BookDownloadActivity;
import com.app.shuyun.ui.activity.CacheChapterActivity;
import com.app.shuyun.ui.activity.ChapterActivity;
import com.app.shuyun.ui.activity.ReadActivity;
import com.app.shuyun.ui.adapter.HistoryAdapter;
import com.app.shuyun.ui.fragmet.HistoryPageFragment;
import com.app.shuyun.ui.fragmet.ShujiaPageFragment;
import com.chad.library.adapter.base.BaseViewHolder;

import org.greenrobot.eventbus.EventBus;
import org.junit.Test;
import org.robolectric.Robolectric;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/** J13 bookshelf, J14 reading history. */
public class ShelfPagesTest extends BookAreaTest {
    /**
     * Saves a shelf book locally with only its id, last update, readed and lastReadTime set.
     */
    static void book(String id, int readed, long lastReadTime) {
        ShujiaBookBean b = new ShujiaBookBean();
        b.set_id(id);
        b.setLastUpdate("1704067600");
        b.setReaded(readed);
        b.setLastReadTime(lastReadTime);
        BookRepository.getInstance().saveCollBook(b);
    }

    /** bookId → readed, of a shelf. */
    static Map<String, Integer> readed(List<?> books) {
        Map<String, Integer> m = new HashMap<>();
        for (Object o : books) {
            // Server items and local beans are both keyed by book id, and a repeated id keeps the
            // last value.
            if (o instanceof ShujiaItemBean) m.put(((ShujiaItemBean) o).novel.id, ((ShujiaItemBean) o).readed);
            else m.put(((ShujiaBookBean) o).get_id(), ((ShujiaBookBean) o).getReaded());
        }
        return m;
    }

    /**
     * Reads page 1 of the current user's server shelf.
     */
    static Map<String, Integer> serverShelf() {
        String uid = Api.getInstance().getStrUID();
        return readed(JSON.parseObject(call(cb -> Api.getInstance().getMark(uid, 1, cb)), ShujiaResp.class).marklist);
    }

    @Test
    public void shelfSyncsByLastReadTimeAndActsOnABook() {
        newUser();
        // Seconds, the same unit as the read times passed to book().
        long now = System.currentTimeMillis() / 1000;
        call(cb -> Api.getInstance().addcase("2", "0", cb)); // on the server, read now
        call(cb -> Api.getInstance().addcase("5", "0", cb));
        call(cb -> Api.getInstance().addcase("6", "0", cb)); // only there
        book("2", 3, now + 100); // read here later
        book("5", 2, 1); // read here before
        book("3", 1, now - 100); // only here

        ShujiaPageFragment page = ShujiaPageFragment.newInstance();
        FragmentActivity a = host(page);
        View root = page.getView();
        // Four books: 2, 5 and 6 from the server, and 3 from this device only.
        assertTrue(idleUntil(() -> rows(root).size() == 4));
        // Book 2 was read here later, so its local 3 wins; book 5 was read here at time 1, so the
        // server's 0 wins; 6 and 3 keep their only value.
        assertEquals(Map.of("2", 3, "5", 0, "6", 0, "3", 1), readed(rows(root)));
        // The merge is written back, so the server holds the same map.
        assertEquals(readed(rows(root)), serverShelf());
        View lastRead = root.findViewById(R.id.ShujiaHistory);
        assertEquals(View.GONE, lastRead.getVisibility()); // no history yet

        BookRecordBean read = new BookRecordBean(); // a book read, then 同步书架
        read.setBookId("5");
        read.setLastReadTime(now);
        BookRepository.getInstance().saveBookRecord(read);
        // After a reading record exists, syncing brings up the last-read bar.
        root.findViewById(R.id.refreshShujai).performClick();
        assertTrue(idleUntil(() -> lastRead.getVisibility() == View.VISIBLE));

        assertEquals(1, ((ShujiaBookBean) rows(root).get(0)).getItemType()); // grid, then list
        EventBus.getDefault().post(new SwitchLayoutManagerEvent(LayoutManagerType.LINEAR_LAYOUT));
        idleUntil(() -> true);
        // The event turns grid items (type 1) into list items (type 2), with one column in the
        // grid manager.
        assertEquals(2, ((ShujiaBookBean) rows(root).get(0)).getItemType());
        assertEquals(1, ((GridLayoutManager) list(root).getLayoutManager()).getSpanCount());

        // the action sheet of the book read last (2), row 1 after the header
        ShujiaBookBean first = (ShujiaBookBean) rows(root).get(0);
        int[] entries = {R.id.actionDetail, R.id.actionComments, R.id.actionCache, R.id.actionDownload, R.id.actionChapters};
        Class<?>[] screens = {BookDetailActivity.class, BookCommentActivity.class, CacheChapterActivity.class,
                BookDownloadActivity.class, ChapterActivity.class};
        // The sheet closes after each entry, so it is opened again by a long press every time.
        for (int i = 0; i < entries.length; i++) {
            row(root, 1).findViewById(R.id.bookPic).performLongClick();
            tapInDialog(entries[i]);
            Intent it = started(a);
            assertEquals(screens[i].getName(), it.getComponent().getClassName());
            assertEquals("2", it.getStringExtra("bookId"));
            // Each screen gets the book's id and its last update as lastTime.
            assertEquals(first.getLastUpdate(), it.getStringExtra("lastTime"));
        }

        BookRepository.getInstance().saveChapterinfo("2", "1", "<p>第一章</p>");
        BookRepository.getInstance().saveBookChaptersWithAsync(List.of(new BookChapterBean("2_1", 1, "2", "第一章", true, 0)));
        // The chapter list is saved asynchronously, so the wait keeps the clear from running
        // first.
        assertTrue(idleUntil(() -> BookRepository.getInstance().getBookChapter("2_1") != null));
        row(root, 1).findViewById(R.id.bookPic).performLongClick();
        tapInDialog(R.id.actionClear);
        // button1 is the confirm dialog's positive button.
        tapInDialog(android.R.id.button1);
        assertEquals("", BookRepository.getInstance().getChapterCacheContent("2", "1"));
        // Clearing removes both the cached text and the chapter entry.
        assertNull(BookRepository.getInstance().getBookChapter("2_1"));

        row(root, 1).findViewById(R.id.bookPic).performLongClick();
        tapInDialog(R.id.actionDelete);
        tapInDialog(android.R.id.button1);
        assertTrue(idleUntil(() -> rows(root).size() == 3));
        assertNull(BookRepository.getInstance().getCollBook("2"));
        // Deleting removes the book locally and from the server shelf, leaving 3 rows.
        assertFalse(serverShelf().containsKey("2"));
    }

    @Test
    public void historyContinuesReading() {
        newUser();
        BookRecordBean r = new BookRecordBean();
        r.setBookId("5");
        r.setBookTitle("九霄玄帝");
        r.setReaded(2);
        r.setLastUpdate(1704067600);
        r.setLastReadTime(System.currentTimeMillis() / 1000);
        BookRepository.getInstance().saveBookRecord(r);

        HistoryPageFragment page = HistoryPageFragment.newInstance();
        FragmentActivity a = host(page);
        assertTrue(idleUntil(() -> rows(page.getView()).size() == 1));
        row(page.getView(), 1).findViewById(R.id.content).performClick(); // after the header
        Intent it = started(a);
        assertEquals(ReadActivity.class.getName(), it.getComponent().getClassName());
        assertEquals("5", it.getStringExtra("bookId"));
        // The chapter index comes from the record's readed, and lastTime comes from its lastUpdate
        // as a string.
        assertEquals(2, it.getIntExtra("chapterIdx", -1));
        assertEquals("1704067600", it.getStringExtra("lastTime"));
    }

    @Test
    public void aHistoryRowReusedForALocalBookKeepsItsIconWhenTheCoverComes() {
        FragmentActivity a = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        BookRecordBean net = new BookRecordBean(), local = new BookRecordBean();
        // Only the network record has a cover, and it points at the test server from the system
        // property.
        net.setBookCover(System.getProperty("shuyun.server") + "/files/cover/5.png");
        local.setIsLocal(true);
        HistoryAdapter adapter = new HistoryAdapter(List.of(net, local), a);
        BaseViewHolder row = Screens.reused(a, adapter, 0);
        // A second row loading the same cover shows when that load has ended.
        ImageView other = Screens.reused(a, adapter, 0).getView(R.id.bookPic); // another row loading the same cover
        adapter.bindViewHolder(row, 1); // the first reused for the local book while the cover loads
        assertTrue(idleUntil(() -> !Screens.shows(other, R.mipmap.bookshelf))); // the cover's load is over
        // The late cover must not replace the local book's icon on the row that was bound again.
        assertTrue(Screens.shows(row.getView(R.id.bookPic), R.mipmap.txt));
    }
}
