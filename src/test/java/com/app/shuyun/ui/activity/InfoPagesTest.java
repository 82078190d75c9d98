/*
 * Exercises the sign-in, help, about, disclaimer, feedback, message and push screens through their
 * activities, and supplies the toast, rows and text helpers that BookFilesTest also uses. The
 * feedback test runs across two accounts in order: the new user sends a suggestion, the admin logs
 * in and answers it from the message list, then the user logs back in and MainActivity's unread
 * dot and the message list reflect the answer. Each test starts from TestSupport.newProcess().
 */
package com.app.shuyun.ui.activity;

import static com.app.shuyun.ui.BookAreaTest.start;
import static com.app.shuyun.ui.activity.AccountTest.login;
import static com.app.shuyun.ui.activity.AccountTest.newUser;
import static com.app.shuyun.ui.activity.AccountTest.tap;
import static com.app.shuyun.ui.activity.AccountTest.type;
import static com.app.shuyun.ui.activity.BookFilesTest.row;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.app.shuyun.R;
import com.app.shuyun.TestSupport;
import com.app.shuyun.model.remote.Api;
import com.app.shuyun.ui.fragmet.QiandaoFragment;
import com.app.shuyun.utils.SharedPreUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

/** J22, J23 and J25 through their screens: sign-in, help and the two pages, feedback, messages, a push. */
@RunWith(RobolectricTestRunner.class)
public class InfoPagesTest {
    @Before
    public void setUp() {
        TestSupport.newProcess();
    }

    /**
     * String.valueOf turns a missing toast into the text "null", so the check stays false rather
     * than throwing while nothing has been shown yet.
     */
    static boolean toast(String text) {
        return TestSupport.idleUntil(() -> String.valueOf(ShadowToast.getTextOfLatestToast()).startsWith(text));
    }

    /** The rows of the screen's list (its data: an empty list shows one empty-view row). */
    static int rows(View root) {
        // Counts the adapter's data, not its views, and gives -1 while the list has no adapter, so
        // a wait such as rows(page) > 0 keeps waiting instead of failing.
        RecyclerView.Adapter<?> a = ((RecyclerView) root.findViewById(R.id.recyclerView)).getAdapter();
        return a == null ? -1 : ((BaseQuickAdapter<?, ?>) a).getData().size();
    }

    static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    @Test
    public void signInShowsItsThreeRankingsOnceADay() throws Exception {
        String name = newUser();
        QiandaoActivity q = start(QiandaoActivity.class);
        // Opening the screen signs the user in, so its success toast is expected without any tap.
        assertTrue(toast("签到成功"));
        List<View> pages = new ArrayList<>();
        // The screen holds three QiandaoFragment pages, one for each ranking.
        for (Fragment f : q.getSupportFragmentManager().getFragments()) if (f instanceof QiandaoFragment) pages.add(f.getView());
        assertEquals(3, pages.size());
        for (View page : pages) assertTrue(rows(page) > 0);
        // The nickname shown is "昵" followed by the registered name, and the new user's sign-in is
        // expected at row 0 of the first ranking.
        assertEquals("昵" + name, text(row(pages.get(0), 0), R.id.nickname)); // newest first
        tap(q, R.id.daka);
        assertTrue(toast("打卡成功"));
        // A second tap on the same day is refused with a different toast.
        tap(q, R.id.daka);
        assertTrue(toast("今天已经打过卡了"));
        start(QiandaoActivity.class);
        assertTrue(toast("今天已经签到过了"));
        // Clearing the recorded toasts lets the count below see only what the offline attempt
        // shows.
        ShadowToast.reset();
        TestSupport.offline(() -> { // the network fails: the failure shows, not the reply before
            start(QiandaoActivity.class);
            assertTrue(TestSupport.idleUntil(() -> ShadowToast.shownToastCount() > 0));
            assertFalse(ShadowToast.getTextOfLatestToast().startsWith("今天已经签到过了"));
        });
    }

    @Test
    public void helpAboutAndDisclaimerShowTheServersTexts() {
        BangzhuActivity help = start(BangzhuActivity.class);
        // The help list fills from the server and is expected to hold four entries.
        assertTrue(TestSupport.idleUntil(() -> rows(help.getWindow().getDecorView()) == 4));
        GuanyuActivity about = start(GuanyuActivity.class);
        // The about text is read through the activity's contentText field, while the disclaimer is
        // read from the view with the same id.
        assertTrue(TestSupport.idleUntil(() -> about.contentText.getText().toString().startsWith("书云是一款免费的小说阅读应用")));
        assertEquals("关于我们", text(about.getWindow().getDecorView(), R.id.actionBarTitle));
        MianzeActivity terms = start(MianzeActivity.class);
        assertTrue(TestSupport.idleUntil(() -> text(terms.getWindow().getDecorView(), R.id.contentText).startsWith("本应用内容")));
    }

