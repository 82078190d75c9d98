/*
 * Name and key pair of strings, both null until assigned.
 */
package com.app.shuyun.model.resp;

public class FilterItem {

    public String name;
    public String key;
}
