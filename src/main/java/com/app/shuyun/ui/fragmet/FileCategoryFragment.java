/*
 * Browses device storage as a list that starts at the external storage root and shows only
 * non-empty folders and non-empty .txt files, with folders first and each group sorted by name.
 * Tapping a folder pushes a snapshot of the current path text, file list and scroll offset onto
 * mFileStack, then lists that folder. The back button pops the latest snapshot and restores it.
 * Tapping a file saves it as a local bookshelf book keyed by an MD5 of its absolute path, and
 * every listing uses that same key to mark files already on the bookshelf. fileBeanList is shared
 * with the adapter, so each change refills it in place and then notifies the adapter.
 */
package com.app.shuyun.ui.fragmet;

import android.os.Bundle;
import android.os.Environment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.app.shuyun.R;
import com.app.shuyun.event.BaseEvent;
import com.app.shuyun.model.bean.FileSystemBean;
import com.app.shuyun.model.bean.ShujiaBookBean;
import com.app.shuyun.model.local.BookRepository;
import com.app.shuyun.ui.adapter.FileMultipleItem;
import com.app.shuyun.ui.adapter.FileSystemAdapter;
import com.app.shuyun.ui.base.BaseFragment;
import com.app.shuyun.utils.FileStack;
import com.app.shuyun.utils.MD5Utils;
import com.app.shuyun.utils.StringUtils;
import com.app.shuyun.utils.ToastUtils;

