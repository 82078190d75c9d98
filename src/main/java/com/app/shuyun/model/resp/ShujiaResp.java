/*
 * Shelf payload with int paging values, hislist and marklist of ShujiaItemBean, and a markdata
 * string.
 */
package com.app.shuyun.model.resp;

import java.util.List;

public class ShujiaResp {

    public int insert;
    public int page;
    public int listnum;
    public List<ShujiaItemBean> hislist;
    public List<ShujiaItemBean> marklist;
    public String markdata;

}
