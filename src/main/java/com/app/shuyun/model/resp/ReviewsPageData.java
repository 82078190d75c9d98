/*
 * A page of ReviewBean entries with its page string and int listnum.
 */
package com.app.shuyun.model.resp;

import com.app.shuyun.model.bean.ReviewBean;

import java.util.List;

public class ReviewsPageData {

    public String page;
    public int listnum;
    public List<ReviewBean> reviewslist;
}
