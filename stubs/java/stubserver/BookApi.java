/*
 * Part of the stand-in server (see StubServer): the book server's API that the app's Api calls.
 * GET /api/get?action=... (and the update fallback /update.php), POST /api/xpost with one JSON form field
 * per operation, the upload token, the picture upload and the files. Books, shelf, book lists and files
 * are here; accounts in UserApi, reviews and the community in CommunityApi.
 *
 * Replies for screens not written yet (ints unless quoted; "num-s" = a number in a string):
 *   login, tellogin  {login:UserInfo} (LoginResp) with status "1", msg; on failure {login:{status:"0", msg}}.
 *                    tellogin needs the number to have passed checksms in the last 10 minutes
 *   editpass         {editpass:{status, msg}}
 *   reviews          {page:"p", listnum, total, reviewslist:[ReviewBean]} (ReviewsPageData), newest first,
 *                    reviewsnum a page; num > 0 starts at that index instead of (page-1)*reviewsnum
 *   pinglun          {pinglun:{status:"1", msg}} (PostCommentResp); "0" for an unknown book, empty text, a ban
 *   qiandao          {qiandao:{status, msg, exp, day}, qdlist, lqlist, jflist}: status 1 signed in now (+exp),
 *                    0 already today or a guest; the lists hold QiandaoFragment's items {uid, nickname,
 *                    exp (num-s), avatar (relative), date (unix s num-s), day}: today's sign-ins newest first,
 *                    by days in a row, by exp
 *   daka             {daka:{status, msg, point}}: once a day, adds points
 *   noad             {noad:{status, msg, point}} (StatusReply): status 1 when the points were taken
 *   jianyi (POST)    {jianyi:{status, msg}}: a new suggestion, or with "reply" the answer to suggestion id
 *   jianyi (GET)     {listnum, jianyi:[Msg]}: the user's suggestions (a moderator's: all). Msg, also in msg's
 *                    list: {id, uid, uname, content, reply, time (unix s), replytime, DeviceId, JPushId}
 *   msg              {num, lastupdate ("yyyy-MM-dd HH:mm:ss"), msg:[Msg]}: notices, answers to the user's
 *                    suggestions, and for a moderator the suggestions not answered yet (answered by jianyi + reply)
 *   getMark          ShujiaResp: marklist = a page (30) of that user's shelf, latest read first; hislist []
 *   chapterlist2     {chapterlist:[{oid, name, time}], listnum, last:{id, name, time}}
 *   appchapter       {status:1, info, chapter:{novelid, oid, name, content ("<p>..</p>" a paragraph), preid,
 *                    nextid ("0" past either end), time, siteid, sitename, listnum}}; status 0 + info if none
 *   getchapter       {status:1, info, sign (echoed), listnum, list:[chapter as in appchapter]}: num from cid on
 *   iscache          {status:1, info, id, listnum, lastid}: the book can be cached; status 0 if unknown
 *   toptab           {toptab:[Toptab {sitename, name, time, num, id, type}]}: a site's tabs, id 1, 2 ...;
 *                    toplist's page is that tab id
 *   help             {lastupdate, help:[{name, content}]} (HelpResp)
 *   page             {status:1, name, title, content} (names guanyu, mianze, xieyi); status 0 + info if none
 *   file             {status:1, info, type, code, name, url, size}: type bdtts2021 is a zip of
 *                    bdtts2021/jniLibs/<abi>/*.so and bdtts2021/assets/*.dat (+2.9.5.txt); status 0 otherwise
 *   baocuo (POST)    {baocuo:{status, msg}}: a chapter error report kept with its time; 0 for an unknown
 *                    book or an empty text
 */
package stubserver;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Random;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

import static stubserver.Store.*;

public class BookApi {
    static final String UPLOAD_AK = "stub-ak", UPLOAD_SECRET = "stub-secret";
    final Store store;
    final UserApi users;
    final CommunityApi community;

    BookApi(Store store) {
        this.store = store;
        users = new UserApi(store);
        community = new CommunityApi(store);
    }

    /** GET /api/get?action=... and the update fallback. */
    StubServer.Reply get(StubServer.Request r) {
        Object out;
        synchronized (store) {
            out = getAction(str(r.get("action")), r, r.base);
            if (out == null) out = users.get(r.get("action"), r, r.base);
        }
        return out == null ? StubServer.Reply.notFound() : StubServer.Reply.json(JSON.toJSONString(out));
    }

    /** POST /api/xpost with one JSON form field per operation. */
    StubServer.Reply post(StubServer.Request r) {
        String op = null;
        for (String[] p : r.pairs) {
            if (!p[0].equals("tktime") && !p[0].equals("token")) {
                op = p[0];
                break;
            }
        }
        if (op == null) return StubServer.Reply.notFound();
        JSONObject q = JSON.parseObject(r.get(op));
        if (q == null) q = new JSONObject();
        Object out;
        synchronized (store) {
            out = postOp(op, q, r.base);
            if (out == null) out = users.post(op, q, r.base);
            if (out == null) out = community.post(op, q, r.base);
        }
        return out == null ? StubServer.Reply.notFound() : StubServer.Reply.json(JSON.toJSONString(out));
    }

