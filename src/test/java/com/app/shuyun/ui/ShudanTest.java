/*
 * Drives the book-list screens with Robolectric and checks each UI action against the server by
 * calling the same Api methods directly. The static helpers shudan, mine and ids turn server
 * replies or adapter rows into plain values for assertions. The screen helpers login, host, start,
 * page, row, find, open and answer come from the superclass or the Screens import. Each test
 * follows one path: browse, vote and mark a list; build a list from the shelf and from search,
 * then edit and delete it; keep a chosen cover; page the newest lists; and reload my lists while
 * offline.
 */
package com.app.shuyun.ui;

import static com.app.shuyun.TestSupport.idleUntil;
import static com.app.shuyun.TestSupport.offline;
import static com.app.shuyun.ui.Screens.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.app.shuyun.R;
import com.app.shuyun.model.bean.ShujiaBookBean;
import com.app.shuyun.model.local.BookRepository;
import com.app.shuyun.model.remote.Api;
import com.app.shuyun.model.resp.ShudanNovel;
import com.app.shuyun.model.resp.ShudanResp;
import com.app.shuyun.ui.activity.*;
import com.app.shuyun.ui.fragmet.ShudanFragment;

import org.junit.Test;

import java.util.ArrayList;
import java.util.List;
import java.util.stream.Collectors;

/** J16: book lists from their screens against the stand-in server. */
public class ShudanTest extends BookAreaTest {
    /**
     * Fetches one list's detail from the server without going through the UI, so a test can
     * compare fields such as num_vote, title, coverid and booklist before and after a tap; call
     * yields the reply body, which is parsed here.
     */
    static JSONObject shudan(String id) {
        return JSON.parseObject(call(cb -> Api.getInstance().getShudanbooklist(id, "0", cb)));
    }

    /**
     * Returns the ids on page 1 of the user's lists for the given action, with a comma before,
     * between and after them, e.g. ids 2 and 5 give ",2,5,". The outer commas let callers test
     * membership with contains(",2,") without also matching 12 or 21; an empty booklist gives
     * ",,".
     */
    static String mine(String action) {
        return JSON.parseObject(call(cb -> Api.getInstance().getMyBookList(action, 1, cb))).getJSONArray("booklist").stream()
                .map(s -> ((JSONObject) s).getString("id")).collect(Collectors.joining(",", ",", ","));
    }

    /**
     * Joins the ids of the rows now in the list's adapter with commas, in display order, so two
     * lists can be compared as one string.
     */
    static String ids(RecyclerView list) {
        return rows(list).stream().map(s -> ((ShudanResp) s).getId()).collect(Collectors.joining(","));
    }

    @Test
    public void browsedOpenedVotedAndFavourited() {
        login("admin", "admin123");
        // Page 0 of the hosted fragment's pager is the newest lists.
        FragmentActivity hub = host(ShudanFragment.newInstance("书单"));
        RecyclerView newest = page(hub, 0);
        // Clicks the row at the adapter position whose list has id 2; that click starts
        // ShudanActivity, which open builds from the recorded intent.
        row(newest, find(newest, (ShudanResp s) -> s.getId().equals("2"))).performClick();
        Activity list = open(ShudanActivity.class, shadowOf(hub).getNextStartedActivity());
        // The title arrives asynchronously, so the test waits for the list's name before it counts
        // the three books.
        assertTrue(idleUntil(() -> ((TextView) list.findViewById(R.id.title)).getText().toString().equals("古风言情精选")));
        assertEquals(3, rows(list.findViewById(R.id.recyclerView)).size());
        // The vote count is read from the server before the tap, so the check afterwards needs
        // only an increase of one, not a known total.
        int votes = shudan("2").getIntValue("num_vote");
        list.findViewById(R.id.tuijian).performClick();
        assertTrue(idleUntil(() -> shudan("2").getIntValue("num_vote") == votes + 1));
        list.findViewById(R.id.shoucang).performClick();
        // Marking is checked against the server's markbooklist rather than against the button
        // state.
        assertTrue(idleUntil(() -> mine("markbooklist").contains(",2,")));

        // Page 1 of MyShudanActivity holds the marked lists; a long press on list 2 there must
        // open a dialog and start no activity.
        Activity my = start(MyShudanActivity.class);
        RecyclerView marked = page(my, 1);
        longPress(row(marked, find(marked, (ShudanResp s) -> s.getId().equals("2"))));
        assertNull(shadowOf(my).getNextStartedActivity()); // no list opens behind the dialog
        answer(-1); // 取消收藏
        // After the cancel, the server's marked ids must no longer contain 2.
        assertTrue(idleUntil(() -> !mine("markbooklist").contains(",2,")));
    }

