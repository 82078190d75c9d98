/*
 * Supplies a text-only tab to FlycoTabLayout: the title given at construction is the tab label,
 * and both icon getters return 0.
 */
package com.app.shuyun.model.bean;

import com.flyco.tablayout.listener.CustomTabEntity;

/**
 * 只有文字的标签
 */
public class TabData implements CustomTabEntity {
    private final String title;

    public TabData(String title) {
        this.title = title;
    }

    @Override
    public String getTabTitle() {
        return title;
    }

    @Override
    public int getTabSelectedIcon() {
        return 0;
    }

    @Override
    public int getTabUnselectedIcon() {
        return 0;
    }
}