    /** /sdk/7niu/7niu.php: an upload token shaped as Qiniu's (accessKey:sign:policy), good for an hour. */
    StubServer.Reply uploadToken(StubServer.Request r) {
        // The token is built the way Qiniu builds its upload tokens (HMAC-SHA1 of the URL-safe
        // Base64 policy, prefixed by the access key), but it is signed with the fixed UPLOAD_AK
        // and UPLOAD_SECRET pair rather than an account's keys. Its policy holds only scope and a
        // one-hour deadline.
        String policy = b64(o("scope", "shuyun", "deadline", now() + 3600).toJSONString().getBytes(StandardCharsets.UTF_8));
        return StubServer.Reply.text(UPLOAD_AK + ":" + sign(policy) + ":" + policy);
    }

    /** Files, uploads and anything else. */
    StubServer.Reply other(StubServer.Request r) throws IOException {
        if (r.method.equals("POST") && r.contentType.startsWith("multipart/form-data")) return upload(r);
        if (!r.method.equals("GET")) return StubServer.Reply.notFound();
        String p = r.path;
        synchronized (store) {
            if (p.startsWith("/files/down/")) return download(p.substring(12));
            if (p.startsWith("/files/chapter/")) {
                String[] s = p.substring(15).replace(".txt", "").split("/");
                JSONObject b = store.book(s[0]);
                int oid = s.length > 1 ? num(s[1]) : 0;
                if (b == null || oid < 1 || oid > chapters(b).size()) return StubServer.Reply.notFound();
                JSONObject c = chapters(b).get(oid - 1);
                return StubServer.Reply.text(c.getString("name") + "\n" + c.getString("text") + "\n");
            }
            byte[] up = store.files.get(p);
            if (up == null) up = store.files.get(p.replaceAll("-\\d+$", ""));
            if (up != null) return file(p, up);
        }
        if (p.equals("/files/bdtts2021.zip")) return file(p, ttsZip());
        if (p.equals("/files/xiashu.apk")) return file(p, zip("AndroidManifest.txt", "stand-in update package\n"));
        File root = new File(store.dir, "files"), f = new File(store.dir, p);
        if (p.startsWith("/files/") && f.isFile() && f.getCanonicalPath().startsWith(root.getCanonicalPath())) {
            return file(p, Files.readAllBytes(f.toPath()));
        }
        return StubServer.Reply.notFound();
    }

    // ---------------------------------------------------------------- GET actions

    Object getAction(String action, StubServer.Request r, String base) {
        JSONObject b = store.book(r.get("id"));
        switch (action) {
            case "index":
                return index("girl".equals(r.get("type")) ? "nv" : "nan", base);
            case "cover":
                return b == null ? null : cover(b, base);
            case "chapterlist":
            case "chapterlist2":
                return b == null ? null : chapterList(b, action.equals("chapterlist2"));
            case "shuku":
                return shuku(r, base);
            case "toptab":
                return toptab(str(r.get("site")));
            case "toplist":
                return toplist(str(r.get("site")), num(r.get("page")));
            case "help":
                return o("lastupdate", str(store.settings().get("helpupdate")), "help", arr(store.data, "help"));
            case "page": {
                JSONObject pg = obj(store.data, "pages").getJSONObject(str(r.get("name")));
                return pg == null ? o("status", 0, "info", "页面不存在")
                        : o("status", 1, "name", r.get("name"), "title", pg.getString("title"), "content", pg.getString("content"));
            }
            case "searchwin":
                return searchwin();
            case "search":
                return search(str(r.get("key")).trim(), Math.max(1, num(r.get("page"))), base);
            case "down":
                return b == null ? null : down(b, base);
            case "appchapter": {
                JSONObject c = b == null ? null : chapter(b, num(r.get("cid")), r.get("site"));
                return c == null ? o("status", 0, "info", "章节不存在") : o("status", 1, "info", "", "chapter", c);
            }
            case "getchapter": {
                if (b == null) return o("status", 0, "info", "书籍不存在");
                JSONArray l = new JSONArray();
                int from = Math.max(1, num(r.get("cid"))), n = Math.min(50, Math.max(1, num(r.get("num"))));
                for (int i = from; i < from + n && i <= chapters(b).size(); i++) l.add(chapter(b, i, null));
                return o("status", 1, "info", "", "sign", str(r.get("sign")), "listnum", l.size(), "list", l);
            }
            case "getsamechapter":
                return sameChapter(b, num(r.get("cid")), base);
            case "iscache":
                return b == null ? o("status", 0, "info", "书籍不存在")
                        : o("status", 1, "info", "", "id", b.getString("id"), "listnum", chapters(b).size(),
                        "lastid", String.valueOf(chapters(b).size()));
            case "topbooklist":
                return topBookList(str(r.get("type")), num(r.get("page")), base);
            case "booklist": {
                JSONObject l = store.byId("booklists", r.get("id"));
                return l == null ? null : bookList(l, base);
            }
            case "userbooklist":
            case "markbooklist":
                return myBookLists(action, str(r.get("uid")), num(r.get("page")), base);
            case "update":
                return update(num(r.get("versioncode")), base);
            case "file":
                return file(str(r.get("type")), str(r.get("code")), base);
            default:
                return null;
        }
    }

