/*
 * Resource reply: an int status, an info string and a list of ResSite entries.
 */
package com.app.shuyun.model.resp;

import java.util.List;

public class ResResp {

    public int status;
    public String info;
    public List<ResSite> data;

}
