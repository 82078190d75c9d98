/*
 * Lets the user pick a board, enter a title and body, and attach pictures, then sends the post
 * through Api.fatie. Each picture from the album goes into the grid list just before the add
 * button and starts uploading at once. uploadImage first fetches an upload token, then puts the
 * file to Qiniu, updating the bean's progress, URL or error flag and redrawing its cell. publish
 * checks the board, title and body, and refuses while any picture has no URL. It appends each URL
 * as an [img] tag and also sends the URLs comma-joined. On status 1 it posts a new-post refresh
 * event and closes.
 */
package com.app.shuyun.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.app.shuyun.R;
import com.app.shuyun.event.ShequEvent;
import com.app.shuyun.model.bean.UpImageBean;
import com.app.shuyun.model.remote.Api;
import com.app.shuyun.model.remote.MySimpleCallBack;
import com.app.shuyun.model.remote.QiniuUpload;
import com.app.shuyun.ui.adapter.UpImageAdapter;
import com.app.shuyun.ui.base.BaseCompatActivity;
import com.app.shuyun.utils.GetPhotoFromPhotoAlbum;
import com.app.shuyun.utils.MD5Utils;
import com.app.shuyun.utils.StringUtils;
import com.app.shuyun.utils.ToastUtils;
import com.qiniu.android.storage.UploadOptions;
import com.zhouyou.http.exception.ApiException;

import org.greenrobot.eventbus.EventBus;

import java.util.ArrayList;
import java.util.List;

/**
 * 发新帖：选版块，填标题和内容，可加图片（传到七牛后以 [img] 标签附在内容后），发出后通知新帖列表刷新
 */
public class PublishPostActivity extends BaseCompatActivity {
    @BindView(R.id.bbsChoose)
    TextView bbsChoose;
    @BindView(R.id.titleEditText)
    EditText titleEditText;
    @BindView(R.id.contentEditText)
    EditText contentEditText;
    @BindView(R.id.recyclerView)
    RecyclerView recyclerView;

    /**
     * Request code for the album picker; onActivityResult handles only results carrying it.
     */
    final int CODE_ALBUM = 11;
    /**
     * bbsIdArr and bbsArr are parallel arrays, as in PostInfoHolder's move action.
     */
    String[] bbsIdArr = new String[]{"5", "1", "2", "3", "4", "6", "7"};
    String[] bbsArr = new String[]{"社区公告", "社区杂谈", "男频推荐", "女频推荐", "书荒求书", "开心驿站", "清新美女"};
    /**
     * Id of the chosen board, empty until one is picked in the dialog; publish stops with a toast
     * while it is empty.
     */
    String setid = "";

    /**
     * The pictures, then the add button, which always stays last.
     */
    List<UpImageBean> list;
    UpImageAdapter adapter;

    public void initView() {
        list = new ArrayList<>();
        // The list starts as just the add button; pictures are later inserted in front of it, so
        // it stays the last item.
        list.add(new UpImageBean(UpImageBean.ViewType.ADDBTN));
        recyclerView.setLayoutManager(new GridLayoutManager(this, 4));
        adapter = new UpImageAdapter(this, list);
        recyclerView.setAdapter(adapter);
        adapter.setOnItemChildClickListener((adapter1, view, position) -> {
            // A click on any child of the add button opens the picker; on a picture only the
            // delete view acts, removing that picture and its upload from the post.
            if (list.get(position).getViewType() == UpImageBean.ViewType.ADDBTN) {
                Intent albumIntent = new Intent(Intent.ACTION_PICK);
                albumIntent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
                startActivityForResult(albumIntent, CODE_ALBUM);
            } else if (view.getId() == R.id.imageDel) {
                list.remove(position);
                adapter.notifyItemRemoved(position);
            }
        });

        // Pictures are offered from vip level 2 up, as for replies in PostActivity.
        if (Api.getInstance().getVipLevel() <= 1) {
            recyclerView.setVisibility(View.GONE);
        }
    }

    @OnClick({R.id.bbsChoose, R.id.actionPublish})
    public void onclick(View v) {
        switch (v.getId()) {
            case R.id.bbsChoose:
                new AlertDialog.Builder(this).setItems(bbsArr, (dialog, which) -> {
                    // which indexes both parallel arrays, so picking the second entry sets setid
                    // to "1" and shows its name.
                    setid = bbsIdArr[which];
                    bbsChoose.setText(bbsArr[which]);
                }).show();
                break;
            case R.id.actionPublish:
                publish();
                break;
        }
    }

