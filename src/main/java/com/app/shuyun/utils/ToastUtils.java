/*
 * Shows a short toast; a call from another thread reposts itself to the main looper, and the toast
 * is made and shown there.
 */
package com.app.shuyun.utils;

import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;

import com.app.shuyun.App;

/**
 * 提示，任何线程都可调用
 */
public class ToastUtils {

    public static void show(String msg) {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            Toast.makeText(App.getContext(), msg, Toast.LENGTH_SHORT).show();
        } else {
            new Handler(Looper.getMainLooper()).post(() -> show(msg));
        }
    }
}
