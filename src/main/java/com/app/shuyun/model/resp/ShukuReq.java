/*
 * Query that holds name, size, status and type as strings.
 */
package com.app.shuyun.model.resp;

public class ShukuReq {

    public String name;
    public String size;
    public String status;
    public String type;

    /**
     * Fills every field with fixed defaults so a query is usable without arguments.
     */
    public ShukuReq() {
        this.name = "nan";
        this.size = "0";
        this.status = "0";
        this.type = "allvisit";

    }

    /**
     * Stores all four arguments as given, nulls included.
     */
    public ShukuReq(String name, String size, String status, String type) {
        this.name = name;
        this.size = size;
        this.status = status;
        this.type = type;
    }
}
