/*
 * One ranked book in which every field is a String, including id, categoryid, hit and isover, so
 * counts and flags need parsing before comparison.
 */
package com.app.shuyun.model.resp;

public class TopListArticle {

    public String name;
    public String id;
    public String sortname;
    public String lastname;
    public String lastupdate;
    public String author;
    public String cover;
    public String chaptersign;
    public String lasturl;
    public String isover;
    public String categoryid;
    public String intro;
    public String hit;
    public String mubiaoid;
    public String authorurl;

}
