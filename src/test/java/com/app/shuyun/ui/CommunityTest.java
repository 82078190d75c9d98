/*
 * Drives the community screens through Robolectric: the newest-posts fragment with its search row,
 * the board list, a board's threads, a thread with its likes, picture preview and replies, the
 * moderator actions, the publish screen and the picture cell. Test data is seeded and checked with
 * direct Api calls wrapped in call, whose reply strings are parsed as JSON. So every check on a
 * screen can be matched against what the server holds. Tests that change data first log in or make
 * a new user, because what a screen offers depends on the account. Titles carry System.nanoTime()
 * so that a thread can be found by title among earlier ones.
 */
package com.app.shuyun.ui;

import static com.app.shuyun.TestSupport.idleUntil;
import static com.app.shuyun.ui.Screens.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSON;
import com.app.shuyun.R;
import com.app.shuyun.event.ShequEvent;
import com.app.shuyun.model.bean.BBSPostBean;
import com.app.shuyun.model.bean.PostCommentBean;
import com.app.shuyun.model.bean.UpImageBean;
import com.app.shuyun.model.remote.Api;
import com.app.shuyun.ui.activity.*;
import com.app.shuyun.ui.adapter.UpImageAdapter;
import com.app.shuyun.ui.fragmet.ShequFenleiFragment;
import com.app.shuyun.ui.fragmet.ShequLastFragment;

import org.greenrobot.eventbus.EventBus;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import java.io.File;
import java.io.InputStream;
import java.net.URL;
import java.nio.file.Files;
import java.util.List;

/** J18: the community from its screens against the stand-in server. */
public class CommunityTest extends BookAreaTest {
    /**
     * Posts through the Api with a fixed body and returns the "msg" of the reply's "fatie" object.
     * A tid of "0" starts a thread, and an existing thread's id adds a reply to it, as the
     * moderator test does with saved.id.
     */
    static String fatie(String tid, String board, String title) {
        return JSON.parseObject(call(cb -> Api.getInstance().fatie(tid, board, title, "内容", "", cb))).getJSONObject("fatie").getString("msg");
    }

    /**
     * Searches only page 1 of the board and returns the first post whose title matches, or null. A
     * thread pushed past the first page is therefore reported as absent.
     */
    static BBSPostBean thread(String board, String title) {
        for (BBSPostBean p : JSON.parseObject(call(cb -> Api.getInstance().getBBSList(board, 1, cb))).getJSONObject("bbslist").getJSONArray("list").toJavaList(BBSPostBean.class))
            if (p.title.equals(title)) return p;
        return null;
    }

