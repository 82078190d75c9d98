/*
 * Data holder for one comment: plfool and istitle are ints, and all other fields are strings with
 * no defaults, so each stays null until assigned.
 */
package com.app.shuyun.model.bean;

/**
 * 小说书评
 */
public class BookCommentBean {

    public String subject;
    public String posttext;
    public String postid;
    public int plfool;
    public String poster;
    public String posterid;
    public String avatar;
    public String posttime;
    public int istitle;
    public String sm_photo;
    public String moretext;

}
