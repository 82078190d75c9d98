/*
 * Summary of one book list with private String fields and plain accessors. num_novel, num_mark,
 * num_vote and num_visit are Strings here, although ShudanDetailResp holds the matching counters
 * as ints. Arithmetic or sorting therefore needs parsing first, and a non-numeric value fails at
 * that step.
 */
package com.app.shuyun.model.resp;

public class ShudanResp {

    private String id;
    private String title;
    private String intro;
    private String num_novel;
    private String num_mark;
    private String cover;
    private String num_vote;
    private String num_visit;
    private String create_time;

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

    public String getIntro() {
        return intro;
    }

    public void setIntro(String intro) {
        this.intro = intro;
    }

    public String getNum_novel() {
        return num_novel;
    }

    public void setNum_novel(String num_novel) {
        this.num_novel = num_novel;
    }

    public String getCover() {
        return cover;
    }

    public void setCover(String cover) {
        this.cover = cover;
    }

    public String getNum_vote() {
        return num_vote;
    }

    public void setNum_vote(String num_vote) {
        this.num_vote = num_vote;
    }

    public String getNum_visit() {
        return num_visit;
    }

    public void setNum_visit(String num_visit) {
        this.num_visit = num_visit;
    }

    public String getNum_mark() {
        return num_mark;
    }

    public void setNum_mark(String num_mark) {
        this.num_mark = num_mark;
    }

    /**
     * Returns the stored value as is, null included; unlike ShudanDetailResp, there is no
     * timestamp fallback.
     */
    public String getCreate_time() {
        return create_time;
    }

    public void setCreate_time(String create_time) {
        this.create_time = create_time;
    }
}
