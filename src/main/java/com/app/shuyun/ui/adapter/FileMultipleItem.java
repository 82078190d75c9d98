/*
 * Declares the two view-type keys, FOLD and FILE, that FileSystemAdapter maps to its folder and
 * file layouts.
 */
package com.app.shuyun.ui.adapter;

import com.chad.library.adapter.base.entity.MultiItemEntity;

public class FileMultipleItem implements MultiItemEntity {
    public static final int FOLD = 1;
    public static final int FILE = 2;

    @Override
    public int getItemType() {
        return 0;
    }
}