    JSONObject index(String sex, String base) {
        List<JSONObject> l = new ArrayList<>();
        for (JSONObject b : store.list("books")) if (sex.equals(b.getString("sex"))) l.add(b);
        String top = sex.equals("nv") ? "nvtop" : "nantop", ren = sex.equals("nv") ? "nvren" : "nanren";
        return o(top, items(l, "vote", 3, base), "dayvisit", items(l, "postdate", 3, base),
                ren, items(l, "allvisit", 3, base), "xihuan", items(l, "marknum", 6, base));
    }

    JSONArray items(List<JSONObject> books, String sortKey, int n, String base) {
        List<JSONObject> l = new ArrayList<>(books);
        sortDesc(l, sortKey);
        JSONArray a = new JSONArray();
        for (JSONObject b : page(l, 1, n)) a.add(store.item(b, base));
        return a;
    }

    JSONObject cover(JSONObject b, String base) {
        for (String k : new String[]{"allvisit", "monthvisit", "dayvisit"}) b.put(k, b.getIntValue(k) + 1);
        JSONArray authorlist = new JSONArray(), randlist = new JSONArray(), lastlist = new JSONArray(), reviews = new JSONArray();
        List<JSONObject> others = new ArrayList<>();
        for (JSONObject x : store.list("books")) {
            if (x == b) continue;
            if (x.getString("author").equals(b.getString("author"))) authorlist.add(store.item(x, base));
            if (x.getString("sex").equals(b.getString("sex"))) others.add(x);
        }
        Collections.shuffle(others, new Random());
        for (JSONObject x : page(others, 1, 6)) randlist.add(store.novel(x, base));
        int n = chapters(b).size();
        for (int i = n; i > 0 && i > n - 3; i--) lastlist.add(last(b, i));
        List<JSONObject> rv = store.reviewsOf(b.getString("id"));
        for (int i = 0; i < rv.size() && i < 10; i++) reviews.add(community.review(rv.get(i), rv.size() - i, base));
        return o("cover", store.item(b, base), "authorlist", authorlist, "lasttime", String.valueOf(lastTime(b)),
                "randlist", randlist, "lastlist", lastlist, "reviewslist", reviews);
    }

    static JSONObject chapterList(JSONObject b, boolean withTime) {
        JSONArray l = new JSONArray();
        List<JSONObject> c = chapters(b);
        for (int i = 0; i < c.size(); i++) {
            JSONObject x = o("oid", String.valueOf(i + 1), "name", c.get(i).getString("name"));
            if (withTime) x.put("time", c.get(i).getString("time"));
            l.add(x);
        }
        JSONObject out = o("chapterlist", l, "listnum", l.size());
        if (withTime) out.put("last", last(b, c.size()));
        return out;
    }

    JSONObject shuku(StubServer.Request r, String base) {
        String name = str(r.get("name")), sort = str(r.get("type")), status = str(r.get("status"));
        int size = num(r.get("size")), p = Math.max(1, num(r.get("page")));
        List<JSONObject> l = new ArrayList<>();
        for (JSONObject b : store.list("books")) {
            boolean cat = name.equals("nan") || name.equals("nv") ? name.equals(b.getString("sex")) : name.equals(b.getString("category"));
            boolean st = status.equals("1") ? b.getString("isover").equals("0") : !status.equals("2") || b.getString("isover").equals("1");
            int n = chapters(b).size();
            boolean sz = size == 1 ? n <= 500 : size == 2 ? n > 500 && n <= 1000 : size == 3 ? n > 1000 : size != 4 || n > 2000;
            if (cat && st && sz) l.add(b);
        }
        if (sort.equals("lastupdate")) l.sort(Comparator.comparingLong(Store::lastTime).reversed());
        else if (sort.equals("lastchapterid")) l.sort(Comparator.comparingInt((JSONObject b) -> chapters(b).size()).reversed());
        else sortDesc(l, sort.matches("monthvisit|dayvisit|marknum|weekdown|postdate") ? sort : "allvisit");
        int ps = Math.max(1, store.settings().getIntValue("shukupagesize"));
        JSONArray list = new JSONArray();
        for (JSONObject b : page(l, p, ps)) list.add(store.item(b, base));
        return o("tophot", o("pagenum", p, "pagesize", ps, "totalnum", l.size(), "list", list,
                "pagenext", o("class", name, "sort", sort, "page", p + 1, "sizelevel", size, "status", num(status))),
                "listnum", list.size(), "page", String.valueOf(p));
    }

