/*
 * Lets the user scan device storage for .txt files and import them onto the bookshelf as local
 * books. A scan rebuilds fileList, the list the FileSystemAdapter renders, marking a file imported
 * when a shelf book's id equals the strToMd5By16 value of its absolute path. Importing saves a
 * ShujiaBookBean with that same id, so the two steps agree on which files are already on the
 * shelf, and then posts "刷新书架列表" so shelf screens reload.
 */
package com.app.shuyun.ui.fragmet;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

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
import com.app.shuyun.ui.adapter.FileSystemAdapter;
import com.app.shuyun.ui.base.BaseFragment;
import com.app.shuyun.utils.MD5Utils;
import com.app.shuyun.utils.StringUtils;
import com.app.shuyun.utils.ToastUtils;
import com.app.shuyun.utils.media.MediaStoreHelper;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

/**
 * 本地书籍导入
 */

public class LocalBookFragment extends BaseFragment {

    View view;
    @BindView(R.id.recyclerView)
    RecyclerView recyclerView;
    FileSystemAdapter adapter;
    List<FileSystemBean> fileList;
    View emptyView;
    TextView emptyViewText;
    List<ShujiaBookBean> shujiaBookList;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_local_book, container, false);
        // Handed to the adapter in initView, so it shows whenever fileList is empty, such as
        // before the first scan or when no file passes the size check.
        emptyView = inflater.inflate(R.layout.empty_view, container, false); //空白提示部分
        emptyViewText = emptyView.findViewById(R.id.text);
        emptyViewText.setText("只扫描txt类型文件");
        ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initView();
    }

    public void initView() {

        fileList = new ArrayList<>();
        adapter = new FileSystemAdapter(fileList);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        recyclerView.setAdapter(adapter);
        //列表为空时显示提示
        adapter.setEmptyView(emptyView);

        //导入书架
        adapter.setOnItemChildClickListener((adapter, view, position) -> {
            // A file already on the shelf is not saved twice; the flag comes from the last scan or
            // from an earlier tap in this list.
            if (fileList.get(position).imported) {
                ToastUtils.show("已导入");
                return;
            } else {
                File file = fileList.get(position).file;
                ShujiaBookBean book = new ShujiaBookBean();
                // Must be derived exactly as in scanTap, so that a later scan finds this book and
                // marks its file imported.
                String bookId = MD5Utils.strToMd5By16(file.getAbsolutePath());
                book.set_id(bookId);
                // replace removes every ".txt" in the name, so "story.txt" becomes "story".
                book.setTitle(file.getName().replace(".txt", ""));
                book.setAuthor("本地导入");
                book.setShortIntro("本地导入");
                book.setCover(file.getAbsolutePath());
                book.setIsLocal(true);
                book.setLastChapter("开始阅读");
                book.setLastReadTime(StringUtils.getSecondTimestamp());
                // lastModified is in milliseconds, so dividing by 1000 gives seconds, e.g. 1500000
                // ms becomes "1500".
                book.setLastUpdate(String.valueOf(file.lastModified() / 1000));
                BookRepository.getInstance().saveCollBook(book);

                // Marks the row directly so it shows as imported without a rescan.
                fileList.get(position).imported = true;
                adapter.notifyDataSetChanged();

                //发消息刷新书架列表
                EventBus.getDefault().post(new BaseEvent("刷新书架列表"));
                ToastUtils.show("导入" + book.getTitle());
            }
        });
    }

    @OnClick(R.id.scanning)
    public void scanTap(View v) {

        MediaStoreHelper.getAllBookFile(getActivity(), files -> {
            //已收藏的小说列表，方便后面匹配判断。
            // It is read on every scan, so books imported since the last one count as imported.
            shujiaBookList = BookRepository.getInstance().getCollBooks();
            fileList.clear();
            //只显示大于1000000字节的文件，并且自动判断是否已导入书架
            for (File f : files) {
                // Strictly greater, so a file of exactly 1000000 bytes is skipped.
                if (f.length() > 1000000) {
                    String id = MD5Utils.strToMd5By16(f.getAbsolutePath());
                    boolean imported = false;
                    // Linear search over the shelf for each kept file, so a scan makes up to files
                    // times shelf-books comparisons.
                    for (int i = 0; i < shujiaBookList.size(); i++) {
                        ShujiaBookBean book = shujiaBookList.get(i);
                        if (book.get_id().equals(id)) {
                            imported = true;
                            break;
                        }
                    }
                    fileList.add(new FileSystemBean(f, imported));
                }
            }
            adapter.notifyDataSetChanged();
            ToastUtils.show("扫描完成");
        });
    }

}
