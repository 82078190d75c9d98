/*
 * Six string fields, all starting as empty strings rather than null.
 */
package com.app.shuyun.model.bean;

public class LastBean {

    public String id = "";
    public String name = "";
    public String time = "";
    public String sign = "";
    public String siteid = "";
    public String url = "";

}
