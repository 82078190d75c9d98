/*
 * scan walks folders depth-first and adds matches to one shared list. The callback receives the
 * list only after the whole walk ends, so an empty list means no match was found or nothing could
 * be listed.
 */
package com.app.shuyun.utils.media;

import android.os.Environment;

import androidx.fragment.app.FragmentActivity;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * 找出外部存储里所有的txt书籍（后台线程遍历目录，跳过隐藏目录），结果回到主线程
 */
public class MediaStoreHelper {

    public interface MediaResultCallback {
        void onResultCallback(List<File> files);
    }

    public static void getAllBookFile(FragmentActivity activity, MediaResultCallback resultCallback) {
        new Thread(() -> {
            List<File> files = new ArrayList<>();
            scan(Environment.getExternalStorageDirectory(), files);
            activity.runOnUiThread(() -> resultCallback.onResultCallback(files));
        }).start();
    }

    private static void scan(File dir, List<File> files) {
        File[] list = dir.listFiles();
        // Unreadable folders give null and are skipped.
        if (list == null) return;
        for (File f : list) {
            // Names that start with a dot are skipped, whether they are files or folders.
            if (f.getName().startsWith(".")) continue;
            if (f.isDirectory()) {
                scan(f, files);
            } else if (f.getName().toLowerCase().endsWith(".txt")) {
                files.add(f);
            }
        }
    }
}
