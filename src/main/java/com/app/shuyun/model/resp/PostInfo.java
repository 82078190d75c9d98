/*
 * Opening post of a forum thread, as held by BBSPost: ids, title, poster details, floor and reply
 * data, and content. Every field is a String except group, which is an int starting at 0.
 */
package com.app.shuyun.model.resp;

import com.alibaba.fastjson.annotation.JSONField;

public class PostInfo {

    public String id;
    public String face;
    public String floor;
    public String count;
    public String edittime;
    public String title;
    public String posttime;
    public String posterip;
    public String poster;
    public String posterid;
    public String display;
    public String ding;
    public int group;
    public String istop;
    public String isjing;
    public String tid;
    public String fromto;
    public String replyid;
    public String replyer;
    public String replytime;
    public String floors;
    public String content;
    public String visit;
    /**
     * fastjson binds the JSON key class, a reserved word, to the field classs.
     */
    @JSONField(name = "class")
    public String classs;
    public String deviceId;
    public String avatar;

}
