/*
 * One page of book lists: an int listnum and ShudanResp summaries. The returned list is the stored
 * reference, so edits to it change this object.
 */
package com.app.shuyun.model.resp;

import java.util.List;

public class ShudanListResp {

    private int listnum;
    private List<ShudanResp> booklist;

    public int getListnum() {
        return listnum;
    }

    public void setListnum(int listnum) {
        this.listnum = listnum;
    }

    public List<ShudanResp> getBooklist() {
        return booklist;
    }

    public void setBooklist(List<ShudanResp> booklist) {
        this.booklist = booklist;
    }
}