    @Test
    public void feedbackIsListedAnsweredFromMessagesAndReadThere() {
        String name = newUser();
        String text = "建议 " + name;
        JianyiActivity jianyi = start(JianyiActivity.class);
        type(jianyi, R.id.contentEditText, text);
        tap(jianyi, R.id.sendBtn);
        assertTrue(toast("感谢您的建议"));
        View page = jianyi.getWindow().getDecorView();
        // After sending, the feedback list reloads and holds the one suggestion just sent.
        assertTrue(TestSupport.idleUntil(() -> rows(page) == 1));

        assertTrue(login("admin", "admin123"));
        MessageActivity inbox = start(MessageActivity.class);
        RecyclerView list = inbox.findViewById(R.id.recyclerView);
        assertTrue(TestSupport.idleUntil(() -> rows(list) > 0));
        int at = -1;
        // The answer is given to the row whose content equals this user's suggestion; if none
        // matches, at stays -1 and row() throws.
        for (int i = 0; i < rows(list); i++) if (text.equals(text(row(list, i), R.id.content))) at = i;
        row(list, at).performClick();
        // Tapping a message opens a dialog whose view is an EditText for the reply.
        AlertDialog answer = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        ((EditText) shadowOf(answer).getView()).setText("收到，谢谢");
        answer.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        assertTrue(toast("回复成功"));

        // The admin's stored user info is removed before logging back in as the new user.
        Api.getInstance().removeSpUserInfo();
        assertTrue(login(name, "pw1"));
        // MainActivity's own permission list is granted so that it sets itself up instead of
        // stopping at a permission request.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(new MainActivity().permissions);
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        View dot = main.findViewById(R.id.newmsg);
        // The unread dot is expected to become visible once the admin's answer is found.
        assertTrue(TestSupport.idleUntil(() -> dot.getVisibility() == View.VISIBLE));
        MessageActivity mine = start(MessageActivity.class);
        View msgs = mine.getWindow().getDecorView();
        assertTrue(TestSupport.idleUntil(() -> rows(msgs) == 2)); // the notice to all and the answer
        // Opening the message list marks the messages read, which hides the dot.
        assertEquals(View.INVISIBLE, dot.getVisibility());
        // The read mark is stored as a date and time in yyyy-MM-dd HH:mm:ss form.
        assertTrue(SharedPreUtils.getInstance().getString("lastReadMsgTime").matches("\\d{4}-\\d\\d-\\d\\d \\d\\d:\\d\\d:\\d\\d"));
    }

    @Test
    public void anOpenedPushShowsItsTitleTextAndExtras() {
        // An intent shaped like JPush's notification-opened broadcast, carrying the notification
        // id, title, text and a JSON extra.
        Intent opened = new Intent("cn.jpush.android.intent.NOTIFICATION_OPENED");
        Bundle b = new Bundle();
        b.putInt("cn.jpush.android.NOTIFICATION_ID", 7);
        b.putString("cn.jpush.android.NOTIFICATION_CONTENT_TITLE", "新书上架");
        b.putString("cn.jpush.android.ALERT", "你关注的作者更新了");
        b.putString("cn.jpush.android.EXTRA", "{\"bookId\":\"3\"}");
        opened.putExtras(b);
        // Setting the package sends the broadcast only to this app's receivers.
        opened.setPackage(RuntimeEnvironment.getApplication().getPackageName());
        RuntimeEnvironment.getApplication().sendBroadcast(opened);
        // Idling lets the receiver run; it is expected to start PushmsgActivity, whose intent is
        // taken next.
        shadowOf(Looper.getMainLooper()).idle();
        Intent shown = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        PushmsgActivity push = Robolectric.buildActivity(PushmsgActivity.class, shown).setup().get();
        View v = push.getWindow().getDecorView();
        assertEquals("新书上架", text(v, R.id.title));
        assertEquals("你关注的作者更新了", text(v, R.id.contentText));
        // The JSON extra is shown as a key and value joined by a full-width colon.
        assertEquals("bookId：3", text(v, R.id.extra));
    }
}
