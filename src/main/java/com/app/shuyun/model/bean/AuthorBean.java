/*
 * Author name and url, both starting as empty strings rather than null.
 */
package com.app.shuyun.model.bean;

public class AuthorBean {

    public String name = "";
    public String url = "";
}
