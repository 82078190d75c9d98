/*
 * Holds one ad source's settings from a JSON config entry and sends its load and event reports.
 * Subclasses must call init first. It reads the platform and ids, then fills either adInfo
 * (platform "fiio") or thirdPartyInfo, stamps startTime and sends event type 9. reportLoadResult
 * measures the time since that stamp, and reportType sends each event type at most once, tracked
 * in reportedTypes. getInt and getString read further keys from the same stored JSON.
 */
package com.yk.ad.view;

import android.util.Log;

import com.yk.e.device.AdReporter;
import com.yk.e.device.DownloadUtils;
import com.yk.e.device.Logger;
import com.yk.e.model.AdInfo;
import com.yk.e.model.BaseAdInfo;
import com.yk.e.model.FiioAdInfo;
import com.yk.e.model.LoadRequestInfo;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.json.JSONObject;

public abstract class AdLoader {

    String platform, sourceId, extraParam;
    long startTime, endTime;
    public String posId;
    protected String adId;
    public String extraOne, extraTwo;
    JSONObject json;
    int adType;
    String logTag;

    long requestId;
    public FiioAdInfo adInfo;
    public BaseAdInfo thirdPartyInfo;

    /**
     * Event types already sent by this loader. It is created only in init, so reportType or
     * reportEvent before init fails on a null list.
     */
    List<Integer> reportedTypes;

    /**
     * If json is null, optString throws inside the try and the exception is only logged, so
     * platform and ids stay null, startTime stays 0 and event 9 is not sent.
     */
    public final void init(JSONObject json, int adType, String logTag, String posId, String extraParam) {
        adInfo = new FiioAdInfo();
        this.adType = adType;
        this.logTag = logTag;
        this.posId = posId;
        this.extraParam = extraParam;
        // A new list on each init means a re-initialised loader can send every event type again.
        reportedTypes = new ArrayList<>();

        try {
            this.json = json;
            platform = json.optString("platform");
            adId = json.optString("adID");
            sourceId = json.optString("sourceID");

            // Only the "fiio" platform fills adInfo from the config. Any other platform gets a
            // thirdPartyInfo with the network's own ids, and adInfo stays empty.
            if ("fiio".equals(platform)) {
                adInfo.platform = platform;
                adInfo.id = adId;
                adInfo.sourceId = sourceId;
                adInfo.logoUrl = json.optString("logoUrl");
                adInfo.title = json.optString("title");
                adInfo.appName = json.optString("name");
                adInfo.summary = json.optString("summary");
                adInfo.type = json.optInt("type");
                adInfo.downloadUrl = json.optString("clickUrl");
                adInfo.landingUrl = json.optString("webUrl");
                adInfo.packageName = json.optString("package");
                adInfo.detailImageUrl = json.optString("imgUrl");
                adInfo.videoUrl = json.optString("videoUrl");
                adInfo.countDownTime = json.optInt("countDownTime");
                adInfo.skipAfterSeconds = json.optInt("skipTime");
            } else {
                thirdPartyInfo = new BaseAdInfo();
                // thirdAppID is the network's app id, thirdPosID its slot id.
                thirdPartyInfo.placementId = json.optString("thirdPosID");
                thirdPartyInfo.appId = json.optString("thirdAppID");
                thirdPartyInfo.version = sourceId;
                thirdPartyInfo.platform = platform;
            }
            Logger.info(DownloadUtils.TAG, logTag + " platform = " + platform + " , 开始加载广告");
            // startTime is the base that reportLoadResult subtracts from, so it must be set before
            // any result is reported.
            startTime = new Date().getTime();


            // This sits inside the try, so a config that fails to parse sends no type 9 event.
            reportType(9, null);
        } catch (Exception e) {
            Logger.logException(e);
        }

    }

    /**
     * Unlike reportType, this is not deduplicated: each call sends a report. Only priority 1 is
     * logged as success. For example, init at 1000 ms and a result at 1350 ms gives loadTime 350.
     */
    protected final void reportLoadResult(int priority) {
        endTime = new Date().getTime();

        long loadTime = endTime - startTime;
        String tip = priority == 1 ? "成功" : "失败";
        Logger.log(logTag + " platform = " + platform + "," + tip + "：加载sdk内容耗时 = " + loadTime + "ms");

        AdInfo info = new AdInfo();
        info.adId = adId;
        info.posId = posId;
        info.sourceId = sourceId;
        info.platform = platform;
        // startTime carries requestId, not a timestamp.
        info.startTime = requestId;
        info.loadTime = loadTime;
        info.priority = priority;
        info.extraParam = extraParam;
        AdReporter.getInstance().reportLoadTime(info);
    }

    protected final void reportEvent(int type) {
        reportType(type, null);
    }

    // each event type is reported at most once per loader
    protected final void reportType(int type, final AdReporter.ReportCallback callback) {
        // The type is marked before the report is sent, so a failed send is never retried for that
        // type.
        if (!reportedTypes.contains(type)) {
            reportedTypes.add(type);

            LoadRequestInfo info = new LoadRequestInfo();
            info.posId = posId;
            info.platform = platform;
            info.sourceId = sourceId;
            info.adType = adType;
            info.adId = adId;
            info.eventType = type;
            info.extraOne = extraOne;
            info.extraTwo = extraTwo;
            info.extraParam = extraParam;
            // The wrapper forwards only to a non-null callback, so callers such as reportEvent can
            // pass null.
            AdReporter.getInstance().reportEvent(info, new AdReporter.ReportCallback() {
                @Override
                public void onSuccess(Object... params) {
                    if (callback != null) {
                        callback.onSuccess(params);
                    }
                }

                @Override
                public void onFail(String msg) {
                    if (callback != null) {
                        callback.onFail(msg);
                    }
                }
            });
        }
    }

    /**
     * Returns 0 when the key is missing or not a number, because JSONObject.getInt throws and the
     * exception is only logged.
     */
    protected final int getInt(String name) {
        int val = 0;
        try {
            val = json.getInt(name);
        } catch (Exception e) {
            Logger.logException(e);
        }
        return val;
    }

    /**
     * Returns "" when the key is missing, after logging the JSONException.
     */
    public final String getString(String name) {
        String val = "";
        try {
            val = json.getString(name);
        } catch (Exception e) {
            Logger.logException(e);
        }
        return val;
    }

    /**
     * Logs at error level for every message, including normal lifecycle events.
     */
    protected final void logPlatform(String msg) {
        Log.e(DownloadUtils.TAG, (logTag + " platform = " + platform + " , " + msg));
    }
}
