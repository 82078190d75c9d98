/*
 * Defines a generic event that carries an integer code and an action string, plus predefined
 * action values as string constants. A receiver can identify an event by comparing getAction()
 * with these constants. The action text is also the human-readable label, so editing a constant's
 * wording changes its identity.
 */
package com.app.shuyun.event;

public class BaseEvent {
    /**
     * 刷新书籍列表数据
     */
    public static final String ACTION_SHUJIA_LIST_REFRESH = "刷新书架列表";
    /**
     * 用户登陆后刷新书籍列表
     */
    public static final String ACTION_SHUJIA_LIST_REFRESH_ONLOGIN = "用户登录刷新书架列表";
    /**
     * 刷新最近阅读
     */
    public static final String ACTION_LAST_RECORD_REFRESH = "刷新最近阅读";
    /**
     * 清理书架小说缓存
     */
    public static final String ACTION_SHUJIA_LIST_CLEAN = "清理书架小说缓存";
    /**
     * 删除选中的书籍数据
     */
    public static final String ACTION_SHUJIA_LIST_DELETE = "删除书架小说";
    /**
     * 刷新阅读历史数据
     */
    public static final String ACTION_HISTORY_LIST_REFRESH = "刷新阅读历史列表";
    /**
     * 阅读消息通知
     */
    public static final String ACTION_MSG_READ = "阅读消息通知";
    /**
     * 刷新建议列表
     */
    public static final String ACTION_JIANYI_READ = "我的建议列表";
    /**
     * 重置列表页面的数据状态
     */
    public static final String ACTION_INIT_DATA_STATUS_RESET = "fragment初始化状态重置";
    /**
     * 重新加载用户信息
     */
    public static final String ACTION_MAIN_USERINFO_REFRESH = "重新加载用户信息";

    private int what;
    private String action;

    public BaseEvent(int what, String action) {
        this.what = what;
        this.action = action;
    }

    /**
     * Single-argument form for events that need only an action; what is fixed at 0.
     */
    public BaseEvent(String action) {
        this.what = 0;
        this.action = action;
    }

    public int getWhat() {
        return what;
    }

    public void setWhat(int what) {
        this.what = what;
    }

    /**
     * Maps a null action to an empty string, so comparisons such as equals against a constant
     * never throw even after setAction(null).
     */
    public String getAction() {
        return null == action ? "" : action;
    }

    public void setAction(String action) {
        this.action = action;
    }
}