import java.io.File;
import java.io.FileFilter;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class FileCategoryFragment extends BaseFragment {
    View root;
    @BindView(R.id.fileCategoryPath)
    TextView fileCategoryPath;
    @BindView(R.id.recyclerView)
    RecyclerView recyclerView;
    /**
     * Holds one snapshot per folder entered, and the back button pops them; it is empty at the
     * starting root.
     */
    private FileStack mFileStack;

    /**
     * This is the same list instance the adapter was built with, so it is cleared and refilled
     * rather than reassigned.
     */
    List<FileSystemBean> fileBeanList;
    FileSystemAdapter adapter;
    List<ShujiaBookBean> shujiaBookList;

    private static final String TAG = "FileCategoryFragment";

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater,
                             @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        root = inflater.inflate(R.layout.fragment_file_category, container, false);
        // Binding has to happen here, before onViewCreated runs initView, which uses recyclerView
        // and fileCategoryPath.
        ButterKnife.bind(this,root);
        return root;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initView();
    }

    public void initView() {

        mFileStack = new FileStack();

        // The adapter and fileBeanList must exist before the first listing, which refills that
        // list and notifies the adapter.
        setUpAdapter();

        toggleFileTree(Environment.getExternalStorageDirectory());

    }

    private void setUpAdapter() {
        fileBeanList = new ArrayList<>();
        adapter = new FileSystemAdapter(fileBeanList);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        recyclerView.setAdapter(adapter);

        adapter.setOnItemChildClickListener((adapter, view, position) -> {
            FileSystemBean fileSystemBean = fileBeanList.get(position);

            if (fileSystemBean.getItemType()== FileMultipleItem.FOLD){ // 文件夹
                ToastUtils.show("打开文件夹");
                FileStack.FileSnapshot snapshot = new FileStack.FileSnapshot();

                // The label already holds the formatted path text, so the back button can restore
                // it verbatim without formatting it again.
                snapshot.filePath = fileCategoryPath.getText().toString();
                List<File> fileList = new ArrayList<>();
                // Only the File objects are copied, into a new list, so toggleFileTree clearing
                // fileBeanList does not touch the snapshot; imported flags are recomputed on
                // restore.
                for (FileSystemBean fileBean : fileBeanList) {
                    fileList.add(fileBean.file);
                }
                snapshot.files = fileList;
                // This is a pixel offset, which categoryBack later replays as a relative scroll.
                snapshot.scrollOffset = recyclerView.computeVerticalScrollOffset();
                // The snapshot is taken before toggleFileTree overwrites the path label and the
                // list contents.
                mFileStack.push(snapshot);

                toggleFileTree(fileSystemBean.file);
            }
            else {
                //导入书架
                File file = fileSystemBean.file;
                ShujiaBookBean book = new ShujiaBookBean();

                // The id must match the key computed in toggleFileTree and categoryBack, or this
                // file would not show as imported there.
                String bookId = MD5Utils.strToMd5By16(file.getAbsolutePath());
                book.set_id(bookId);
                // Every ".txt" in the name is removed, so "notes.txt" becomes the title "notes".
                String bookTitle = file.getName().replace(".txt", "");
                book.setTitle(bookTitle);
                book.setAuthor("本地导入");
                book.setShortIntro("本地导入");
                book.setCover(file.getAbsolutePath());
                book.setIsLocal(true);
                book.setLastChapter("开始阅读");
                book.setLastReadTime(StringUtils.getSecondTimestamp());
                // lastModified is in milliseconds, and dividing by 1000 gives seconds, e.g.
                // 123456789 becomes "123456".
                book.setLastUpdate(String.valueOf(file.lastModified()/1000));
                BookRepository.getInstance().saveCollBook(book);
                // 标记一下
                fileBeanList.get(position).imported=true;
                // A full refresh makes the tapped row redraw with its imported mark.
                adapter.notifyDataSetChanged();

                // The event is posted on the default EventBus so subscribers can reload the
                // bookshelf.
                EventBus.getDefault().post(new BaseEvent("刷新书架列表"));
                ToastUtils.show("导入" + book.getTitle());
            }

        });
    }

    @OnClick(R.id.fileCategoryBack)
    public void categoryBack() {
        // A null pop means no folder was entered, and that case is handled after the offset read
        // below.
        FileStack.FileSnapshot snapshot = mFileStack.pop();

        // 滚到原来的位置
        int dy = recyclerView.computeVerticalScrollOffset();

        // At the root the stack is empty, so only a toast is shown and the list stays as it is.
        if (snapshot == null) {
            ToastUtils.show("没有上级了");
            return;
        }

        fileCategoryPath.setText(snapshot.filePath);

        fileBeanList.clear();
        for (File f : snapshot.files) {
            // Each restored item is marked imported when the bookshelf now holds it, under the
            // same MD5 path key as the import.
            fileBeanList.add(new FileSystemBean(f, BookRepository.getInstance().getCollBook(MD5Utils.strToMd5By16(f.getAbsolutePath())) != null));
        }

        adapter.notifyDataSetChanged();
        // Scrolls by the difference between the saved offset and the offset read before the
        // refill, e.g. a saved 900 and a current 300 scroll down 600 pixels.
        recyclerView.scrollBy(0, snapshot.scrollOffset - dy);
    }

    /**
     * Lists one folder into fileBeanList; it runs for the starting root and for each folder
     * opened, but not on back, which restores a snapshot instead.
     */
    private void toggleFileTree(File file) {
        // The bookshelf is read for each listing, so files imported since, here or on other
        // screens, are marked as imported.
        shujiaBookList = BookRepository.getInstance().getCollBooks();
        fileCategoryPath.setText(getString(R.string.formater_file_path, file.getPath()));
        // 获取文件
        File[] files = file.listFiles(new SimpleFileFilter());
        // listFiles returns null when the path is not a readable directory, and the empty array
        // then just shows an empty list.
        if (files == null) {
            files = new File[0];
        }

        // 转换List 排序
        List<File> rootFiles = Arrays.asList(files);
        // Arrays.asList gives a fixed-size list, but it still supports the in-place sort this
        // needs.
        Collections.sort(rootFiles, new FileComparator());

        fileBeanList.clear();
        for (File f : rootFiles) {
            boolean imported = false;

            String id = MD5Utils.strToMd5By16(f.getAbsolutePath());

            // Each file gets a linear scan of the bookshelf that stops at the first matching id.
            for (int i=0;i<shujiaBookList.size();i++) {
                String bookId = shujiaBookList.get(i).get_id();

                if (bookId.equals(id)) {
                    // Prints a debug trace to standard output for each match.
                    System.out.println("++++++++++toggleFileTree id:"+id+" file"+
                            "++++++++++:"+f.getAbsolutePath());
                    imported = true;
                    break;
                }
            }

            fileBeanList.add(new FileSystemBean(f,imported));
        }

        adapter.notifyDataSetChanged();
    }

    /**
     * Hides names starting with a dot and folders that are empty or cannot be listed; of the rest,
     * it keeps folders and non-empty files ending in .txt.
     */
    public class SimpleFileFilter implements FileFilter {
        @Override
        public boolean accept(File pathname) {
            // 不让看隐藏文件
            if (pathname.getName().startsWith(".")) {
                return false;
            }
            // 不让看空文件夹，其实可以用 File Visitor 来遍历来获取文件夹大小
            if (pathname.isDirectory()) {
                String[] children = pathname.list();
                if (children == null || children.length == 0) {
                    return false;
                }
            }
            // && binds tighter than ||, so this reads as folder, or non-empty and .txt; the suffix
            // check is case-sensitive, so "A.TXT" is dropped.
            return pathname.isDirectory() || pathname.length() != 0 && pathname.getName().endsWith(".txt");
        }
    }

    /**
     * Orders folders before files, then by name ignoring case; e.g. a folder "b" sorts before a
     * file "A.txt", and the files "a.txt" and "B.txt" sort in that order.
     */
    public class FileComparator implements Comparator<File> {
        @Override
        public int compare(File o1, File o2) {
            // 文件夹排在前面
            if (o1.isDirectory() && o2.isFile()) {
                return -1;
            }
            if (o2.isDirectory() && o1.isFile()) {
                return 1;
            }

            return o1.getName().compareToIgnoreCase(o2.getName());
        }
    }
}