    JSONObject toptab(String site) {
        JSONArray tabs = new JSONArray();
        JSONObject s = obj(store.data, "paihang").getJSONObject(site);
        if (s != null) {
            JSONArray t = arr(s, "tabs");
            for (int i = 0; i < t.size(); i++) {
                JSONObject x = t.getJSONObject(i);
                tabs.add(o("sitename", s.getString("sitename"), "name", x.getString("name"), "time", s.getLongValue("time"),
                        "num", arr(x, "books").size(), "id", i + 1, "type", x.getString("type")));
            }
        }
        return o("toptab", tabs);
    }

    JSONObject toplist(String site, int tab) {
        JSONObject s = obj(store.data, "paihang").getJSONObject(site);
        JSONArray t = s == null ? new JSONArray() : arr(s, "tabs");
        if (tab < 1 || tab > t.size()) return o("toplist", o("num", "0", "article", new JSONArray()), "page", String.valueOf(tab), "listnum", "0");
        JSONObject x = t.getJSONObject(tab - 1);
        JSONArray article = new JSONArray();
        for (Object id : arr(x, "books")) {
            JSONObject b = store.book(id);
            if (b == null) continue;
            JSONObject l = last(b, chapters(b).size());
            article.add(o("name", b.getString("name"), "id", b.getString("id"), "sortname", store.categoryName(b.getString("category")),
                    "lastname", l.getString("name"), "lastupdate", l.getString("time"), "author", b.getString("author"),
                    "cover", b.getString("cover"), "chaptersign", "0", "lasturl", "", "isover", b.getString("isover"),
                    "categoryid", b.getString("category"), "intro", b.getString("intro"), "hit", str(b.get("allvisit")),
                    "mubiaoid", "", "authorurl", ""));
        }
        return o("toplist", o("num", String.valueOf(article.size()), "name", x.getString("name"), "id", String.valueOf(tab),
                "sitename", s.getString("sitename"), "time", s.getString("time"), "type", x.getString("type"), "article", article),
                "page", String.valueOf(tab), "listnum", String.valueOf(article.size()));
    }

    JSONObject searchwin() {
        List<String> ids = new ArrayList<>(store.searched);
        List<JSONObject> l = store.list("books");
        sortDesc(l, "allvisit");
        for (JSONObject b : l) if (!ids.contains(b.getString("id"))) ids.add(b.getString("id"));
        JSONArray out = new JSONArray();
        for (String id : page(ids, 1, 10)) {
            JSONObject b = store.book(id);
            out.add(o("id", id, "name", b.getString("name"), "sign", "0", "time", String.valueOf(lastTime(b))));
        }
        return o("newsou", out);
    }

    JSONObject search(String key, int p, String base) {
        List<JSONObject> found = new ArrayList<>();
        for (JSONObject b : store.list("books")) {
            if (!key.isEmpty() && (b.getString("name").toLowerCase().contains(key.toLowerCase())
                    || b.getString("author").toLowerCase().contains(key.toLowerCase()))) found.add(b);
        }
        JSONArray list = new JSONArray();
        for (JSONObject b : page(found, p, 15)) {
            list.add(store.item(b, base));
            if (p == 1) {
                store.searched.remove(b.getString("id"));
                store.searched.addFirst(b.getString("id"));
            }
        }
        while (store.searched.size() > 10) store.searched.removeLast();
        return o("listnum", list.size(), "total", found.size(), "page", String.valueOf(p), "searchlist", list);
    }

    JSONObject down(JSONObject b, String base) {
        JSONArray l = new JSONArray();
        String id = b.getString("id"), lastupdate = String.valueOf(lastTime(b));
        for (Object sid : arr(b, "sites")) {
            String f = base + "/files/down/" + id + "_" + sid;
            l.add(o("id", id + "_" + sid, "siteid", sid, "sitename", store.siteName(sid.toString()), "sitedesc", "",
                    "sitestyle", "", "url_dir", "", "zipdownurl", f + ".zip", "txtdownurl", f + ".txt",
                    "zipsize", String.valueOf(zip(id + ".txt", txt(b)).length), "txtsize", String.valueOf(txt(b).getBytes(StandardCharsets.UTF_8).length),
                    "sizetime", lastupdate, "lastupdate", lastupdate, "lastid", String.valueOf(chapters(b).size()),
                    "isdown", "1", "novelid", id, "nid", id, "oid", "", "fromid", "", "display", "1", "del", "0"));
        }
        return o("cover", store.item(b, base), "downlist", o("list", l, "downzipnum", l.size(), "downtxtnum", l.size()));
    }

    JSONObject chapter(JSONObject b, int oid, String site) {
        List<JSONObject> c = chapters(b);
        if (oid < 1 || oid > c.size()) return null;
        JSONObject ch = c.get(oid - 1);
        String sid = site == null || site.isEmpty() ? "1" : site;
        StringBuilder content = new StringBuilder();
        for (String para : ch.getString("text").split("\n")) content.append("<p>").append(para).append("</p>");
        return o("novelid", b.getString("id"), "oid", String.valueOf(oid), "name", ch.getString("name"),
                "content", content.toString(), "preid", String.valueOf(oid - 1), "nextid", String.valueOf(oid < c.size() ? oid + 1 : 0),
                "time", ch.getString("time"), "siteid", sid, "sitename", store.siteName(sid), "listnum", c.size());
    }

