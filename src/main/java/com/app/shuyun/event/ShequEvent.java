/*
 * Event holding one public integer code; WHAT_REFRESH_XINTIE is the only constant defined here.
 */
package com.app.shuyun.event;

public class ShequEvent {
    /**
     * 刷新社区新贴总数
     */
    public static final int WHAT_REFRESH_XINTIE = 11;

    public int what;

    public ShequEvent(int what ) {
        this.what = what;
    }

}
