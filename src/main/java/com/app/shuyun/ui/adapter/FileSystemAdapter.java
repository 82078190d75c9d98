/*
 * Shows folders and files in one list. The constructor maps each view-type key to its layout, and
 * BaseMultiItemQuickAdapter picks the layout from each FileSystemBean's item type.
 */
package com.app.shuyun.ui.adapter;

import com.app.shuyun.R;
import com.app.shuyun.model.bean.FileSystemBean;
import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;

public class FileSystemAdapter extends BaseMultiItemQuickAdapter<FileSystemBean, BaseViewHolder> {

    public FileSystemAdapter(List data) {
        super(data);
        addItemType(FileMultipleItem.FOLD, R.layout.view_item_folder);
        addItemType(FileMultipleItem.FILE,R.layout.view_item_file);
    }

    @Override
    protected void convert(BaseViewHolder helper, FileSystemBean item) {
        // Folders show name and count. Files show name, size, update time and 已导入 when imported.
        // Any other type fills nothing but still gets the root click.
        switch (helper.getItemViewType()) {
            case FileMultipleItem.FOLD:
                helper.setText(R.id.name, item.fname);
                helper.setText(R.id.count, item.count);
                break;
            case FileMultipleItem.FILE:
                helper.setText(R.id.name, item.fname);
                helper.setText(R.id.size, item.fileSize);
                helper.setText(R.id.uptime, item.uptime);
                helper.setText(R.id.imported, item.imported?"已导入":"");
                break;
        }
        helper.addOnClickListener(R.id.root);
    }
}
