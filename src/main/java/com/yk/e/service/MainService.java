/*
 * Downloads an app package per start request on a new thread. A request stops at once if it has no
 * url or DownloadUtils.startDownload declines it. Progress and failure go out as DOWNLOAD_ACTION
 * broadcasts tagged with the url. Success broadcasts the package name and starts the install, and
 * stopSelf(startId) ends the request on both paths.
 */
package com.yk.e.service;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.IBinder;

import com.yk.e.device.ApkFileUtils;
import com.yk.e.device.ApkUtils;
import com.yk.e.device.DownloadUtils;

/**
 * 下载推广应用的安装包：进度以 DOWNLOAD_ACTION 广播（fileUrl + progress，失败时 downLoadFail），
 * 下载完成后广播包名（packageName）并调起安装
 */
public class MainService extends Service {

    public static void startDownload(Context context, String url) {
        context.startService(new Intent(context, MainService.class).putExtra("url", url));
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // A null intent and a missing url extra are treated alike and stop this request.
        String url = intent == null ? null : intent.getStringExtra("url");
        if (url == null || !DownloadUtils.startDownload(url)) {
            stopSelf(startId);
            return START_NOT_STICKY;
        }
        String path = ApkFileUtils.getFilePath(this, url);
        new Thread(() -> {
            boolean ok = ApkFileUtils.download(url, path, percent -> send(new Intent().putExtra("progress", percent), url));
            // Runs on both outcomes, before either the success or the failure broadcast.
            DownloadUtils.endDownload(url);
            if (ok) {
                // The success broadcast carries packageName but not fileUrl, unlike the progress
                // and failure broadcasts built by send.
                sendBroadcast(new Intent(DownloadUtils.DOWNLOAD_ACTION).setPackage(getPackageName())
                        .putExtra("packageName", ApkUtils.getApkPackageName(this, path)));
                ApkUtils.installApk(this, path);
            } else {
                send(new Intent().putExtra("downLoadFail", true), url);
            }
            // stopSelf with this startId stops the service only if no later start request has
            // arrived since.
            stopSelf(startId);
        }).start();
        return START_NOT_STICKY;
    }

    void send(Intent intent, String url) {
        // setPackage limits delivery to receivers inside this app's own package.
        sendBroadcast(intent.setAction(DownloadUtils.DOWNLOAD_ACTION).setPackage(getPackageName()).putExtra("fileUrl", url));
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
