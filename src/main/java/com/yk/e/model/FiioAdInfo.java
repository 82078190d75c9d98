/*
 * Plain mutable fields with no checks. Ints default to 0, so an unset type reads as the
 * open-web-page case.
 */
package com.yk.e.model;

/**
 * 自有平台（fiio）广告的内容，由广告配置填入
 */
public class FiioAdInfo {
    public String platform, id, sourceId, logoUrl, title, appName, summary, packageName;
    /** 点击目标（网页、安装包或链接）和打不开链接时的落地页 */
    public String downloadUrl, landingUrl;
    public String detailImageUrl, videoUrl;
    /** 0 打开网页，1 启动或下载应用，2 打开链接 */
    public int type;
    public int countDownTime, skipAfterSeconds;
}
