/*
 * Holds one book-detail payload in public fields: a ListItemBean cover, an author list, NovelBean,
 * LastBean and ReviewBean lists, and a lasttime string.
 */
package com.app.shuyun.model.pagebean;

import com.app.shuyun.model.bean.LastBean;
import com.app.shuyun.model.bean.ListItemBean;
import com.app.shuyun.model.bean.NovelBean;
import com.app.shuyun.model.bean.ReviewBean;

import java.util.List;

public class BookDetailBean {

    public ListItemBean cover;
    public List<ListItemBean> authorlist;
    public String lasttime;
    public List<NovelBean> randlist;
    public List<LastBean> lastlist;
    public List<ReviewBean> reviewslist;
}
