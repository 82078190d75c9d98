/*
 * Mutable holder whose two public fields are set by the constructor and may be null.
 */
package com.app.shuyun.model.bean;

/**
 * 提交书单时的一本书：书籍id和推荐语
 */
public class ShudanNovelReq {
    public String id;
    public String comment;

    public ShudanNovelReq(String id, String comment) {
        this.id = id;
        this.comment = comment;
    }
}
