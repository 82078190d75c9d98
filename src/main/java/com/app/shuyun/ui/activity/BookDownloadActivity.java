/*
 * Shows the download sources for one book and downloads a chosen ZIP or TXT file, then offers to
 * unzip it or add it to the local shelf. onCreate reads the book extras, binds the views and calls
 * initView, which loads the cover and requests the source list; setData runs when that request
 * succeeds. setData fills the labels, splits the sources into ZIP and TXT lists and shows the ZIP
 * ones. Tab switches refill the shared list in place, and an item click goes through the reward-ad
 * check before the download starts. The activity state (list, progressDialog, downloadDisposable,
 * bookName) is shared by these callbacks and the dialogs.
 */
package com.app.shuyun.ui.activity;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Environment;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.BindViews;
import butterknife.ButterKnife;

import com.alibaba.fastjson.JSON;
import com.app.shuyun.App;
import com.app.shuyun.R;
import com.app.shuyun.advertise.DownLoadAdvService;
import com.app.shuyun.advertise.service.RewardAdvService;
import com.app.shuyun.event.BaseEvent;
import com.app.shuyun.model.bean.ListItemBean;
import com.app.shuyun.model.bean.ShujiaBookBean;
import com.app.shuyun.model.bean.TabData;
import com.app.shuyun.model.local.BookRepository;
import com.app.shuyun.model.remote.Api;
import com.app.shuyun.model.resp.DownRes;
import com.app.shuyun.model.resp.DownResp;
import com.app.shuyun.ui.adapter.DownResAdapter;
import com.app.shuyun.ui.base.BaseCompatActivity;
import com.app.shuyun.ui.widget.MyDividerItemDecoration;
import com.app.shuyun.utils.CompressUtil;
import com.app.shuyun.utils.FastBlurUtil;
import com.app.shuyun.utils.MD5Utils;
import com.app.shuyun.utils.StringUtils;
import com.app.shuyun.utils.ToastUtils;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.flyco.tablayout.CommonTabLayout;
import com.flyco.tablayout.listener.CustomTabEntity;
import com.flyco.tablayout.listener.OnTabSelectListener;
import com.zhouyou.http.callback.DownloadProgressCallBack;
import com.zhouyou.http.callback.SimpleCallBack;
import com.zhouyou.http.exception.ApiException;

