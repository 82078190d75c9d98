package com.app.shuyun.ui;

import static com.app.shuyun.TestSupport.idleUntil;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSON;
import com.app.shuyun.R;
import com.app.shuyun.TestSupport;
import com.app.shuyun.model.remote.Api;
import com.app.shuyun.model.remote.MySimpleCallBack;
import com.app.shuyun.model.resp.LoginResp;
import com.chad.library.adapter.base.BaseQuickAdapter;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.List;
import java.util.function.Consumer;

/** What the screen tests share: screens started and hosted as the app does, their rows, texts and dialogs. */
@RunWith(RobolectricTestRunner.class)
public abstract class BookAreaTest {
    @Before
    public void setUp() {
        TestSupport.newProcess();
    }

    /**
     * extras are keys and values in turn; an odd count throws on the last key.
     */
    public static <A extends Activity> A start(Class<A> c, String... extras) {
        Intent it = new Intent(RuntimeEnvironment.getApplication(), c);
        for (int i = 0; i < extras.length; i += 2) it.putExtra(extras[i], extras[i + 1]);
        return Robolectric.buildActivity(c, it).setup().get();
    }

    /** The screen the activity started last, started. */
    @SuppressWarnings("unchecked")
    static <A extends Activity> A next(Activity a) throws ClassNotFoundException {
        Intent it = started(a);
        // getNextStartedActivity takes the intent off the queue, and when nothing was started the
        // null fails here.
        return Robolectric.buildActivity((Class<A>) Class.forName(it.getComponent().getClassName()), it).setup().get();
    }

    static Intent started(Activity a) {
        return shadowOf(a).getNextStartedActivity();
    }

    /** A page fragment in a plain activity, as the tab containers host it. */
    public static FragmentActivity host(Fragment f) {
        FragmentActivity a = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        // commitNow creates the fragment's view before this returns.
        a.getSupportFragmentManager().beginTransaction().add(android.R.id.content, f).commitNow();
        return a;
    }

    /** The list itself, or the one with id recyclerView under root. */
    static RecyclerView list(View root) {
        return root instanceof RecyclerView ? (RecyclerView) root : root.findViewById(R.id.recyclerView);
    }

    @SuppressWarnings("unchecked")
    static <T> List<T> rows(View root) {
        return ((BaseQuickAdapter<T, ?>) list(root).getAdapter()).getData();
    }

    /** The row at an adapter position (a header counts), once laid out. */
    static View row(View root, int position) {
        // A holder exists only for a position that is laid out, so the looper runs until layout
        // reaches it.
        assertTrue(idleUntil(() -> list(root).findViewHolderForAdapterPosition(position) != null));
        return list(root).findViewHolderForAdapterPosition(position).itemView;
    }

    static void scrollToEnd(View root) {
        // Nothing waits here; callers wait for the next page's rows themselves.
        list(root).scrollToPosition(list(root).getAdapter().getItemCount() - 1);
    }

    /** Scrolls the laid-out list to its end, then leaves it and comes back `again` times, all before any reply. */
    static void bottom(View root, int again) {
        // RecyclerView stops scrolling at the end, so 100000 px is simply "as far as it goes".
        list(root).scrollBy(0, 100000);
        for (int i = 0; i < again; i++) {
            // One pixel up and back down reaches the bottom again with no looper run in between,
            // so the load-more check fires again before any reply.
            list(root).scrollBy(0, -1);
            list(root).scrollBy(0, 1);
        }
    }

    /** The rows once at least so many are in and what more may come a moment later has come. */
    static int settled(View root, int atLeast) throws InterruptedException {
        assertTrue(idleUntil(() -> rows(root).size() >= atLeast));
        // The pause gives an unwanted extra page time to arrive, so the count returned would
        // include it.
        Thread.sleep(300);
        idleUntil(() -> true);
        return rows(root).size();
    }

    static String footer(View listfooter) {
        return ((TextView) listfooter.findViewById(R.id.footerText)).getText().toString();
    }

    /** Every text shown under a view. */
    static String texts(View v) {
        // Every text ends with "|", so splitting on "|" counts the texts shown.
        if (v instanceof TextView) return ((TextView) v).getText() + "|";
        StringBuilder b = new StringBuilder();
        if (v instanceof ViewGroup) for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) b.append(texts(((ViewGroup) v).getChildAt(i)));
        return b.toString();
    }

    /** Taps a view of the dialog shown last (android.R.id.button1: its OK), then runs the looper. */
    static void tapInDialog(int id) {
        ShadowDialog.getLatestDialog().findViewById(id).performClick();
        idleUntil(() -> true); // the dialog's buttons and ButterKnife's next click wait for the looper
    }

    /** The reply of one request. */
    public static String call(Consumer<MySimpleCallBack<String>> request) {
        // An array, so the anonymous callback can write to it.
        String[] got = {null};
        request.accept(new MySimpleCallBack<String>() {
            @Override
            public void onSuccess(String s) {
                got[0] = s;
            }
        });
        // Only success fills it, so a failed request leaves null and the assertion fails once
        // idleUntil stops waiting.
        assertTrue(idleUntil(() -> got[0] != null));
        return got[0];
    }

    static void login(String name, String pass) {
        Api.getInstance().saveSpUserInfo(JSON.parseObject(call(cb -> Api.getInstance().login(name, pass, cb)), LoginResp.class).login);
    }

    /** A new reader, logged in. */
    static void newUser() {
        // The remainder keeps the name to at most nine characters.
        String name = "b" + System.nanoTime() % 100000000;
        call(cb -> Api.getInstance().reg(name, name, "pw1234", cb));
        login(name, "pw1234");
    }
}
