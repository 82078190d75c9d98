/*
 * Carries only the row type that the book-city multi-type adapter switches on; the constructor
 * sets it, and either setter can replace it later, both storing just the type.
 */
package com.app.shuyun.ui.adapter;

import com.chad.library.adapter.base.entity.MultiItemEntity;

/**
 * 书城列表的条目类型：1 网格书，2 列表书，3 分区标题，4 分隔
 */
public class ShuchengMultipleItem implements MultiItemEntity {
    private int itemType;

    public ShuchengMultipleItem(int itemType) {
        this.itemType = itemType;
    }

    public void setItemType(int itemType) {
        this.itemType = itemType;
    }

    // 跨度由 ShuchengPageAdapter 按条目类型决定，这里不用 spanSize
    public void setItemType(int itemType, int spanSize) {
        this.itemType = itemType;
    }

    @Override
    public int getItemType() {
        return itemType;
    }
}