    @Test
    public void createdFromShelfAndSearchThenEditedAndDeleted() {
        login("reader", "reader123");
        // A shelf book with id 4 is saved locally, and row 0 of the shelf picker is then expected
        // to be this book.
        ShujiaBookBean onShelf = new ShujiaBookBean();
        onShelf.set_id("4");
        onShelf.setTitle("大宋边军");
        BookRepository.getInstance().saveCollBook(onShelf);

        ShudanEditorActivity editor = start(ShudanEditorActivity.class);
        // nanoTime makes the title unique across runs, so the new list can be found again by its
        // title.
        String name = "书单 " + System.nanoTime();
        ((EditText) editor.findViewById(R.id.shudanName)).setText(name);
        ((EditText) editor.findViewById(R.id.shudanDesc)).setText("两本");
        editor.findViewById(R.id.fromShujia).performClick();
        // The editor starts the shelf picker for a result. The test builds that activity from the
        // recorded intent and then hands its result code and intent back with receiveResult, as
        // the platform would after the picker finishes.
        Intent pick = shadowOf(editor).getNextStartedActivityForResult().intent;
        Activity shelf = open(ShujiaActivity.class, pick);
        row(shelf.findViewById(R.id.recyclerView), 0).performClick();
        shelf.findViewById(R.id.chooseOver).performClick();
        shadowOf(editor).receiveResult(pick, shadowOf(shelf).getResultCode(), shadowOf(shelf).getResultIntent());

        editor.findViewById(R.id.fromShuku).performClick();
        Intent find = shadowOf(editor).getNextStartedActivityForResult().intent;
        // Search is started for a result, and it starts SearchResult for a result in turn. The
        // result therefore travels back in two hops, found to search and then search to editor,
        // and the two receiveResult calls below must run in that order.
        Activity search = open(SearchActivity.class, find);
        ((EditText) search.findViewById(R.id.kwInput)).setText("长安月下");
        search.findViewById(R.id.searchBtn).performClick();
        Intent results = shadowOf(search).getNextStartedActivityForResult().intent;
        Activity found = open(SearchResult.class, results);
        assertTrue(idleUntil(() -> !rows(found.findViewById(R.id.recyclerView)).isEmpty())); // the footer is row 0 until then
        row(found.findViewById(R.id.recyclerView), 0).performClick();
        shadowOf(search).receiveResult(results, shadowOf(found).getResultCode(), shadowOf(found).getResultIntent());
        shadowOf(editor).receiveResult(find, shadowOf(search).getResultCode(), shadowOf(search).getResultIntent());
        editor.findViewById(R.id.actionPublish).performClick();
        // The editor finishes only once publishing has completed, so the test waits for
        // isFinishing.
        assertTrue(idleUntil(editor::isFinishing));

        Activity my = start(MyShudanActivity.class);
        RecyclerView made = page(my, 0);
        // Page 0 of MyShudanActivity holds the lists the user made; the unique title picks out
        // this one.
        int at = find(made, (ShudanResp s) -> s.getTitle().equals(name));
        String id = ((ShudanResp) rows(made).get(at)).getId();
        // The saved list must hold exactly book 4 from the shelf and book 9, the first search
        // result, compared as sorted ids.
        assertEquals("[4, 9]", shudan(id).getJSONArray("booklist").stream().map(b -> ((JSONObject) b).getString("id")).sorted().collect(Collectors.toList()).toString());

        // The long click opens the action dialog. Choice 0 starts the editor on this list, which
        // loads the current title asynchronously before the test changes it.
        row(made, at).performLongClick();
        answer(0); // 编辑书单
        Activity edit = open(ShudanEditorActivity.class, shadowOf(my).getNextStartedActivity());
        EditText title = edit.findViewById(R.id.shudanName);
        assertTrue(idleUntil(() -> title.getText().toString().equals(name)));
        title.setText(name + " 改");
        edit.findViewById(R.id.actionPublish).performClick();
        assertTrue(idleUntil(() -> shudan(id).getString("title").equals(name + " 改")));

        row(made, at).performLongClick();
        answer(1); // 删除书单
        // Deletion is checked on the server's userbooklist, using the comma-wrapped id so that id
        // 1 cannot match 12.
        assertTrue(idleUntil(() -> !mine("userbooklist").contains("," + id + ",")));
    }

