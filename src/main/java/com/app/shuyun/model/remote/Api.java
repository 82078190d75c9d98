/*
 * Wraps the app's server calls behind one shared instance. Nearly every request method packs its
 * arguments into HttpParams, either as plain query fields tagged with an action value or as one
 * JSON string stored under an operation name, and hands them to doGet, doGetNoCache, doPost or
 * doPostNoCache. Those helpers funnel into doBaseGet or the five-argument doPost, which sign the
 * params with getToken, send them through EasyHttp and wrap the caller's SimpleCallBack so empty
 * or token-error bodies turn into errors with a toast. init must run before any request because it
 * sets EasyHttp's global timeouts, retries and disk cache. The logged-in user lives as JSON in
 * SharedPreferences under the userinfo key, and helpers such as getUID and getNickName re-read it
 * on each call to fill payloads.
 */
package com.app.shuyun.model.remote;

import android.app.Application;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.util.Base64;
import android.util.Log;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.app.shuyun.App;
import com.app.shuyun.R;
import com.app.shuyun.model.bean.ShudanNovelReq;
import com.app.shuyun.model.bean.UserInfo;
import com.app.shuyun.model.local.ReadSettingManager;
import com.app.shuyun.model.resp.Msg;
import com.app.shuyun.model.resp.ShudanNovel;
import com.app.shuyun.model.resp.ShukuReq;
import com.app.shuyun.utils.MD5Utils;
import com.app.shuyun.utils.SharedPreUtils;
import com.app.shuyun.utils.StringUtils;
import com.app.shuyun.utils.ToastUtils;
import com.zhouyou.http.EasyHttp;
import com.zhouyou.http.cache.converter.SerializableDiskConverter;
import com.zhouyou.http.cache.model.CacheMode;
import com.zhouyou.http.callback.CallBack;
import com.zhouyou.http.callback.DownloadProgressCallBack;
import com.zhouyou.http.callback.SimpleCallBack;
import com.zhouyou.http.exception.ApiException;
import com.zhouyou.http.model.HttpHeaders;
import com.zhouyou.http.model.HttpParams;
import com.zhouyou.http.request.GetRequest;
import com.zhouyou.http.subsciber.IProgressDialog;

