package com.app.shuyun.ui;

import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.app.shuyun.R;
import com.app.shuyun.TestSupport;
import com.app.shuyun.model.remote.Api;
import com.app.shuyun.model.remote.MySimpleCallBack;
import com.app.shuyun.model.bean.UserInfo;
import com.chad.library.adapter.base.BaseQuickAdapter;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.List;
import java.util.function.Consumer;
import java.util.function.Predicate;

/** What the book-list, community and user-page tests do as a user, and ask the server. */
final class Screens {
    static JSONObject call(Consumer<MySimpleCallBack<String>> request) {
        String[] got = new String[1];
        request.accept(new MySimpleCallBack<String>() {
            @Override
            public void onSuccess(String s) {
                got[0] = s;
            }
        });
        assertTrue(TestSupport.idleUntil(() -> got[0] != null));
        return JSON.parseObject(got[0]);
    }

    static void login(String name, String pass) {
        Api.getInstance().saveSpUserInfo(call(cb -> Api.getInstance().login(name, pass, cb)).getObject("login", UserInfo.class));
    }

    /** A screen started with String extras (key, value, ...). */
    static <A extends Activity> A open(Class<A> screen, String... extras) {
        Intent it = new Intent(RuntimeEnvironment.getApplication(), screen);
        for (int i = 0; i < extras.length; i += 2) it.putExtra(extras[i], extras[i + 1]);
        return Robolectric.buildActivity(screen, it).setup().get();
    }

    static <A extends Activity> A open(Class<A> screen, Intent it) {
        return Robolectric.buildActivity(screen, it).setup().get();
    }

    /** A page fragment in a plain activity, as the tab containers host it. */
    static <F extends Fragment> F host(F fragment) {
        AppCompatActivity a = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        a.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
        return fragment;
    }

    static RecyclerView page(Activity a, int i) {
        Fragment f = ((FragmentPagerAdapter) ((ViewPager) a.findViewById(R.id.viewPager)).getAdapter()).getItem(i);
        assertTrue(TestSupport.idleUntil(() -> f.getView() != null));
        return f.getView().findViewById(R.id.recyclerView);
    }

    static List<?> rows(RecyclerView list) {
        return ((BaseQuickAdapter<?, ?>) list.getAdapter()).getData();
    }

    static <T> int find(RecyclerView list, Predicate<T> match) {
        assertTrue(TestSupport.idleUntil(() -> rows(list).stream().anyMatch(o -> match.test((T) o))));
        int i = 0;
        while (!match.test((T) rows(list).get(i))) i++;
        return i;
    }

    /** The row at an adapter position (a header counts). */
    static View row(RecyclerView list, int position) {
        assertTrue(TestSupport.idleUntil(() -> list.findViewHolderForAdapterPosition(position) != null));
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    /** Taps the latest dialog's entry `which`, or OK for -1. */
    static void answer(int which) {
        Dialog d = ShadowDialog.getLatestDialog();
        boolean x = d instanceof androidx.appcompat.app.AlertDialog;
        if (which >= 0) {
            (x ? ((androidx.appcompat.app.AlertDialog) d).getListView() : ((AlertDialog) d).getListView()).performItemClick(null, which, which);
        } else {
            (x ? ((androidx.appcompat.app.AlertDialog) d).getButton(Dialog.BUTTON_POSITIVE) : ((AlertDialog) d).getButton(Dialog.BUTTON_POSITIVE)).performClick();
        }
        TestSupport.idleUntil(() -> !d.isShowing());
    }
}
