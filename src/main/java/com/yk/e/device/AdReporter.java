/*
 * Client for the SDK's ad server, shared through one eagerly built instance. start() stores the
 * application context, app id and key, and worker threads read these on every later request. Each
 * public load method becomes loadConfig with its own adType code, which posts device info to
 * "config". reportEvent and reportLoadTime post buildBaseJson plus their own fields to "event" and
 * "loadtime". Replies to config and event requests pass through answer, which decides success or
 * failure, then deliver, which hands the result to the callback. Load-time replies are dropped.
 */
package com.yk.e.device;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.yk.e.model.AdInfo;
import com.yk.e.model.LoadRequestInfo;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URI;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * 与广告服务器通信：按广告位取广告配置（POST config），上报事件（POST event）和加载耗时（POST loadtime）。
 * Requests run on a background thread; callbacks come on the main thread. The server answers
 * {"code":0,"msg":..,"data":[..]}; a code other than 0 or an empty data is a failure with msg.
 */
public final class AdReporter {
    /** The SDK's ad server; the setting shuyun.server (read once) replaces its scheme and host. */
    static final String SERVER = server("http://sdk.yk-ad.example/ad/");
    static final AdReporter instance = new AdReporter();

    /**
     * A cached pool starts a thread for each busy request and reuses idle ones, so requests can
     * run in parallel and finish in any order.
     */
    final ExecutorService executor = Executors.newCachedThreadPool();
    Context context;
    String appId, appKey;

    public static AdReporter getInstance() {
        return instance;
    }

    /**
     * Keeps the written URL's raw path but takes the scheme and authority (host and port) from the
     * setting. A path or query in the setting is dropped, and so is the written URL's query. A
     * malformed setting makes URI.create throw during static initialisation of the class.
     */
    static String server(String written) {
        String setting = System.getProperty("shuyun.server");
        if (setting == null || setting.isEmpty()) return written;
        URI to = URI.create(setting), from = URI.create(written);
        return to.getScheme() + "://" + to.getRawAuthority() + from.getRawPath();
    }

    public void start(Context context, String appId, String appKey) {
        // Only the application context is kept, so the singleton never holds an activity.
        this.context = context.getApplicationContext();
        this.appId = appId;
        this.appKey = appKey;
    }

    public void loadSplash(Activity activity, String posId, ReportCallback callback) {
        // Each load method passes a fixed adType code. Only loadReward forwards the caller's
        // orientation; the others send 1.
        loadConfig(posId, 1, 1, callback);
    }

    public void loadReward(Activity activity, String posId, int orientation, ReportCallback callback) {
        loadConfig(posId, 3, orientation, callback);
    }

    public void loadExpress(Activity activity, String posId, ReportCallback callback) {
        loadConfig(posId, 4, 1, callback);
    }

    public void requestInterstitial(Activity activity, String posId, ReportCallback callback) {
        loadConfig(posId, 6, 1, callback);
    }

    public void requestBanner(Activity activity, String posId, ReportCallback callback) {
        loadConfig(posId, 7, 1, callback);
    }

    public void requestInternal(Activity activity, String posId, ReportCallback callback) {
        loadConfig(posId, 9, 1, callback);
    }

    /** Success passes the position's platform configs (JSONObject each), one per loader to start. */
    void loadConfig(String posId, int adType, int orientation, ReportCallback callback) {
        // start() is a precondition. Without it the failure is still delivered on the main thread
        // rather than thrown.
        if (context == null) {
            deliver(callback, null, "广告SDK未初始化");
            return;
        }
        executor.execute(() -> {
            JSONObject body = DeviceInfo.getDeviceInfo(context);
            try {
                // If a put throws, the rest of the chain is skipped, but the request is still sent
                // with the fields added so far.
                body.put("posId", posId).put("adType", adType).put("orientation", orientation);
            } catch (Exception e) {
                Logger.logException(e);
            }
            answer(post("config", body), callback);
        });
    }

