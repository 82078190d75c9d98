/*
 * Drives the book-file and shelf screens end to end under Robolectric: a download gated by a
 * reward video and then unzipped or added to the shelf, local txt files imported by scan and by
 * folder browsing, the tidy screen's delete and pull-to-refresh, and the picker's returned list.
 * Books are seeded straight into BookRepository with book(), and results are read back from the
 * repository, the screens' lists and the server's shelf through serverShelf(). The static helpers
 * row, click and dialog are shared with the other test classes, and this class in turn uses rows,
 * text and toast from InfoPagesTest.
 */
package com.app.shuyun.ui.activity;

import static com.app.shuyun.ui.BookAreaTest.call;
import static com.app.shuyun.ui.BookAreaTest.host;
import static com.app.shuyun.ui.BookAreaTest.start;
import static com.app.shuyun.ui.activity.AccountTest.newUser;
import static com.app.shuyun.ui.activity.InfoPagesTest.rows;
import static com.app.shuyun.ui.activity.InfoPagesTest.text;
import static com.app.shuyun.ui.activity.InfoPagesTest.toast;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.SurfaceTexture;
import android.os.Environment;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.TextureView;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.app.shuyun.R;
import com.app.shuyun.TestSupport;
import com.app.shuyun.model.bean.ShujiaBookBean;
import com.app.shuyun.model.local.BookRepository;
import com.app.shuyun.model.local.ReadSettingManager;
import com.app.shuyun.model.remote.Api;
import com.app.shuyun.model.resp.ShudanNovel;
import com.app.shuyun.ui.fragmet.FileCategoryFragment;
import com.app.shuyun.ui.fragmet.LocalBookFragment;
import com.app.shuyun.ui.fragmet.ShujiaPageFragment;
import com.app.shuyun.utils.MD5Utils;
import com.yk.e.activity.RewardVideoActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowMediaPlayer;

import java.io.File;
import java.io.RandomAccessFile;
import java.lang.reflect.Method;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/** J12, J15 and the shelf's tidy and picker screens: files downloaded, unzipped, imported; books deleted or picked. */
@RunWith(RobolectricTestRunner.class)
public class BookFilesTest {
    @Before
    public void setUp() {
        // Runs before every test, so each test starts from the state TestSupport.newProcess() sets
        // up rather than from the previous test's books and settings.
        TestSupport.newProcess();
    }

