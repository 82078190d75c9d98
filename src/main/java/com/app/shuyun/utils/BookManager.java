/*
 * Maps a book folder name and a chapter name to files under the external storage root; both the
 * .txt and .info getters go through getFile, which creates the book folder first so callers can
 * write straight away.
 */
package com.app.shuyun.utils;

import android.os.Environment;

import java.io.File;

/**
 * 章节缓存文件：外部存储 xiashu/book/书籍目录/章节.txt（正文）与 章节.info（原始内容）
 */
public class BookManager {

    public static File getBookFolder(String folderName) {
        return new File(Environment.getExternalStorageDirectory(), "xiashu/book/" + folderName);
    }

    public static File getBookFile(String folderName, String fileName) {
        return getFile(folderName, fileName + ".txt");
    }

    public static File getBookinfoFile(String folderName, String fileName) {
        return getFile(folderName, fileName + ".info");
    }

    private static File getFile(String folderName, String fileName) {
        File folder = getBookFolder(folderName);
        folder.mkdirs();
        return new File(folder, fileName);
    }
}
