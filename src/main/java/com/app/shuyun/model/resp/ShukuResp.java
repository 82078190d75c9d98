/*
 * Library page: a Tophot block plus an int listnum and a page string.
 */
package com.app.shuyun.model.resp;

public class ShukuResp {

    public Tophot tophot;
    public int listnum;
    public String page;
}
