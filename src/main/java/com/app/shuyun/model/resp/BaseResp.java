/*
 * Minimal reply with status and msg, both held as strings; PostCommentResp reuses it.
 */
package com.app.shuyun.model.resp;

public class BaseResp {

    public String status;
    public String msg;

}
