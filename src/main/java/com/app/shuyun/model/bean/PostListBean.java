/*
 * Wraps an int group and two BBSPostBean lists, both null until set.
 */
package com.app.shuyun.model.bean;

import java.util.List;

/**
 * 帖子列表
 */
public class PostListBean {

    public int group;
    public List<BBSPostBean> list;
    public List<BBSPostBean> xllastlist;
}
