/*
 * Wraps a java.io.File as a list item. Construction computes a name, a formatted size and a
 * modification time string, plus an entry-count text for directories only. The item type follows
 * from whether the file is a directory, choosing FOLD or FILE from the FileMultipleItem base. All
 * values are read once, so later changes on disk are not reflected.
 */
package com.app.shuyun.model.bean;

import com.app.shuyun.ui.adapter.FileMultipleItem;
import com.app.shuyun.utils.FileUtils;
import com.app.shuyun.utils.StringUtils;

import java.io.File;

public class FileSystemBean extends FileMultipleItem {

    public String count; // 文件夹中的文件计数
    public File file;
    public String fname;
    public String fileSize;
    public String uptime;

    public boolean imported;       // 文件是否已导入

    public FileSystemBean(File file) {
        this.file = file;
        if (file.isDirectory()) {
            File[] files = file.listFiles();
            // listFiles can return null (for example when the directory is unreadable), which
            // counts as 0. A directory with 3 entries gives "3个文件". For plain files count is left
            // null.
            this.count = (files == null ? 0 : files.length) + "个文件";
        }
        this.fname = file.getName();
        this.fileSize = FileUtils.getFileSize(file.length());
        // lastModified is in milliseconds; dividing by 1000 passes whole seconds, so 1500 ms
        // becomes 1.
        this.uptime = StringUtils.dateConvert(file.lastModified() / 1000, "yyyy-MM-dd HH:mm:ss");
    }

    /**
     * Same computation as the one-argument form, which leaves imported false; this one also
     * records imported.
     */
    public FileSystemBean(File file, boolean imported) {
        this.file = file;
        if (file.isDirectory()) {
            File[] files = file.listFiles();
            this.count = (files == null ? 0 : files.length) + "个文件";
        }
        this.fname = file.getName();
        this.fileSize = FileUtils.getFileSize(file.length());
        this.uptime = StringUtils.dateConvert(file.lastModified() / 1000, "yyyy-MM-dd HH:mm:ss");
        this.imported = imported;
    }

    // 1-文件夹 2-文件
    @Override
    public int getItemType() {
        // The null check keeps a bean whose file was cleared from throwing, and reports it as
        // FILE.
        return (null != file && file.isDirectory()) ? FOLD : FILE;
    }

}
