package com.yk.e.device;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * 广告文件（视频、安装包）的下载和本地路径
 */
public final class ApkFileUtils {
    final String url;
    DownloadCallback callback;

    ApkFileUtils(String url) {
        this.url = url;
    }

    public void setCallback(DownloadCallback callback) {
        this.callback = callback;
    }

    /**
     * Fetches the file unless it is already there; the callback gets its path on the main thread,
     * where a missing file means the download failed.
     */
    public void start(Activity activity) {
        // The path is computed on the calling thread; the existence check and download run on a
        // new thread.
        String path = getFilePath(activity, url);
        new Thread(() -> {
            // A file at path appears only after a complete download, so an existing file is reused
            // as finished.
            if (!new File(path).exists()) download(url, path, null);
            // setCallback must come before start. This runs even after a failed download; the
            // receiver checks that the file exists.
            new Handler(Looper.getMainLooper()).post(() -> callback.onDownloaded(path));
        }).start();
    }

    /** Each url has its own file under the app's files, named by the url's hash. */
    public static String getFilePath(Context context, String url) {
        // String.valueOf turns a null url into "null", so it still maps to a file.
        String name = String.valueOf(url);
        int dot = name.lastIndexOf('.');
        // An extension only when the last dot follows the last slash: ".../v.mp4" keeps ".mp4",
        // ".../a.b/f" keeps none; a query after the dot stays in it.
        String ext = dot > name.lastIndexOf('/') ? name.substring(dot) : "";
        File dir = new File(context.getFilesDir(), "yk_ad");
        dir.mkdirs();
        // Named by the hex String.hashCode, e.g. a hash of -1 gives "ffffffff".
        return new File(dir, Integer.toHexString(name.hashCode()) + ext).getPath();
    }

    public static boolean isApkDownloaded(Context context, String url) {
        return new File(getFilePath(context, url)).exists();
    }

    /**
     * Downloads url to path through a temporary file, so a broken download leaves no file; reports
     * the percentage as it goes.
     */
    public static boolean download(String url, String path, Progress progress) {
        File tmp = new File(path + ".tmp");
        try {
            HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
            conn.setConnectTimeout(10000);
            conn.setReadTimeout(20000);
            // -1 when the server sends no length; progress then stays at 0 until completion.
            long total = conn.getContentLength();
            long done = 0;
            int last = -1;
            try (InputStream in = conn.getInputStream(); OutputStream out = new FileOutputStream(tmp)) {
                byte[] buf = new byte[8192];
                int n;
                while ((n = in.read(buf)) > 0) {
                    out.write(buf, 0, n);
                    done += n;
                    // e.g. 5,000 of 20,000 bytes gives 25; done * 100 is computed in long.
                    int percent = total > 0 ? (int) (done * 100 / total) : 0;
                    // Only changed values below 100 are reported; 100 is sent only after the
                    // rename puts the file in place.
                    if (progress != null && percent != last && percent < 100) progress.onProgress(last = percent);
                }
            }
            // A failed rename returns false without reporting 100.
            if (!tmp.renameTo(new File(path))) return false;
            if (progress != null) progress.onProgress(100);
            return true;
        } catch (Exception e) {
            Logger.logException(e);
            // Removes the partial file so the next attempt starts over.
            tmp.delete();
            return false;
        }
    }

    public interface Progress {
        void onProgress(int percent);
    }

    public interface DownloadCallback {
        void onDownloaded(String filePath);
    }
}
