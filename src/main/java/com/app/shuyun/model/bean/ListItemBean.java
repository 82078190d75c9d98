/*
 * One list row that can hold a novel, category, last entry or author, plus section title and extra
 * text. Each constructor passes an int type to the ShuchengMultipleItem base.
 */
package com.app.shuyun.model.bean;

import com.app.shuyun.ui.adapter.ShuchengMultipleItem;

public class ListItemBean extends ShuchengMultipleItem {

    public NovelBean novel;
    public CategoryBean category;
    public LastBean last;
    public AuthorBean author;
    public String partTitle = "";
    public String partExtra = "";

    /**
     * Passes 2 as the type and leaves partTitle and partExtra empty.
     */
    public ListItemBean() {
        super(2);
    }

    public ListItemBean(int type, String title, String extra) {
        super(type);
        this.partTitle = title;
        this.partExtra = extra;
    }

    /**
     * Sets only the type; the four object references stay null.
     */
    public ListItemBean(int type) {
        super(type);
    }
}
