/*
 * Ranking tab in which time is a long and num and id are ints, unlike TopList's string fields.
 */
package com.app.shuyun.model.resp;

public class Toptab {

    public String sitename;
    public String name;
    public long time;
    public int num;
    public int id;
    public String type;

}
