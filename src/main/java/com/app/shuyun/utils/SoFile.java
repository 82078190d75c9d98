/*
 * Both entry points share copyFiles, which copies each plain file of a folder, but not its
 * subfolders, into a target folder made on demand and overwrites files of the same name.
 */
package com.app.shuyun.utils;

import android.content.Context;

import com.app.shuyun.speaker.control.MainHandlerConstant;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * 语音合成的库与离线资源：从下载目录复制到加载的位置
 */
public class SoFile {

    //so 复制到私有目录 libs，App.loadReadPlugin 从那里加载
    public static void loadSoFile(Context context, String fromDir) {
        copyFiles(new File(fromDir), context.getDir("libs", Context.MODE_PRIVATE));
    }

    //dat 等离线资源复制到 MainHandlerConstant.TEMP_DIR
    public static void loadDatFile(String fromDir) {
        copyFiles(new File(fromDir), new File(MainHandlerConstant.TEMP_DIR));
    }

    private static void copyFiles(File fromDir, File toDir) {
        File[] files = fromDir.listFiles();
        // listFiles gives null when the source is missing or is not a folder, so nothing is copied
        // then.
        if (files == null) {
            LogUtil.e("SoFile", "no files in " + fromDir);
            return;
        }
        toDir.mkdirs();
        for (File f : files) {
            if (!f.isFile()) continue;
            try (InputStream in = new FileInputStream(f); OutputStream out = new FileOutputStream(new File(toDir, f.getName()))) {
                IOUtils.copy(in, out);
            } catch (IOException e) {
                LogUtil.e("SoFile", "copy " + f + " " + e);
            }
        }
    }
}
