/*
 * Chapter entry for a list: id is an int while oid is a String. The three-argument constructor
 * leaves id at 0 and selected false.
 */
package com.app.shuyun.model.bean;

// 作用于目录列表
public class ChapterBean {

    public int id;

    public String oid;
    public String name;
    public boolean isCached;

    public boolean selected;

    public ChapterBean(String oid, String name, boolean isCached) {
        this.oid = oid;
        this.name = name;
        this.isCached = isCached;
    }

    public ChapterBean() {
    }
}
