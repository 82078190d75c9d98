/*
 * One download source row in which every field is a String, including ids, sizes, timestamps and
 * the flags isdown, display and del, so numeric use needs parsing first.
 */
package com.app.shuyun.model.resp;

public class DownRes {

    public String id;
    public String siteid;
    public String sitename;
    public String sitedesc;
    public String sitestyle;
    public String url_dir;
    public String zipdownurl;
    public String txtdownurl;
    public String zipsize;
    public String txtsize;
    public String sizetime;
    public String lastupdate;
    public String lastid;
    public String isdown;
    public String novelid;
    public String nid;
    public String oid;
    public String fromid;
    public String display;
    public String del;
    
}
