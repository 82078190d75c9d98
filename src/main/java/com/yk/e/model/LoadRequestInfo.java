/*
 * Plain data for one event report; reportEvent sends each field under the same name.
 */
package com.yk.e.model;

/**
 * 上报给广告服务器的一次事件
 */
public class LoadRequestInfo {
    public String posId, platform, sourceId, adId, extraOne, extraTwo, extraParam;
    public int adType, eventType, requestType, channel;
}
