/*
 * Data holder for one book listed in a book list. Counts and update info (marknum, lastupdate,
 * lastchapter) are kept as Strings and are not parsed here. Of all the fields, only comment has a
 * non-null default.
 */
package com.app.shuyun.model.resp;

/**
 * 书单中的一本书，comment 为推荐语
 */
public class ShudanNovel {
    private String id;
    private String title;
    private String author;
    private String cover;
    private String intro;
    /**
     * Starts as "" so a book without a recommendation shows empty text instead of null.
     * setComment(null) can still store null.
     */
    private String comment = "";
    private String marknum;
    private String lastupdate;
    private String lastchapter;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getAuthor() {
        return author;
    }

    public void setAuthor(String author) {
        this.author = author;
    }

    public String getCover() {
        return cover;
    }

    public void setCover(String cover) {
        this.cover = cover;
    }

    public String getIntro() {
        return intro;
    }

    public void setIntro(String intro) {
        this.intro = intro;
    }

    public String getComment() {
        return comment;
    }

    public void setComment(String comment) {
        this.comment = comment;
    }

    public String getMarknum() {
        return marknum;
    }

    public void setMarknum(String marknum) {
        this.marknum = marknum;
    }

    public String getLastupdate() {
        return lastupdate;
    }

    public void setLastupdate(String lastupdate) {
        this.lastupdate = lastupdate;
    }

    public String getLastchapter() {
        return lastchapter;
    }

    public void setLastchapter(String lastchapter) {
        this.lastchapter = lastchapter;
    }
}
