/*
 * Reading-history record kept in private fields behind getter and setter pairs that store and
 * return values as given, with no checks or copying. It carries the same progress fields as
 * ShujiaItemBean (nextid, nexturl, hasnew, readed, lastReadTime, lastupdate, sign). Instead of
 * inheriting ListItemBean, it holds the book as separate NovelBean, AuthorBean and LastBean
 * references.
 */
package com.app.shuyun.model.resp;

import com.app.shuyun.model.bean.AuthorBean;
import com.app.shuyun.model.bean.LastBean;
import com.app.shuyun.model.bean.NovelBean;

public class HistoryBean {
    private int nextid;
    private int readed;
    /**
     * Held as a long, unlike the int progress fields beside it, so values beyond the int range fit
     * without overflow.
     */
    private long lastReadTime;
    private NovelBean novel;
    private AuthorBean author;
    private LastBean last;
    private String nexturl;
    private int hasnew;
    /**
     * Defaults to null here, whereas ShujiaItemBean starts lastupdate as an empty string.
     */
    private String lastupdate;
    /**
     * An int here, while ShujiaItemBean keeps sign as a String, so copying values between the two
     * needs a conversion.
     */
    private int sign;

    public int getNextid() {
        return nextid;
    }

    public void setNextid(int nextid) {
        this.nextid = nextid;
    }

    public int getReaded() {
        return readed;
    }

    public void setReaded(int readed) {
        this.readed = readed;
    }

    public long getLastReadTime() {
        return lastReadTime;
    }

    public void setLastReadTime(long lastReadTime) {
        this.lastReadTime = lastReadTime;
    }

    public NovelBean getNovel() {
        return novel;
    }

    public void setNovel(NovelBean novel) {
        this.novel = novel;
    }

    public AuthorBean getAuthor() {
        return author;
    }

    public void setAuthor(AuthorBean author) {
        this.author = author;
    }

    public LastBean getLast() {
        return last;
    }

    public void setLast(LastBean last) {
        this.last = last;
    }

    public String getNexturl() {
        return nexturl;
    }

    public void setNexturl(String nexturl) {
        this.nexturl = nexturl;
    }

    public int getHasnew() {
        return hasnew;
    }

    public void setHasnew(int hasnew) {
        this.hasnew = hasnew;
    }

    public String getLastupdate() {
        return lastupdate;
    }

    public void setLastupdate(String lastupdate) {
        this.lastupdate = lastupdate;
    }

    public int getSign() {
        return sign;
    }

    public void setSign(int sign) {
        this.sign = sign;
    }
}
