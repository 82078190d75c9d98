/*
 * SDK-wide static state: the log tag and version that Logger and AdReporter read, a map that
 * passes ad requests to ad pages, and a set of URLs being downloaded. startDownload and
 * endDownload bracket one download of a URL. registerLifecycleListener turns application-wide
 * activity events into the four listener calls for a single activity.
 */
package com.yk.e.device;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import com.yk.e.model.AdLifecycleListener;
import com.yk.e.model.AdRequest;

import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

/**
 * SDK的共享状态：日志标签、版本、下载中的地址、交给广告页面的请求
 */
public final class DownloadUtils {
    public static final String TAG = "yk_ad";
    public static final String sdkVersion = "1.0";
    /** MainService 的下载进度广播 */
    public static final String DOWNLOAD_ACTION = "com.yk.e.DOWNLOAD";
    public static String userAgent;
    /** 打开广告页面前按广告id存入，页面按 intent 里的 adID 取出 */
    public static final Map<String, AdRequest> pendingRequests = Collections.synchronizedMap(new HashMap<>());
    /**
     * In a synchronized set, add and remove are atomic, so when two threads call startDownload for
     * one URL only one gets true. A URL stays marked until endDownload, so every successful
     * startDownload needs a matching endDownload.
     */
    static final Set<String> downloading = Collections.synchronizedSet(new HashSet<>());

    public static ApkFileUtils create(String url) {
        return new ApkFileUtils(url);
    }

    public static boolean isDownloading(String url) {
        return downloading.contains(url);
    }

    /** Marks url as downloading; false when it already is. */
    public static boolean startDownload(String url) {
        return downloading.add(url);
    }

    public static void endDownload(String url) {
        downloading.remove(url);
    }

    /**
     * The listener follows that one activity until it is destroyed.
     */
    public static void registerLifecycleListener(Activity activity, AdLifecycleListener listener) {
        Application app = activity.getApplication();
        // Application callbacks see every activity, so each method compares identity with the
        // given one. Registering after the activity resumed means no onOpen until its next resume.
        app.registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {
            public void onActivityCreated(Activity a, Bundle b) {
            }

            public void onActivityStarted(Activity a) {
            }

            public void onActivityResumed(Activity a) {
                if (a == activity) listener.onOpen();
            }

            public void onActivityPaused(Activity a) {
                if (a == activity) listener.onClose();
            }

            public void onActivityStopped(Activity a) {
                if (a == activity) listener.onShow();
            }

            public void onActivitySaveInstanceState(Activity a, Bundle b) {
            }

            public void onActivityDestroyed(Activity a) {
                if (a == activity) {
                    listener.onHide();
                    // Unregistering on destroy ends the tracking and drops the activity reference;
                    // if the activity is never destroyed, the callback stays registered.
                    app.unregisterActivityLifecycleCallbacks(this);
                }
            }
        });
    }
}
