/*
 * Book-list detail with private fields and plain accessors: list metadata, int counters and a list
 * of ShudanNovel entries. Every getter returns its field unchanged except getCreate_time, which
 * substitutes the current timestamp from StringUtils.getSecondTimestamp() when create_time is null
 * or empty. ShudanResp holds the same counters as Strings, so moving values between the two needs
 * parsing.
 */
package com.app.shuyun.model.resp;

import com.app.shuyun.utils.StringUtils;

import java.util.List;

public class ShudanDetailResp {

    private String coverid;
    private String title;
    private String intro;
    private int listnum;
    private String cover;
    private int num_novel;
    private int num_good;
    private int num_bad;
    private int num_vote;
    private int num_mark;
    private int num_commment;
    private int num_allvisit;
    private String create_time;
    private String user_id;
    private String user_name;
    /**
     * Held by reference; getBooklist returns this same list, so changes made through it show here.
     */
    private List<ShudanNovel> booklist;

    public String getCoverid() {
        return coverid;
    }

    public void setCoverid(String coverid) {
        this.coverid = coverid;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getIntro() {
        return intro;
    }

    public void setIntro(String intro) {
        this.intro = intro;
    }

    public int getListnum() {
        return listnum;
    }

    public void setListnum(int listnum) {
        this.listnum = listnum;
    }

    public String getCover() {
        return cover;
    }

    public void setCover(String cover) {
        this.cover = cover;
    }

    public int getNum_novel() {
        return num_novel;
    }

    public void setNum_novel(int num_novel) {
        this.num_novel = num_novel;
    }

    public int getNum_good() {
        return num_good;
    }

    public void setNum_good(int num_good) {
        this.num_good = num_good;
    }

    public int getNum_bad() {
        return num_bad;
    }

    public void setNum_bad(int num_bad) {
        this.num_bad = num_bad;
    }

    public int getNum_vote() {
        return num_vote;
    }

    public void setNum_vote(int num_vote) {
        this.num_vote = num_vote;
    }

    public int getNum_mark() {
        return num_mark;
    }

    public void setNum_mark(int num_mark) {
        this.num_mark = num_mark;
    }

    public int getNum_commment() {
        return num_commment;
    }

    public void setNum_commment(int num_commment) {
        this.num_commment = num_commment;
    }

    public int getNum_allvisit() {
        return num_allvisit;
    }

    public void setNum_allvisit(int num_allvisit) {
        this.num_allvisit = num_allvisit;
    }

    /**
     * The fallback is computed on each call and never stored, so two reads of an unset field can
     * differ. Anything reading through the getter, such as getter-based JSON output, sees a
     * timestamp instead of null. Example: a null or "" create_time yields String.valueOf of the
     * timestamp, while "1500" is returned unchanged.
     */
    public String getCreate_time() {
        if (create_time == null || "".equals(create_time)) {
            return String.valueOf(StringUtils.getSecondTimestamp());
        } else {
            return create_time;
        }
    }

    /**
     * Stores the value as given; setting null or an empty string brings back the getter's
     * fallback.
     */
    public void setCreate_time(String create_time) {
        this.create_time = create_time;
    }

    public String getUser_id() {
        return user_id;
    }

    public void setUser_id(String user_id) {
        this.user_id = user_id;
    }

    public String getUser_name() {
        return user_name;
    }

    public void setUser_name(String user_name) {
        this.user_name = user_name;
    }

    public List<ShudanNovel> getBooklist() {
        return booklist;
    }

    public void setBooklist(List<ShudanNovel> booklist) {
        this.booklist = booklist;
    }
}
