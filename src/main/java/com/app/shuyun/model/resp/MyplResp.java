/*
 * A review post joined with its book's fields, every value a String: book id, name, intro, author,
 * cover and last chapter, then the post's subject, text, poster and time.
 */
package com.app.shuyun.model.resp;

public class MyplResp {

    public String hashid;
    public String cover;
    public String id;
    public String postid;
    public String name;
    public String intro;
    public String star;
    public String reviews;
    public String author;
    public String lastupdate;
    public String lastchapterid;
    public String poster;
    public String subject;
    public String posterid;
    public String posterip;
    public String posttime;
    public String ownerid;
    public String categoryid;
    public String posttext;
    public String deviceId;
    public String sm_photo;
}
