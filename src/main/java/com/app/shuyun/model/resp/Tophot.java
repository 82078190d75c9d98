/*
 * Paged result: int pagenum, pagesize and totalnum, the ListItemBean list, and a Page describing
 * the next request.
 */
package com.app.shuyun.model.resp;

import com.app.shuyun.model.bean.ListItemBean;

import java.util.List;

public class Tophot {

    public int pagenum;
    public int pagesize;
    public int totalnum;
    public List<ListItemBean> list;
    public Page pagenext;

}
