/*
 * One forum post in which every field is a String, counts and times included. Its fields largely
 * match PostInfo's, which keeps group as an int instead.
 */
package com.app.shuyun.model.resp;

import com.alibaba.fastjson.annotation.JSONField;

public class MybbsResp {

    public String count;
    public String id;
    public String face;
    public String edittime;
    public String posttime;
    public String posterid;
    public String tid;
    public String tidtitle;
    public String posterip;
    public String poster;
    public String title;
    public String replyid;
    public String replyer;
    public String replytime;
    public String floor;
    public String floors;
    public String fromto;
    public String content;
    /**
     * The JSON key class is a Java keyword, so fastjson maps it onto classs.
     */
    @JSONField(name = "class")
    public String classs;
    public String display;
    public String istop;
    public String isjing;
    public String deviceId;
    public String avatar;
    public String visit;
}
