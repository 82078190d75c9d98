/*
 * Row holder for the check-in list: callers set the public fields directly, and getItemType picks
 * the adapter layout, which stays 1 unless setItemType changes it.
 */
package com.app.shuyun.ui.adapter;

import com.chad.library.adapter.base.entity.MultiItemEntity;

/**
 * 签到页的一行：1 签到记录，2 连签榜，3 积分榜
 */
public class QiandaoMultipleItem implements MultiItemEntity {
    public String nickname;
    public String exp;
    public String avatar;
    public String date;
    public String day;
    private int itemType = 1;

    public void setItemType(int itemType) {
        this.itemType = itemType;
    }

    @Override
    public int getItemType() {
        return itemType;
    }
}
