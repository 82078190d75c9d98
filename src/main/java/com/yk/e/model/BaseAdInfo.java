/*
 * Plain public fields with no checks; unset fields stay null.
 */
package com.yk.e.model;

/**
 * 第三方平台广告的编号：平台的应用id和广告位id
 */
public class BaseAdInfo {
    public String placementId, appId, version, platform;
}
