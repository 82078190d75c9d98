/*
 * Screen tests against the stub server through BookAreaTest helpers. Each test starts activities
 * with intent extras, then runs the main looper with idleUntil until replies show up as rows,
 * texts, toasts or dialogs. Several tests first create data through Api, such as registering a
 * user or posting reviews, so the screens have known content. The paging tests check that a next
 * page is asked for once, even when the bottom is reached again or after a failed request.
 */
package com.app.shuyun.ui;

import static com.app.shuyun.TestSupport.idleUntil;
import static com.app.shuyun.TestSupport.offline;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.alibaba.fastjson.JSON;
import com.app.shuyun.R;
import com.app.shuyun.model.bean.ChapterBean;
import com.app.shuyun.model.bean.ReviewBean;
import com.app.shuyun.model.local.BookRepository;
import com.app.shuyun.model.local.ReadSettingManager;
import com.app.shuyun.model.remote.Api;
import com.app.shuyun.model.resp.MyplResp;
import com.app.shuyun.ui.activity.BookCommentActivity;
import com.app.shuyun.ui.activity.BookDetailActivity;
import com.app.shuyun.ui.activity.CacheChapterActivity;
import com.app.shuyun.ui.activity.DiscoveryActivity;
import com.app.shuyun.ui.activity.SearchActivity;
import com.app.shuyun.ui.activity.SearchResult;
import com.app.shuyun.ui.fragmet.DiscoveryListPageFragment;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Objects;

/** J5 search, J6 book detail, J7 reviews, J11 cache chapters, J17 newest reviews. */
public class BookScreensTest extends BookAreaTest {
    /**
     * Text of the view with that id under v; throws ClassCastException if that view is not a
     * TextView.
     */
    static String text(View v, int id) {
        return ((TextView) v.findViewById(id)).getText().toString();
    }

    @Test
    public void searchPages() throws Exception {
        SearchActivity s = start(SearchActivity.class);
        // texts ends each TextView's text with "|", so splitting "a|b|…|j|" gives 10 parts for ten
        // hot words, with the trailing empty part dropped.
        assertTrue(idleUntil(() -> texts(s.findViewById(R.id.tag_group)).split("\\|").length == 10)); // hot words
        ((EditText) s.findViewById(R.id.kwInput)).setText("客");
        s.findViewById(R.id.searchBtn).performClick();
        // next builds the activity that the search button started, here SearchResult.
        SearchResult r = next(s);
        View root = r.findViewById(android.R.id.content);
        // The first page gives 15 rows; scrolling to the end loads the one remaining result, 16 in
        // all, after which the footer shows the no-more text.
        assertTrue(idleUntil(() -> rows(root).size() == 15));
        scrollToEnd(root);
        assertTrue(idleUntil(() -> rows(root).size() == 16));
        assertEquals("-没有更多数据了-", footer(r.listfooter));
    }

    @Test
    public void detailVotesShelvesAndLikes() {
        BookDetailActivity d = start(BookDetailActivity.class, "bookId", "1", "lastTime", "0");
        View v = d.getWindow().getDecorView();
        // The name is set from the detail reply, so this wait ends only once that reply has
        // arrived.
        assertTrue(idleUntil(() -> text(v, R.id.name).equals("《星河纪元》")));
        assertTrue(texts(d.findViewById(R.id.viewPager)).contains("都市夜行人")); // the author's other work
        assertTrue(idleUntil(() -> ((ViewGroup) d.findViewById(R.id.bookNative)).getChildCount() > 0)); // the small native ad

        d.findViewById(R.id.toupiao).performClick();
        assertTrue(idleUntil(() -> text(v, R.id.toupiaoText).equals("已投票")));
        d.findViewById(R.id.addtocase).performClick(); // a guest: kept on this device
        // The button text changes at once, without running the looper, and the book is already in
        // the local shelf.
        assertEquals("已收藏", text(v, R.id.addtocase));
        assertEquals("星河纪元", BookRepository.getInstance().getCollBook("1").getTitle());

        View reviews = d.findViewById(R.id.commentRecyclerView);
        assertNotEquals(text(row(reviews, 0), R.id.position), text(row(reviews, 1), R.id.position)); // each its own floor
        // The like count is read before the tap; the wait passes only when it shows exactly one
        // more, for example 12 becoming 13.
        int ding = Integer.parseInt(text(row(reviews, 0), R.id.ding));
        row(reviews, 0).findViewById(R.id.ding).performClick();
        assertTrue(idleUntil(() -> text(row(reviews, 0), R.id.ding).equals(String.valueOf(ding + 1))));
    }