import io.reactivex.disposables.Disposable;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class BookDownloadActivity extends BaseCompatActivity {

    /**
     * Filled by ButterKnife.bind in onCreate, so these fields are null before that call.
     */
    @BindView(R.id.blurImageView)
    ImageView blurImageView;
    @BindView(R.id.cover)
    ImageView coverImageView;

    /**
     * setData writes by index in this order: 0 name, 1 author, 2 category, 3 progress, 4 update
     * time.
     */
    @BindViews({R.id.name, R.id.author, R.id.category, R.id.progress, R.id.uptime})
    List<TextView> textViews;

    @BindView(R.id.recyclerView)
    RecyclerView recyclerView;
    @BindView(R.id.tablayout)
    CommonTabLayout tablayout;


    DownResAdapter adapter;
    /**
     * The same list object is handed to the adapter, so tab switches clear and refill it in place
     * and then notify the adapter rather than replace it.
     */
    List<DownRes> list;
    DownResp downResp;

    RewardAdvService downloadRewardAdvService;
    ProgressDialog progressDialog;
    /**
     * Handle of the running download. A new download, cancelling the progress dialog and onDestroy
     * each cancel it through Api.
     */
    Disposable downloadDisposable;

    // 书名
    String bookName = "";
    /**
     * Stays empty when the extras lack the key, and is sent as-is to getDownRes.
     */
    String bookId = "";
    /**
     * An empty value here makes setData load the cover from the response instead.
     */
    String bookCover = "";

    public void initView() {
        setActionBarTitle("书籍详情");
        loadcover(bookCover);
        getData();
    }

    /**
     * setData runs only on success. On error the callback does nothing and the screen keeps its
     * initial labels.
     */
    public void getData() {
        Api.getInstance().getDownRes(bookId, new SimpleCallBack<String>() {
            @Override
            public void onError(ApiException e) {

            }

            @Override
            public void onSuccess(String s) {
                setData(s);
            }
        });
    }

    /**
     * Expects cover, novel, author, category and last to be present in the JSON, because any of
     * them being null throws here. cover.last.time must parse as a long.
     */
    public void setData(String s) {
        downResp = JSON.parseObject(s, DownResp.class);
        ListItemBean cover = downResp.cover;
        // The cover is loaded here only when no cover was passed in, so it is not loaded twice.
        if("".equals(bookCover)){
            loadcover(cover.novel.cover);
        }
        // The server's name replaces any name from the extras and is used later for file names and
        // dialog text.
        bookName = cover.novel.name;

        textViews.get(0).setText(String.format("《%s》", cover.novel.name));
        textViews.get(1).setText(String.format("作者：%s", cover.author.name));
        textViews.get(2).setText(String.format("分类：%s", cover.category.name));
        // Only the value "0" counts as still in progress; any other value shows as finished.
        textViews.get(3).setText(String.format("进度：%s", cover.novel.isover.equals("0") ? "连载中" : "完结"));
        textViews.get(4).setText(String.format("更新：%s", StringUtils.dateConvert(Long.parseLong(cover.last.time), "yyyy-MM-dd HH:mm")));

        list = downResp.downlist.list;


        final List<DownRes> zipList = new ArrayList<>();
        final List<DownRes> txtList = new ArrayList<>();

        // An entry with both URLs goes into both lists and one with neither goes into none. A null
        // URL is not equal to "" and so counts as present.
        for (int i = 0; i < list.size(); i++) {
            DownRes downRes = list.get(i);
            if(!"".equals(downRes.zipdownurl)){
                zipList.add(downRes);
            }
            if(!"".equals(downRes.txtdownurl)){
                txtList.add(downRes);
            }
        }
        // zipList and txtList are separate lists, so clearing the response list here keeps them.
        // The list starts with ZIP entries because tab 0 is selected first.
        list.clear();
        list.addAll(zipList);


        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.addItemDecoration(new MyDividerItemDecoration(this));
        adapter = new DownResAdapter(this, list);
        recyclerView.setAdapter(adapter);
        adapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter baseQuickAdapter, View view, int position) {
                // When the ad service's show returns false, the click ends here and nothing is
                // downloaded.
                DownLoadAdvService downLoadAdvService = new DownLoadAdvService();
                boolean show = downLoadAdvService.show(downloadRewardAdvService);
                if (!show){
                    return;
                }
                String downloadUrl="";
                String fileName="";
                final String downloadPath = Environment.getExternalStorageDirectory().getAbsolutePath() + "/xiashu/download/";

                File appdir = new File(downloadPath);
                if (!appdir.exists()) {
                    appdir.mkdirs();
                }

                // The current tab chooses both the URL field and the extension. With any tab other
                // than 0 or 1, both stay empty.
                if(tablayout.getCurrentTab()==0){
                    downloadUrl = list.get(position).zipdownurl;
                    // 书名_网站名
                    fileName = bookName +"_"+ list.get(position).sitename+ ".zip";
                }else if(tablayout.getCurrentTab()==1){
                    downloadUrl = list.get(position).txtdownurl;
                    // 书名_网站名
                    fileName = bookName +"_"+ list.get(position).sitename + ".txt";
                }


                // Only one download runs at a time, because the progress dialog and the handle are
                // shared.
                if (downloadDisposable != null) {
                    Api.getInstance().cancelRequest(downloadDisposable);
                }

                // Example: "A/B_C.zip" becomes "A_B_C.zip", so a slash in the book or site name
                // cannot point into a subdirectory.
                fileName = toFileName(fileName);

                // 开始下载
                showDownloadProgress();
                downloadDisposable = Api.getInstance().doDownload(downloadUrl, downloadPath, fileName, new DownloadProgressCallBack<String>() {
                    public void update(long bytesRead, long contentLength, boolean done) {

                        // Example: 512 of 2048 bytes gives 25; an unknown or zero length shows 0.
                        int progress = contentLength > 0 ? (int)(bytesRead * 100 / contentLength) : 0;
                        progressDialog.setProgress(progress);
                        if(progress==100){
                            progressDialog.dismiss();
                        }
                    }

                    public void onStart() {

                    }

                    public void onComplete(String path) {
                        // The text after the last dot chooses the next step. A path ending in
                        // neither zip nor txt gets only the toast.
                        final String fileSuffix = path.substring(path.lastIndexOf(".") + 1);

                        ToastUtils.show("已下载完成："+path);

                        if (fileSuffix.equals("zip")) {
                            unziptxt(path,bookName);
                            progressDialog.hide();
                        }
                        if (fileSuffix.equals("txt")) {
                            addtxtcase(path,bookName);
                            progressDialog.hide();
                        }

                    }

                    public void onError(ApiException e) {
                        ToastUtils.show("错误提示：下载失败，可能下载地址已经失效。");
                        progressDialog.hide();
                    }
                });
            }
        });


        ArrayList<CustomTabEntity> tabEntityList = new ArrayList<>();
        // Tab titles show the counts reported by the server, not the sizes of zipList and txtList.
        tabEntityList.add(new TabData(String.format("ZIP下载(%s)",downResp.downlist.downzipnum)));
        tabEntityList.add(new TabData(String.format("TXT下载(%s)",downResp.downlist.downtxtnum)));
        tablayout.setTabData(tabEntityList);
        tablayout.setOnTabSelectListener(new OnTabSelectListener() {
            @Override
            public void onTabSelect(int position) {
                list.clear();
                if (position == 0) {
                    list.addAll(zipList);
                } else if (position == 1) {
                    list.addAll(txtList);
                }

                // The adapter reads this static field to know which URL type to show, and it holds
                // its value across activity instances.
                DownResAdapter.downType = position;
                adapter.notifyDataSetChanged();
            }

            @Override
            public void onTabReselect(int position) {
            }
        });
    }

    /**
     * Replaces both forward and back slashes with underscores and changes nothing else.
     */
    private static String toFileName(String name) {
        return name.replace('/', '_').replace('\\', '_');
    }

    /**
     * Asks first. Only the positive button creates a shelf entry, and cancelling does nothing.
     */
    public void addtxtcase(String mBookPath, String bookName) {
        AlertDialog.Builder dialog = new AlertDialog.Builder(this);
        dialog.setTitle("温馨提示")
                .setMessage("您下载的《" + bookName + "》检测为TXT文件\n是否立即加入书架？")
                .setNegativeButton("取消", null)
                .setPositiveButton("存入书架", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        File file = new File(mBookPath);

                        // The id comes from the absolute path, so downloading to the same path
                        // again finds the existing entry and is reported as already on the shelf.
                        String md5bookId = MD5Utils.strToMd5By16(file.getAbsolutePath());
                        System.out.println("++++++++++addtxtcase id:" + md5bookId + " file++++++++++:" + file.getAbsolutePath());
                        if (BookRepository.getInstance().getCollBook(md5bookId) == null) {
                            ShujiaBookBean collBook = new ShujiaBookBean();
                            collBook.set_id(md5bookId);
                            collBook.setTitle(bookName);
                            collBook.setAuthor("本地导入");
                            collBook.setShortIntro("本地导入");

                            collBook.setCover(file.getAbsolutePath());
                            collBook.setIsLocal(true);
                            collBook.setLastChapter("开始阅读");
                            collBook.setLastReadTime(StringUtils.getSecondTimestamp());
                            // lastModified is in milliseconds and is divided down to whole
                            // seconds, for example 5999 gives "5".
                            collBook.setLastUpdate(String.valueOf(file.lastModified() / 1000));
                            BookRepository.getInstance().saveCollBook(collBook);

                            // Posted on the default EventBus so that any subscriber to BaseEvent
                            // can refresh the shelf list.
                            EventBus.getDefault().post(new BaseEvent("刷新书架列表"));
                            ToastUtils.show("《" + bookName + "》 加入成功！");
                        } else {
                            ToastUtils.show("《" + bookName + "》 已经在书架中！");
                        }
                    }
                });
        dialog.show();
    }

    /**
     * The output directory is created before the user answers, and the unzip itself runs inside
     * the button handler on the main thread.
     */
    public void unziptxt( final String mBookPath,  final String bookName) {
        // 解压到的地址
        final String outpath = Environment.getExternalStorageDirectory().getAbsolutePath() + "/xiashu/download/unzip/";
        File file = new File(outpath);
        if (!file.exists()) {
            file.mkdirs();
        }
        AlertDialog.Builder dialog = new AlertDialog.Builder(this);
        dialog.setTitle("温馨提示")
                .setMessage("您下载的《" + bookName + "》检测为压缩文件\n是否立即解压缩？")
                .setNegativeButton("取消", null)
                .setPositiveButton("解压", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        CompressUtil.unzip(new File(mBookPath), outpath);
                        ToastUtils.show("ZIP已经解压至：" + outpath);
                    }
                });
        dialog.show();
    }

    /**
     * The dialog is built once and reused. Each download resets it to 0 before showing it.
     */
    public void showDownloadProgress(){
        if (progressDialog == null ) {
            progressDialog = new ProgressDialog(this);
            progressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
            progressDialog.setCanceledOnTouchOutside(false);
            progressDialog.setTitle("下载中..");
            progressDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
                public void onCancel(DialogInterface dialogInterface) {
                    // The handle is read when the cancel happens, so it always targets the latest
                    // download.
                    if (downloadDisposable != null) {
                        Api.getInstance().cancelRequest(downloadDisposable);
                    }
                }
            });
        }
        progressDialog.setProgress(0);
        progressDialog.show();
    }

    /**
     * Loads the same URL twice: once through a blur into the background view, and once directly
     * into the cover. The cast assumes Glide delivers a BitmapDrawable.
     */
    public void loadcover(String bookCoverUrl) {
        Glide.with(BookDownloadActivity.this)
                .load(bookCoverUrl)
                .apply(App.glide_options_book)
                .transition(DrawableTransitionOptions.withCrossFade())
                .into(new SimpleTarget<Drawable>() {
                    @Override
                    public void onResourceReady(Drawable resource, Transition<? super Drawable> transition) {
                        Bitmap bitmap = ((BitmapDrawable) resource).getBitmap();
                        final Bitmap bmp = FastBlurUtil.blurBitmap(bitmap, 15, true);
                        blurImageView.setImageBitmap(bmp);
                    }
                });
        Glide.with(BookDownloadActivity.this)
                .load(bookCoverUrl)
                .apply(App.glide_options_book)
                .into(coverImageView);
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_bookdown);
        // Binding must come before initView, because initView and the later callbacks use the
        // bound views.
        ButterKnife.bind(this);
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            bookId = bundle.getString("bookId", "");
            bookName = bundle.getString("bookName", "");
            bookCover = bundle.getString("bookCover", "");
        }
        initView();

        // Created after initView. That works because the service is read only on an item click,
        // which needs the list that arrives later from the network.
        downloadRewardAdvService = new RewardAdvService(this, "download");
    }

    @Override
    protected void onDestroy() {
        // Cancelling the download stops its callbacks from using the dialog after the activity is
        // gone.
        if (downloadDisposable != null) {
            Api.getInstance().cancelRequest(downloadDisposable);
        }
        super.onDestroy();
    }

}
