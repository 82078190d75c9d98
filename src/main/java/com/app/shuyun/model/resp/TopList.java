/*
 * Ranking list with name, id, site and time strings, its TopListArticle entries and a type string;
 * num is also a String.
 */
package com.app.shuyun.model.resp;

import java.util.List;

public class TopList {

    public String name;
    public String id;
    public String sitename;
    public String time;
    public String num;
    public List<TopListArticle> article;
    public String type;

}
