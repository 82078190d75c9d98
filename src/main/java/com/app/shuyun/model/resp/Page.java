/*
 * Next-page query with class, sort, page, sizelevel and status values; the int fields default to
 * 0.
 */
package com.app.shuyun.model.resp;

import com.alibaba.fastjson.annotation.JSONField;

public class Page {

    /**
     * Bound by fastjson to the JSON key class, which Java cannot use as a name.
     */
    @JSONField(name = "class")
    public String classs;
    public String sort;
    public int page;
    public int sizelevel;
    public int status;
}
