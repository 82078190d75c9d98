/*
 * Both fields are final and set once; the referenced FiioAdInfo itself can still change.
 */
package com.yk.e.model;

/**
 * 打开广告页面时交给该页面的广告内容和广告位
 */
public class AdRequest {
    public final FiioAdInfo config;
    public final String slotId;

    public AdRequest(FiioAdInfo config, String slotId) {
        this.config = config;
        this.slotId = slotId;
    }
}
