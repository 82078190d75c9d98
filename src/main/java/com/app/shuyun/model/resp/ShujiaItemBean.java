/*
 * Shelf entry: a ListItemBean extended with reading-progress fields that mirror HistoryBean's.
 */
package com.app.shuyun.model.resp;

import com.app.shuyun.model.bean.ListItemBean;

public class ShujiaItemBean extends ListItemBean {

    public int nextid;
    public String nexturl;
    public int hasnew;
    public int readed;
    public long lastReadTime;

    /**
     * Starts as an empty string, so it is null only if the input sets it to null.
     */
    public String lastupdate = "";
    public String sign;
    public int hisnum;

}
