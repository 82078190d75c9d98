/*
 * Data holder for one reply in a thread, with poster details, content, times, attached pictures as
 * PostPicInfo entries and floor values. poster defaults to 游客, and posterid and avatar to empty
 * strings. Every other reference, including pics, stays null until set.
 */
package com.app.shuyun.model.bean;

import com.alibaba.fastjson.annotation.JSONField;

import java.util.List;

/**
 * 帖子评论
 */
public class PostCommentBean {

    public String id;
    /**
     * The JSON key is class, reserved in Java, so this annotation maps it onto classId.
     */
    @JSONField(name = "class")
    public String classId;
    public String istop;
    public String isjing;
    public String title;
    public String poster = "游客";
    public String replyid;
    public String posterid = "";
    public String posttime;
    public String edittime;
    public String visit;
    public String count;
    public int group;
    public String ding;
    public String replyer;
    public String fromto;

    public String avatar = "";
    public String content;
    public String deviceId;
    public String display;
    public String face;
    public String tid;
    public String posterip;
    public String replytime;
    public List<PostPicInfo> pics;

    /**
     * floor and floors are strings, so comparing them needs parsing first.
     */
    public String floor;    // 第几楼
    public String floors;   // 有多少楼
    public String dingok;

}
