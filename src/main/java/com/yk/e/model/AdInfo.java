package com.yk.e.model;

/**
 * 一次加载耗时的上报内容
 */
public class AdInfo {
    public String adId, adName, title, url, content;
    public long startTime, endTime;
    public int priority;
}
