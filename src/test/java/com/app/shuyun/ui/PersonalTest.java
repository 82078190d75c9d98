/*
 * Opens a poster's page from a thread and the current user's footprints, and checks that the pages
 * of reviews and posts list only that user's items and that the third page lists a shelf. Each
 * page is one fragment of the screen's ViewPager, reached through Screens.page. The paging test
 * seeds 41 posts and 31 reviews, then checks one page per bottom and a retry after a load that
 * failed offline. Two tests bind adapters directly through Screens.reused to check what a reused
 * row shows.
 */
package com.app.shuyun.ui;

import static com.app.shuyun.TestSupport.idleUntil;
import static com.app.shuyun.TestSupport.offline;
import static com.app.shuyun.ui.Screens.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.app.shuyun.R;
import com.app.shuyun.model.bean.ShujiaBookBean;
import com.app.shuyun.model.remote.Api;
import com.app.shuyun.model.resp.MybbsResp;
import com.app.shuyun.model.resp.MyplResp;
import com.app.shuyun.ui.activity.PersonalActivity;
import com.app.shuyun.ui.activity.PostActivity;
import com.app.shuyun.ui.activity.ZujiActivity;
import com.app.shuyun.ui.adapter.PersonalCommentAdapter;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

import java.util.List;

/** J21: a poster's page opened from a thread, and my footprints. */
public class PersonalTest extends BookAreaTest {
    /**
     * Waits for rows, then checks each item's posterid. Items must be MyplResp or MybbsResp,
     * because any other type fails the cast.
     */
    static void allBy(RecyclerView list, String uid) {
        assertTrue(idleUntil(() -> !rows(list).isEmpty()));
        for (Object o : rows(list)) assertEquals(uid, o instanceof MyplResp ? ((MyplResp) o).posterid : ((MybbsResp) o).posterid);
    }

    @Test
    public void aPostersPageFromAThreadAndMyFootprints() {
        Activity post = start(PostActivity.class, "classId", "2", "tId", "2");
        TextView poster = post.findViewById(R.id.poster);
        // The poster's name is only there once the thread has loaded.
        assertTrue(idleUntil(() -> poster.getText().length() > 0));
        poster.performClick();
        Activity page = open(PersonalActivity.class, shadowOf(post).getNextStartedActivity());
        assertEquals("爱读书的小鱼", ((TextView) page.findViewById(R.id.nickname)).getText().toString());
        // Page 0 holds reviews, page 1 posts and page 2 the shelf, which must hold book "9".
        allBy(page(page, 0), "2");
        allBy(page(page, 1), "2");
        find(page(page, 2), (ShujiaBookBean b) -> b.get_id().equals("9"));

        login("admin", "admin123");
        Activity zuji = start(ZujiActivity.class);
        // The admin's footprints list items by uid "1".
        allBy(page(zuji, 0), "1");
        allBy(page(zuji, 1), "1");
    }

    @Test
    public void aUsersPostsAndReviewsTakeOnePagePerBottomAndAFailedPageAgain() throws Exception {
        newUser();
        // 41 posts make pages of 20, 20 and 1, and 31 reviews make pages of 30 and 1.
        for (int i = 0; i < 41; i++) call(cb -> Api.getInstance().fatie("0", "6", "足迹", "内容", "", cb));
        for (int i = 0; i < 31; i++) call(cb -> Api.getInstance().postComment("3", "书评", cb));
        Activity page = start(PersonalActivity.class, "uid", Api.getInstance().getStrUID(), "nickName", "我");
        RecyclerView reviews = page(page, 0), posts = page(page, 1);
        assertTrue(idleUntil(() -> rows(reviews).size() == 30 && rows(posts).size() == 20));
        bottom(posts, 2);
        // Two bottoms in a row must still load only page 2, so 20 + 20 rows.
        assertEquals(40, settled(posts, 40)); // one page for the three callbacks
        // These loads fail while offline, and the lists must keep their rows.
        offline(() -> {
            bottom(reviews, 0);
            bottom(posts, 0);
        });
        bottom(reviews, 1);
        bottom(posts, 1);
        // Online again, one more bottom loads the page that failed: 30 + 1 reviews and 40 + 1
        // posts.
        assertTrue(idleUntil(() -> rows(reviews).size() == 31 && rows(posts).size() == 41));
    }

    @Test
    public void anotherUsersShelfOffersNoDeleteOrClearOfMine() {
        // Page 2 of another user's page is their shelf.
        RecyclerView his = page(start(PersonalActivity.class, "uid", "1", "nickName", "书云管理员"), 2);
        row(his, 0).performLongClick();
        Dialog sheet = ShadowDialog.getLatestDialog();
        assertTrue(sheet.isShowing());
        // their events carry the row's index, which my own shelf takes as one of its rows
        assertEquals(View.GONE, sheet.findViewById(R.id.actionDelete).getVisibility());
        assertEquals(View.GONE, sheet.findViewById(R.id.actionClear).getVisibility());
    }

    /**
     * Builds a review with a fixed avatar and post time, so that only the cover differs between
     * rows.
     */
    static MyplResp comment(String cover) {
        MyplResp c = new MyplResp();
        c.sm_photo = "/files/avatar/1.png";
        c.cover = cover;
        c.posttime = "1704067600";
        return c;
    }

    @Test
    public void aCommentRowReusedForABookWithoutACoverShowsNoCover() {
        Activity a = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        List<MyplResp> comments = List.of(comment("/files/cover/1.png"), comment(""));
        // The same holder is bound to the row with a cover and then to the row without one.
        ImageView cover = reused(a, new PersonalCommentAdapter(a, comments), 0, 1).getView(R.id.bookPic);
        // The earlier cover must not stay: the placeholder is shown instead.
        assertTrue(shows(cover, R.mipmap.nocover));
    }
}
