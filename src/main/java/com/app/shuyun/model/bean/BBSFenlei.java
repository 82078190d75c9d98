/*
 * Groups a list of BBSListBean entries with a list of BBSPostBean entries; both lists start null.
 */
package com.app.shuyun.model.bean;

import java.util.List;

/**
 * 社区分类
 */
public class BBSFenlei {

    public List<BBSListBean> bbslist;
    public List<BBSPostBean> lastlist;

}
