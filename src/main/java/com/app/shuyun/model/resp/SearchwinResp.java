/*
 * Search entry with id, name, sign and time, all held as strings.
 */
package com.app.shuyun.model.resp;

public class SearchwinResp {

    public String id;
    public String name;
    public String sign;
    public String time;

}
