/*
 * Category id, name and url, each starting as an empty string rather than null.
 */
package com.app.shuyun.model.bean;

public class CategoryBean {

    public String id = "";
    public String name = "";
    public String url = "";
}
