/*
 * Plain data for one load-time report; reportLoadTime sends each field under its own name.
 */
package com.yk.e.model;

/**
 * 一次加载耗时的上报内容
 */
public class AdInfo {
    public String adId, posId, sourceId, platform, extraParam;
    public long startTime, loadTime;
    public int priority;
}
