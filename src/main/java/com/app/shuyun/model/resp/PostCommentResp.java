/*
 * Wraps a BaseResp status and message under the pinglun key.
 */
package com.app.shuyun.model.resp;

public class PostCommentResp {
    public BaseResp pinglun;
}
