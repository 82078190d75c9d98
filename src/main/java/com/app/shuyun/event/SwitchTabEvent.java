/*
 * Event pairing a NavigationPage with an integer position, shaped the same as SwitchPageEvent.
 */
package com.app.shuyun.event;

/**
 * 用于切换主页面底部Tab
 */
public class SwitchTabEvent {
    public NavigationPage page;
    public int currentPosition;

    /**
     * The parameter named position is stored in currentPosition.
     */
    public SwitchTabEvent(NavigationPage page, int position) {
        this.page = page;
        this.currentPosition = position;
    }
}
