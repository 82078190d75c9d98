/*
 * Ranking page: one TopList plus page and listnum values, both held as strings.
 */
package com.app.shuyun.model.resp;

public class PaihangResp {

    public TopList toplist;
    public String page;
    public String listnum;

}
