/*
 * Keeps folder-browsing snapshots in last-in, first-out order, so pop returns the most recently
 * pushed folder with its file list and scroll offset for restoring the previous view.
 */
package com.app.shuyun.utils;

import java.io.File;
import java.util.ArrayDeque;
import java.util.Deque;
import java.util.List;

/**
 * 文件夹浏览的返回栈
 */
public class FileStack {
    private final Deque<FileSnapshot> stack = new ArrayDeque<>();

    public void push(FileSnapshot snapshot) {
        stack.push(snapshot);
    }

    //栈空时返回 null
    public FileSnapshot pop() {
        return stack.poll();
    }

    public static class FileSnapshot {
        public String filePath;
        public List<File> files;
        public int scrollOffset;
    }
}
