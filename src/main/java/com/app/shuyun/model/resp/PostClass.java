/*
 * Forum board entry whose id, order, counts and update time are all strings, so sorting by order
 * or count must parse them first.
 */
package com.app.shuyun.model.resp;

public class PostClass {

    public String id;
    public String name;
    public String desc;
    public String order;
    public String count;
    public String reply;
    public String banzhu;
    public String zongban;
    public String uptime;
}
