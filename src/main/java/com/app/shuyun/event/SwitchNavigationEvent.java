/*
 * Event carrying only an integer target position, with no NavigationPage attached, unlike
 * SwitchPageEvent and SwitchTabEvent.
 */
package com.app.shuyun.event;

/**
 * 用于切换底部导航
 */
public class SwitchNavigationEvent {

    public int targetNavigationPosition;

    public SwitchNavigationEvent(int targetNavigationPosition) {
        this.targetNavigationPosition = targetNavigationPosition;
    }

}