    /**
     * Measures and lays the list out 360 wide and 20000 tall so that holders exist for the rows;
     * findViewHolderForAdapterPosition returns null for a row that was not laid out, and the call
     * below would then throw.
     */
    static View row(View root, int position) {
        RecyclerView list = root.findViewById(R.id.recyclerView);
        list.measure(0, 0);
        list.layout(0, 0, 360, 20000);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    /**
     * Idles the main looper after the click so that posted work, such as a dialog being shown or
     * the list being redrawn, has run before the next assertion.
     */
    static void click(View v) {
        v.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Matching on the message as well as on presence means an earlier dialog, still recorded as
     * the latest, is not returned by mistake; the wait goes on until a dialog with this text has
     * been shown.
     */
    static AlertDialog dialog(String message) {
        assertTrue(TestSupport.idleUntil(() -> ShadowAlertDialog.getLatestAlertDialog() != null
                && String.valueOf(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage()).contains(message)));
        return ShadowAlertDialog.getLatestAlertDialog();
    }

    /**
     * Seeds a shelf book with title "书" plus the id and the given local flag, without going
     * through any screen; the tidy and picker tests build their shelves this way.
     */
    static ShujiaBookBean book(String id, boolean local) {
        ShujiaBookBean b = new ShujiaBookBean();
        b.set_id(id);
        b.setTitle("书" + id);
        b.setIsLocal(local);
        BookRepository.getInstance().saveCollBook(b);
        return b;
    }

    @Test
    public void zipAndTxtDownloadedAfterTheRewardVideoThenUnzippedAndAddedToTheShelf() throws Exception {
        // Every media source reports a 3000 ms length with no preparation delay, so the reward
        // video can play to its end while the clock is advanced.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(3000, 0));
        BookDownloadActivity down = Robolectric.buildActivity(BookDownloadActivity.class,
                new Intent().putExtra("bookId", "1")).setup().get();
        View page = down.getWindow().getDecorView();
        assertTrue(TestSupport.idleUntil(() -> rows(page) > 0));
        // The name is shown inside 《》; with those stripped it is the file name of the unzipped txt
        // and the title of the added shelf book.
        String name = text(page, R.id.name).replaceAll("[《》]", "");

        click(row(page, 0).findViewById(R.id.downBtn)); // ZIP, behind the reward gate
        click(dialog("下载前需要观看视频").getButton(AlertDialog.BUTTON_POSITIVE));
        assertTrue(TestSupport.clockUntil(() -> shadowOf(down).peekNextStartedActivity() != null));
        // The reward screen is built from the intent the download screen started, and its
        // TextureView listener is given a surface by hand, because Robolectric creates none on its
        // own and playback waits for one.
        RewardVideoActivity ad = Robolectric.buildActivity(RewardVideoActivity.class, shadowOf(down).getNextStartedActivity()).setup().get();
        ((TextureView) ad.findViewById(R.id.main_textureview_video)).getSurfaceTextureListener()
                .onSurfaceTextureAvailable(new SurfaceTexture(0), 320, 180);
        View close = ad.findViewById(R.id.main_img_detail_close);
        // The close button is only expected to show once the 3000 ms video has played out under
        // the advanced clock.
        assertTrue(TestSupport.clockUntil(close::isShown));
        click(close);
        // Closing the ad stores the time of the last download ad, and the next tap on the ZIP
        // button relies on that time to skip the video prompt.
        assertTrue(ReadSettingManager.getInstance().getDownloadAdvLastTime() > 0);

        click(row(page, 0).findViewById(R.id.downBtn)); // the gate is open for an hour now
        click(dialog("是否立即解压缩").getButton(AlertDialog.BUTTON_POSITIVE));
        // The unzipped text lands under xiashu/download/unzip in external storage, named after the
        // book.
        File unzipped = new File(Environment.getExternalStorageDirectory(), "xiashu/download/unzip/" + name + ".txt");
        assertTrue(Files.readString(unzipped.toPath()).contains("第"));

        // The tab layout's first child is the strip holding the tab views, so child 1 of that
        // strip is the TXT tab.
        ViewGroup tabs = (ViewGroup) ((ViewGroup) page.findViewById(R.id.tablayout)).getChildAt(0);
        click(tabs.getChildAt(1)); // TXT
        assertEquals("TXT下载", text(row(page, 0), R.id.downBtn));
        click(row(page, 0).findViewById(R.id.downBtn));
        click(dialog("是否立即加入书架").getButton(AlertDialog.BUTTON_POSITIVE));
        ShujiaBookBean added = null;
        // No book was seeded in this test, so the downloaded txt is expected to be the only local
        // book on the shelf.
        for (ShujiaBookBean b : BookRepository.getInstance().getCollBooks()) if (b.isLocal) added = b;
        assertEquals(name, added.getTitle());
        assertTrue(added.getCover().endsWith(".txt") && new File(added.getCover()).length() > 0);
        // A local book's id is the 16-character MD5 of its file path, which the import test below
        // also uses to look books up.
        assertEquals(MD5Utils.strToMd5By16(added.getCover()), added.get_id());
    }

    @Test
    public void aBigTxtFoundByTheScanAndASmallOneByBrowsingGoOnTheShelf() throws Exception {
        File dir = new File(Environment.getExternalStorageDirectory(), "books");
        dir.mkdirs();
        File big = new File(dir, "大书.txt"), small = new File(dir, "小书.txt");
        try (RandomAccessFile f = new RandomAccessFile(big, "rw")) {
            f.setLength(1000001); // the scan lists files over 1000000 bytes only
        }
        Files.writeString(small.toPath(), "第一章\n正文\n");
        // A txt directly in the storage root, used to check that an import shows as imported on
        // the first folder level.
        File top = new File(Environment.getExternalStorageDirectory(), "根书.txt");
        Files.writeString(top.toPath(), "第一章\n正文\n");
        FileSystemActivity fs = start(FileSystemActivity.class);
        View scan = null, browse = null;
        // FileSystemActivity holds both pages at once, the scanning one and the folder browser,
        // and each is found by its fragment type.
        for (Fragment f : fs.getSupportFragmentManager().getFragments()) {
            if (f instanceof LocalBookFragment) scan = f.getView();
            if (f instanceof FileCategoryFragment) browse = f.getView();
        }
        click(scan.findViewById(R.id.scanning));
        View scanned = scan;
        // Only the big file passes the size limit; the small one and the one in the root do not,
        // so the scan lists exactly one row.
        assertTrue(TestSupport.idleUntil(() -> rows(scanned) == 1));
        click(row(scan, 0).findViewById(R.id.root));
        // The book imported from the scan is stored under the MD5 of the file's absolute path,
        // titled after the file name without .txt.
        assertEquals("大书", BookRepository.getInstance().getCollBook(MD5Utils.strToMd5By16(big.getAbsolutePath())).getTitle());
        click(scan.findViewById(R.id.scanning)); // scanned again, it is on the shelf
        assertTrue(toast("扫描完成"));
        assertEquals("已导入", text(row(scan, 0), R.id.imported));

        // n is the number of entries in the root folder, kept to check that going back restores
        // the same list.
        int n = rows(browse);
        int at = -1, file = -1;
        for (int i = 0; i < n; i++) if ("books".equals(text(row(browse, i), R.id.name))) at = i;
        for (int i = 0; i < n; i++) if ("根书.txt".equals(text(row(browse, i), R.id.name))) file = i;
        // Tapping the root txt imports it; the folder row is tapped afterwards to open the books
        // folder.
        click(row(browse, file).findViewById(R.id.root));
        click(row(browse, at).findViewById(R.id.root));
        // The books folder holds just the two txt files.
        assertEquals(2, rows(browse));
        assertEquals("已导入", text(row(browse, 0), R.id.imported)); // 大书, from the scan
        assertEquals("小书.txt", text(row(browse, 1), R.id.name));
        click(row(browse, 1).findViewById(R.id.root));
        assertEquals("已导入", text(row(browse, 1), R.id.imported));
        assertTrue(BookRepository.getInstance().getCollBook(MD5Utils.strToMd5By16(small.getAbsolutePath())).isLocal);
        click(browse.findViewById(R.id.fileCategoryBack));
        assertEquals(n, rows(browse));
        assertEquals("已导入", text(row(browse, file), R.id.imported)); // still, back in the folder above
        // Opening the folder again builds its rows afresh, and the small book must still show as
        // imported.
        click(row(browse, at).findViewById(R.id.root));
        assertEquals("已导入", text(row(browse, 1), R.id.imported)); // and in the folder opened again
    }

    @Test
    public void tidyDeletesTheCheckedBooksHereAndOnTheServer() {
        // The tidy deletion is checked on the server too, so a registered user is needed.
        newUser();
        for (String id : new String[]{"1", "2", "3"}) book(id, false);
        host(ShujiaPageFragment.newInstance()); // the shelf sends them to the server
        // The wait ends once ReadSettingManager reports the new-user value 1, and only then is the
        // server's shelf read.
        assertTrue(TestSupport.idleUntil(() -> ReadSettingManager.getInstance().getNewUser() == 1));
        assertEquals("[1, 2, 3]", serverShelf());
        ZhengliActivity tidy = start(ZhengliActivity.class);
        View page = tidy.getWindow().getDecorView();
        assertEquals(3, rows(page));
        // Each tap toggles a row: row 0 on, row 2 on, row 0 off, row 0 on again, which leaves rows
        // 0 and 2 checked and the button reading 删除(2).
        click(row(page, 0));
        click(row(page, 2));
        click(row(page, 0));
        click(row(page, 0));
        assertEquals("删除(2)", text(page, R.id.del));
        click(page.findViewById(R.id.del));
        assertTrue(TestSupport.idleUntil(() -> rows(page) == 1));
        // With rows in the order 1, 2, 3, deleting rows 0 and 2 leaves book 2 both locally and on
        // the server.
        assertEquals("2", BookRepository.getInstance().getCollBooks().get(0).get_id());
        assertEquals("[2]", serverShelf());
    }

    @Test
    public void tidyPulledDownReadsTheShelfAgainAndStops() throws Exception {
        book("1", false);
        ZhengliActivity tidy = start(ZhengliActivity.class);
        // Book 2 is saved after the screen has loaded, so it only shows if the pull reloads the
        // shelf.
        book("2", false);
        SwipeRefreshLayout pull = tidy.findViewById(R.id.swipeRefreshLayout);
        pullDown(pull);
        assertEquals(2, rows(tidy.getWindow().getDecorView()));
        assertFalse(pull.isRefreshing());
    }

    /** A finger pulls the list down and lets go; the spinner's move into place ends (Robolectric draws no frame to end it). */
    static void pullDown(SwipeRefreshLayout pull) throws Exception {
        // All events share one timestamp; only the positions matter to the layout's drag handling.
        long t = SystemClock.uptimeMillis();
        pull.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, 10, 0));
        // Sixteen moves from y 50 to 800 in steps of 50 drag the spinner well past the distance
        // that starts a refresh.
        for (int y = 50; y <= 800; y += 50) pull.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_MOVE, 100, y, 0));
        pull.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, 100, 800, 0));
        assertTrue(pull.isRefreshing());
        // View.onAnimationEnd is protected, so it is reached by reflection and called on the child
        // that still has an animation, ending the spinner's move that the test would otherwise
        // wait on.
        Method end = View.class.getDeclaredMethod("onAnimationEnd");
        end.setAccessible(true);
        for (int i = 0; i < pull.getChildCount(); i++) {
            if (pull.getChildAt(i).getAnimation() != null) end.invoke(pull.getChildAt(i)); // the spinner
        }
    }

    static String serverShelf() {
        List<String> ids = new ArrayList<>();
        // Reads page 1 of the current user's marks from the server and takes each entry's novel
        // id.
        for (Object m : JSON.parseObject(call(cb -> Api.getInstance().getMark(Api.getInstance().getStrUID(), 1, cb))).getJSONArray("marklist")) {
            ids.add(((JSONObject) m).getJSONObject("novel").getString("id"));
        }
        // The ids are sorted so the server's order does not matter, and List.toString gives the
        // form "[1, 2, 3]".
        Collections.sort(ids);
        return ids.toString();
    }

    @Test
    public void thePickerReturnsTheCheckedShelfBooksAsNovelList() {
        book("1", false);
        book("2", false);
        book("x", true); // local books are not offered
        ShujiaActivity pick = Robolectric.buildActivity(ShujiaActivity.class,
                new Intent().putExtra("ids", "[\"1\"]")).setup().get();
        View page = pick.getWindow().getDecorView();
        assertEquals(2, rows(page));
        // The rows follow getNetCollBooks order, so this finds which row holds book 1 rather than
        // assuming it is first.
        int one = "1".equals(BookRepository.getInstance().getNetCollBooks().get(0).get_id()) ? 0 : 1;
        click(row(page, one));
        assertTrue(toast("该书已经添加过"));
        click(row(page, 1 - one));
        click(page.findViewById(R.id.chooseOver));
        assertEquals(Activity.RESULT_OK, shadowOf(pick).getResultCode());
        // The result carries the picked books as a JSON array under novelList, and only book 2 is
        // expected, since book 1 was refused.
        List<ShudanNovel> got = JSON.parseArray(shadowOf(pick).getResultIntent().getStringExtra("novelList"), ShudanNovel.class);
        assertEquals(1, got.size());
        assertEquals("2", got.get(0).getId());
    }
}