    public void publish() {
        if ("".equals(setid)) {
            ToastUtils.show("请选择版块");
            return;
        }
        // Checks run board, title, body, then pictures; the first that fails shows its toast and
        // nothing is sent.
        String title = titleEditText.getText().toString().trim();
        if ("".equals(title)) {
            ToastUtils.show("请输入标题");
            return;
        }
        StringBuilder content = new StringBuilder(contentEditText.getText().toString().trim());
        if (content.length() == 0) {
            ToastUtils.show("请输入内容");
            return;
        }
        List<String> pics = new ArrayList<>();
        for (UpImageBean bean : list) {
            if (bean.getViewType() != UpImageBean.ViewType.PIC) continue;
            // A null URL means the upload has not finished or has failed; the error flag chooses
            // which message is shown.
            if (bean.getUrl() == null) {
                ToastUtils.show(bean.isError() ? "有图片上传失败，请删除后再发布" : "图片上传中，请稍候");
                return;
            }
            // Each picture goes in as an [img] tag, which the post screens read back as pictures.
            content.append(String.format("[img]%s[/img]", bean.getUrl()));
            // Each URL goes both into the body and into pics; with no pictures the joined list is
            // an empty string.
            pics.add(bean.getUrl());
        }
        Api.getInstance().fatie("0", setid, title, content.toString(), TextUtils.join(",", pics), new MySimpleCallBack<String>() {
            @Override
            public void onSuccess(String s) {
                // The reply must hold a fatie object; its msg is shown whatever the status, and
                // only status 1 refreshes the list and closes the screen.
                JSONObject obj = JSON.parseObject(s).getJSONObject("fatie");
                if (obj == null) {
                    ToastUtils.show("服务器错误");
                    return;
                }
                ToastUtils.show(obj.getString("msg"));
                if (obj.getIntValue("status") == 1) {
                    EventBus.getDefault().post(new ShequEvent(ShequEvent.WHAT_REFRESH_XINTIE));
                    finish();
                }
            }
        });
    }

    public void uploadImage(UpImageBean bean) {
        Api.getInstance().getQiniuToken(new MySimpleCallBack<String>() {
            @Override
            public void onError(ApiException e) {
                bean.setError(true);
                ToastUtils.show("图片上传失败");
            }

            @Override
            public void onSuccess(String token) {
                String filePath = bean.getFilePath();
                // date/md5(path).ext, as PostActivity names its uploads.
                String ext = filePath.substring(filePath.lastIndexOf('.') + 1);
                String key = String.format("%s/%s.%s",
                        StringUtils.dateConvert(System.currentTimeMillis() / 1000, "yyyy-MM-dd"),
                        MD5Utils.strToMd5By32(filePath), ext);
                // The bean's current index is looked up on each callback because pictures inserted
                // or deleted meanwhile shift its position.
                QiniuUpload.uploadManager().put(filePath, key, token, (upKey, info, response) -> {
                    if (info.isOK()) {
                        // Progress 1 with a URL marks the picture finished, which is what publish
                        // checks for.
                        bean.setProgress(1);
                        bean.setUrl(QiniuUpload.urlPrefix + upKey);
                    } else {
                        bean.setError(true);
                        ToastUtils.show("图片上传失败");
                    }
                    adapter.notifyItemChanged(list.indexOf(bean));
                }, new UploadOptions(null, null, false, (upKey, percent) -> {
                    // The upload progress handler stores the fraction reported by the upload and
                    // redraws the cell as it grows.
                    bean.setProgress(percent);
                    adapter.notifyItemChanged(list.indexOf(bean));
                }, null));
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == CODE_ALBUM && resultCode == RESULT_OK && data != null) {
            // The picker returns a content Uri; it is turned into a file path because the upload
            // and the key both work on the path.
            String filePath = GetPhotoFromPhotoAlbum.getRealPathFromUri(this, data.getData());
            if (filePath == null) {
                ToastUtils.show("选择图片出错");
                return;
            }
            UpImageBean bean = new UpImageBean(filePath);
            // Inserting at size-1 keeps the add button last: from [ADD] the picture goes to index
            // 0, giving [pic, ADD], and the notified position size-2 is that 0.
            list.add(list.size() - 1, bean);
            adapter.notifyItemInserted(list.size() - 2);
            uploadImage(bean);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_publish_post);
        // Views must be bound before initView, which uses recyclerView.
        ButterKnife.bind(this);
        setActionBarTitle("发表新帖");
        initView();
    }
}