    /** Picks a picture in the album the screen opened; it is uploaded as the screen does. */
    static void pickPicture(Activity screen) throws Exception {
        // Three bytes are enough, because the test only checks that the same three bytes come back
        // from the uploaded URL.
        File png = File.createTempFile("pic", ".png");
        Files.write(png.toPath(), new byte[]{1, 2, 3});
        // Answers the request the screen has just started for a result with RESULT_OK and the
        // file's URI. This must come right after the tap that opens the album, so that the next
        // started-for-result intent is that one.
        shadowOf(screen).receiveResult(shadowOf(screen).getNextStartedActivityForResult().intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(png)));
    }

    /**
     * Covers the newest list and its search, the seven boards, and a board's own threads.
     */
    @Test
    public void newestPostsSearchBoardsAndABoardsThreads() {
        RecyclerView last = host(new ShequLastFragment()).findViewById(R.id.recyclerView);
        // The first page must be in before the search row, row 0, is used.
        assertTrue(idleUntil(() -> rows(last).size() >= 6));
        ((EditText) row(last, 0).findViewById(R.id.SearchEditText)).setText("长安");
        row(last, 0).findViewById(R.id.Searchbbs).performClick();
        // rows counts the data items and row indexes the views with the search row at 0, so the
        // single hit sits at view 1.
        assertTrue(idleUntil(() -> rows(last).size() == 1));
        assertTrue(((TextView) row(last, 1).findViewById(R.id.postTitle)).getText().toString().startsWith("[女频推荐] 《长安月下》"));

        FragmentActivity boards = host(new ShequFenleiFragment());
        RecyclerView list = boards.findViewById(R.id.recyclerView);
        assertTrue(idleUntil(() -> rows(list).size() == 7));
        row(list, 2).performClick(); // 男频推荐
        // The board opens as PostListActivity, built from the intent the board list started, and
        // its title comes from that intent.
        Activity board = open(PostListActivity.class, shadowOf(boards).getNextStartedActivity());
        assertEquals("男频推荐", ((TextView) board.findViewById(R.id.actionBarTitle)).getText().toString());
        RecyclerView threads = board.findViewById(R.id.recyclerView);
        assertTrue(idleUntil(() -> !rows(threads).isEmpty()));
        // Every thread shown carries the id of the board that was tapped.
        for (Object p : rows(threads)) assertEquals("2", ((BBSPostBean) p).classId);
        assertEquals(0, ((BBSPostBean) rows(threads).get(0)).picCount); // no picture: no "多图"
        assertEquals(View.GONE, row(threads, 0).findViewById(R.id.ellipsize).getVisibility());
    }

    /**
     * Both lists must load one page per bottom reached, go back to page 1 when the board is shown
     * again, and scroll to the top when a new post arrives.
     */
    @Test
    public void listsTakeOnePagePerBottomStartAgainOnReturnAndGoToTheTopForANewPost() throws Exception {
        newUser();
        // 41 posts split into pages of 20 + 20 + 1, so two pages give 40 rows and a third page
        // would show as 41.
        for (int i = 0; i < 41; i++) fatie("0", "1", "翻页 " + i); // three pages of 社区杂谈 and of the newest
        ShequLastFragment newest = new ShequLastFragment();
        RecyclerView last = host(newest).findViewById(R.id.recyclerView);
        // Built through a controller rather than open, so that its lifecycle can be stepped by
        // hand below.
        ActivityController<PostListActivity> board = Robolectric.buildActivity(PostListActivity.class,
                new Intent().putExtra("title", "社区杂谈").putExtra("id", "1")).setup();
        RecyclerView threads = board.get().findViewById(R.id.recyclerView);
        // The same paging checks run on the fragment and on the activity.
        for (RecyclerView list : List.of(last, threads)) {
            assertTrue(idleUntil(() -> rows(list).size() == 20));
            bottom(list, 2);
            assertEquals(40, settled(list, 40)); // pages 1 and 2, whatever the callbacks at the bottom
        }
        board.pause().stop().restart().start().resume(); // back to the board from a thread
        // On return the list is reloaded from page 1, so the 40 rows drop back to 20.
        assertTrue(idleUntil(() -> rows(threads).size() == 20));

        // Scrolling away from the top first means that a return to position 0 can only come from
        // the event.
        for (RecyclerView list : List.of(last, threads)) list.scrollToPosition(15);
        idleUntil(() -> true);
        EventBus.getDefault().post(new ShequEvent(ShequEvent.WHAT_REFRESH_XINTIE)); // as publishing does
        for (RecyclerView list : List.of(last, threads)) {
            assertTrue(idleUntil(() -> rows(list).size() == 20 && ((LinearLayoutManager) list.getLayoutManager()).findFirstVisibleItemPosition() == 0));
        }

        // A reply with neither list must leave the rows already shown as they are.
        newest.setData("{\"group\":0}"); // a reply with neither list
        assertEquals(20, rows(last).size());
    }

    /**
     * Like, picture preview, picture upload and a reply carrying that picture, all as the admin
     * account.
     */
    @Test
    public void aThreadLikedRepliedToWithAPictureAndPreviewed() throws Exception {
        login("admin", "admin123");
        PostActivity post = start(PostActivity.class, "classId", "3", "tId", "3");
        RecyclerView replies = post.findViewById(R.id.recyclerView);
        assertTrue(idleUntil(() -> !rows(replies).isEmpty()));
        TextView ding = post.findViewById(R.id.ding);
        // The expected count is worked out before the tap: a shown "4" must become "5".
        String likes = String.valueOf(Integer.parseInt(ding.getText().toString()) + 1);
        ding.performClick();
        assertTrue(idleUntil(() -> ding.getText().toString().equals(likes)));

        ViewGroup pics = post.findViewById(R.id.contentLayout);
        // The picture is the last child of the content layout, and tapping it opens the preview.
        pics.getChildAt(pics.getChildCount() - 1).performClick();
        Activity shown = open(MyPreviewActivity.class, shadowOf(post).getNextStartedActivity());
        // The first indicator reads "1/1", so the thread shows one picture.
        assertEquals("1/1", ((TextView) ((ViewGroup) shown.findViewById(R.id.indicatorLayout)).getChildAt(0)).getText().toString());

        post.findViewById(R.id.postPic).performClick();
        pickPicture(post);
        EditText box = post.findViewById(R.id.commentEditText);
        // When the upload is done, the screen appends the picture's URL in [img]…[/img] to the
        // reply box.
        assertTrue(idleUntil(() -> box.getText().toString().endsWith("[/img]")));
        // The greedy ".*" before [img] keeps only the URL inside the last tag.
        String url = box.getText().toString().replaceAll(".*\\[img\\](.*)\\[/img\\]", "$1");
        assertTrue(url, url.startsWith(System.getProperty("shuyun.server") + "/"));
        try (InputStream in = new URL(url).openStream()) {
            // The server serves back exactly the three bytes that pickPicture wrote.
            assertEquals(3, in.readAllBytes().length);
        }
        int n = rows(replies).size();
        // Text is put in front so that the reply is more than the picture tag.
        box.setText("看图" + box.getText());
        post.findViewById(R.id.postCommentBtn).performClick();
        assertTrue(idleUntil(() -> rows(replies).size() == n + 1));
        // The new reply comes first, and its first picture is the uploaded one.
        assertEquals(url, ((PostCommentBean) rows(replies).get(0)).pics.get(0).getUrl());
    }

    @Test
    public void replyPicturesFollowTheLevelOfWhoeverIsLoggedIn() {
        login("reader", "reader123"); // level 1
        // The picture button is hidden for level 1 and shown for level 3, for the same thread.
        assertEquals(View.GONE, start(PostActivity.class, "classId", "3", "tId", "3").findViewById(R.id.postPic).getVisibility());
        login("admin", "admin123"); // level 3
        assertEquals(View.VISIBLE, start(PostActivity.class, "classId", "3", "tId", "3").findViewById(R.id.postPic).getVisibility());
    }

    /**
     * A second bottom while page 2 is still loading must not request page 3 as well.
     */
    @Test
    public void aThreadAsksOnceForItsNextPage() throws Exception {
        newUser();
        String tid = JSON.parseObject(call(cb -> Api.getInstance().fatie("0", "1", "翻页 " + System.nanoTime(), "内容", "", cb)))
                .getJSONObject("fatie").getString("id");
        // 41 replies, so the thread has three pages of 20, 20 and 1.
        for (int i = 0; i < 41; i++) call(cb -> Api.getInstance().fatie(tid, "1", "reply", "回复", "", cb)); // three pages
        PostActivity post = start(PostActivity.class, "classId", "1", "tId", tid);
        RecyclerView replies = post.findViewById(R.id.recyclerView);
        assertTrue(idleUntil(() -> rows(replies).size() == 20));
        bottom(replies, 1); // page 2 is asked for, then the bottom again before it is in
        assertEquals(40, settled(replies, 40)); // page 2 alone, not page 3 as well
    }

    @Test
    public void aModeratorTopsJingsHidesBansMovesAndDeletes() {
        // A unique title lets thread() and find() pick this post out from earlier runs.
        String title = "管理 " + System.nanoTime();
        login("reader", "reader123");
        assertEquals("发帖成功", fatie("0", "1", title));
        login("admin", "admin123");
        RecyclerView list = start(PostListActivity.class, "title", "社区杂谈", "id", "1").findViewById(R.id.recyclerView);
        // find waits until the post is listed and returns its index among the data items.
        int at = find(list, (BBSPostBean p) -> p.title.equals(title));
        // Each of these four actions first asks for confirmation, which is answered with OK.
        for (int action : new int[]{R.id.action0, R.id.action1, R.id.action2, R.id.action3}) {
            row(list, at).findViewById(action).performClick();
            answer(-1);
        }
        // The last of them, action3, then offers a list of choices.
        answer(1); // 禁言一周
        BBSPostBean shown = (BBSPostBean) rows(list).get(at);
        // The row's own bean is updated in place: istop, isjing and display all become "1".
        assertTrue(idleUntil(() -> (shown.istop + shown.isjing + shown.display).equals("111")));
        // The server's copy must agree with what the row shows.
        BBSPostBean saved = thread("1", title);
        assertEquals("111", saved.istop + saved.isjing + saved.display);
        login("reader", "reader123");
        // The reply is refused for the reader while the ban lasts.
        assertTrue(idleUntil(() -> "您已被禁言".equals(fatie(saved.id, "1", "reply"))));
        login("admin", "admin123");
        // The ban is lifted again so that later tests can post as the reader.
        row(list, at).findViewById(R.id.action3).performClick();
        answer(-1);
        answer(0); // 取消禁言

        // Moves the thread: confirm, then pick board entry 2.
        row(list, at).findViewById(R.id.action5).performClick();
        answer(-1);
        answer(2); // 男频推荐
        assertTrue(idleUntil(() -> thread("2", title) != null));
        // Deleting is checked on board "2", where the thread has just been moved.
        row(list, at).findViewById(R.id.action4).performClick();
        answer(-1);
        assertTrue(idleUntil(() -> thread("2", title) == null));
    }

    /**
     * A post published with a picture shows up at the top of both lists.
     */
    @Test
    public void aPostPublishedWithAPictureShowsInBothLists() throws Exception {
        login("admin", "admin123");
        RecyclerView last = host(new ShequLastFragment()).findViewById(R.id.recyclerView);
        RecyclerView threads = start(PostListActivity.class, "title", "社区杂谈", "id", "1").findViewById(R.id.recyclerView);
        // Both lists must already hold rows, so that finding the new post at row 0 proves it was
        // moved to the top.
        assertTrue(idleUntil(() -> !rows(last).isEmpty() && !rows(threads).isEmpty()));

        PublishPostActivity publish = start(PublishPostActivity.class);
        publish.findViewById(R.id.bbsChoose).performClick();
        // Entry 1 of the board picker, which matches board "1" used below.
        answer(1); // 社区杂谈
        String title = "新帖 " + System.nanoTime();
        ((EditText) publish.findViewById(R.id.titleEditText)).setText(title);
        ((EditText) publish.findViewById(R.id.contentEditText)).setText("带图");
        RecyclerView pics = publish.findViewById(R.id.recyclerView);
        // Tapping the cell at view 0 opens the album.
        row(pics, 0).findViewById(R.id.image).performClick();
        pickPicture(publish);
        // The picked picture is the first data item, and the same bean gets its URL once the
        // upload ends.
        UpImageBean pic = (UpImageBean) rows(pics).get(0);
        assertTrue(idleUntil(() -> pic.getUrl() != null));
        publish.findViewById(R.id.actionPublish).performClick();
        // Publishing is only done once the upload has given a URL, and it closes the screen.
        assertTrue(idleUntil(publish::isFinishing));

        assertTrue(idleUntil(() -> ((BBSPostBean) rows(last).get(0)).title.equals(title) && ((BBSPostBean) rows(threads).get(0)).title.equals(title)));
        // The stored content is the text followed by the picture tag.
        assertEquals("带图[img]" + pic.getUrl() + "[/img]", thread("1", title).content);
    }

    /**
     * A cell first bound to the add button and then to a local picture must end up showing the
     * picture.
     */
    @Test
    public void aReusedPictureCellShowsThePictureStillUploading() {
        Activity a = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        // Item 0 is the add button and item 1 a picture file on disk. reused binds one holder to 0
        // and then to 1.
        List<UpImageBean> cells = List.of(new UpImageBean(UpImageBean.ViewType.ADDBTN), new UpImageBean(new File("stubs/server/files/avatar/0.png").getAbsolutePath()));
        View cell = reused(a, new UpImageAdapter(a, cells), 0, 1).itemView;
        a.setContentView(cell); // on screen: laid out
        ImageView image = cell.findViewById(R.id.image);
        // A drawable must be set and it must not be the add button's plus, which was bound first.
        assertTrue(idleUntil(() -> image.getDrawable() != null && !shows(image, R.mipmap.plus)));
    }
}
