/*
 * Shows one forum thread: a header view holding the post itself and, below it, a paged list of
 * replies from the server, with actions on each reply and a box for writing a new reply that may
 * carry uploaded images. onCreate reads classId, tId and aid from the intent extras, then initView
 * wires the list and calls getData. getData fetches the post detail, setData fills the header
 * once, and getComment loads the page in pageIdx, which setComment cleans and adds to the list.
 * pageIdx, loading and nomore are shared by the pull-to-refresh listener, the scroll listener and
 * the reply callbacks, and together they decide which page is requested and when. Picking an album
 * image runs onActivityResult, then uploadImage, which gets a token before sending the file to
 * Qiniu storage and appending its URL to the reply box as an [img] tag.
 */
package com.app.shuyun.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.provider.MediaStore;
import android.util.Log;
import android.view.View;
import android.widget.EditText;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.app.shuyun.R;
import com.app.shuyun.model.bean.PostCommentBean;
import com.app.shuyun.model.bean.PostPicInfo;
import com.app.shuyun.model.bean.UpImageBean;
import com.app.shuyun.model.bean.UserInfo;
import com.app.shuyun.model.remote.Api;
import com.app.shuyun.model.remote.MySimpleCallBack;
import com.app.shuyun.model.remote.QiniuUpload;
import com.app.shuyun.model.resp.BBSPostResp;
import com.app.shuyun.model.resp.CommentListResp;
import com.app.shuyun.model.resp.PostInfo;
import com.app.shuyun.ui.adapter.PostCommentAdapter;
import com.app.shuyun.ui.base.BaseCompatActivity;
import com.app.shuyun.ui.widget.MyDividerItemDecoration;
import com.app.shuyun.utils.GetPhotoFromPhotoAlbum;
import com.app.shuyun.utils.LogUtil;
import com.app.shuyun.utils.MD5Utils;
import com.app.shuyun.utils.StringUtils;
import com.app.shuyun.utils.ToastUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.qiniu.android.http.ResponseInfo;
import com.qiniu.android.storage.UpCompletionHandler;
import com.qiniu.android.storage.UpProgressHandler;
import com.qiniu.android.storage.UploadManager;
import com.qiniu.android.storage.UploadOptions;
import com.zhouyou.http.callback.SimpleCallBack;
import com.zhouyou.http.exception.ApiException;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class PostActivity extends BaseCompatActivity {
    @BindView(R.id.swipeRefreshLayout)
    SwipeRefreshLayout swipeRefreshLayout;
    @BindView(R.id.recyclerView)
    RecyclerView recyclerView;

    /**
     * Read when the screen is created, so it follows logins, logouts and level changes.
     */
    private final int vipLevel = Api.getInstance().getVipLevel();
    /**
     * Static, so every instance of this screen shares it. setData sets it from the post detail
     * response, and it is copied into the group of each locally added reply.
     */
    public static int userGroup = 0;
    AlertDialog.Builder actionConfirm;
    PostCommentAdapter adapter;
    @BindView(R.id.commentEditText)
    EditText commentEditText;
    View contentView;

    String classId = "";
    String tId = "";
    String content = "";
    String aid = "";

    /**
     * Request code for the album pick. onActivityResult checks it to tell this result apart from
     * any other.
     */
    final int CODE_ALBUM = 11;

    /**
     * Stays null until the first detail response arrives. setData uses that to fill the header
     * only once, so later refreshes reload only the replies.
     */
    PostInfo info;
    PostInfoHolder infoHolder;
    /**
     * Backing list of the adapter. Click positions index it directly, while adapter positions are
     * one higher because of the header view.
     */
    List<PostCommentBean> list;
    public void initView() {

        LogUtil.e("ActiveInit","this is Post Activtiy");

        // Inflated without a parent and set as the adapter header below, so the post scrolls
        // together with its replies.
        contentView = getLayoutInflater().inflate(R.layout.view_post_detail, null);


        // Resetting pageIdx to 1 makes setComment clear the list before adding the first page,
        // instead of appending it after the old rows.
        swipeRefreshLayout.setOnRefreshListener(() -> {
            pageIdx = 1;
            getData();
        });
        infoHolder = new PostInfoHolder(this, contentView);


        list = new ArrayList<>();

        recyclerView.setLayoutManager(new LinearLayoutManager(this));

        recyclerView.addItemDecoration(new MyDividerItemDecoration(this));
        adapter = new PostCommentAdapter(this, list, userGroup, this);
        adapter.setHeaderView(contentView);
        recyclerView.setAdapter(adapter);

        // Each handler treats position as an index into list and adds 1 only when it notifies the
        // adapter.
        adapter.setOnItemChildClickListener((BaseQuickAdapter adapter, View view, int position) -> {
            switch (view.getId()) {

                case R.id.dingico:
                case R.id.ding:
                    Log.e("==点击==", "顶");
                    bbsding(position);
                    break;

                case R.id.actionJinyan:
                    Log.e("==点击==", "禁言");
                    showActionConfirm("确定对该用户进行禁言处理？", 0, position);
                    break;

                case R.id.actionDel:
                    Log.e("==点击==", "删除");
                    showActionConfirm("确定要删除此条评论？", 1, position);
                    break;

                case R.id.avatar:
                case R.id.nickname:
                    // A posterid of "0" marks a poster with no account, so a toast is shown
                    // instead of opening a profile.
                    if ("0".equals(list.get(position).posterid)) {
                        ToastUtils.show("这是个游客");
                        return;
                    }
                    Log.e("==点击==", "头像和昵称");
                    Intent it = new Intent(this, PersonalActivity.class);
                    it.putExtra("uid", list.get(position).posterid);
                    it.putExtra("nickName", list.get(position).poster);
                    it.putExtra("avatar", list.get(position).avatar);
                    startActivity(it);
                    break;
            }
        });

        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // canScrollVertically(1) is false once the list cannot move further down. This
                // fires on every scroll event at the bottom, which is why the guards below are
                // needed.
                if (!recyclerView.canScrollVertically(1)) {
                    // nomore starts out true, so no paging happens until setComment has seen a
                    // full page.
                    if (nomore) {
                        return;
                    }
                    if (loading) return;
                    // pageIdx moves forward before the request is made. Further scroll events at
                    // the bottom wait for its reply (loading).
                    loading = true;
                    pageIdx++;
                    getComment();
                }
            }
        });

        // Levels 0 and 1 get no image button, so only higher levels can reach the album pick and
        // uploadImage from this screen.
        if (vipLevel <= 1) {
            findViewById(R.id.postPic).setVisibility(View.GONE);
        }

        getData();
    }

    /**
     * One builder is made and reused. The message and positive listener are replaced on each call,
     * so the listener sees the latest type and position: type 0 runs jinyan and type 1 runs
     * delcomment.
     */
    public void showActionConfirm(String msg, int type, int position) {
        if (actionConfirm == null) {
            actionConfirm = new AlertDialog.Builder(this);
            actionConfirm.setTitle("提示");
            actionConfirm.setNegativeButton("取消", null);
        }
        actionConfirm.setMessage(msg);
        actionConfirm.setPositiveButton("确定", (dialog1, which) -> {
            switch (type) {
                case 0:
                    jinyan(position);
                    break;

                case 1:
                    delcomment(position);
                    break;
            }
        });

        actionConfirm.show();
    }

    public void jinyan(int position) {
        PostCommentBean comment = list.get(position);
        String[] actionArr = new String[]{"取消禁言", "禁言一周", "禁言一月", "禁言一年"};
        AlertDialog.Builder jinyanDialog = new AlertDialog.Builder(this);
        jinyanDialog.setItems(actionArr, (dialog, which) -> {
            String type = "bbs";
            // ban durations in days, matching actionArr
            int[] days = new int[]{0, 7, 30, 360};
            // which is the index of the tapped item. For example, index 2 gives time 30 and option
            // "black", while index 0 gives time 0 and option "delblack".
            int time = days[which];
            String option = time == 0 ? "delblack" : "black";

            Api.getInstance().blackmanage(option, comment.posterid, comment.poster, comment.classId, comment.tid, comment.deviceId, type, String.valueOf(time), new SimpleCallBack<String>() {
                @Override
                public void onError(ApiException e) {

                }

                @Override
                public void onSuccess(String s) {
                    // The message shown is read from blackmanage.msgcontent in the reply JSON.
                    ToastUtils.show(JSON.parseObject(s).getJSONObject("blackmanage").getString("msgcontent"));
                }
            });
        });
        jinyanDialog.show();
    }

    public void delcomment(int position) {
        PostCommentBean comment = list.get(position);

        // Sends the "deltid" action with the reply's own id together with its classId and tid.
        Api.getInstance().bbsmanage("deltid", comment.id, comment.classId, comment.tid, new MySimpleCallBack<String>() {
            @Override
            public void onSuccess(String s) {
                JSONObject obj = JSON.parseObject(s).getJSONObject("bbsmanage");
                ToastUtils.show(obj.getString("msg"));
                // Only status 1 removes the row. Any other status just shows the server message.
                if (obj.getIntValue("status") == 1) {
                    list.remove(position);
                    // +1 for the header view
                    adapter.notifyItemRemoved(position + 1);
                }
            }
        });

    }

    public void bbsding(int position) {
        PostCommentBean comment = list.get(position);
        // A dingok of "ok" marks a reply this user has already agreed with, so a second tap is
        // stopped locally and sends no request.
        if ("ok".equals(comment.dingok)) {
            ToastUtils.show("您已经赞同！");
            return;
        }
        Api.getInstance().bbsding(comment.id, comment.ding, new MySimpleCallBack<String>() {
            @Override
            public void onSuccess(String s) {
                JSONObject json = JSON.parseObject(s);
                ToastUtils.show(json.getJSONObject("bbsding").getString("msg"));

                // On success the reply is marked locally and its count is replaced by the server's
                // num, so the row updates without reloading the page.
                comment.dingok = "ok";
                comment.ding = json.getJSONObject("bbsding").getString("num");

                list.set(position, comment);
                adapter.notifyItemChanged(position + 1);
            }
        });
    }

    public void getData() {
        // classId and tId default to "" and stay empty when the extras are missing, so the request
        // is stopped before it is sent.
        if ("".equals(classId) || "".equals(tId)) {
            ToastUtils.show("参数错误");
            return;
        }
        defaultDisposable = Api.getInstance().getPostDetail(classId, tId, "1", new MySimpleCallBack<String>() {
            @Override
            public void onSuccess(String s) {
                setData(s);
            }

            @Override
            public void onCompleted() {
                // Stops the refresh spinner whether the detail request succeeds or fails.
                swipeRefreshLayout.setRefreshing(false);
            }
        });
    }

    @OnClick({R.id.postPic, R.id.postCommentBtn})
    public void onclick(View v) {
        switch (v.getId()) {
            case R.id.postPic:
                // Opens the image picker. Its result comes back to onActivityResult under
                // CODE_ALBUM.
                Intent albumIntent = new Intent(Intent.ACTION_PICK);
                albumIntent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
                startActivityForResult(albumIntent, CODE_ALBUM);
                break;

            case R.id.postCommentBtn:
                postComment();
                break;
        }
    }

    /**
     * Image URLs of the reply being posted. postComment rebuilds it on each call, and the success
     * callback reads it.
     */
    List<PostPicInfo> pics;

    public void postComment() {
        comment = commentEditText.getText().toString().trim();
        if ("".equals(comment)) {
            ToastUtils.show("请输入回复内容");
            return;
        }
        pics = new ArrayList<>();

        // The non-greedy pattern makes each tag pair one match. For "a[img]u1[/img]b[img]u2[/img]"
        // it finds u1 and u2, not a single match spanning both.
        Matcher matcher = Pattern.compile("\\[img\\].*?\\[/img\\]").matcher(comment);
        while (matcher.find()) {
            pics.add(new PostPicInfo(matcher.group(0).replace("[img]", "").replace("[/img]", "")));
        }
        // The text is sent with its [img] tags still in it. The extracted pics are only used for
        // the local row.
        Api.getInstance().fatie(tId, classId, "reply", comment, "", new MySimpleCallBack<String>() {
            @Override
            public void onSuccess(String s) {
                JSONObject obj = JSON.parseObject(s).getJSONObject("fatie");
                // A response without a "fatie" object is treated as a server error, and the typed
                // text is kept in the box.
                if (obj == null) {
                    ToastUtils.show("服务器错误");
                    return;
                }

                // Only status 1 clears the box and adds the local row. The server message is shown
                // in every case, at the end of the callback.
                if (obj.getIntValue("status") == 1) {
                    commentEditText.setText("");
                    commentEditText.clearFocus();
                    hideSoftInputFromWindow();

                    // Position 1 is the first reply, just below the header, which is where the new
                    // row is inserted.
                    recyclerView.scrollToPosition(1);
                    // The new reply is built locally rather than reloaded. If getSpUserInfo
                    // returns null, the poster fields stay unset.
                    PostCommentBean p = new PostCommentBean();
                    UserInfo u = Api.getInstance().getSpUserInfo();
                    if (u != null) {
                        p.avatar = u.avatar;
                        p.poster = u.nickname;
                        p.posterid = u.id;
                    }
                    p.content = comment;
                    p.posttime = String.valueOf(StringUtils.getSecondTimestamp());
                    p.fromto = "App";
                    p.group = userGroup;
                    // When the text holds any image tags, the whole text is dropped, so the row
                    // shows only its pictures.
                    if (pics != null && pics.size() > 0) {
                        p.content = "";
                    }
                    p.pics = pics;
                    // The new floor is one above the top reply's floor. For example, a top floor
                    // of "12" gives 13, and an empty list gives 1. parseInt throws if floor is not
                    // a number.
                    int floor = 1;
                    if (list.size() > 0) {
                        floor = Integer.parseInt(list.get(0).floor) + 1;
                    }
                    p.floor = String.valueOf(floor);

                    list.add(0, p);

                    // A list shorter than one page turns paging off, so scrolling down asks for
                    // nothing more.
                    if (list.size() < pageCount) {
                        nomore = true;
                    }
                    adapter.notifyItemInserted(1);
                }
                ToastUtils.show(obj.getString("msg"));
            }
        });
    }

    public void setData(String s) {
        BBSPostResp resp = JSON.parseObject(s, BBSPostResp.class);

        // The header, title and userGroup are set only from the first detail response.
        if (info == null) {
            setActionBarTitle(resp.bbspost.postinfo.title);
            // userGroup is static and is set here, after the adapter was built with its earlier
            // value. The manager flag is set on the adapter class.
            userGroup = resp.bbspost.group;
            PostCommentAdapter.manager = userGroup > 0;

            info = resp.bbspost.postinfo;
            infoHolder.setContent(info.content);
            infoHolder.setData(info, userGroup);
        }
        // Runs after every detail response with the current pageIdx, which a refresh has just set
        // back to 1.
        getComment();
    }

    /**
     * Trimmed text of the reply being sent. The success callback reads it again to build the local
     * row.
     */
    String comment;

    /**
     * pageIdx counts pages from 1. pageCount is the reply count that marks a full page.
     */
    int pageIdx = 1;
    boolean nomore = true;
    boolean loading;
    int pageCount = 20;

    private void getComment() {
        if ("".equals(classId) || "".equals(tId)) {
            ToastUtils.show("参数错误");
            return;
        }
        final int page = pageIdx;
        Api.getInstance().getPostComment(classId, tId, aid, String.valueOf(pageIdx), new MySimpleCallBack<String>() {
            @Override
            public void onSuccess(String s) {
                if (page != pageIdx) return; // a refresh went back to page 1 meanwhile
                // Only the reply for the current page clears loading. An older reply leaves it as
                // the newer request set it.
                loading = false;
                setComment(s);
            }

            @Override
            public void onError(ApiException e) {
                if (page != pageIdx) return;
                loading = false;
                // the next scroll asks for the same page again
                if (pageIdx > 1) pageIdx--;
            }

            @Override
            public void onCompleted() {
                swipeRefreshLayout.setRefreshing(false);
            }
        });
    }

    private void setComment(String s) {
        CommentListResp resp = JSON.parseObject(s, CommentListResp.class);

        // Page 1 replaces the rows, and any later page is added after them.
        if (pageIdx == 1) {
            list.clear();
        }
        List<PostCommentBean> commentList = resp.getBbspost().getBbsreplies();
        // A full page means more may follow. For example, 20 replies set nomore to false, while 7
        // set it to true and end paging.
        if (commentList.size() >= pageCount) {
            nomore = false;
        } else {
            nomore = true;
        }

        for (int i = 0; i < commentList.size(); i++) {
            PostCommentBean p = commentList.get(i);
            // Removes anchor tags but keeps their text, and removes whole div elements and
            // showpic(...) calls.
            p.content = p.content.replaceAll("<a.*?>|</a>|<div.*?</div>|showpic\\(.*?\\)","");

            Matcher matcher = Pattern.compile("(http|https)[^\\s]+((?i)jpg|(?i)jpeg|(?i)png|(?i)webp|(?i)gif)").matcher(p.content);

            List<PostPicInfo> pics = new ArrayList<>();
            while (matcher.find()) {
                pics.add(new PostPicInfo(matcher.group(0)));
            }
            // Runs after the URLs are collected, so img elements and [img] tags are removed from
            // the text but their images are kept in pics.
            p.content = p.content.replaceAll("<img.*?/>|(\\[img\\].*?\\[/img\\])", "");
            p.pics = pics;
            commentList.set(i, p);
        }

        list.addAll(commentList);

        // The whole set is refreshed because page 1 may have replaced every row.
        adapter.notifyDataSetChanged();

        // The text passed on is chosen in order: no replies at all, then no more pages, then more
        // pages still to load.
        if (list.size() == 0) {
            loadDataComplate("-暂无数据-");
        } else if (nomore) {
            loadDataComplate("-没有更多数据了-");
        } else {
            loadDataComplate("正在加载中...");
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_post);
        // Binding has to happen before initView, which uses the bound views.
        ButterKnife.bind(this);

        // Missing extras leave the "" defaults, which getData and getComment then reject.
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            classId = bundle.getString("classId","");
            tId = bundle.getString("tId","");
            aid = bundle.getString("aid","");
        }

        initView();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled pick, or any result that is not OK, is ignored.
        if (requestCode == CODE_ALBUM && resultCode == RESULT_OK) {
            // The album answers with a content URI, whose own path is no file; null when unresolved.
            String filePath = GetPhotoFromPhotoAlbum.getRealPathFromUri(this, data.getData());
            // A null path leaves upImageBean null, so uploadImage shows an error toast and stops.
            upImageBean = filePath == null ? null : new UpImageBean(filePath);
            uploadImage();
        }

    }

    UpImageBean upImageBean;

    public void uploadImage() {
        if (upImageBean == null) {
            ToastUtils.show("选择图片出错");
            return;
        }
        // A fresh token is requested for each upload, and the file is sent only once it arrives.
        Api.getInstance().getQiniuToken(new MySimpleCallBack<String>() {
            @Override
            public void onSuccess(String token) {
                UploadManager uploadManager = QiniuUpload.uploadManager();
                String urlPrefix = QiniuUpload.urlPrefix;
                String filePath = upImageBean.getFilePath();
                // The extension is the text after the last dot, so "/x/photo.jpg" gives "jpg". A
                // path with no dot gives the whole path.
                String ext = filePath.split("\\.")[filePath.split("\\.").length - 1];
                // The key is a yyyy-MM-dd folder, then the MD5 of the local path, then the
                // extension. The same file path uploaded on the same day gives the same key.
                String key = String.format("%s/%s.%s",
                        StringUtils.dateConvert(System.currentTimeMillis() / 1000, "yyyy-MM-dd"),
                        MD5Utils.strToMd5By32(filePath),
                        ext);

                uploadManager.put(filePath, key, token, new UpCompletionHandler() {
                    @Override
                    public void complete(String key, ResponseInfo info, org.json.JSONObject response) {
                        // On success the full URL is appended to the reply box as an [img] tag,
                        // which postComment later extracts. On failure only the error flag is set.
                        if (info.isOK()) {
                            upImageBean.setUrl(urlPrefix + key);
                            commentEditText.append(String.format("[img]%s%s[/img]", urlPrefix, key));
                        } else {
                            upImageBean.setError(true);
                        }
                        Log.i("qiniu", key + ",\r\n " + info + ",\r\n " + response);
                    }
                }, new UploadOptions(null, null, false, new UpProgressHandler() {
                    @Override
                    public void progress(String key, double percent) {
                        ToastUtils.show("正在上传..");
                    }
                }, null));
            }
        });
    }

}
