/*
 * Novel record of string fields, filled through fastjson mapping. All start as empty strings
 * except marknum, which starts null.
 */
package com.app.shuyun.model.bean;

import com.alibaba.fastjson.annotation.JSONField;

public class NovelBean {

    public String id = "";
    public String name = "";
    public String keyword = "";
    public String cover = "";
    public String intro = "";
    /**
     * goto is a reserved word in Java, so this annotation maps the JSON key goto onto gotox.
     */
    @JSONField(name = "goto")
    public String gotox = "";
    public String pinyin = "";
    public String initial = "";
    public String caption = "";
    public String reviews = "";
    public String postdate = "";
    public String marknum;
    public String isgood = "";
    public String status = "";
    public String isover = "";
    public String url_info = "";
    public String url_chapterlist = "";
    public String lastupdate = "";

}
