/*
 * Small stream helpers. close shuts a Closeable and ignores null and IOException; copy moves bytes
 * from in to out in 8 KB chunks until the end of the stream and leaves both streams open for the
 * caller to close.
 */
package com.app.shuyun.utils;

import java.io.Closeable;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class IOUtils {

    public static void close(Closeable closeable) {
        if (closeable == null) return;
        try {
            closeable.close();
        } catch (IOException ignored) {
        }
    }

    public static void copy(InputStream in, OutputStream out) throws IOException {
        byte[] buf = new byte[8192];
        for (int n; (n = in.read(buf)) != -1; ) {
            out.write(buf, 0, n);
        }
    }
}