    JSONObject sameChapter(JSONObject b, int oid, String base) {
        if (b == null || oid < 1 || oid > chapters(b).size()) return o("status", 0, "info", "没有找到其他来源", "data", new JSONArray());
        JSONArray l = new JSONArray();
        for (Object sid : arr(b, "sites")) {
            l.add(o("siteid", sid.toString(), "name", chapters(b).get(oid - 1).getString("name"),
                    "sitename", store.siteName(sid.toString()),
                    "url", base + "/files/chapter/" + b.getString("id") + "/" + oid + ".txt"));
        }
        return o("status", 1, "info", "", "data", l);
    }

    // ---------------------------------------------------------------- book lists

    JSONObject listSummary(JSONObject l, String base) {
        JSONObject cb = store.book(l.get("coverid"));
        return o("id", l.getString("id"), "title", l.getString("title"), "intro", l.getString("intro"),
                "num_novel", String.valueOf(arr(l, "books").size()), "num_mark", str(l.get("num_mark")),
                "cover", cb == null ? "" : abs(base, cb.getString("cover")), "num_vote", str(l.get("num_vote")),
                "num_visit", str(l.get("num_allvisit")), "create_time", str(l.get("create_time")));
    }

    JSONObject topBookList(String type, int p, String base) {
        List<JSONObject> l = store.list("booklists");
        sortDesc(l, type.equals("weeklist") ? "num_vote" : type.equals("marklist") ? "num_mark" : "create_time");
        JSONArray out = new JSONArray();
        for (JSONObject x : page(l, p, 20)) out.add(listSummary(x, base));
        return o("listnum", out.size(), "booklist", out);
    }

    JSONObject myBookLists(String action, String uid, int p, String base) {
        List<JSONObject> l = new ArrayList<>();
        JSONObject u = store.user(uid);
        for (JSONObject x : store.list("booklists")) {
            if (action.equals("userbooklist") ? uid.equals(x.getString("user_id"))
                    : u != null && arr(u, "marklists").contains(x.getString("id"))) l.add(x);
        }
        sortDesc(l, "create_time");
        JSONArray out = new JSONArray();
        for (JSONObject x : page(l, p, 20)) out.add(listSummary(x, base));
        return o("listnum", out.size(), "booklist", out);
    }

    JSONObject bookList(JSONObject l, String base) {
        l.put("num_allvisit", l.getIntValue("num_allvisit") + 1);
        JSONArray books = new JSONArray();
        for (Object x : arr(l, "books")) {
            JSONObject e = (JSONObject) x, b = store.book(e.get("id"));
            if (b == null) continue;
            books.add(o("id", b.getString("id"), "title", b.getString("name"), "author", b.getString("author"),
                    "cover", abs(base, b.getString("cover")), "comment", str(e.get("comment")), "intro", b.getString("intro"),
                    "marknum", str(b.get("marknum")), "lastupdate", String.valueOf(lastTime(b)),
                    "lastchapter", last(b, chapters(b).size()).getString("name")));
        }
        JSONObject cb = store.book(l.get("coverid")), owner = store.user(l.get("user_id"));
        return o("coverid", str(l.get("coverid")), "title", l.getString("title"), "intro", l.getString("intro"),
                "listnum", books.size(), "cover", cb == null ? "" : abs(base, cb.getString("cover")), "num_novel", books.size(),
                "num_good", 0, "num_bad", 0, "num_vote", l.getIntValue("num_vote"), "num_mark", l.getIntValue("num_mark"),
                "num_commment", 0, "num_allvisit", l.getIntValue("num_allvisit"), "create_time", str(l.get("create_time")),
                "user_id", str(l.get("user_id")), "user_name", nick(owner), "booklist", books);
    }

    // ---------------------------------------------------------------- update, files

    /** Update due when the app's versioncode is lower than the data's. */
    JSONObject update(int versionCode, String base) {
        JSONObject u = obj(store.data, "update");
        return o("status", versionCode < num(u.get("versioncode")) ? "1" : "0", "content", str(u.get("content")),
                "download", base + "/files/xiashu.apk", "versionname", str(u.get("versionname")),
                "versioncode", str(u.get("versioncode")), "today", date(now(), "yyyyMMdd"));
    }

    JSONObject file(String type, String code, String base) {
        if (!type.equals("bdtts2021")) return o("status", 0, "info", "没有这个文件");
        return o("status", 1, "info", "", "type", type, "code", code, "name", "bdtts2021.zip",
                "url", base + "/files/bdtts2021.zip", "size", ttsZip().length);
    }