    @Test
    public void theCoverStaysOnItsBookWhenABookAboveItIsRemoved() {
        login("reader", "reader123");
        ShudanEditorActivity editor = start(ShudanEditorActivity.class);
        String name = "封面 " + System.nanoTime();
        ((EditText) editor.findViewById(R.id.shudanName)).setText(name);
        ((EditText) editor.findViewById(R.id.shudanDesc)).setText("三本");
        editor.findViewById(R.id.fromShujia).performClick();
        Intent pick = shadowOf(editor).getNextStartedActivityForResult().intent;
        // The shelf screen is skipped: the picker result is given directly, where novelList is
        // JSON text holding books 2, 4 and 9 in that order.
        shadowOf(editor).receiveResult(pick, Activity.RESULT_OK, new Intent().putExtra("novelList", "[{id:'2'},{id:'4'},{id:'9'}]"));
        RecyclerView books = editor.findViewById(R.id.recyclerView);
        // Scrolling first gives position 2 a bound view; clicking a book row makes it the cover.
        books.scrollToPosition(2);
        row(books, 2).performClick(); // 9 is the cover
        books.scrollToPosition(0);
        // Deleting book 2, which sits above the cover, moves book 9 from position 2 to 1. The
        // assertion below checks that the saved coverid still names book 9.
        row(books, 0).findViewById(R.id.novelDel).performClick();
        editor.findViewById(R.id.actionPublish).performClick();
        assertTrue(idleUntil(editor::isFinishing));
        // The new list is found among page 1 of the user's own lists by its unique title; get()
        // fails the test if it is missing.
        JSONObject made = JSON.parseObject(call(cb -> Api.getInstance().getMyBookList("userbooklist", 1, cb))).getJSONArray("booklist")
                .stream().map(o -> (JSONObject) o).filter(o -> name.equals(o.getString("title"))).findFirst().get();
        assertEquals("9", shudan(made.getString("id")).getString("coverid"));
    }

    @Test
    public void theNewestListsTakeOnePagePerBottom() throws Exception {
        newUser();
        ShudanNovel book = new ShudanNovel();
        book.setId("1");
        List<String> made = new ArrayList<>();
        // 41 lists make one more than two pages of 20, so a third page exists, and loading it
        // would show more than 40 rows.
        for (int i = 0; i < 41; i++) {
            made.add(JSON.parseObject(call(cb -> Api.getInstance().addBookList("翻页", "", "1", List.of(book), cb))).getString("id"));
        }
        // The finally block deletes all 41 lists even when an assertion fails, since otherwise
        // they would lead the newest page in later tests.
        try {
            RecyclerView newest = page(host(ShudanFragment.newInstance("书单")), 0);
            // The first page holds 20 lists.
            assertTrue(idleUntil(() -> rows(newest).size() == 20));
            bottom(newest, 2);
            // 40 is the first 20 plus exactly one more page; a second load started while the first
            // is pending would push the count past 40.
            assertEquals(40, settled(newest, 40)); // one page for the three callbacks
        } finally {
            for (String id : made) call(cb -> Api.getInstance().delBookList(id, cb)); // the other cases' newest lists
        }
    }

    @Test
    public void myListsKeepTheirTabsWhileTheServerIsDown() throws Exception {
        login("admin", "admin123");
        Activity my = start(MyShudanActivity.class);
        RecyclerView made = page(my, 0), marked = page(my, 1);
        // Both tabs load online first. Their ids are recorded as the made ids, a space, then the
        // marked ids.
        assertTrue(idleUntil(() -> !rows(made).isEmpty() && !rows(marked).isEmpty()));
        String both = ids(made) + " " + ids(marked);
        // Inside offline the server cannot be reached, so the new screen can fill its tabs only
        // from what the online load kept. The joined string must match exactly, in tab order.
        offline(() -> {
            Activity cached = start(MyShudanActivity.class);
            RecyclerView made2 = page(cached, 0), marked2 = page(cached, 1);
            assertTrue(idleUntil(() -> !rows(made2).isEmpty() && !rows(marked2).isEmpty()));
            assertEquals(both, ids(made2) + " " + ids(marked2)); // each tab its own answer, not the other's
        });
    }
}
