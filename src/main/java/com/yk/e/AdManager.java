package com.yk.e;

import android.content.Context;

import com.yk.e.device.AdReporter;
import com.yk.e.model.LoadRequestInfo;

/**
 * 广告SDK入口：应用启动时调用 start，之后各广告位通过 adReporter 取配置、上报事件
 */
public final class AdManager {
    /**
     * Eager singleton; adReporter is AdReporter's own singleton, so both share one context and set
     * of credentials.
     */
    static final AdManager instance = new AdManager();

    public final AdReporter adReporter = AdReporter.getInstance();

    public static AdManager getInstance() {
        return instance;
    }

    /**
     * 初始化SDK，加载广告前调用
     *
     * @param context 上下文
     * @param appId   广告平台分配的应用id
     * @param appKey  应用key
     */
    public void start(Context context, String appId, String appKey) {
        adReporter.start(context, appId, appKey);
    }

    /** Sends a request that is not tied to a loader, such as an opened link. */
    public void request(LoadRequestInfo info) {
        // No callback, so the server's reply is dropped; the request still runs on AdReporter's
        // worker thread.
        adReporter.reportEvent(info, null);
    }
}
