package com.app.shuyun.ui.adapter;

import com.chad.library.adapter.base.entity.MultiItemEntity;

/**
 * 书城列表的条目类型：1 网格书，2 列表书，3 分区标题，4 分隔
 */
public class ShuchengMultipleItem implements MultiItemEntity {
    private int itemType;
    private int spanSize;

    public ShuchengMultipleItem(int itemType) {
        this.itemType = itemType;
    }

    public void setItemType(int itemType) {
        this.itemType = itemType;
    }

    public void setItemType(int itemType, int spanSize) {
        this.itemType = itemType;
        this.spanSize = spanSize;
    }

    @Override
    public int getItemType() {
        return itemType;
    }
}
