/*
 * One help entry: a name and its content text.
 */
package com.app.shuyun.model.resp;

public class Help {

    public String name;
    public String content;

}
