/*
 * Stand-in for RxEasyHttp (com.zhouyou.http.EasyHttp), which no registry serves: the settings the app makes
 * once, the requests it starts, and the disk cache. OkHttp does the HTTP work, RxJava 2 runs it off the main
 * thread and hands the answer back on it. Failed network calls are retried setRetryCount times.
 */
package com.zhouyou.http;

import android.app.Application;
import android.util.Log;

import com.zhouyou.http.cache.converter.IDiskConverter;
import com.zhouyou.http.cache.converter.SerializableDiskConverter;
import com.zhouyou.http.cache.model.CacheMode;
import com.zhouyou.http.model.HttpHeaders;
import com.zhouyou.http.model.HttpParams;
import com.zhouyou.http.request.DownloadRequest;
import com.zhouyou.http.request.GetRequest;
import com.zhouyou.http.request.PostRequest;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Arrays;
import java.util.Comparator;
import java.util.concurrent.TimeUnit;

import io.reactivex.ObservableEmitter;
import io.reactivex.disposables.Disposable;
import okhttp3.Call;
import okhttp3.HttpUrl;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okio.ByteString;

/**
 * This stub keeps only the Application from init, holds every setting in one shared instance and
 * offers only the setters shown, whereas the library also has others such as setBaseUrl,
 * setCookieStore and setCertificates.
 */
public final class EasyHttp {
    private static EasyHttp instance;
    private static Application context;

    private final OkHttpClient.Builder builder = new OkHttpClient.Builder();
    private OkHttpClient client;
    private String debugTag;
    private int retryCount, retryDelay, retryIncreaseDelay;
    private CacheMode cacheMode = CacheMode.NO_CACHE;
    private long cacheTime = -1, cacheMaxSize = Long.MAX_VALUE;
    private IDiskConverter diskConverter = new SerializableDiskConverter();
    private int cacheVersion;
    private HttpHeaders commonHeaders = new HttpHeaders();
    private HttpParams commonParams = new HttpParams();
    private HttpUrl base; // relative URLs resolve against the origin of the last absolute one

    public static void init(Application app) {
        context = app;
    }

    public static synchronized EasyHttp getInstance() {
        if (instance == null) instance = new EasyHttp();
        return instance;
    }

    public static GetRequest get(String url) {
        return new GetRequest(url);
    }

    public static PostRequest post(String url) {
        return new PostRequest(url);
    }

    public static DownloadRequest downLoad(String url) {
        return new DownloadRequest(url);
    }

    public static void cancelSubscription(Disposable disposable) {
        if (disposable != null && !disposable.isDisposed()) disposable.dispose();
    }

    public static void removeCache(String key) {
        File f = getInstance().cacheFile(key);
        if (f != null) f.delete();
    }

    /**
     * Here debug only logs each request's method and URL to Logcat, where the library installs a
     * logging interceptor that also prints headers and bodies.
     */
    public EasyHttp debug(String tag, boolean isDebug) {
        debugTag = isDebug ? tag : null;
        return this;
    }

    public EasyHttp setReadTimeOut(long ms) {
        builder.readTimeout(ms, TimeUnit.MILLISECONDS);
        client = null;
        return this;
    }

    public EasyHttp setWriteTimeOut(long ms) {
        builder.writeTimeout(ms, TimeUnit.MILLISECONDS);
        client = null;
        return this;
    }

    public EasyHttp setConnectTimeout(long ms) {
        builder.connectTimeout(ms, TimeUnit.MILLISECONDS);
        client = null;
        return this;
    }

    public EasyHttp setRetryCount(int count) {
        retryCount = count;
        return this;
    }

    public EasyHttp setRetryDelay(int ms) {
        retryDelay = ms;
        return this;
    }

    public EasyHttp setRetryIncreaseDelay(int ms) {
        retryIncreaseDelay = ms;
        return this;
    }

    public EasyHttp setCacheMode(CacheMode mode) {
        cacheMode = mode;
        return this;
    }

    /** Seconds a stored body stays usable; -1 = for ever. */
    public EasyHttp setCacheTime(long seconds) {
        cacheTime = seconds;
        return this;
    }

    public EasyHttp setCacheDiskConverter(IDiskConverter converter) {
        diskConverter = converter;
        return this;
    }

    public EasyHttp setCacheMaxSize(long bytes) {
        cacheMaxSize = bytes;
        return this;
    }

    /** Bodies stored under another version are not read. */
    public EasyHttp setCacheVersion(int version) {
        cacheVersion = version;
        return this;
    }

    public EasyHttp addCommonHeaders(HttpHeaders headers) {
        commonHeaders.headersMap.putAll(headers.headersMap);
        return this;
    }

    public EasyHttp addCommonParams(HttpParams params) {
        commonParams.put(params);
        return this;
    }

    // ---- used by the requests ----

    public CacheMode cacheMode() {
        return cacheMode;
    }

    public HttpParams commonParams() {
        return commonParams;
    }

    /**
     * A relative URL given before any absolute one throws IllegalArgumentException here, while the
     * library prefixes the base URL set with setBaseUrl.
     */
    public synchronized HttpUrl resolve(String url) {
        HttpUrl u = HttpUrl.parse(url);
        if (u != null) base = u.resolve("/");
        else if (base != null) u = base.resolve(url);
        if (u == null) throw new IllegalArgumentException("bad url: " + url);
        return u;
    }

    /** Runs the request, retrying on network errors; cancelling the emitter cancels the call. */
    public Response call(Request.Builder rb, ObservableEmitter<?> emitter) throws IOException, InterruptedException {
        for (String k : commonHeaders.headersMap.keySet()) rb.header(k, commonHeaders.headersMap.get(k));
        Request request = rb.build();
        if (debugTag != null) Log.d(debugTag, request.method() + " " + request.url());
        long delay = retryDelay;
        for (int i = 0; ; i++) {
            Call call;
            synchronized (this) {
                if (client == null) client = builder.build();
                call = client.newCall(request);
            }
            emitter.setCancellable(call::cancel);
            try {
                return call.execute();
            } catch (IOException e) {
                if (i >= retryCount || emitter.isDisposed()) throw e;
            }
            Thread.sleep(delay);
            delay += retryIncreaseDelay;
        }
    }

    private File cacheFile(String key) {
        if (context == null || key == null) return null;
        return new File(context.getCacheDir(), "easyhttp/" + cacheVersion + "_" + ByteString.encodeUtf8(key).md5().hex());
    }

    public void saveCache(String key, String body) {
        File f = cacheFile(key);
        if (f == null) return;
        f.getParentFile().mkdirs();
        try (OutputStream os = new FileOutputStream(f)) {
            diskConverter.writer(os, body);
        } catch (IOException ignored) {
        }
        File[] files = f.getParentFile().listFiles();
        long total = 0;
        for (File x : files) total += x.length();
        Arrays.sort(files, Comparator.comparingLong(File::lastModified));
        for (int i = 0; total > cacheMaxSize && i < files.length; i++) {
            total -= files[i].length();
            files[i].delete();
        }
    }

    public String loadCache(String key) {
        File f = cacheFile(key);
        if (f == null || !f.exists()) return null;
        if (cacheTime >= 0 && System.currentTimeMillis() - f.lastModified() > cacheTime * 1000) return null;
        try (InputStream in = new FileInputStream(f)) {
            return diskConverter.load(in, String.class);
        } catch (IOException e) {
            return null;
        }
    }
}
