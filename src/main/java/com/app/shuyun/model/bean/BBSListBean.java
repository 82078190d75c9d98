/*
 * Data holder for one entry, where every field is a String except uptime, a long, so values such
 * as count are held as text.
 */
package com.app.shuyun.model.bean;

/**
 * 社区分类项
 */
public class BBSListBean {

    public String id;
    public String name;
    public String desc;
    public String order;
    public String banzhu;
    public String banzhuname;
    public String count;
    public long uptime;
    public String reply;
    public String zongban;

}
