/*
 * The two list layout choices carried by SwitchLayoutManagerEvent.
 */
package com.app.shuyun.event;

/**
 * 用于列表布局切换
 */
public enum LayoutManagerType {
    GRID_LAYOUT,
    LINEAR_LAYOUT,
}