    /** The TTS engine: libraries per ABI (empty stand-ins) and the model files, as App.loadReadPlugin unpacks them. */
    static byte[] ttsZip() {
        List<Object> entries = new ArrayList<>();
        for (String abi : new String[]{"arm64-v8a", "armeabi-v7a", "x86", "x86_64"}) {
            for (String so : new String[]{"libBDSpeechDecoder_V1.so", "libgnustl_shared.so", "libbd_etts.so"}) {
                entries.add("bdtts2021/jniLibs/" + abi + "/" + so);
                entries.add("");
            }
        }
        for (String dat : new String[]{"bd_etts_common_text_txt_all_mand_eng_middle_big_v3.4.2_20210319.dat",
                "bd_etts_common_speech_f7_mand_eng_high_am-mgc_v3.6.0_20190117.dat",
                "bd_etts_common_speech_m15_mand_eng_high_am-mgc_v3.6.0_20190117.dat",
                "bd_etts_common_speech_yyjw_mand_eng_high_am-mgc_v3.6.0_20190117.dat",
                "bd_etts_common_speech_as_mand_eng_high_am-mgc_v3.6.0_20190117.dat", "2.9.5.txt"}) {
            entries.add("bdtts2021/assets/" + dat);
            entries.add("stand-in " + dat + "\n");
        }
        return zip(entries.toArray());
    }

