/*
 * Part of the stand-in server (see StubServer): the data it serves, read from stubs/server/data.json,
 * kept in memory with what users change while it runs, and the pieces of reply that several calls share.
 */
package stubserver;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class Store {
    public final File dir;
    public final JSONObject data;
    /** Files users put here while it runs (avatars, picture uploads), by the path they are served at. */
    final Map<String, byte[]> files = new HashMap<>();
    /** SMS codes by phone number: {code, time sent}; numbers that passed checksms, with the time. */
    final Map<String, String[]> smsCodes = new HashMap<>();
    final Map<String, Long> verifiedTels = new HashMap<>();
    /** Likes given, as "kind:userid:id" (guests, userid 0, may like again). */
    final Set<String> likes = new HashSet<>();
    /** Books found by recent searches, newest first (the searchwin list). */
    final LinkedList<String> searched = new LinkedList<>();

    Store(File dir) throws IOException {
        this.dir = dir;
        File f = new File(dir, "data.json");
        data = f.exists() ? JSON.parseObject(new String(Files.readAllBytes(f.toPath()), StandardCharsets.UTF_8))
                : new JSONObject();
    }

    static long now() {
        return System.currentTimeMillis() / 1000;
    }

    static String date(long seconds, String pattern) {
        return new SimpleDateFormat(pattern).format(new Date(seconds * 1000));
    }

    /** A JSON object from key, value pairs, in that order. */
    static JSONObject o(Object... kv) {
        JSONObject j = new JSONObject(true);
        for (int i = 0; i < kv.length; i += 2) j.put((String) kv[i], kv[i + 1]);
        return j;
    }

    static int num(Object v) {
        try {
            return v == null ? 0 : Integer.parseInt(v.toString().trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    static String str(Object v) {
        return v == null ? "" : v.toString();
    }

    /** Page p (from 1) of size n. */
    static <T> List<T> page(List<T> l, int p, int n) {
        int from = Math.max(0, (Math.max(p, 1) - 1) * n);
        return from >= l.size() ? new ArrayList<>() : new ArrayList<>(l.subList(from, Math.min(l.size(), from + n)));
    }

    JSONObject settings() {
        return obj(data, "settings");
    }

    static JSONObject obj(JSONObject o, String key) {
        JSONObject v = o.getJSONObject(key);
        if (v == null) o.put(key, v = new JSONObject());
        return v;
    }

    static JSONArray arr(JSONObject o, String key) {
        JSONArray v = o.getJSONArray(key);
        if (v == null) o.put(key, v = new JSONArray());
        return v;
    }

    /** The records of a top-level list (books, users, posts ...). */
    List<JSONObject> list(String key) {
        List<JSONObject> l = new ArrayList<>();
        for (Object x : arr(data, key)) l.add((JSONObject) x);
        return l;
    }

    JSONObject byId(String key, Object id) {
        if (id == null) return null;
        for (JSONObject x : list(key)) if (id.toString().equals(x.getString("id"))) return x;
        return null;
    }

    /** Adds a record to a top-level list under the next free id. */
    JSONObject add(String key, JSONObject rec) {
        int max = 0;
        for (JSONObject x : list(key)) max = Math.max(max, num(x.get("id")));
        rec.put("id", String.valueOf(max + 1));
        arr(data, key).add(rec);
        return rec;
    }

    JSONObject book(Object id) {
        return byId("books", id);
    }

    /** The user of an id, null for guests (0) and unknown ids. */
    JSONObject user(Object id) {
        return byId("users", id);
    }

    /** Moderator level: 0 none, 1 top/jing/hide/ban, 2 also delete and move. */
    static int group(JSONObject user) {
        return user == null ? 0 : Math.max(0, Math.min(3, user.getIntValue("group")));
    }

    static String abs(String base, String path) {
        return path == null || path.isEmpty() || path.startsWith("http") ? str(path) : base + path;
    }

    static String avatarPath(JSONObject user) {
        return user == null || str(user.get("avatar")).isEmpty() ? "/files/avatar/0.png" : user.getString("avatar");
    }

    static String nick(JSONObject user) {
        return user == null ? "游客" : user.getString("nickname");
    }

    static List<JSONObject> chapters(JSONObject book) {
        List<JSONObject> l = new ArrayList<>();
        for (Object x : arr(book, "chapters")) l.add((JSONObject) x);
        return l;
    }

    static long lastTime(JSONObject book) {
        List<JSONObject> c = chapters(book);
        return c.isEmpty() ? book.getLongValue("postdate") : c.get(c.size() - 1).getLongValue("time");
    }

    String categoryName(String id) {
        for (Object x : arr(data, "categories")) {
            JSONArray c = (JSONArray) x;
            if (c.getString(0).equals(id)) return c.getString(1);
        }
        return "";
    }

    String siteName(String id) {
        JSONObject s = byId("sites", id);
        return s == null ? "" : s.getString("name");
    }

    /** A book's reviews, newest first. */
    List<JSONObject> reviewsOf(String bookId) {
        List<JSONObject> l = new ArrayList<>();
        for (JSONObject r : list("reviews")) if (bookId.equals(r.getString("bookid"))) l.add(r);
        l.sort(Comparator.comparingInt((JSONObject r) -> num(r.get("postid"))).reversed());
        return l;
    }

    /** A book as NovelBean. */
    JSONObject novel(JSONObject b, String base) {
        return o("id", b.getString("id"), "name", b.getString("name"), "keyword", str(b.get("keyword")),
                "cover", abs(base, b.getString("cover")), "intro", b.getString("intro"), "goto", "", "pinyin", "",
                "initial", "", "caption", "", "reviews", String.valueOf(reviewsOf(b.getString("id")).size()),
                "postdate", str(b.get("postdate")), "marknum", str(b.get("marknum")), "isgood", "0", "status", "0",
                "isover", b.getString("isover"), "url_info", "", "url_chapterlist", "",
                "lastupdate", String.valueOf(lastTime(b)));
    }

    /** A chapter as LastBean (oid = its place, from 1). */
    static JSONObject last(JSONObject b, int oid) {
        List<JSONObject> c = chapters(b);
        JSONObject ch = oid >= 1 && oid <= c.size() ? c.get(oid - 1) : null;
        return o("id", String.valueOf(ch == null ? 0 : oid), "name", ch == null ? "" : ch.getString("name"),
                "time", String.valueOf(ch == null ? b.getLongValue("postdate") : ch.getLongValue("time")),
                "sign", "0", "siteid", "1", "url", "");
    }

    /** A book as ListItemBean: novel, author, category and its last chapter. */
    JSONObject item(JSONObject b, String base) {
        String cat = b.getString("category");
        return o("novel", novel(b, base), "author", o("name", b.getString("author"), "url", ""),
                "category", o("id", cat, "name", categoryName(cat), "url", ""),
                "last", last(b, chapters(b).size()));
    }

    /** A shelf or history entry (ShujiaItemBean, HistoryBean): the mark's book with the reader's place in it. */
    JSONObject markItem(JSONObject mark, String base) {
        JSONObject b = book(mark.get("id")), it = item(b, base);
        int n = chapters(b).size(), readed = mark.getIntValue("readed");
        long read = mark.getLongValue("lastReadTime");
        it.put("readed", readed);
        it.put("nextid", Math.min(n, readed + 2));
        it.put("nexturl", "");
        it.put("hasnew", lastTime(b) > read ? 1 : 0);
        it.put("lastReadTime", read);
        it.put("lastupdate", String.valueOf(lastTime(b)));
        it.put("sign", 0);
        return it;
    }

    /** A user as UserInfo (every value a string; no password). */
    static JSONObject userInfo(JSONObject u, String base, String status, String msg) {
        return o("msg", msg, "status", status, "id", u.getString("id"), "name", u.getString("name"),
                "nickname", u.getString("nickname"), "author", "0", "point", str(u.get("point")), "exp", str(u.get("exp")),
                "sign_num", str(u.get("sign_num")), "sign_day", str(u.get("sign_day")), "login_num", str(u.get("login_num")),
                "login_day", "", "avatar", abs(base, avatarPath(u)), "sex", str(u.get("sex")), "email", str(u.get("email")),
                "tel", str(u.get("tel")), "qq", str(u.get("qq")), "qqid", "", "weiboid", "",
                "login_time", str(u.get("login_time")), "reg_time", str(u.get("reg_time")), "reg_ip", "", "login_ip", "",
                "deviceId", str(u.get("deviceId")));
    }

    /** Highest value first; of records with the same value, the later one in the list first. */
    static void sortDesc(List<JSONObject> l, String key) {
        Collections.reverse(l);
        l.sort(Comparator.comparingLong((JSONObject x) -> x.getLongValue(key)).reversed());
    }

    /** Whether a user (by id, else by device) is banned from a kind of posting ("novel" or "bbs") now. */
    boolean banned(String kind, Object uid, Object deviceId) {
        JSONObject bans = obj(data, "bans");
        String key = num(uid) != 0 ? "u" + num(uid) : "d" + str(deviceId);
        return bans.getLongValue(kind + ":" + key) > now();
    }
}
