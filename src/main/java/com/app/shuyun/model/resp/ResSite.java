/*
 * One site with siteid, name, sitename and url strings.
 */
package com.app.shuyun.model.resp;

public class ResSite {

    public String siteid;
    public String name;
    public String sitename;
    public String url;
}
