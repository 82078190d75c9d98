/*
 * Event pairing a NavigationPage with an integer position, both public and mutable fields set once
 * by the constructor.
 */
package com.app.shuyun.event;

/**
 * 用于切换主页面跳转到各Tab
 */
public class SwitchPageEvent {

    public int currentPosition;

    public NavigationPage page;

    /**
     * The page comes first in the argument list even though currentPosition is declared first.
     */
    public SwitchPageEvent(NavigationPage page, int currentPosition) {
        this.currentPosition = currentPosition;
        this.page = page;
    }

}
