/*
 * Groups twelve named lists of ListItemBean rows, one per key. Each list is null until assigned,
 * so readers need a null check before iterating.
 */
package com.app.shuyun.model.bean;

import java.util.List;

public class ShuchengNanBean {
    public List<ListItemBean> nanren;
    public List<ListItemBean> xihuan;
    public List<ListItemBean> dayvisit;
    public List<ListItemBean> type1;
    public List<ListItemBean> nannvren;
    public List<ListItemBean> nantop;
    public List<ListItemBean> type2;
    public List<ListItemBean> nvren;
    public List<ListItemBean> nvtop;
    public List<ListItemBean> nannvtop;
    public List<ListItemBean> type3;
    public List<ListItemBean> posthot;
}