import io.reactivex.disposables.Disposable;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class Api {
    /**
     * Image hosts are fixed strings: unlike the API hosts below, they are not switched by the
     * shuyun.server system property.
     */
    public static final String ImgUploadHost =    "https://pic.imageupload.example/"; //上传图片用的
    public static final String ImgHost =          "https://img.bookserver.example"; //图片的host
    /**
     * Page size for comment lists: getReviews sends it in the JSON payload and also puts it into
     * the cache key, so changing it makes earlier cached review pages unreachable.
     */
    public static final int reviewsnum = 10;//评论页请求数量
    static Api api;
    /**
     * Passed to EasyHttp's setCacheVersion in init; raising the number makes entries written under
     * the old version unusable, so every cached response is fetched again.
     */
    static final int CacheVersion = 1;//改了缓存版本会把原来缓存的失效掉
    /**
     * Read once when the class loads, so the property must be set before Api is first touched;
     * when it is absent the three hosts below fall back to their built-in defaults.
     */
    static final String Server = System.getProperty("shuyun.server");//设置时(如 http://127.0.0.1:8080)替换下面各地址的协议和主机
    /**
     * Base for the GET endpoint only; Switch_Host_GET and Host_POST repeat the Server check
     * themselves rather than building on Host.
     */
    static final String Host = Server != null ? Server : "https://get.bookserver.example";//接口的host
    static final String Host_GET = Host + "/api/get";//get接口地址
    /**
     * Alternate update-check address used only by getAppVersionBySwitchSource; with Server set it
     * becomes Server plus the update.php path.
     */
    static final String Switch_Host_GET = (Server != null ? Server : "http://203.0.113.4") + "/update.php"; //update检查手动换源地址
    /**
     * Every POST goes here, through doPost and doPostNoCache, whether or not it is cached.
     */
    static final String Host_POST = (Server != null ? Server : "https://post.bookserver.example") + "/api/xpost";//post接口地址
    /**
     * Sent as a number with postComment and fatie; 1 tells the server a device id accompanies the
     * post, 0 that it does not.
     */
    static int isdeviceId = 1; //评论是否传设备号   0表示不传,1表示传
    //评论等级图片
     static int[] levelIconArr = {
            R.mipmap.v0,
            R.mipmap.v1,
            R.mipmap.v2,
            R.mipmap.v3,
            R.mipmap.v4,
            R.mipmap.v5,
            R.mipmap.v6
    };

    /**
     * Inner exception used only to carry the generic failure message when a successful HTTP reply
     * is rejected; it is wrapped in an ApiException with code 1000.
     */
    class MyApiException extends Exception {
        public MyApiException(String detailMessage) {
            super(detailMessage);
        }
    }

    /**
     * Lazily creates the single instance on the first call and returns that same object
     * afterwards; the instance holds no fields, so all state lives in statics, EasyHttp and
     * SharedPreferences.
     */
    public static Api getInstance(){
        if(null==api){
            api=new Api();
        }
        return api;
    }

    //BaseApi初始化
    public static void init(Application application){
        // EasyHttp.init must come first: the getInstance chain below configures the object this
        // call creates, and requests made before init have no settings to use.
        EasyHttp.init(application);//默认初始化,必须调用
        //公共请求头添加
        HttpHeaders headers = new HttpHeaders();
        HttpParams params = new HttpParams();
        // Timeouts are in milliseconds: 30000 for reads, 3000 for writes and connects. Two retries
        // follow a failure, waiting 500 ms and then 1000 ms since each delay grows by 500. Cache
        // entries last 24*3600 = 86400 seconds and the disk cache is capped at 1000*1024*1024 =
        // 1,048,576,000 bytes. The common headers and params are added empty.
        EasyHttp.getInstance()
                .debug("EasyHttp", false)
                        //超时时间设置
                        .setReadTimeOut(30*1000)//全局的读取超时时间
                        .setWriteTimeOut(3*1000)//全局的写入超时时间
                        .setConnectTimeout(3*1000)//全局的连接超时时间
                        .setRetryCount(2)//网络不好自动重试2次
                        .setRetryDelay(500)//每次延时500ms重试
                        .setRetryIncreaseDelay(500)//每次延时叠加500ms
                        //全局的缓存策略
                        .setCacheMode(CacheMode.FIRSTREMOTE)
                        .setCacheTime(24*3600)//（缓存时间,单位：秒）//24小时
                        .setCacheDiskConverter(new SerializableDiskConverter())//缓存使用序列化转化
                        .setCacheMaxSize(1000L*1024*1024)//设置缓存大小
                        .setCacheVersion(CacheVersion)//缓存版本  每次变动之后都会重新调用接口,不用读本地缓存才调用接口
        .addCommonHeaders(headers)//设置全局公共头
        .addCommonParams(params);//设置全局公共参数
    }
    //获取书城数据，type男频或女频 ，lastTime上次刷新时间
    public Disposable getShuchengData(String type,String lastTime, SimpleCallBack<String> callBack){
        // Sends action=index with the channel type; the type is also written to the error log on
        // each call.
        Log.e("==type-2==",type);
        HttpParams params= new HttpParams();
        params.put("action","index");
        params.put("type",type);
        params.put("lasttime",lastTime);
        // The key leaves out lastTime, which changes between refreshes, so every refresh of one
        // channel reads and writes the same cached entry, e.g. index_1 for type 1.
        String cacheKey="index_"+type;
        return doGet(params,callBack,cacheKey);
    }
    //获取小说详情数据，bookid小说id，lastTime上次刷新时间
    public Disposable getBookDetail(String bookid,String lastTime, SimpleCallBack<String> callBack){
        // Book cover details, cached per book id as cover_<id>; lastTime is sent but kept out of
        // the key.
        HttpParams params= new HttpParams();
        params.put("action","cover");
        params.put("id",bookid);
        params.put("lasttime",lastTime);
        String cacheKey="cover_"+bookid;
        return doGet(params,callBack,cacheKey);
    }
    //获取书的章节列表 ，bookid 小说id， lastTime上次刷新时间
    public Disposable getBookChapters(String bookid,String lastTime, SimpleCallBack<String> callBack){
        // Chapter list, cached per book as chapterlist_<id> through the FIRSTREMOTE path.
        HttpParams params= new HttpParams();
        params.put("action","chapterlist");
        params.put("id",bookid);
        params.put("lasttime",lastTime);
        String cacheKey="chapterlist_"+bookid;
        return doGet(params,callBack,cacheKey);
    }
    //获取书的章节列表（chapterlist2），bookid 小说id lastTime上次刷新时间
    public Disposable getBookLists(String bookid,String lastTime, SimpleCallBack<String> callBack){
        // Same shape as getBookChapters but with action chapterlist2 and routed through
        // doGetNoCache with key chapterlist2_<id>.
        HttpParams params= new HttpParams();
        params.put("action","chapterlist2");
        params.put("id",bookid);
        params.put("lasttime",lastTime);
        String cacheKey="chapterlist2_"+bookid;
        return doGetNoCache(params,callBack,cacheKey);
    }

    //获取书的评论列表，bookid 小说id，pageidx 分页，num 从哪一位开始显示，reviewsnum为加载的评论的数目
    public Disposable getReviews(String bookid,int pageidx,int num,SimpleCallBack<String> callBack){
        // Reviews go as a POST: the paging values are turned into strings inside a JSON object,
        // and the whole object is sent as one form field named reviews.
        HttpParams params= new HttpParams();
        JSONObject json=new JSONObject();
        json.put("id",bookid);
        json.put("page",String.valueOf(pageidx));
        json.put("num",String.valueOf(num));
        json.put("reviewsnum",String.valueOf(reviewsnum));
        params.put("reviews",json.toJSONString());
        // Every paging input is in the key, e.g. book 12, page 2, num 20 gives reviews_12_2_20_10,
        // so each page is cached separately.
        String cacheKey="reviews_"+bookid+"_"+pageidx+"_"+num+"_"+reviewsnum;
        return doPost(params,callBack,cacheKey);
    }
    //注册用户名，昵称，密码，设备号
    public Disposable reg(String regname,String regnickname,String regpass,SimpleCallBack<String> callBack) {
        // Registration sends name, nickname, password and the stored device id as JSON under reg,
        // never cached.
        HttpParams params = new HttpParams();
        JSONObject json = new JSONObject();
        json.put("regname",regname);
        json.put("regnickname",regnickname);
        json.put("regpass",regpass);
        // getDeviceId returns an empty string when no id has been stored yet, so the field is
        // always present.
        json.put("deviceId",getDeviceId());
        params.put("reg",json.toJSONString());
        return doPostNoCache(params,callBack);
    }
    // 用户名，密码，设备号
    public Disposable login(String name,String pass,SimpleCallBack<String> callBack) {
        HttpParams params = new HttpParams();
        JSONObject json = new JSONObject();
        json.put("name",name);
        json.put("pass",pass);
        json.put("deviceId",getDeviceId());
        params.put("login",json.toJSONString());
        return doPostNoCache(params,callBack);
    }
    //提交评论   用户id，用户名，用户头像,设备号,id是小说id,content评论内容
    public Disposable postComment(String bookid,String content,SimpleCallBack<String> callBack) {
        // Author fields come from the stored user: uid is 0, uname is the guest label and avatar
        // is empty when nobody is logged in.
        HttpParams params = new HttpParams();
        JSONObject json = new JSONObject();
        json.put("uid",getUID());
        json.put("uname",getNickName());
        json.put("avatar",getUAvatar());
        json.put("deviceId",getDeviceId());
        json.put("isdeviceId",isdeviceId);
        json.put("id",bookid);
        json.put("content",content);
        params.put("pinglun",json.toJSONString());
        return doPostNoCache(params,callBack);
    }
    //提交头像base64串
    public Disposable saveAvatar(String data,SimpleCallBack<String> callBack) {
        // Uploads the avatar image already encoded as base64 by the caller, tagged with the
        // numeric uid.
        HttpParams params = new HttpParams();
        JSONObject json = new JSONObject();
        json.put("uid", getUID());
        json.put("data", data);//base64的data
        params.put("savatar", json.toJSONString());
        return doPostNoCache(params, callBack);
    }
    // 书库操作，name：搜索小说名，type：书类型，page：页码，status：状态，size：字数
    public Disposable getShuku(ShukuReq shukuReq,int page, SimpleCallBack<String> callBack) {
        // Library browsing as a GET; status and size are ints turned into strings, and the request
        // type and the finished params are both logged.
        Log.e("==type-3==",shukuReq.type);
        HttpParams params = new HttpParams();
        params.put("action","shuku");
        params.put("name",shukuReq.name);
        params.put("type",shukuReq.type);
        params.put("page", String.valueOf(page));
        params.put("status",String.valueOf(shukuReq.status));
        params.put("size",String.valueOf(shukuReq.size));
        Log.e("=====params=====",params.toString());
        // The key holds every filter plus the page, e.g. shuku_abc_2_1_0_0 for name abc, type 2,
        // page 1, status 0 and size 0, so each filter combination is cached on its own.
        String cacheKey = "shuku_"+shukuReq.name+"_"+shukuReq.type+"_"+page+"_"+shukuReq.status+"_"+shukuReq.size;
        return doGet(params,callBack,cacheKey);
    }

    // bbs操作，返回活动的帖子，pageidx：页码，listnum：一页显示的数量，
    // keyword : 需要搜索的关键词
    public Disposable getBBSlast(String keyword, int pageidx, int listnum, SimpleCallBack<String> callBack) {
        // Recent forum posts, optionally filtered by keyword; page and listnum are sent as strings
        // and the key joins page, listnum and keyword in that order.
        HttpParams params = new HttpParams();
        JSONObject json = new JSONObject();
        json.put("page", String.valueOf(pageidx));
        json.put("listnum", String.valueOf(listnum));
        json.put("keyword", keyword);
        params.put("bbslast", json.toJSONString());
        String cacheKey = "bbslast_"+pageidx+"_"+listnum+"_"+keyword;
        return doPost(params,callBack,cacheKey);
    }
    //获取bbs版区
    public Disposable getBBS(SimpleCallBack<String> callBack) {
        // Forum boards request with the current uid as a string ("0" for guests), cached under one
        // fixed key.
        HttpParams params = new HttpParams();
        JSONObject json = new JSONObject();
        json.put("uid", getStrUID());
        params.put("bbs", json.toJSONString());
        String cacheKey = "bbs_index";
        return doPost(params,callBack,cacheKey);
    }
    //bbs操作，返回版区的帖子列表，id：版区id
    public Disposable getBBSList(String id, int pageidx, SimpleCallBack<String> callBack) {
        // Thread list for a board; the key ends with the user id so different accounts on one
        // device do not read each other's cached lists.
        HttpParams params = new HttpParams();
        JSONObject json = new JSONObject();
        json.put("id", id);
        json.put("page", String.valueOf(pageidx));
        json.put("uid", getStrUID());
        params.put("bbslist", json.toJSONString());
        String cacheKey = "bbslist_"+id+"_"+pageidx+"_"+getStrUID();
        return doPost(params,callBack,cacheKey);
    }

    //bbs，id：版区id，tid：帖子id，uid：用户uid，page：页码
    public Disposable getPostDetail(String id, String tid, String page, SimpleCallBack<String> callBack) {
        // One thread's page; the key combines board, thread, user and page, so each page of each
        // thread is cached per user.
        HttpParams params = new HttpParams();
        JSONObject json = new JSONObject();
        json.put("id", id);
        json.put("tid", tid);
        json.put("uid", getStrUID());
        json.put("page", page);
        params.put("bbspost", json.toJSONString());
        String cacheKey = "bbspost_"+id+"_"+tid+"_"+getStrUID()+"_"+page;
        return doPost(params,callBack,cacheKey);
    }
    //bbs，id：版区id，tid：帖子id，aid：查询的回复评论id（可为空），page：页码
    public Disposable getPostComment(String id,String tid,String aid,String page, SimpleCallBack<String> callBack) {
        // Replies to a thread; aid is added to the payload only when StringUtils reports it
        // non-empty, so a null or blank aid asks for the plain reply list.
        HttpParams params = new HttpParams();
        JSONObject json = new JSONObject();
        json.put("id", id);
        json.put("tid", tid);
        json.put("uid", getStrUID());
        if (!StringUtils.isEmpty(aid)){
            json.put("aid", aid);
        }
        json.put("page", page);
        params.put("postlist", json.toJSONString());
        String cacheKey = "postlist_"+id+"_"+tid+"_"+getStrUID()+"_"+page;
        return doPost(params,callBack,cacheKey);
    }
    // 榜单+男女
    public Disposable getToptab(String site, SimpleCallBack<String> callBack) {
        // Ranking tabs for one site, cached as toptab_<site>.
        HttpParams params = new HttpParams();
        params.put("action","toptab");
        params.put("site",site);
        String cacheKey = "toptab_"+site;
        return doGet(params,callBack,cacheKey);
    }
    // 榜单+男女+页码
    public Disposable getToplist(String site,String page, SimpleCallBack<String> callBack) {
        // Ranked list for a site and page; the key is toptab_<site>_<page>.
        HttpParams params = new HttpParams();
        params.put("action","toplist");
        params.put("site",site);
        params.put("page",page);
        String cacheKey = "toptab_"+site+"_"+page;
        return doGet(params,callBack,cacheKey);
    }
    //帮助
    public Disposable getHelp(SimpleCallBack<String> callBack) {
        // Help content is always requested as page 1 and cached under help_1.
        HttpParams params = new HttpParams();
        params.put("action","help");
        params.put("page","1");
        String cacheKey = "help_"+"1";
        return doGet(params,callBack,cacheKey);
    }
    //获取指定名称的页面
    public Disposable getPage(String pagename,SimpleCallBack<String> callBack) {
        // Fetches a named page through action=page; the key is help_page_ followed by the name.
        HttpParams params = new HttpParams();
        params.put("action","page");
        params.put("name",pagename);
        String cacheKey = "help_page_"+pagename;
        return doGet(params,callBack,cacheKey);
    }
    //修改用户资料
    public Disposable postUserInfo(String nickname,String qq,String sex,String email ,SimpleCallBack<String> callBack) {
        // Profile edit, sending the numeric uid with the new nickname, qq, sex and email as JSON
        // under editinfo.
        HttpParams params = new HttpParams();
        JSONObject json = new JSONObject();
        json.put("uid", getUID());
        json.put("nickname", nickname);
        json.put("qq", qq);
        json.put("sex", sex);
        json.put("email", email);
        params.put("editinfo", json.toJSONString());
        return doPostNoCache(params, callBack);
    }
    //修改密码，uid: 用户id，newpass: 新密码。
    public Disposable postEditPass(String newpass,SimpleCallBack<String> callBack) {
        // Password change tied to the numeric uid of the stored user.
        HttpParams params = new HttpParams();
        JSONObject json = new JSONObject();
        json.put("uid", getUID());
        json.put("newpass", newpass);
        params.put("editpass", json.toJSONString());
        return doPostNoCache(params,callBack);
    }
    //签到
    public Disposable postQiandao(SimpleCallBack<String> callBack) {
        // Sends the uid through getStrUID, so it reaches JSON as a string ("0" for guests),
        // whereas daka uses getUID and sends a number.
        HttpParams params = new HttpParams();
        JSONObject json = new JSONObject();
        json.put("uid", getStrUID());
        params.put("qiandao", json.toJSONString());
        return doPostNoCache(params,callBack);
    }
    //打卡
    public Disposable daka(SimpleCallBack<String> callBack){
        // Punch-in request carrying only the numeric uid.
        HttpParams params = new HttpParams();
        JSONObject json = new JSONObject();
        json.put("uid", getUID());
        params.put("daka", json.toJSONString());
        return doPostNoCache(params,callBack);
    }
    //返回当前用户的评论，page：页码
    public Disposable getMypl(int page,SimpleCallBack<String> callBack){
        // Shortcut for the current user: the stored uid, or "0" when logged out, is passed to the
        // two-argument form.
        return getMypl(getStrUID(),page,callBack);
    }
    //返回指定用户的评论，uid：用户id，page：页码
    public Disposable getMypl(String uid, int page, SimpleCallBack<String> callBack) {
        // Comments by any user; the key mypl_page_<page>_<uid> keeps users and pages apart in the
        // cache.
        HttpParams params = new HttpParams();
        JSONObject json = new JSONObject();
        json.put("page", String.valueOf(page));
        json.put("uid", uid);
        params.put("mypl", json.toJSONString());
        String cacheKey = "mypl_page_"+page+"_"+uid;
        return doPost(params,callBack,cacheKey);
    }
    //返回指定用户的书架，uid：用户id，page：页码
    public Disposable getMark(String uid, int page, SimpleCallBack<String> callBack) {
        // Bookshelf of a given user, cached per page and uid.
        HttpParams params = new HttpParams();
        JSONObject json = new JSONObject();
        json.put("page", String.valueOf(page));
        json.put("uid", uid);
        params.put("mark", json.toJSONString());
        String cacheKey = "mark_page_"+page+"_"+uid;
        return doPost(params,callBack,cacheKey);
    }
    //返回当前用户的bbs帖子，page：页码
    public Disposable getMybbslist(int page,SimpleCallBack<String> callBack){
        // Shortcut that fills in the stored uid as a string.
        return getMybbslist(getStrUID(),page,callBack);
    }
    //返回指定用户的bbs帖子，uid：用户id，page：页码
    public Disposable getMybbslist(String uid, int page, SimpleCallBack<String> callBack) {
        // Forum posts of a given user, cached as mybbslist_<page>_<uid>.
        HttpParams params = new HttpParams();
        JSONObject json = new JSONObject();
        json.put("page", String.valueOf(page));
        json.put("uid", uid);
        params.put("mybbslist", json.toJSONString());
        String cacheKey = "mybbslist_"+page+"_"+uid;
        return doPost(params,callBack,cacheKey);
    }
    //最新评论
    public Disposable getNewpl(int page,SimpleCallBack<String> callBack) {
        // Latest comments across the site, cached per page only.
        HttpParams params = new HttpParams();
        JSONObject json = new JSONObject();
        json.put("page", String.valueOf(page));
        params.put("newpl", json.toJSONString());
        String cacheKey = "newpl_"+page;
        return doPost(params,callBack,cacheKey);
    }
    //书库搜索默认，
    public Disposable getSearchwin(SimpleCallBack<String> callBack) {
        // Search-screen defaults; lasttime is the current Unix time in seconds, yet the key is
        // constant so the cached copy is found whatever the time.
        HttpParams params = new HttpParams();
        params.put("action","searchwin");
        String lastTime = String.valueOf(System.currentTimeMillis()/1000);
        params.put("lasttime",lastTime);
        String cacheKey = "searchwin_index";
        return doGet(params,callBack,cacheKey);
    }
    //搜索
    public Disposable search(String kw,int page,SimpleCallBack<String> callBack) {
        // Keyword search over all types; the key carries both keyword and page, e.g.
        // search_kw_abc_2_all.
        HttpParams params = new HttpParams();
        params.put("action","search");
        params.put("key",kw);
        params.put("page",String.valueOf(page));
        params.put("type","all");
        String cacheKey = "search_kw_"+kw+"_"+page+"_all";
        return doGet(params,callBack,cacheKey);
    }
    //推荐票（点赞）
    public Disposable addvote(String id,SimpleCallBack<String> callBack) {
        // Recommendation vote for book id with the numeric uid, never cached.
        HttpParams params = new HttpParams();
        JSONObject json = new JSONObject();
        json.put("id",id);
        json.put("uid",getUID());
        params.put("addvote", json.toJSONString());
        return doPostNoCache(params,callBack);
    }
    //收藏
    public Disposable addcase(String id,String cid,SimpleCallBack<String> callBack) {
        // Adds a book to the shelf together with chapter id cid.
        HttpParams params = new HttpParams();
        JSONObject json = new JSONObject();
        json.put("id",id);
        json.put("cid",cid);
        json.put("uid",getUID());
        params.put("addcase", json.toJSONString());
        return doPostNoCache(params,callBack);
    }
    //阅读记录  用户id，data：阅读历史，markdata：收藏
    public Disposable appmark(JSONArray data,JSONArray markdata,SimpleCallBack<String> callBack) {
        // Uploads reading history and bookmarks as JSON arrays embedded in one object; isnew is
        // read from ReadSettingManager when the request is built.
        HttpParams params = new HttpParams();
        JSONObject json = new JSONObject();
        json.put("data",data);//数组
        json.put("markdata",markdata);//数组
        json.put("uid",getUID());
        json.put("isnew", ReadSettingManager.getInstance().getNewUser());
        params.put("appmark", json.toJSONString());
        return doPostNoCache(params,callBack);
    }
    //删除阅读记录  id：书Id，用户id
    public Disposable dellocmark(String id,SimpleCallBack<String> callBack) {
        // Removes the reading record of book id for the current numeric uid.
        HttpParams params = new HttpParams();
        JSONObject json = new JSONObject();
        json.put("id",id);
        json.put("uid",getUID());
        params.put("dellocmark", json.toJSONString());
        return doPostNoCache(params,callBack);
    }
    //提交建议
    public Disposable jianyi(String content,SimpleCallBack<String> callBack) {
        // Feedback carries device and push ids (empty strings when missing), the current time in
        // seconds and the app version name, which is empty if package info cannot be read.
        HttpParams params = new HttpParams();
        JSONObject json = new JSONObject();
        json.put("content",content);
        json.put("uname",getNickName());
        json.put("uid",getUID());
        json.put("DeviceId",getDeviceId());
        json.put("JPushId",getJPushId());
        String lastTime = String.valueOf(System.currentTimeMillis()/1000);
        json.put("lasttime",lastTime);
        json.put("version",getVersionName(App.getContext()));
        params.put("jianyi", json.toJSONString());
        return doPostNoCache(params,callBack);
    }
    //提交回复
    public Disposable reply(Msg msg,String content,SimpleCallBack<String> callBack) {
        // Reply to a feedback message: the original message's fields are copied from msg and the
        // answer goes in reply, all under the same jianyi form field that jianyi uses.
        HttpParams params = new HttpParams();
        JSONObject json = new JSONObject();
        json.put("content",msg.getContent());//原本的消息
        json.put("uname",msg.getUName());
        json.put("uid",msg.getUid());
        json.put("id",msg.getId());
        json.put("DeviceId",msg.getDeviceId());
        json.put("lasttime",msg.getTime());
        json.put("JPushId",msg.getJPushId());
        json.put("reply",content);
        params.put("jianyi", json.toJSONString());
        return doPostNoCache(params,callBack);
    }
    //黑名单管理
    public Disposable blackmanage(String option,String posterid,
                                  String poster,String cid,String tid,String deviceid,String type,String time,SimpleCallBack<String> callBack) {
        // Blacklist action; the target details come from the caller while uname and uid describe
        // the current user doing the action.
        HttpParams params = new HttpParams();
        JSONObject json = new JSONObject();
        json.put("option",option);
        json.put("posterid",posterid);
        json.put("poster",poster);
        json.put("deviceId",deviceid);
        json.put("type",type);
        json.put("time",time);
        json.put("tid",tid);
        json.put("cid",cid);
        json.put("uname",getNickName());
        json.put("uid",getUID());
        params.put("blackmanage", json.toJSONString());
        return doPostNoCache(params,callBack);
    }
    //bbs管理
    public Disposable bbsmanage(String xz,String id,String cid,String tid,SimpleCallBack<String> callBack) {
        // Forum moderation action xz on a board id, comment cid and thread tid, stamped with
        // StringUtils.getTimestamp and the acting user.
        HttpParams params = new HttpParams();
        JSONObject json = new JSONObject();
        json.put("xz",xz);
        json.put("id",id);
        json.put("cid",cid);
        json.put("tid",tid);
        json.put("time",StringUtils.getTimestamp());
        json.put("uname",getNickName());
        json.put("uid",getUID());
        params.put("bbsmanage", json.toJSONString());
        return doPostNoCache(params,callBack);
    }
    //获取下载资源
    public Disposable getDownRes(String id,SimpleCallBack<String> callBack) {
        // Download-resource info for one id, cached as down_<id>.
        HttpParams params = new HttpParams();
        params.put("action","down");
        params.put("id",id);
        String cacheKey = "down_"+id;
        return doGet(params,callBack,cacheKey);
    }
    //获取章节内容，novelid：小说Id，chapterid：章节Id，siteid（可为空，不为空则获取对应源的内容
    // 用于换源），lasttime：章节上次更新时间
    public Disposable getChapterInfo(String novelid,String chapterid,
                                     String siteid,String lastTime, SimpleCallBack<String> callBack) {
        // Chapter text; site is added only when siteid is not the empty string, and that case is
        // used to read the chapter from another source.
        HttpParams params = new HttpParams();
        params.put("action","appchapter");
        params.put("id",novelid);
        params.put("cid",chapterid);
        params.put("lasttime",lastTime);
        if(!"".equals(siteid)){
            params.put("site",siteid);
        }
        // siteid stays in the key even when empty, e.g. getchapter_12_34_ for the default source
        // and getchapter_12_34_5 for source 5, so sources never share an entry.
        String cacheKey = "getchapter_"+novelid+"_"+chapterid+"_"+siteid;
        return doGetNoCache(params,callBack,cacheKey);
    }

    //解析url中?后面的查询参数
    public HashMap<String, String> parse(String referer){
        // Returns an empty map for blank input or when there is no '?', never null.
        HashMap<String,String> query = new HashMap<String, String>();
        // referer must not be null: trim is called on it directly.
        String url = referer.trim();
        if(url.equals("")){
            return query;
        }
        // The split is on a regex, so '?' is escaped; only parts[1], the text between the first
        // and second '?', is read.
        String[] parts = url.split("\\?");
        if(parts.length==1){//若不存在？
            return query;
        }
        // Pairs are split on '&' with no URL decoding, and a repeated key keeps its last value
        // because put overwrites.
        String[] params = parts[1].split("&");
        for(String p:params){
            // Limit 2 keeps later '=' in the value: "a=b=c" gives key a and value "b=c", while a
            // bare "flag" gives key flag and value "".
            String[] kv = p.split("=", 2);
            query.put(kv[0],kv.length > 1 ? kv[1] : "");
        }
        return  query;
    }
    //获取相同章节  novelId，书Id  chapterId：章节Id  lasttime上次更新时间
    public Disposable getSamechapter(String novelId,String chapterId,
                                     String lastTime, SimpleCallBack<String> callBack) {
        // Matching chapters from other sources for one chapter, keyed by book and chapter id
        // without lastTime.
        HttpParams params = new HttpParams();
        params.put("action","getsamechapter");
        params.put("id",novelId);
        params.put("cid",chapterId);
        params.put("lasttime",lastTime);
        String cacheKey = "samechapter_"+novelId+"_"+chapterId;
        return doGetNoCache(params,callBack,cacheKey);
    }

    //阅读报错
    public Disposable baocuo(String novelid, String chapterid, String siteid, String content, SimpleCallBack<String> callBack) {
        // Reading error report; siteid has the same meaning as in getChapterInfo, and user, device
        // and version fields are filled from stored data.
        HttpParams params = new HttpParams();
        JSONObject json=new JSONObject();
        json.put("novelid",novelid);
        json.put("chapterid",chapterid);
        json.put("siteid",siteid);//跟getChapterInfo一样
        json.put("content",content);
        json.put("userid",getUID());
        json.put("username",getNickName());
        json.put("deviceId",getDeviceId());
        json.put("version",getVersionName(App.getContext()));
        params.put("baocuo",json.toJSONString());
        return doPostNoCache(params,callBack);
    }

    //获取7牛token
    public Disposable getQiniuToken(SimpleCallBack<String> callBack) {
        // Sends only the signed tktime and token, since the params start empty.
        HttpParams params = new HttpParams();
        String cacheKey = "7niu_get";
        // The path is given as the url, so EasyHttp resolves it itself rather than it being joined
        // to Host_GET.
        return doGetNoCache("/sdk/7niu/7niu.php",params,callBack,cacheKey);
    }
    //热荐，action：topbooklist，type：类型，page：第几页，lasttime：上次刷新时间
    public Disposable getTopbooklist(int page,String type,String lasttime,SimpleCallBack<String> callBack) {
        // Recommended list by type and page; the type is logged and lasttime is kept out of the
        // key topbooklist_<type>_<page>.
        Log.e("==type-1==",type);
        HttpParams params = new HttpParams();
        params.put("action","topbooklist");
        params.put("type",type);
        params.put("page",String.valueOf(page));
        params.put("lasttime",lasttime);
        String cacheKey = "topbooklist_"+type+"_"+page;
        return doGet(params,callBack,cacheKey);
    }

    //书单
    //添加书单，uid：用户uid，title：书单标题，intro：书单简介，cover：书单封面，
    // booklist：书单中的书。num_novel：书单中书籍数量。
    public Disposable addBookList(String title,String intro,String cover,List<ShudanNovel> novels,SimpleCallBack<String> callBack) {
        // Only id and comment of each ShudanNovel are sent, as ShudanNovelReq entries, and
        // fastjson serialises that list inside the JSON object.
        HttpParams params = new HttpParams();
        JSONObject json = new JSONObject();
        json.put("uid",getUID());
        json.put("title",title);
        json.put("intro",intro);
        json.put("cover",cover);
        List<ShudanNovelReq> booklist=new ArrayList<>();
        for (int i = 0; i < novels.size(); i++) {
            ShudanNovel novel= novels.get(i);
            booklist.add(new ShudanNovelReq(novel.getId(),novel.getComment()));
        }
        json.put("booklist",booklist);//书单中的书
        // The count is taken from the input list, so an empty list sends an empty booklist with
        // num_novel 0.
        json.put("num_novel",novels.size());//书单中书籍数量。
        params.put("addbooklist", json.toJSONString());
        return doPostNoCache(params,callBack);
    }
    //修改书单，id：书单id，uid：用户uid，title：书单标题，intro：书单简介，cover：书单封面，
    // booklist：书单中的书。
    public Disposable editBookList(String id,String title,String intro,String cover,List<ShudanNovel> novels,SimpleCallBack<String> callBack) {
        // Same conversion as addBookList plus the list id, but no num_novel field is sent.
        HttpParams params = new HttpParams();
        JSONObject json = new JSONObject();
        json.put("uid",getUID());
        json.put("id",id);
        json.put("title",title);
        json.put("intro",intro);
        json.put("cover",cover);
        List<ShudanNovelReq> booklist=new ArrayList<>();
        for (int i = 0; i < novels.size(); i++) {
            ShudanNovel novel= novels.get(i);
            booklist.add(new ShudanNovelReq(novel.getId(),novel.getComment()));
        }
        json.put("booklist",booklist);//书单中的书
        params.put("editbooklist", json.toJSONString());
        return doPostNoCache(params,callBack);
    }
    //获取书单，id：书单id，
    // lasttime：上次浏览书单时间。
    public Disposable getShudanbooklist(String id,String lasttime,SimpleCallBack<String> callBack) {
        // Book list contents by id, cached as booklist_<id>; lasttime stays out of the key.
        HttpParams params = new HttpParams();
        params.put("action","booklist");
        params.put("id",id);
        params.put("lasttime",lasttime);
        String cacheKey = "booklist_"+id;
        return doGet(params,callBack,cacheKey);
    }
    //收藏书单  书单id,用户uid
    public Disposable markbooklist(String id,SimpleCallBack<String> callBack) {
        // Favourites a book list; this endpoint names the user field userid rather than uid.
        HttpParams params = new HttpParams();
        JSONObject json = new JSONObject();
        json.put("userid",getUID());
        json.put("id",id);
        params.put("markbooklist", json.toJSONString());
        return doPostNoCache(params,callBack);
    }
    //书单投票  书单id,用户uid
    public Disposable voteBookList(String id,SimpleCallBack<String> callBack) {
        // Votes for a book list with the numeric user id under userid.
        HttpParams params = new HttpParams();
        JSONObject json = new JSONObject();
        json.put("userid",getUID());
        json.put("id",id);
        params.put("votebooklist", json.toJSONString());
        return doPostNoCache(params,callBack);
    }
    // 获取我的书单，action：请求类型，uid：用户id，page：第几页
    public Disposable getMyBookList( String action,int page,SimpleCallBack<String> callBack) {
        // The caller chooses the action, so one method serves several list kinds; lasttime is the
        // current time in seconds.
        HttpParams params = new HttpParams();
        params.put("action",action);
        params.put("uid",getStrUID());
        String lastTime = String.valueOf(System.currentTimeMillis()/1000);
        params.put("lasttime",lastTime);
        params.put("page", String.valueOf(page));
        // The key names action, uid and page, so each list kind and page has its own entry.
        String cacheKey = "MyBookList_"+action+"_"+getStrUID()+"_"+page;
        return  doGetNoCache(params,callBack,cacheKey);
    }
    //删除我的书单，id：书单id
    public Disposable delBookList(String id,SimpleCallBack<String> callBack) {
        // Deletes a book list owned by the current user.
        HttpParams params = new HttpParams();
        JSONObject json = new JSONObject();
        json.put("userid",getUID());
        json.put("id",id);
        params.put("delbooklist", json.toJSONString());
        return doPostNoCache(params,callBack);
    }
    //删除我的收藏书单，id：书单id
    public Disposable delMarkBookList(String id,SimpleCallBack<String> callBack) {
        // Removes a book list from the current user's favourites.
        HttpParams params = new HttpParams();
        JSONObject json = new JSONObject();
        json.put("userid",getUID());
        json.put("id",id);
        params.put("delmarkbooklist", json.toJSONString());
        return doPostNoCache(params,callBack);
    }
    //bbs发帖，tid：帖子id，setid：版区id，title：标题，content：内容，pic：图片，uid：用户id
    // ，uname：用户名，avatar：用户头像
    public Disposable fatie(String tid,String setid,String title,String content,String pic,SimpleCallBack<String> callBack) {
        // New post or reply: author, avatar, device id, push id, isdeviceId and version are all
        // added from stored state so the caller supplies only the content fields.
        HttpParams params = new HttpParams();
        JSONObject json = new JSONObject();
        json.put("tid",tid);
        json.put("setid",setid);
        json.put("title",title);
        json.put("content",content);
        json.put("uid",getUID());
        json.put("uname",getNickName());
        json.put("avatar",getUAvatar());
        json.put("pic",pic);
        json.put("deviceId",getDeviceId());
        json.put("JPushId",getJPushId());
        json.put("isdeviceId",isdeviceId);
        json.put("version",getVersionName(App.getContext()));
        params.put("fatie", json.toJSONString());
        return doPostNoCache(params,callBack);
    }
    // bbs顶帖子，id：帖子id
    public Disposable bbsding(String id,String ding,SimpleCallBack<String> callBack) {
        // Up-votes thread id; ding is passed through unchanged.
        HttpParams params = new HttpParams();
        JSONObject json = new JSONObject();
        json.put("userid",getUID());
        json.put("id",id);
        json.put("ding",ding);
        params.put("bbsding", json.toJSONString());
        return doPostNoCache(params,callBack);
    }
    //顶评论，id：评论id
    public Disposable comding(String id,String ding,SimpleCallBack<String> callBack) {
        // Up-votes comment id with the caller's ding value.
        HttpParams params = new HttpParams();
        JSONObject json = new JSONObject();
        json.put("userid",getUID());
        json.put("id",id);
        json.put("ding",ding);
        params.put("comding", json.toJSONString());
        return doPostNoCache(params,callBack);
    }
    //删除评论
    public Disposable comdel(String id,SimpleCallBack<String> callBack) {
        // Deletes comment id on behalf of the current numeric user id.
        HttpParams params = new HttpParams();
        JSONObject json = new JSONObject();
        json.put("userid",getUID());
        json.put("id",id);
        params.put("comdel", json.toJSONString());
        return doPostNoCache(params,callBack);
    }

    //update检查更新
    public Disposable getAppVersion( SimpleCallBack<String> callBack) {
        // Update check sends version name and code read from the package plus the current time and
        // the uid turned into a string.
        HttpParams params = new HttpParams();
        params.put("action","update");
        params.put("versionname",getVersionName(App.getContext()));
        params.put("versioncode",String.valueOf(getVersionCode(App.getContext())));
        // lastTime is built once and reused in the key below, so the key differs on every second
        // and no earlier entry is ever matched.
        String lastTime = String.valueOf(System.currentTimeMillis()/1000);
        params.put("lasttime",lastTime);
        params.put("uid",String.valueOf(getUID()));
        String cacheKey="update_"+getVersionName(App.getContext())
                +"_"+ getVersionCode(App.getContext())
                +"_"+ lastTime;
        return doGetNoCache(params,callBack,cacheKey);
    }
    //update检查更新--换源
    public Disposable getAppVersionBySwitchSource( SimpleCallBack<String> callBack) {
        // Same request as getAppVersion, but sent to Switch_Host_GET instead of Host_GET.
        HttpParams params = new HttpParams();
        params.put("action","update");
        params.put("versionname",getVersionName(App.getContext()));
        params.put("versioncode",String.valueOf(getVersionCode(App.getContext())));
        String lastTime = String.valueOf(System.currentTimeMillis()/1000);
        params.put("lasttime",lastTime);
        params.put("uid",String.valueOf(getUID()));
        String cacheKey="update_"+getVersionName(App.getContext())
                +"_"+ getVersionCode(App.getContext())
                +"_"+ lastTime;

        return doGetNoCache(Switch_Host_GET,params,callBack,cacheKey);
    }
    //获取用户信息
    public Disposable getUserInfo( SimpleCallBack<String> callBack) {
        // Profile fetch for the numeric uid; the key getinfo_uid_<uid> keeps accounts apart.
        HttpParams params = new HttpParams();
        JSONObject json = new JSONObject();
        json.put("uid",getUID());
        params.put("getinfo", json.toJSONString());
        String cacheKey = "getinfo_"+"uid_"+getUID();
        return doPost(params,callBack,cacheKey);
    }

    //获取百度tts文件信息
    public Disposable getBaiduTTS( SimpleCallBack<String> callBack) {
        // File info request with fixed type and code values; the key ends in a fresh timestamp, so
        // each call gets its own cache entry.
        HttpParams params = new HttpParams();
        params.put("action","file");
        params.put("type","bdtts2021");
        params.put("code","0502");
        String cacheKey = "file_"+"bdtts_"+"2021_"+StringUtils.getTimestamp();
        return doGetNoCache(params,callBack,cacheKey);
    }
    //发送短信验证码
    public Disposable sendSms( String tel,SimpleCallBack<String> callBack) {
        // Asks the server to text a code to tel, sending the device id with it.
        HttpParams params = new HttpParams();
        JSONObject json = new JSONObject();
        json.put("tel",tel);
        json.put("deviceId",getDeviceId());
        params.put("sendsms", json.toJSONString());
        return doPostNoCache(params,callBack);
    }
    //验证验证码  参数tel：手机号， num：验证码， deviceId：安卓设备Id。
    public Disposable checkSms( String tel,String num,SimpleCallBack<String> callBack) {
        // Verifies the code num the user typed for tel.
        HttpParams params = new HttpParams();
        JSONObject json = new JSONObject();
        json.put("tel",tel);
        json.put("num",num);
        json.put("deviceId",getDeviceId());
        params.put("checksms", json.toJSONString());
        return doPostNoCache(params,callBack);
    }
    //手机号注册，regtel：手机号，
    // regnickname：昵称，deviceId：安卓设备Id。
    public Disposable telReg(String tel,String nickname,SimpleCallBack<String> callBack) {
        // Phone registration; the phone goes under regtel together with the nickname and device
        // id.
        HttpParams params = new HttpParams();
        JSONObject json = new JSONObject();
        json.put("regtel",tel);
        json.put("regnickname",nickname);
        json.put("deviceId",getDeviceId());
        params.put("telreg", json.toJSONString());
        return doPostNoCache(params,callBack);
    }
    //手机号登录   tel：手机号，deviceId：安卓设备Id。
    public Disposable telLogin(String tel,SimpleCallBack<String> callBack){
        // Phone login sends only the number and device id.
        HttpParams params = new HttpParams();
        JSONObject json = new JSONObject();
        json.put("tel",tel);
        json.put("deviceId",getDeviceId());
        params.put("tellogin", json.toJSONString());
        return doPostNoCache(params,callBack);
    }
    //获取消息,参数是：uid，用户id，lasttime当前时间
    public Disposable getMsg(SimpleCallBack<String> callBack){
        // Messages for the current user as a string uid; lasttime is the current time in seconds.
        HttpParams params = new HttpParams();
        params.put("action","msg");
        params.put("uid",getStrUID());
        String lastTime = String.valueOf(System.currentTimeMillis()/1000);
        params.put("lasttime",lastTime);
        String cacheKey = "msg_"+getStrUID();
        return doGetNoCache(params,callBack,cacheKey);
    }
    //获取建议,参数是：uid，
    public Disposable getJianyi(SimpleCallBack<String> callBack){
        // Feedback entries for the current user, fetched like getMsg under action jianyi.
        HttpParams params = new HttpParams();
        params.put("action","jianyi");
        params.put("uid",getStrUID());
        String lastTime = String.valueOf(System.currentTimeMillis()/1000);
        params.put("lasttime",lastTime);
        String cacheKey = "jianyi_"+getStrUID();
        return doGetNoCache(params,callBack,cacheKey);
    }
    //上传阅读历史
    public Disposable getAppHistory(JSONArray data,SimpleCallBack<String> callBack){
        // Despite the get prefix this uploads: the history array is POSTed under apphistory
        // without caching.
        HttpParams params = new HttpParams();
        JSONObject json = new JSONObject();
        json.put("data",data);
        params.put("apphistory", json.toJSONString());
        return doPostNoCache(params,callBack);
    }

    //消费去广告
    public Disposable consumer4Ad(SimpleCallBack<String> callBack){
        // Ad-removal purchase request tied to the string uid and the stored device id.
        HttpParams params = new HttpParams();
        JSONObject json = new JSONObject();
        json.put("uid",getStrUID());
        json.put("deviceId",getDeviceId());
        params.put("noad", json.toJSONString());
        return doPostNoCache(params,callBack);
    }

    //查询是否缓存书籍
    public Disposable isCache(String bookId,SimpleCallBack<String> callBack) {
        // Asks whether book bookId may be cached for the current user; the key joins book and uid.
        HttpParams params = new HttpParams();
        params.put("action","iscache");
        params.put("id",bookId);
        params.put("uid",getStrUID());
        String lastTime = String.valueOf(System.currentTimeMillis()/1000);
        params.put("lasttime", lastTime);
        String cacheKey = "iscache_"+bookId+"_"+getStrUID();
        return doGetNoCache(params,callBack,cacheKey);
    }
    //上传设备
    public Disposable putDeviceId(String jiguangid,SimpleCallBack<String> callBack) {
        // Registers the device id and push id jiguangid for the numeric uid.
        HttpParams params = new HttpParams();
        JSONObject json=new JSONObject();
        json.put("uid",getUID());
        json.put("deviceId",getDeviceId());
        json.put("jiguangid",jiguangid);
        params.put("updeviceid",json.toJSONString());
        return doPostNoCache(params,callBack);
    }

    //缓存章节
    //bookId：书籍Id，cid：章节Id，num：缓存章节数，sign：下载序号
    public Disposable cacheChapter(String bookId, String cid,String num, String sign, String lastTime, SimpleCallBack<String> callBack) {
        // Bulk chapter fetch from chapter cid; num and sign are passed through as strings.
        HttpParams params = new HttpParams();
        params.put("action","getchapter");
        params.put("id",bookId);
        params.put("cid",cid);
        params.put("num",num);
        params.put("sign",sign);
        params.put("lasttime",lastTime);
        String cacheKey="getcachapter_"+bookId+"_"+cid+"_"+"10"+"_"+sign;
        return doGetNoCache(params,callBack,cacheKey);
    }

    /**
     * Explicit-url variant: forwards to doBaseGet with FIRSTREMOTE and the caller's key;
     * getQiniuToken and getAppVersionBySwitchSource use it.
     */
    private Disposable doGetNoCache(String url, HttpParams params
            , SimpleCallBack< String> callBack, String cacheKey) {
        return doBaseGet(url, params, callBack,CacheMode.FIRSTREMOTE,cacheKey);
    }
    /**
     * Default-host variant, sending to Host_GET with FIRSTREMOTE.
     */
    private Disposable doGetNoCache(HttpParams params,
                                    SimpleCallBack< String> callBack, String cacheKey) {
        return doBaseGet(Host_GET, params,callBack,CacheMode.FIRSTREMOTE,cacheKey);
    }

    /**
     * Explicit-url GET forwarding to doBaseGet with FIRSTREMOTE.
     */
    private Disposable doGet(String url, HttpParams params
            , SimpleCallBack< String> callBack, String cacheKey) {
        return doBaseGet(url, params,callBack,CacheMode.FIRSTREMOTE,cacheKey);
    }

    /**
     * Main GET path for most read requests: Host_GET, FIRSTREMOTE and the caller's key.
     */
    private Disposable doGet(HttpParams params,
                             SimpleCallBack< String> callBack, String cacheKey) {
        return doBaseGet(Host_GET, params,callBack,CacheMode.FIRSTREMOTE,cacheKey);
    }

    /**
     * Shared GET path: fills in missing params and key, signs, sends, then screens the reply
     * before passing it on to callBack.
     */
    private Disposable doBaseGet(String url, HttpParams params
            , SimpleCallBack< String> callBack, CacheMode cacheMode, String cacheKey) {
        // Null params become an empty set so getToken and the key below still have something to
        // work on.
        if(params==null){
            params=new HttpParams();
        }
        if(cacheKey==null){
            // Without a key, the MD5 of url plus unsigned params is used, so identical requests
            // share an entry.
            cacheKey= MD5Utils.strToMd5By32(url+params.toString());
        }
        // Signing comes after the key is fixed; otherwise tktime and token, which change every
        // second, would make each key unique and the cache would never be hit.
        params=getToken(params);
        // Logs the full signed query, token included, on every GET.
        Log.e("===doBaseGet====","url:"+url+"?"+params);
        GetRequest getRequest=EasyHttp.get(url);
        getRequest.params(params);
        getRequest.cacheKey(cacheKey);
        getRequest.cacheMode(cacheMode);
        // The wrapper lets callBack be null, in which case requests still run and only the toast
        // shows on errors.
        return getRequest.execute(new CallBack< String>() {
            @Override
            public void onStart() {
                if (callBack != null) {
                    callBack.onStart();
                }
            }

            @Override
            public void onCompleted() {
                if (callBack != null) {
                    callBack.onCompleted();
                }
            }

            @Override
            public void onError(ApiException e) {
                // Errors are shown as a toast with the exception message and printed before being
                // forwarded.
                if(e!=null){
                    ToastUtils.show(e.getMessage());
                    e.printStackTrace();
                }
                if (callBack != null) {
                    callBack.onError(e);
                }
            }

            @Override
            public void onSuccess(String response) {
                //为空或者token错误时都返回错误
                if(response==null||"".equals(response)||response.contains("token error")){
                    onError(new ApiException(new MyApiException("接口出错，稍后再试"), 1000));
                }else {
                    if (callBack != null) {
                        callBack.onSuccess(response);
                    }
                }
            }
        });
    }

    /**
     * Cached POST to Host_POST with FIRSTREMOTE and the caller's key.
     */
    private Disposable doPost(HttpParams params
            , SimpleCallBack< String> callBack, String cacheKey) {
        return doPost(Host_POST,params,callBack,CacheMode.FIRSTREMOTE,cacheKey);
    }
    /**
     * Uncached POST: NO_CACHE mode and a null key; used for writes such as login, votes and posts.
     */
    private Disposable doPostNoCache(HttpParams params
            , SimpleCallBack< String> callBack) {
        return doPost(Host_POST,params,callBack,CacheMode.NO_CACHE,null);
    }
    /**
     * Unlike doBaseGet this does not replace null params or derive a key, so callers must pass
     * params and, for cached modes, a key.
     */
    private Disposable doPost(String url,HttpParams params
            , SimpleCallBack< String> callBack, CacheMode cacheMode, String cacheKey) {
        // Signing covers the fields set so far; for POSTs the key is the caller's own string, so
        // signing does not affect it.
        params=getToken(params);
        return EasyHttp.post(url)
                .params(params).cacheKey(cacheKey).cacheMode(cacheMode).execute(new CallBack< String>() {
            @Override
            public void onStart() {
                if (callBack != null) {
                    callBack.onStart();
                }
            }

            @Override
            public void onCompleted() {
                if (callBack != null) {
                    callBack.onCompleted();
                }
            }

            @Override
            public void onError(ApiException e) {
                // Same screening as doBaseGet, except that the stack trace is not printed here.
                if(e!=null){
                    ToastUtils.show(e.getMessage());
                }
                if (callBack != null) {
                    callBack.onError(e);
                }
            }

            @Override
            public void onSuccess(String response) {
                //为空或者token错误时都返回错误
                if(response==null||"".equals(response)||response.contains("token error")){
                    onError(new ApiException(new MyApiException("接口出错，稍后再试"), 1000));
                }else {
                    if (callBack != null) {
                        callBack.onSuccess(response);
                    }
                }
            }
        });
    }

    /**
     * Downloads straight to path/name; callBack receives EasyHttp's progress events directly, with
     * no toast or empty-body screening.
     */
    public Disposable doDownload(String url,String path,String name,DownloadProgressCallBack<String> callBack) {
        Log.e("====doDownload====","url:"+url+" path:"+path+" name:"+name);
        // The key is the MD5 of url, path and name, so the same file saved to two places gets two
        // keys.
        String cacheKey=MD5Utils.strToMd5By32(url+path+name);
        return EasyHttp.downLoad(url)
                .cacheKey(cacheKey)
                .cacheMode(CacheMode.NO_CACHE)
                .savePath(path)
                .saveName(name)
                .execute(callBack);
    }

    //取消请求
    public void cancelRequest(Disposable disposable) {
        // Takes the Disposable returned by any request method here; cancelling it stops the
        // subscription.
        EasyHttp.cancelSubscription(disposable);
    }

    //清除缓存
    public void removeCache(String cachekey) {
        // The key must match the one the request used, e.g. "cover_"+bookid for getBookDetail, or
        // nothing is removed.
        EasyHttp.removeCache(cachekey);
    }

    //自带的dialog
    public IProgressDialog getRequestProgress(Context context) {
        // Uses the default wait message.
        return getRequestProgress(context, "请稍候...");
    }

    /**
     * Returns a factory: each getDialog call builds a new ProgressDialog on the given context with
     * the stored message.
     */
    private IProgressDialog getRequestProgress(Context context, String message) {
        return new IProgressDialog() {
            @Override
            public Dialog getDialog() {
                ProgressDialog mProgressDialog = new ProgressDialog(context);
                mProgressDialog.setMessage(message);
                return mProgressDialog;
            }
        };
    }

    //获取签名过后的params参，用以post or get
    private HttpParams getToken(HttpParams params){
        // The salt is appended to the encoded params before hashing and is itself never sent.
        String keySign="TOKEN_SALT_PLACEHOLDER";
        // tktime is the current Unix time in seconds and is added before the encoding so it is
        // covered by the token.
        String tktime=String.valueOf(System.currentTimeMillis()/1000);
        params.put("tktime",tktime);
        // The whole params, as HttpParams renders them, is turned into bytes, then base64 with
        // NO_WRAP so no line breaks enter the hashed text.
        String postBase64Str= Base64.encodeToString(params.toString().getBytes(), Base64.NO_WRAP);
        String keyTime=postBase64Str+keySign;
        String strToSign=MD5Utils.strToMd5By32(keyTime);
        // token is added last, so it is not part of what was hashed; the same params object is
        // changed in place and returned.
        params.put("token",strToSign);
        return params;
    }

    /**
     * Stores the server's user JSON as received; the other user helpers parse it back as UserInfo.
     */
    public void saveSpUserInfo(String userinfoStr) {
        SharedPreUtils.getInstance().putString("userinfo",userinfoStr);
    }

    /**
     * Logging out writes an empty string, which getSpUserInfo treats as no user.
     */
    public void removeSpUserInfo() {
        SharedPreUtils.getInstance().putString("userinfo","");
    }

    /**
     * Serialises the UserInfo with fastjson under the same userinfo key.
     */
    public void saveSpUserInfo(UserInfo userInfo) {
        SharedPreUtils.getInstance().putString("userinfo",JSON.toJSONString(userInfo));
    }

    /**
     * Parses the stored JSON again on every call, so changes saved elsewhere are seen at once but
     * each caller gets its own object.
     */
    public UserInfo getSpUserInfo() {
        String userinfoStr=SharedPreUtils.getInstance().getString("userinfo");
        // Only the empty string is treated as no user; any other stored text is parsed as
        // UserInfo.
        if(!"".equals(userinfoStr)) {
            return JSON.parseObject(userinfoStr, UserInfo.class);
        }else {
            return null;
        }
    }

    //更新头像
    public void updateAvatar(String avatar) {
        // Changes only the stored copy: read, set avatar, write back; with no stored user nothing
        // happens.
        UserInfo userInfo=getSpUserInfo();
        if(userInfo!=null){
            userInfo.avatar=avatar;
            saveSpUserInfo(userInfo) ;
        }
    }

    /**
     * Returns 0 for guests or a missing id; a stored id must be numeric, since Integer.parseInt
     * throws NumberFormatException otherwise.
     */
    public int getUID(){
        UserInfo userInfo=getSpUserInfo();
        if(userInfo!=null&&userInfo.id!=null) {
            return Integer.parseInt(userInfo.id);
        }else {
            return 0;
        }
    }

    /**
     * String twin of getUID returning "0" for guests, used where the server field or a cache key
     * wants text.
     */
    public String getStrUID(){
        UserInfo userInfo=getSpUserInfo();
        if(userInfo!=null&&userInfo.id!=null) {
            return userInfo.id;
        }else {
            return "0";
        }
    }

    /**
     * Maps stored experience to a level from 0 to 6; guests count as 0 experience, while a
     * logged-in user's exp must parse as an int.
     */
    public int getVipLevel(){
        UserInfo userInfo=getSpUserInfo();
        int exp=0;
        int level=0;
        if(userInfo!=null&&userInfo.id!=null){
            exp=Integer.parseInt(userInfo.exp);
        }
        // Each band includes its lower bound: 999 gives 0, 1000 gives 1, 7500 gives 2, 500000
        // gives 6; below 1000, or at 10000000 and above, the level stays 0.
        if(exp>=1000&&exp<5000){
            level=1;
        }else if(exp>=5000&&exp<10000) {
            level=2;
        }else if(exp>=10000&&exp<50000) {
            level=3;
        }else if(exp>=50000&&exp<100000) {
            level=4;
        }else if(exp>=100000&&exp<500000) {
            level=5;
        }else if(exp>=500000&&exp<10000000) {
            level=6;
        }
        return level;
    }
    /**
     * Falls back to a fixed guest label when no user is stored; a stored user's nickname is
     * returned as is, even if null.
     */
    private String getNickName(){
        UserInfo userInfo=getSpUserInfo();
        if(userInfo!=null){
            return userInfo.nickname;
        }else {
            return "游客";
        }
    }
    /**
     * Empty string for guests or a missing avatar, so JSON payloads never hold null here.
     */
    private String getUAvatar(){
        UserInfo userInfo=getSpUserInfo();
        if(userInfo!=null&&userInfo.avatar!=null) {
            return userInfo.avatar;
        }else {
            return "";
        }
    }

    //获取头像修改时间，判断是否需要修改
    public String getAvatarModifyTime() {
        // Returns the seconds timestamp saved by updateAvatarModifyTime, as a string.
        return SharedPreUtils.getInstance().getString("ModifyTime");
    }

    //记录头像修改时间
    public String updateAvatarModifyTime() {
        // Stores the current time in seconds from StringUtils.getSecondTimestamp and returns the
        // same value so the caller can use it directly.
        String modifyTime = String.valueOf(StringUtils.getSecondTimestamp());
        SharedPreUtils.getInstance().putString("ModifyTime",modifyTime);
        return modifyTime;
    }

    /**
     * Reads the id stored under DeviceId; a null read is logged and becomes an empty string.
     */
    public String getDeviceId(){
        String deviceId=SharedPreUtils.getInstance().getString("DeviceId");
        if(deviceId==null){
            Log.e("====DeviceId=====","尚未获取到");
            return "";
        }else {
            return deviceId;
        }
    }
    /**
     * Same pattern for the push id stored under JPushId.
     */
    public String getJPushId(){
        String jPushId=SharedPreUtils.getInstance().getString("JPushId");
        if(jPushId==null){
            Log.e("====JPushId=====","尚未获取到");
            return "";
        }else {
            return jPushId;
        }
    }

    //获取package信息
    public PackageInfo getPackageInfo(Context context) {
        // Looks up this app's own package with no flags.
        PackageManager pm = context.getPackageManager();
        try {
            return pm.getPackageInfo(context.getPackageName(), 0);
        } catch (PackageManager.NameNotFoundException e) {
            return null;
        }
    }
    //版本名  versionName
    public String  getVersionName(Context context) {
        // Empty string when package info is unavailable.
        PackageInfo packageInfo = getPackageInfo(context);
        if(packageInfo==null){
            return "";
        }
        return packageInfo.versionName;
    }
    //版本号  versionCode
    public int  getVersionCode(Context context) {
        // 0 when package info is unavailable; uses the int versionCode field.
        PackageInfo packageInfo = getPackageInfo(context);
        if(packageInfo==null){
            return 0;
        }
        return packageInfo.versionCode;
    }
    //获取vip图片
    public int vipnum(int exp) {
        // Same bands as getVipLevel, but returns the matching levelIconArr resource, e.g. exp 7500
        // gives levelIconArr[2]; values outside every band keep the level-0 icon.
        int vip=levelIconArr[0];
        if(exp>=1000&&exp<5000){
            vip=levelIconArr[1];
        }else if(exp>=5000&&exp<10000) {
            vip=levelIconArr[2];
        }else if(exp>=10000&&exp<50000) {
            vip=levelIconArr[3];
        }else if(exp>=50000&&exp<100000) {
            vip=levelIconArr[4];
        }else if(exp>=100000&&exp<500000) {
            vip=levelIconArr[5];
        }else if(exp>=500000&&exp<10000000) {
            vip=levelIconArr[6];
        }
        return vip;
    }
}
