/*
 * Same fields as BookCommentBean plus dingok, ding and deviceId. poster defaults to 游客, and
 * posterid and avatar start empty instead of null.
 */
package com.app.shuyun.model.bean;

/**
 * 章节评论
 */
public class ReviewBean {

    public String subject;
    public String posttext;
    public String postid;
    public int plfool;
    public String poster = "游客";
    public String posterid = "";
    public String avatar = "";
    public String posttime;
    public int istitle;
    public String sm_photo;
    public String moretext;

    public String dingok;
    public String ding;
    public String deviceId;

}