    @Test
    public void moreBooksOfTheAuthorWaitForTheDetail() {
        BookDetailActivity d = start(BookDetailActivity.class, "bookId", "999", "lastTime", "0"); // no such book: no detail
        assertTrue(idleUntil(() -> "HTTP 404 Not Found".equals(ShadowToast.getTextOfLatestToast()))); // the request failed
        // Tapping "more books" while no detail has loaded must give the try-later toast instead of
        // opening a page.
        d.findViewById(R.id.moreBook).performClick();
        idleUntil(() -> true); // ButterKnife takes the next click (the next test's too) after this frame
        assertEquals("请稍后再试", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void moderatorDeletesAReviewAndBansItsPoster() {
        // A fresh user posts two reviews on book 4, then the session switches to the admin
        // account; posterInfo keeps the poster's saved login so it can be put back later.
        newUser();
        String poster = Api.getInstance().getStrUID(), stays = "留下 " + System.nanoTime(), goes = "删掉 " + System.nanoTime();
        String posterInfo = JSON.toJSONString(Api.getInstance().getSpUserInfo());
        call(cb -> Api.getInstance().postComment("4", stays, cb));
        call(cb -> Api.getInstance().postComment("4", goes, cb));
        login("admin", "admin123");

        BookDetailActivity d = start(BookDetailActivity.class, "bookId", "4", "lastTime", "0");
        View rv = d.findViewById(R.id.commentRecyclerView);
        assertTrue(idleUntil(() -> texts(rv).contains(goes)));
        // Row 0 must be the review posted last (goes), as the checks after the delete confirm.
        row(rv, 0).findViewById(R.id.action_del).performClick();
        tapInDialog(android.R.id.button1);
        assertTrue(idleUntil(() -> rows(rv).size() == 1));
        assertFalse(texts(rv).contains(goes)); // what is on screen
        assertTrue(texts(rv).contains(stays));

        // The delete's toast is kept so the wait below can tell the ban's own toast apart from it.
        String deleted = ShadowToast.getTextOfLatestToast();
        row(rv, 0).findViewById(R.id.action_banned).performClick();
        // Confirming opens a second dialog listing ban lengths, from which item 1 is then picked
        // by position.
        tapInDialog(android.R.id.button1);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getListView().performItemClick(null, 1, 1); // 禁言一周
        assertTrue(idleUntil(() -> !Objects.equals(deleted, ShadowToast.getTextOfLatestToast()))); // the ban's answer
        // With the poster's login restored, their next review must come back with status "0" in
        // its pinglun object.
        Api.getInstance().saveSpUserInfo(posterInfo);
        assertEquals(poster, Api.getInstance().getStrUID());
        String r = call(cb -> Api.getInstance().postComment("4", "还能说话吗", cb));
        assertEquals("0", JSON.parseObject(r).getJSONObject("pinglun").getString("status"));
    }

    @Test
    public void reviewsPageAndAPostShowsFirst() {
        newUser();
        // Ten reviews fill the first page exactly, so the screen first shows 10 rows.
        for (int i = 0; i < 10; i++) {
            String t = "第" + i + "条";
            call(cb -> Api.getInstance().postComment("7", t, cb));
        }
        BookCommentActivity c = start(BookCommentActivity.class, "bookId", "7", "bookName", "电竞王座", "reviews", "10");
        View root = c.findViewById(android.R.id.content);
        assertTrue(idleUntil(() -> rows(root).size() == 10));
        ((EditText) c.findViewById(R.id.commentEditText)).setText("新的一条");
        c.findViewById(R.id.postCommentBtn).performClick();
        // A posted review must appear at the top of the list without the page being reloaded.
        assertTrue(idleUntil(() -> "新的一条".equals(((ReviewBean) rows(root).get(0)).posttext)));
        scrollToEnd(root);
        // Ten earlier reviews plus the new one make 11, so scrolling down adds one row and the
        // footer then shows the end.
        assertTrue(idleUntil(() -> rows(root).size() == 11));
        assertEquals("-没有更多数据了-", footer(c.listfooter));
    }

    @Test
    public void reviewsAskOnceForTheirNextPage() throws Exception {
        // 21 reviews at 10 a page give pages of 10, 10 and 1.
        for (int i = 0; i < 21; i++) call(cb -> Api.getInstance().postComment("6", "一页", cb)); // three pages
        BookCommentActivity c = start(BookCommentActivity.class, "bookId", "6", "bookName", "荒古灵墟", "reviews", "21");
        View root = c.findViewById(android.R.id.content);
        // Only page 1 is in before the scrolling starts.
        assertTrue(idleUntil(() -> rows(root).size() == 10));
        bottom(root, 1); // page 2 is asked for, then the bottom again before it is in
        assertEquals(20, settled(root, 20)); // page 2 alone, not page 3 as well
    }

    @Test
    public void chaptersCachedAreWhatTheReaderReads() {
        ReadSettingManager.getInstance().setCacheAdvLastTime(System.currentTimeMillis()); // the video was just watched
        // With the video timestamp fresh, cacheAll proceeds without the watch-video prompt that
        // cachingWaitsForTheVideo expects.
        CacheChapterActivity c = start(CacheChapterActivity.class, "bookId", "9", "lastTime", "0");
        View root = c.findViewById(android.R.id.content);
        assertTrue(idleUntil(() -> rows(root).size() == 3));
        c.findViewById(R.id.cacheAll).performClick();
        // The last chapter, 9_3, being stored and flagged shows the whole caching run has
        // finished.
        assertTrue(idleUntil(() -> BookRepository.getInstance().getBookChapter("9_3") != null
                && BookRepository.getInstance().getBookChapter("9_3").getIsCached()));
        assertTrue(((ChapterBean) rows(root).get(0)).isCached);
        // Fetches chapter 2 of book 9 straight from the server to compare with what caching
        // stored.
        String content = JSON.parseObject(call(cb -> Api.getInstance().getChapterInfo("9", "2", "", "0", cb)))
                .getJSONObject("chapter").getString("content");
        // The cached text must equal the server content with <p> replaced by a tab and </p> by a
        // newline.
        assertEquals(content.replace("<p>", "\t").replace("</p>", "\n"), BookRepository.getInstance().getChapterCacheContent("9", "2"));
    }

    @Test
    public void cachingWaitsForTheVideo() {
        // This test sets no video timestamp and expects the prompt instead of caching.
        CacheChapterActivity c = start(CacheChapterActivity.class, "bookId", "10", "lastTime", "0");
        assertTrue(idleUntil(() -> rows(c.findViewById(android.R.id.content)).size() == 3));
        c.findViewById(R.id.cache50).performClick();
        idleUntil(() -> true); // ButterKnife takes the next click (the next test's too) after this frame
        assertEquals("缓存前需要观看视频，是否观看", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
    }

    /** The next page of search results and of the newest reviews, failed while the server was down, then asked for again. */
    @Test
    public void aFailedNextPageIsAskedForAgainOnce() throws Exception {
        // Thirty posts on book 3 give the newest-reviews list a first page of 30 rows.
        for (int i = 0; i < 30; i++) call(cb -> Api.getInstance().postComment("3", "翻页", cb));
        SearchResult r = start(SearchResult.class, "kw", "客");
        DiscoveryActivity d = start(DiscoveryActivity.class);
        View results = r.findViewById(android.R.id.content), reviews = d.findViewById(android.R.id.content);
        assertTrue(idleUntil(() -> rows(results).size() == 15 && rows(reviews).size() == 30));
        // Both lists reach the bottom while the server is down, so both second-page requests fail.
        offline(() -> {
            list(results).scrollBy(0, 1 << 20); // to the bottom: the second pages
            list(reviews).scrollBy(0, 1 << 20);
        });
        // The restarted server keeps the earlier data; 61 more posts make sure a second page of
        // newest reviews exists.
        for (int i = 0; i < 61; i++) call(cb -> Api.getInstance().postComment("3", "翻页", cb)); // the new server's
        for (View v : new View[]{results, reviews}) {
            for (int twice = 0; twice < 2; twice++) { // up a little and down again; the second time before the page is in
                list(v).scrollBy(0, -1);
                list(v).scrollBy(0, 1);
            }
        }
        assertTrue(idleUntil(() -> rows(results).size() == 16 && rows(reviews).size() >= 60));
        // A one-second wait lets any duplicate request land; 60 rows then means the retried page
        // came in once.
        long until = System.currentTimeMillis() + 1000;
        idleUntil(() -> System.currentTimeMillis() > until);
        assertEquals(60, rows(reviews).size()); // one page more, not two
    }

    @Test
    public void newestReviewsOpenTheBookReviews() {
        String text = "最新 " + System.nanoTime();
        call(cb -> Api.getInstance().postComment("2", text, cb));
        DiscoveryActivity d = start(DiscoveryActivity.class);
        View root = d.findViewById(android.R.id.content);
        // The just-posted review must be first; tapping it opens BookCommentActivity with book 2's
        // name as the bookName extra.
        assertTrue(idleUntil(() -> rows(root).size() > 0 && text.equals(((MyplResp) rows(root).get(0)).posttext)));
        row(root, 0).findViewById(R.id.content).performClick();
        Intent it = started(d);
        assertEquals(BookCommentActivity.class.getName(), it.getComponent().getClassName());
        assertEquals("剑起苍澜", it.getStringExtra("bookName"));

        // The same list hosted as a fragment, as the tab container shows it, must also put the new
        // review first.
        DiscoveryListPageFragment page = DiscoveryListPageFragment.newInstance("发现");
        host(page);
        assertTrue(idleUntil(() -> rows(page.getView()).size() > 0 && text.equals(((MyplResp) rows(page.getView()).get(0)).posttext)));
    }
}
