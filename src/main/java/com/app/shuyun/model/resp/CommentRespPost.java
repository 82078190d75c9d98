/*
 * Holds the reply list of a post; the list stays null until setBbsreplies is called.
 */
package com.app.shuyun.model.resp;

import com.app.shuyun.model.bean.PostCommentBean;

import java.util.List;

/**
 * 帖子的回复列表
 */
public class CommentRespPost {
    private List<PostCommentBean> bbsreplies;

    public List<PostCommentBean> getBbsreplies() {
        return bbsreplies;
    }

    public void setBbsreplies(List<PostCommentBean> bbsreplies) {
        this.bbsreplies = bbsreplies;
    }
}