    /** A zip of name, text pairs. */
    static byte[] zip(Object... entries) {
        ByteArrayOutputStream bo = new ByteArrayOutputStream();
        try (ZipOutputStream z = new ZipOutputStream(bo)) {
            for (int i = 0; i < entries.length; i += 2) {
                ZipEntry e = new ZipEntry(entries[i].toString());
                e.setTime(1714000000000L);
                z.putNextEntry(e);
                z.write(entries[i + 1].toString().getBytes(StandardCharsets.UTF_8));
                z.closeEntry();
            }
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
        return bo.toByteArray();
    }

    static String txt(JSONObject b) {
        StringBuilder sb = new StringBuilder(b.getString("name") + "\n作者：" + b.getString("author") + "\n\n");
        for (JSONObject c : chapters(b)) {
            sb.append(c.getString("name")).append("\n");
            for (String para : c.getString("text").split("\n")) sb.append("\u3000\u3000").append(para).append("\n");
            sb.append("\n");
        }
        return sb.toString();
    }

    /** /files/down/<book>_<site>.txt or .zip: the whole book made from its chapters. */
    StubServer.Reply download(String name) {
        boolean isZip = name.endsWith(".zip");
        String[] s = name.replaceAll("\\.(zip|txt)$", "").split("_");
        JSONObject b = store.book(s[0]);
        if (b == null || s.length < 2 || !arr(b, "sites").contains(s[1]) || !name.matches(".*\\.(zip|txt)")) return StubServer.Reply.notFound();
        b.put("weekdown", b.getIntValue("weekdown") + 1);
        return file(name, isZip ? zip(b.getString("name") + ".txt", txt(b)) : txt(b).getBytes(StandardCharsets.UTF_8));
    }

    static StubServer.Reply file(String path, byte[] body) {
        String ext = path.substring(path.lastIndexOf('.') + 1).toLowerCase();
        String type = ext.equals("png") ? "image/png" : ext.matches("jpe?g") ? "image/jpeg" : ext.equals("txt") ? "text/plain; charset=utf-8"
                : ext.equals("zip") ? "application/zip" : ext.equals("apk") ? "application/vnd.android.package-archive" : "application/octet-stream";
        return new StubServer.Reply(200, type, body);
    }

    /** A Qiniu-style form upload (multipart: token, key, file): kept and served at /<key>. */
    StubServer.Reply upload(StubServer.Request r) {
        String boundary = r.contentType.replaceAll("(?s).*boundary=\"?([^\";]+)\"?.*", "$1");
        String body = new String(r.body, StandardCharsets.ISO_8859_1), token = null, key = null;
        byte[] file = null;
        for (String part : body.split("--" + java.util.regex.Pattern.quote(boundary))) {
            int h = part.indexOf("\r\n\r\n");
            if (h < 0) continue;
            String head = part.substring(0, h), value = part.substring(h + 4);
            if (value.endsWith("\r\n")) value = value.substring(0, value.length() - 2);
            String name = head.replaceAll("(?s).*?[; ]name=\"([^\"]*)\".*", "$1");
            if (name.equals("token")) token = value;
            else if (name.equals("key")) key = new String(value.getBytes(StandardCharsets.ISO_8859_1), StandardCharsets.UTF_8);
            else if (name.equals("file")) file = value.getBytes(StandardCharsets.ISO_8859_1);
        }
        String[] t = token == null ? new String[0] : token.split(":");
        JSONObject policy = null;
        try {
            if (t.length == 3 && t[0].equals(UPLOAD_AK) && t[1].equals(sign(t[2])))
                policy = JSON.parseObject(new String(java.util.Base64.getUrlDecoder().decode(t[2]), StandardCharsets.UTF_8));
        } catch (RuntimeException ignored) {
        }
        // Only the access key, the signature and the deadline are checked here. The policy's scope
        // is never read, and the file is kept in store.files under "/" + key, unlike Qiniu, which
        // stores the upload in the bucket that the scope names.
        if (policy == null || policy.getLongValue("deadline") < now()) return new StubServer.Reply(401, "application/json", "{\"error\":\"bad token\"}".getBytes(StandardCharsets.UTF_8));
        if (file == null) return new StubServer.Reply(400, "application/json", "{\"error\":\"file is empty\"}".getBytes(StandardCharsets.UTF_8));
        // The reported hash comes from StubServer.md5 over the file's bytes, unlike Qiniu, which
        // reports its own etag-style file hash. As on Qiniu, that hash becomes the key when none
        // was sent.
        String hash = StubServer.md5(new String(file, StandardCharsets.ISO_8859_1));
        if (key == null || key.isEmpty()) key = hash;
        synchronized (store) {
            store.files.put("/" + key, file);
        }
        return StubServer.Reply.json(o("key", key, "hash", hash).toJSONString());
    }

    static String b64(byte[] b) {
        return java.util.Base64.getUrlEncoder().encodeToString(b);
    }

    static String sign(String policy) {
        try {
            Mac mac = Mac.getInstance("HmacSHA1");
            mac.init(new SecretKeySpec(UPLOAD_SECRET.getBytes(StandardCharsets.UTF_8), "HmacSHA1"));
            return b64(mac.doFinal(policy.getBytes(StandardCharsets.UTF_8)));
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    // ---------------------------------------------------------------- POST: shelf, history, votes, book lists

    Object postOp(String op, JSONObject q, String base) {
        JSONObject u = store.user(q.get("uid") != null ? q.get("uid") : q.get("userid"));
        JSONObject b = store.book(q.get("id"));
        switch (op) {
            case "addvote":
                if (b == null) return o("addvote", o("status", 0, "msg", "书籍不存在"));
                b.put("vote", b.getIntValue("vote") + 1);
                return o("addvote", o("status", 1, "msg", "投票成功", "num", b.getIntValue("vote")));
            case "addcase": {
                if (u == null) return o("addcase", o("status", "0", "msg", "请先登录"));
                if (b == null) return o("addcase", o("status", "0", "msg", "书籍不存在"));
                if (mark(u, b.getString("id")) != null) return o("addcase", o("status", "1", "msg", "已在书架中"));
                arr(u, "marks").add(o("id", b.getString("id"), "readed", 0, "lastReadTime", now()));
                b.put("marknum", b.getIntValue("marknum") + 1);
                return o("addcase", o("status", "1", "msg", "加入书架成功"));
            }
            case "dellocmark":
                if (u == null || !arr(u, "marks").remove(mark(u, q.getString("id")))) return o("dellocmark", o("status", 0, "msg", "书架中没有这本书"));
                return o("dellocmark", o("status", 1, "msg", "已从书架删除"));
            case "appmark":
                return appmark(u, q, base);
            case "baocuo": {
                JSONObject c = store.book(q.get("novelid"));
                if (c == null || str(q.get("content")).trim().isEmpty()) return o("baocuo", o("status", 0, "msg", "请写明错误内容"));
                q.put("time", now());
                arr(store.data, "baocuo").add(q);
                return o("baocuo", o("status", 1, "msg", "报错已提交，谢谢！"));
            }
            case "apphistory": {
                JSONArray h = new JSONArray();
                for (JSONObject x : marksIn(q.getJSONArray("data"))) h.add(store.markItem(x, base));
                return o("history", h);
            }
            case "mark": {
                JSONArray l = new JSONArray();
                int p = Math.max(1, num(q.get("page")));
                for (JSONObject x : page(shelf(u), p, 30)) l.add(store.markItem(x, base));
                return o("insert", 0, "page", p, "listnum", l.size(), "hislist", new JSONArray(), "marklist", l, "markdata", "");
            }
            case "addbooklist":
            case "editbooklist":
                return saveBookList(op, u, q);
            case "markbooklist":
            case "votebooklist":
            case "delbooklist":
            case "delmarkbooklist":
                return bookListOp(op, u, store.byId("booklists", q.get("id")));
            default:
                return null;
        }
    }

    static JSONObject mark(JSONObject u, String bookId) {
        for (Object x : arr(u, "marks")) if (((JSONObject) x).getString("id").equals(bookId)) return (JSONObject) x;
        return null;
    }

    /** The {id, readed, lastReadTime} entries of a request that name known books. */
    List<JSONObject> marksIn(JSONArray a) {
        List<JSONObject> l = new ArrayList<>();
        if (a != null) for (Object x : a) if (x instanceof JSONObject && store.book(((JSONObject) x).get("id")) != null) l.add((JSONObject) x);
        return l;
    }

    static List<JSONObject> shelf(JSONObject u) {
        List<JSONObject> l = new ArrayList<>();
        if (u != null) for (Object x : arr(u, "marks")) l.add((JSONObject) x);
        sortDesc(l, "lastReadTime");
        return l;
    }

    /** Shelf sync: the sent marks merge into the user's (the later lastReadTime wins); replies the whole shelf. */
    JSONObject appmark(JSONObject u, JSONObject q, String base) {
        int insert = 0;
        List<JSONObject> sent = marksIn(q.getJSONArray("markdata")), recent = marksIn(q.getJSONArray("data"));
        List<JSONObject> marks = u == null ? sent : null, history = u == null ? recent : null;
        if (u != null) {
            for (JSONObject x : sent) {
                JSONObject m = mark(u, x.getString("id"));
                JSONObject v = o("id", x.getString("id"), "readed", x.getIntValue("readed"), "lastReadTime", x.getLongValue("lastReadTime"));
                if (m == null) {
                    arr(u, "marks").add(v);
                    insert++;
                } else if (v.getLongValue("lastReadTime") > m.getLongValue("lastReadTime")) {
                    m.putAll(v);
                }
            }
            JSONArray h = arr(u, "history");
            for (JSONObject x : recent) {
                h.removeIf(e -> ((JSONObject) e).getString("id").equals(x.getString("id")));
                h.add(0, o("id", x.getString("id"), "readed", x.getIntValue("readed"), "lastReadTime", x.getLongValue("lastReadTime")));
            }
            while (h.size() > 20) h.remove(h.size() - 1);
            marks = shelf(u);
            history = new ArrayList<>();
            for (Object x : h) history.add(0, (JSONObject) x); // h is newest first; sortDesc takes the oldest first
            sortDesc(history, "lastReadTime");
        }
        JSONArray ml = new JSONArray(), hl = new JSONArray();
        for (JSONObject x : marks) ml.add(store.markItem(x, base));
        for (JSONObject x : history) hl.add(store.markItem(x, base));
        return o("insert", insert, "page", 1, "listnum", ml.size(), "hislist", hl, "marklist", ml, "markdata", "");
    }

    JSONObject saveBookList(String op, JSONObject u, JSONObject q) {
        String title = str(q.get("title")).trim();
        if (u == null) return o("status", 0, "msg", "请先登录");
        if (title.isEmpty()) return o("status", 0, "msg", "请填写书单标题");
        JSONArray books = new JSONArray();
        JSONArray sent = q.getJSONArray("booklist");
        if (sent != null) {
            for (Object x : sent) {
                JSONObject e = x instanceof JSONObject ? (JSONObject) x : null;
                if (e != null && store.book(e.get("id")) != null) books.add(o("id", e.getString("id"), "comment", str(e.get("comment"))));
            }
        }
        if (books.isEmpty()) return o("status", 0, "msg", "书单里至少要有一本书");
        String cover = store.book(q.get("cover")) != null ? q.getString("cover") : books.getJSONObject(0).getString("id");
        JSONObject l;
        if (op.equals("editbooklist")) {
            l = store.byId("booklists", q.get("id"));
            if (l == null || !u.getString("id").equals(l.getString("user_id"))) return o("status", 0, "msg", "只能修改自己的书单");
        } else {
            l = store.add("booklists", o("user_id", u.getString("id"), "create_time", now(), "num_vote", 0, "num_mark", 0, "num_allvisit", 0));
        }
        l.put("title", title);
        l.put("intro", str(q.get("intro")));
        l.put("coverid", cover);
        l.put("books", books);
        return o("status", 1, "msg", op.equals("editbooklist") ? "书单已修改" : "书单已创建", "id", l.getString("id"));
    }

    JSONObject bookListOp(String op, JSONObject u, JSONObject l) {
        if (l == null) return o("status", 0, "msg", "书单不存在");
        switch (op) {
            case "votebooklist":
                l.put("num_vote", l.getIntValue("num_vote") + 1);
                return o("status", 1, "msg", "推荐成功");
            case "markbooklist":
                if (u == null) return o("status", 0, "msg", "请先登录");
                if (arr(u, "marklists").contains(l.getString("id"))) return o("status", 1, "msg", "已收藏");
                arr(u, "marklists").add(l.getString("id"));
                l.put("num_mark", l.getIntValue("num_mark") + 1);
                return o("status", 1, "msg", "收藏成功");
            case "delmarkbooklist":
                if (u == null || !arr(u, "marklists").remove(l.getString("id"))) return o("status", 0, "msg", "没有收藏这个书单");
                l.put("num_mark", Math.max(0, l.getIntValue("num_mark") - 1));
                return o("status", 1, "msg", "已取消收藏");
            default:
                if (u == null || !u.getString("id").equals(l.getString("user_id"))) return o("status", 0, "msg", "只能删除自己的书单");
                arr(store.data, "booklists").remove(l);
                for (JSONObject x : store.list("users")) arr(x, "marklists").remove(l.getString("id"));
                return o("status", 1, "msg", "书单已删除");
        }
    }
}