    public void reportEvent(LoadRequestInfo info, ReportCallback callback) {
        executor.execute(() -> {
            JSONObject body = buildBaseJson();
            try {
                body.put("posId", info.posId).put("platform", info.platform).put("sourceId", info.sourceId)
                        .put("adType", info.adType).put("adId", info.adId).put("eventType", info.eventType)
                        .put("extraOne", info.extraOne).put("extraTwo", info.extraTwo)
                        .put("extraParam", info.extraParam).put("requestType", info.requestType)
                        .put("channel", info.channel);
            } catch (Exception e) {
                Logger.logException(e);
            }
            answer(post("event", body), callback);
        });
    }

    public void reportLoadTime(AdInfo info) {
        executor.execute(() -> {
            JSONObject body = buildBaseJson();
            try {
                body.put("adId", info.adId).put("posId", info.posId).put("sourceId", info.sourceId)
                        .put("platform", info.platform).put("startTime", info.startTime).put("loadTime", info.loadTime)
                        .put("priority", info.priority).put("extraParam", info.extraParam);
            } catch (Exception e) {
                Logger.logException(e);
            }
            // The reply is ignored because load times have no callback; a failed upload only shows
            // in the log.
            post("loadtime", body);
        });
    }

    /** What every request carries: the app's id and key, the SDK version, the time. */
    public JSONObject buildBaseJson() {
        JSONObject json = new JSONObject();
        try {
            // Before start(), appId, appKey and packageName are null, and org.json's put with a
            // null value leaves the key out.
            json.put("appId", appId).put("appKey", appKey).put("sdkVersion", DownloadUtils.sdkVersion)
                    .put("packageName", context == null ? null : context.getPackageName())
                    .put("time", System.currentTimeMillis());
        } catch (Exception e) {
            Logger.logException(e);
        }
        return json;
    }

    /** POSTs the JSON body to SERVER + path; null when the server can't be reached or answers no JSON. */
    static JSONObject post(String path, JSONObject body) {
        try {
            // Connect and read timeouts of 10 s each bound how long a worker thread waits.
            HttpURLConnection conn = (HttpURLConnection) new URL(SERVER + path).openConnection();
            conn.setConnectTimeout(10000);
            conn.setReadTimeout(10000);
            conn.setDoOutput(true);
            conn.setRequestProperty("Content-Type", "application/json; charset=utf-8");
            try (OutputStream out = conn.getOutputStream()) {
                out.write(body.toString().getBytes(StandardCharsets.UTF_8));
            }
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            // A status of 400 or higher reads the error stream, so a JSON error body still reaches
            // answer. getErrorStream may return null, which the loop's null check tolerates.
            try (InputStream in = conn.getResponseCode() < 400 ? conn.getInputStream() : conn.getErrorStream()) {
                byte[] buf = new byte[4096];
                int n;
                while (in != null && (n = in.read(buf)) > 0) bytes.write(buf, 0, n);
            }
            // An empty or non-JSON body throws here and yields null, the same as a network error.
            return new JSONObject(bytes.toString("UTF-8"));
        } catch (Exception e) {
            Logger.logException(e);
            return null;
        }
    }

    static void answer(JSONObject reply, ReportCallback callback) {
        JSONArray data = reply == null ? null : reply.optJSONArray("data");
        // Failure happens when there is no reply, when code is missing (read as -1) or non-zero,
        // or when data is missing or empty. For example, {"code":0,"data":[]} gives the reply's
        // msg, or "no ad" if msg is absent.
        if (reply == null || reply.optInt("code", -1) != 0 || data == null || data.length() == 0) {
            deliver(callback, null, reply == null ? "网络错误" : reply.optString("msg", "no ad"));
            return;
        }
        Object[] params = new Object[data.length()];
        // Each element is copied unchanged, so callers cast it to the type they expect.
        for (int i = 0; i < params.length; i++) params[i] = data.opt(i);
        deliver(callback, params, null);
    }

    static void deliver(ReportCallback callback, Object[] params, String error) {
        if (callback == null) return;
        // Exactly one of onSuccess or onFail runs on the main thread. A non-null params array
        // means success, and answer builds one only with at least one element.
        new Handler(Looper.getMainLooper()).post(() -> {
            if (params != null) callback.onSuccess(params);
            else callback.onFail(error);
        });
    }

    public interface ReportCallback {
        void onSuccess(Object... params);

        void onFail(String msg);
    }
}
