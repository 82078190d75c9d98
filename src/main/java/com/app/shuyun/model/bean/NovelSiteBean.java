/*
 * Describes one site by an int icon plus name, desc and sitekey strings. The no-argument
 * constructor keeps the strings empty and icon at 0.
 */
package com.app.shuyun.model.bean;

/**
 * 小说站
 */
public class NovelSiteBean {

    public int icon;
    public String name = "";
    public String desc = "";
    public String sitekey = "";

    public NovelSiteBean() {
    }

    public NovelSiteBean(int icon, String name, String desc, String sitekey) {
        this.icon = icon;
        this.name = name;
        this.desc = desc;
        this.sitekey = sitekey;
    }
}
