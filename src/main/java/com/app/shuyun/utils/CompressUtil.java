/*
 * Unpacks every entry of a zip archive under an output folder, making directories as it goes and
 * copying each file's bytes with IOUtils.copy. Any IOException stops the walk, is logged and turns
 * into false, and files already written stay in place.
 */
package com.app.shuyun.utils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.charset.Charset;
import java.util.Enumeration;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

/**
 * 解压zip。没有UTF-8标记的文件名按GBK读。
 */
public class CompressUtil {

    //解压到 outDir，成功返回 true
    public static boolean unzip(File zip, String outDir) {
        try (ZipFile zipFile = new ZipFile(zip, Charset.forName("GBK"))) {
            Enumeration<? extends ZipEntry> entries = zipFile.entries();
            while (entries.hasMoreElements()) {
                ZipEntry entry = entries.nextElement();
                File out = new File(outDir, entry.getName());
                if (entry.isDirectory()) {
                    out.mkdirs();
                    continue;
                }
                // Parent folders are made for each file because a zip may list a file before its
                // directory entry, or without one.
                out.getParentFile().mkdirs();
                try (InputStream in = zipFile.getInputStream(entry); OutputStream os = new FileOutputStream(out)) {
                    IOUtils.copy(in, os);
                }
            }
            return true;
        } catch (IOException e) {
            LogUtil.e("CompressUtil", "unzip " + e);
            return false;
        }
    }
}
