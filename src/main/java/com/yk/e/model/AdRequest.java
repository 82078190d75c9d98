package com.yk.e.model;

/**
 * 打开广告页面时交给该页面的广告内容和广告位
 */
public class AdRequest {
    public final AdInfo2 config;
    public final String slotId;

    public AdRequest(AdInfo2 config, String slotId) {
        this.config = config;
        this.slotId = slotId;
    }
}
