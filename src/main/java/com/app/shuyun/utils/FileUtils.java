/*
 * Formats byte counts as text, reads text files, measures folders, and deletes book and app
 * caches. deleteFile and deleteChildren call each other, so a folder is emptied before it is
 * deleted.
 */
package com.app.shuyun.utils;

import android.content.Context;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.IOException;
import java.util.Locale;

public class FileUtils {

    //文件大小文本，如 512B、1.5KB、2.3MB
    public static String getFileSize(long size) {
        if (size < 1024) return size + "B";
        return format(size, 1);
    }

    private static String format(double size, int digits) {
        String[] units = {"B", "KB", "MB", "GB"};
        int i = 0;
        // Divides by 1024 until the value drops below 1024 or the unit reaches GB: 1572864 gives
        // 1.5 after two divisions, with the unit MB.
        for (; size >= 1024 && i < units.length - 1; i++) {
            size /= 1024;
        }
        return String.format(Locale.CHINA, "%." + digits + "f%s", size, units[i]);
    }

    //读出文本文件，读不到时返回""
    public static String getFileContent(File file) {
        StringBuilder sb = new StringBuilder();
        try (BufferedReader reader = new BufferedReader(new FileReader(file))) {
            char[] buf = new char[4096];
            for (int n; (n = reader.read(buf)) != -1; ) {
                sb.append(buf, 0, n);
            }
        } catch (IOException e) {
            LogUtil.e("FileUtils", "getFileContent " + e);
        }
        return sb.toString();
    }

    //删除一本书的章节缓存
    public static void clearBookCacheById(String bookId) {
        deleteFile(BookManager.getBookFolder(bookId));
    }

    public static long getFolderSize(File file) {
        long size = 0;
        File[] files = file.listFiles();
        // listFiles gives null for anything that is not a readable folder, so the entry's own
        // length is counted instead.
        if (files == null) return file.length();
        for (File f : files) {
            size += f.isDirectory() ? getFolderSize(f) : f.length();
        }
        return size;
    }

    //缓存大小文本，如 0K、12.50KB、3.20MB
    public static String getFormatSize(double size) {
        // Anything under 1024 bytes shows as 0K; 2048 shows as 2.00KB.
        if (size < 1024) return "0K";
        return format(size, 2);
    }

    //清空内部与外部缓存目录
    public static void clearAllCache(Context context) {
        deleteChildren(context.getCacheDir());
        if (context.getExternalCacheDir() != null) {
            deleteChildren(context.getExternalCacheDir());
        }
    }

    private static void deleteChildren(File dir) {
        File[] files = dir.listFiles();
        if (files == null) return;
        for (File f : files) {
            deleteFile(f);
        }
    }

    private static void deleteFile(File file) {
        // deleteChildren does nothing for a plain file, because listFiles returns null there, so
        // the same path deletes both files and folders.
        deleteChildren(file);
        file.delete();
    }
}
