/*
 * Download listing: a list of DownRes entries plus int downzipnum and downtxtnum counts.
 */
package com.app.shuyun.model.resp;

import java.util.List;

public class DownList {

    public List<DownRes> list;
    public int downzipnum;
    public int downtxtnum;

}
