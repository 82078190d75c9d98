/*
 * Data holder for one post entry, filled through fastjson field mapping. Most fields are strings,
 * while group and picCount are ints. Only pic and intentContent start as empty strings, and
 * picCount starts at 0; the other references stay null until set.
 */
package com.app.shuyun.model.bean;

import com.alibaba.fastjson.annotation.JSONField;

/**
 * 分类下的帖子
 */
public class BBSPostBean {

    public String id;
    /**
     * The JSON key is class, a reserved word in Java, so this annotation maps it onto classId.
     */
    @JSONField(name = "class")
    public String classId;
    public String istop;
    public String isjing;
    public String title;
    public String name;   // 所在版块名
    public String poster;
    public String posterid;
    public String posttime;
    public String replytime;
    public String visit;
    public String count;
    public int group;     // 1-我 2-好友
    public String ding;
    public String replyer;

    public String avatar;
    public String content;
    public String pic = "";
    /**
     * Kept as a separate count, so it is not derived from pic and must be set alongside it.
     */
    public int picCount = 0;    // 图片数量
    public String display;
    public String tid;
    public String deviceId;
    public String intentContent = "";

}
