/*
 * Comment-list page with a CommentRespPost, a page value held as a String, and an int listnum. Its
 * accessors store and return each reference unchanged.
 */
package com.app.shuyun.model.resp;

public class CommentListResp {

    private CommentRespPost bbspost;
    private String page;
    private int listnum;

    public CommentRespPost getBbspost() {
        return bbspost;
    }

    public void setBbspost(CommentRespPost bbspost) {
        this.bbspost = bbspost;
    }

    public String getPage() {
        return page;
    }

    public void setPage(String page) {
        this.page = page;
    }

    public int getListnum() {
        return listnum;
    }

    public void setListnum(int listnum) {
        this.listnum = listnum;
    }
}
