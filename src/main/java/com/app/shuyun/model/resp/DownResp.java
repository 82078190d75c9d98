/*
 * Pairs a ListItemBean cover with its DownList of download sources.
 */
package com.app.shuyun.model.resp;

import com.app.shuyun.model.bean.ListItemBean;

public class DownResp {

    public ListItemBean cover;
    public DownList downlist;
}
