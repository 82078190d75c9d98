package com.app.shuyun.ui;

import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.ImageView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.app.shuyun.R;
import com.app.shuyun.TestSupport;
import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;
import java.util.function.Predicate;

/** What the book-list, community and user-page tests do as a user, beside what BookAreaTest gives them. */
final class Screens {
    static <A extends Activity> A open(Class<A> screen, Intent it) {
        return Robolectric.buildActivity(screen, it).setup().get();
    }

    static RecyclerView page(Activity a, int i) {
        Fragment f = ((FragmentPagerAdapter) ((ViewPager) a.findViewById(R.id.viewPager)).getAdapter()).getItem(i);
        // The fragment may have no view until the looper runs. The assertion fails if it never
        // gets one.
        assertTrue(TestSupport.idleUntil(() -> f.getView() != null));
        return f.getView().findViewById(R.id.recyclerView);
    }

    static <T> int find(RecyclerView list, Predicate<T> match) {
        // The wait guarantees a match exists, so the scan below cannot run past the end of the
        // rows.
        assertTrue(TestSupport.idleUntil(() -> BookAreaTest.rows(list).stream().anyMatch(o -> match.test((T) o))));
        int i = 0;
        while (!match.test((T) BookAreaTest.rows(list).get(i))) i++;
        return i;
    }

    /** A finger held on the view past the long-press time, then lifted. */
    static void longPress(View v) {
        long t = SystemClock.uptimeMillis();
        // Both events share downTime t so they form one gesture. The point (5, 5) lies inside the
        // view.
        v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 5, 5, 0));
        // Advancing the main looper past the long-press timeout, with a 200 ms margin, lets the
        // pending long-press fire before the finger lifts.
        ShadowLooper.idleMainLooper(ViewConfiguration.getLongPressTimeout() + 200, TimeUnit.MILLISECONDS);
        v.dispatchTouchEvent(MotionEvent.obtain(t, SystemClock.uptimeMillis(), MotionEvent.ACTION_UP, 5, 5, 0));
        ShadowLooper.idleMainLooper();
    }

    /** Taps the latest dialog's entry `which`, or OK for -1. */
    static void answer(int which) {
        Dialog d = ShadowDialog.getLatestDialog();
        // The platform and AppCompat AlertDialogs share no type with getListView or getButton, so
        // each is cast on its own.
        boolean x = d instanceof androidx.appcompat.app.AlertDialog;
        if (which >= 0) {
            (x ? ((androidx.appcompat.app.AlertDialog) d).getListView() : ((AlertDialog) d).getListView()).performItemClick(null, which, which);
        } else {
            (x ? ((androidx.appcompat.app.AlertDialog) d).getButton(Dialog.BUTTON_POSITIVE) : ((AlertDialog) d).getButton(Dialog.BUTTON_POSITIVE)).performClick();
        }
        // The result is ignored, so a dialog that stays open does not fail here.
        TestSupport.idleUntil(() -> !d.isShowing());
    }

    /** One row of a list of the adapter's items, bound to the items at these positions in turn, as a list reuses its rows. */
    static BaseViewHolder reused(Activity a, BaseQuickAdapter<?, BaseViewHolder> adapter, int... positions) {
        Glide.get(a).clearMemory(); // no picture an earlier test loaded
        RecyclerView list = new RecyclerView(a);
        list.setLayoutManager(new LinearLayoutManager(a));
        list.setAdapter(adapter);
        // One holder is made for the first position's view type and bound to each position in
        // turn, like a recycled row. All positions should share that view type.
        BaseViewHolder row = adapter.createViewHolder(list, adapter.getItemViewType(positions[0]));
        for (int p : positions) adapter.bindViewHolder(row, p);
        return row;
    }

    /** Whether the view shows this drawable resource. */
    static boolean shows(ImageView v, int drawable) {
        // Equal constant states mean the same resource. A missing drawable, or one still loading,
        // gives false.
        return v.getDrawable() != null && v.getDrawable().getConstantState() == v.getContext().getDrawable(drawable).getConstantState();
    }
}
