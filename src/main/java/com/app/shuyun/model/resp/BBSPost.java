/*
 * Forum thread payload: thread id and title, a PostClass, the PostInfo for the opening post, and a
 * list of PostCommentBean replies.
 */
package com.app.shuyun.model.resp;

import com.alibaba.fastjson.annotation.JSONField;
import com.app.shuyun.model.bean.PostCommentBean;

import java.util.List;

public class BBSPost {

    public String tid;
    public String pagetitle;
    /**
     * The JSON key is class, which is a Java keyword, so fastjson binds it to the field classs.
     */
    @JSONField(name = "class")
    public PostClass classs;
    public PostInfo postinfo;
    public List<PostCommentBean> bbsreplies;

    /**
     * Starts at 0 and keeps that value when the input has no group key.
     */
    public int group = 0;
}
