/*
 * Part of the stand-in server (see StubServer): book reviews and the community board of the book server,
 * with the moderators' actions. A user's "group" is the moderator level the screens read: 0 none,
 * 1 top/jing/hide/ban and delete replies, 2 also delete and move threads (user 1 of data.json has 2).
 * Hidden threads show to moderators only. Reply shapes for screens not yet written: see BookApi.
 */
package stubserver;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import static stubserver.Store.*;

public class CommunityApi {
    final Store store;

    CommunityApi(Store store) {
        this.store = store;
    }

    Object post(String op, JSONObject q, String base) {
        JSONObject u = store.user(q.get("uid") != null ? q.get("uid") : q.get("userid"));
        switch (op) {
            case "reviews": {
                List<JSONObject> l = store.reviewsOf(str(q.get("id")));
                int n = Math.max(1, num(q.get("reviewsnum"))), p = Math.max(1, num(q.get("page"))), start = num(q.get("num"));
                if (start <= 0) start = (p - 1) * n;
                JSONArray out = new JSONArray();
                for (int i = start; i < start + n && i < l.size(); i++) out.add(review(l.get(i), l.size() - i, base));
                return o("page", String.valueOf(p), "listnum", out.size(), "total", l.size(), "reviewslist", out);
            }
            case "pinglun": {
                String content = str(q.get("content")).trim();
                JSONObject b = store.book(q.get("id"));
                if (b == null) return o("pinglun", o("status", "0", "msg", "书籍不存在"));
                if (content.isEmpty()) return o("pinglun", o("status", "0", "msg", "请输入评论内容"));
                if (store.banned("novel", q.get("uid"), q.get("deviceId"))) return o("pinglun", o("status", "0", "msg", "您已被禁言"));
                int max = 0;
                for (JSONObject r : store.list("reviews")) max = Math.max(max, num(r.get("postid")));
                arr(store.data, "reviews").add(o("postid", String.valueOf(max + 1), "bookid", b.getString("id"),
                        "posterid", u == null ? "0" : u.getString("id"), "posttext", content, "posttime", now(), "ding", 0,
                        "deviceId", str(q.get("deviceId"))));
                return o("pinglun", o("status", "1", "msg", "评论成功"));
            }
            case "newpl":
            case "mypl": {
                List<JSONObject> l = new ArrayList<>();
                for (JSONObject r : store.list("reviews")) if (op.equals("newpl") || str(q.get("uid")).equals(r.getString("posterid"))) l.add(r);
                sortDesc(l, "posttime");
                JSONArray out = new JSONArray();
                for (JSONObject r : page(l, num(q.get("page")), 30)) out.add(myReview(r, base));
                return o("listnum", out.size(), op, out);
            }
            case "comding": {
                JSONObject r = reviewById(q.get("id"));
                return o("comding", r == null ? o("msg", "评论不存在", "num", str(q.get("ding"))) : like("novel", q, r));
            }
            case "comdel": {
                JSONObject r = reviewById(q.get("id"));
                if (group(u) < 1) return o("comdel", o("status", 0, "msg", "没有权限"));
                if (r == null) return o("comdel", o("status", 0, "msg", "评论不存在"));
                arr(store.data, "reviews").remove(r);
                return o("comdel", o("status", 1, "msg", "评论已删除"));
            }
            case "blackmanage":
                return o("blackmanage", black(u, q));
            case "bbs": {
                JSONArray boards = new JSONArray(), last = new JSONArray();
                List<JSONObject> bl = store.list("boards");
                bl.sort(Comparator.comparingInt(x -> num(x.get("order"))));
                for (JSONObject b : bl) boards.add(board(b));
                for (JSONObject t : page(threads(null, null, 0), 1, 5)) last.add(thread(t, base));
                return o("bbslist", boards, "lastlist", last);
            }
            case "bbslist": {
                JSONArray l = new JSONArray();
                for (JSONObject t : page(threads(str(q.get("id")), null, group(u)), num(q.get("page")), 20)) l.add(thread(t, base));
                return o("bbslist", o("group", group(u), "list", l, "page", str(q.get("page")), "listnum", l.size()));
            }
            case "bbslast": {
                JSONArray l = new JSONArray();
                int n = num(q.get("listnum")) > 0 ? num(q.get("listnum")) : 20;
                for (JSONObject t : page(threads(null, str(q.get("keyword")).trim(), 0), num(q.get("page")), n)) l.add(thread(t, base));
                return o("group", 0, "xllastlist", l, "page", str(q.get("page")), "listnum", l.size());
            }
            case "bbspost":
                return bbspost(u, q, base);
            case "postlist": {
                List<JSONObject> rs = replies(str(q.get("tid")));
                JSONArray l = new JSONArray();
                for (int i = rs.size() - 1; i >= 0; i--) {
                    if (q.get("aid") == null || str(q.get("aid")).equals(rs.get(i).getString("id"))) l.add(reply(rs.get(i), i + 1, rs.size(), u, base));
                }
                List<Object> pg = page(l, num(q.get("page")), 20);
                return o("bbspost", o("bbsreplies", pg), "page", str(q.get("page")), "listnum", pg.size());
            }
            case "fatie":
                return o("fatie", fatie(u, q));
            case "bbsding": {
                JSONObject t = store.byId("posts", q.get("id"));
                return o("bbsding", t == null ? o("msg", "帖子不存在", "num", str(q.get("ding"))) : like("bbs", q, t));
            }
            case "bbsmanage": {
                String msg = manage(u, str(q.get("xz")), store.byId("posts", q.get("id")), str(q.get("cid")));
                int status = msg.startsWith("操作成功") ? 1 : 0;
                return o("bbsmanage", o("status", status, "msg", msg, "msgcontent", msg));
            }
            case "mybbslist": {
                List<JSONObject> l = new ArrayList<>();
                for (JSONObject t : store.list("posts")) if (str(q.get("uid")).equals(t.getString("posterid"))) l.add(t);
                sortDesc(l, "posttime");
                JSONArray out = new JSONArray();
                for (JSONObject t : page(l, num(q.get("page")), 20)) out.add(myPost(t, base));
                return o("listnum", out.size(), "bbslist", o("list", out));
            }
            default:
                return null;
        }
    }

    // ---------------------------------------------------------------- reviews

    JSONObject reviewById(Object id) {
        for (JSONObject r : store.list("reviews")) if (str(id).equals(r.getString("postid"))) return r;
        return null;
    }

    /** A review as ReviewBean; floor counts from the first review of the book. */
    JSONObject review(JSONObject r, int floor, String base) {
        JSONObject u = store.user(r.get("posterid"));
        return o("subject", "", "posttext", r.getString("posttext"), "postid", r.getString("postid"), "plfool", floor,
                "poster", nick(u), "posterid", u == null ? "0" : u.getString("id"), "avatar", u == null ? "" : abs(base, avatarPath(u)),
                "posttime", r.getString("posttime"), "istitle", 0, "sm_photo", abs(base, avatarPath(u)), "moretext", "",
                "dingok", "", "ding", String.valueOf(r.getIntValue("ding")), "deviceId", str(r.get("deviceId")));
    }

    /** A review with its book (MyplResp). */
    JSONObject myReview(JSONObject r, String base) {
        JSONObject u = store.user(r.get("posterid")), b = store.book(r.get("bookid"));
        return o("hashid", "", "cover", abs(base, b.getString("cover")), "id", b.getString("id"), "postid", r.getString("postid"),
                "name", b.getString("name"), "intro", b.getString("intro"), "star", "5",
                "reviews", String.valueOf(store.reviewsOf(b.getString("id")).size()), "author", b.getString("author"),
                "lastupdate", String.valueOf(lastTime(b)), "lastchapterid", String.valueOf(chapters(b).size()),
                "poster", nick(u), "subject", "", "posterid", u == null ? "0" : u.getString("id"), "posterip", "",
                "posttime", r.getString("posttime"), "ownerid", "", "categoryid", b.getString("category"),
                "posttext", r.getString("posttext"), "deviceId", str(r.get("deviceId")), "sm_photo", abs(base, avatarPath(u)));
    }

    /** A like on a review or a post: counts up once per user (guests every time). */
    JSONObject like(String kind, JSONObject q, JSONObject target) {
        int uid = num(q.get("userid"));
        String key = kind + ":" + uid + ":" + (kind.equals("bbs") ? target.getString("id") : target.getString("postid"));
        if (uid != 0 && store.likes.contains(key)) return o("msg", "您已经赞过了", "num", String.valueOf(target.getIntValue("ding")));
        store.likes.add(key);
        target.put("ding", target.getIntValue("ding") + 1);
        return o("msg", "点赞成功", "num", String.valueOf(target.getIntValue("ding")));
    }

    JSONObject black(JSONObject u, JSONObject q) {
        if (group(u) < 1) return o("status", 0, "msgcontent", "没有权限");
        String kind = "bbs".equals(q.get("type")) ? "bbs" : "novel";
        String key = num(q.get("posterid")) != 0 ? "u" + num(q.get("posterid")) : "d" + str(q.get("deviceId"));
        int days = num(q.get("time"));
        JSONObject bans = obj(store.data, "bans");
        if (!"black".equals(q.get("option")) || days <= 0) {
            bans.remove(kind + ":" + key);
            return o("status", 1, "msgcontent", "已解除禁言：" + str(q.get("poster")));
        }
        bans.put(kind + ":" + key, now() + days * 86400L);
        return o("status", 1, "msgcontent", "已禁言" + days + "天：" + str(q.get("poster")));
    }

    // ---------------------------------------------------------------- community board

    static String content(String c, String base) {
        return str(c).replace("[img]/", "[img]" + base + "/");
    }

    static boolean isThread(JSONObject p) {
        return "0".equals(p.getString("tid"));
    }

    /** The replies of a thread, oldest first. */
    List<JSONObject> replies(String tid) {
        List<JSONObject> l = new ArrayList<>();
        for (JSONObject p : store.list("posts")) if (!tid.equals("0") && tid.equals(p.getString("tid"))) l.add(p);
        l.sort(Comparator.comparingInt(p -> num(p.get("id"))));
        return l;
    }

    long lastActive(JSONObject t) {
        List<JSONObject> r = replies(t.getString("id"));
        return r.isEmpty() ? t.getLongValue("posttime") : r.get(r.size() - 1).getLongValue("posttime");
    }

    /** Threads of a board (or all), matching a keyword, as a viewer of that moderator level sees them: top first, then latest active. */
    List<JSONObject> threads(String board, String keyword, int viewerGroup) {
        List<JSONObject> l = new ArrayList<>();
        for (JSONObject p : store.list("posts")) {
            if (!isThread(p) || board != null && !board.equals(p.getString("class"))) continue;
            if (!"0".equals(p.getString("display")) && viewerGroup < 1) continue;
            if (keyword != null && !keyword.isEmpty() && !p.getString("title").contains(keyword) && !p.getString("content").contains(keyword)) continue;
            l.add(p);
        }
        Collections.reverse(l); // of threads active in the same second, the later one first
        l.sort(Comparator.comparingLong(this::lastActive).reversed());
        if (board != null) l.sort(Comparator.comparingInt((JSONObject p) -> num(p.get("istop"))).reversed());
        return l;
    }

    JSONObject board(JSONObject b) {
        int threads = 0, replies = 0;
        long up = 0;
        for (JSONObject p : store.list("posts")) {
            if (!b.getString("id").equals(p.getString("class"))) continue;
            if (isThread(p)) threads++;
            else replies++;
            up = Math.max(up, p.getLongValue("posttime"));
        }
        return o("id", b.getString("id"), "name", b.getString("name"), "desc", b.getString("desc"), "order", b.getString("order"),
                "banzhu", b.getString("banzhu"), "banzhuname", nick(store.user(b.get("banzhu"))), "count", String.valueOf(threads),
                "uptime", up, "reply", String.valueOf(replies), "zongban", b.getString("zongban"));
    }

    String poster(JSONObject p) {
        JSONObject u = store.user(p.get("posterid"));
        return u == null ? str(p.get("poster")).isEmpty() ? "游客" : p.getString("poster") : nick(u);
    }

    /** A thread as BBSPostBean, with its board's name. */
    JSONObject thread(JSONObject t, String base) {
        List<JSONObject> r = replies(t.getString("id"));
        JSONObject u = store.user(t.get("posterid")), b = store.byId("boards", t.get("class"));
        return o("id", t.getString("id"), "class", t.getString("class"), "istop", t.getString("istop"), "isjing", t.getString("isjing"),
                "title", t.getString("title"), "poster", poster(t), "posterid", t.getString("posterid"), "posttime", t.getString("posttime"),
                "replytime", String.valueOf(lastActive(t)), "visit", str(t.get("visit")), "count", String.valueOf(r.size()),
                "group", group(u), "ding", String.valueOf(t.getIntValue("ding")), "replyer", r.isEmpty() ? "" : poster(r.get(r.size() - 1)),
                "avatar", abs(base, avatarPath(u)), "content", content(t.getString("content"), base), "display", t.getString("display"),
                "tid", "0", "deviceId", str(t.get("deviceId")), "name", b == null ? "" : b.getString("name"));
    }

    JSONObject bbspost(JSONObject u, JSONObject q, String base) {
        JSONObject t = store.byId("posts", q.get("tid"));
        if (t == null || !isThread(t) || !"0".equals(t.getString("display")) && group(u) < 1) {
            return o("status", 0, "success", 0, "bbspost", o("tid", str(q.get("tid")), "pagetitle", "帖子不存在",
                    "postinfo", o("id", str(q.get("tid")), "title", "帖子不存在或已删除", "content", "", "poster", "", "group", 0,
                            "istop", "0", "isjing", "0", "display", "0", "tid", "0", "class", str(q.get("id"))),
                    "bbsreplies", new JSONArray(), "group", group(u)));
        }
        t.put("visit", t.getIntValue("visit") + 1);
        List<JSONObject> r = replies(t.getString("id"));
        JSONObject b = store.byId("boards", t.get("class")), pu = store.user(t.get("posterid"));
        JSONObject info = o("id", t.getString("id"), "face", "", "floor", "0", "count", String.valueOf(r.size()), "edittime", "",
                "title", t.getString("title"), "posttime", t.getString("posttime"), "posterip", "", "poster", poster(t),
                "posterid", t.getString("posterid"), "display", t.getString("display"), "ding", String.valueOf(t.getIntValue("ding")),
                "group", group(pu), "istop", t.getString("istop"), "isjing", t.getString("isjing"), "tid", "0",
                "fromto", str(t.get("fromto")), "replyid", "", "replyer", r.isEmpty() ? "" : poster(r.get(r.size() - 1)),
                "replytime", String.valueOf(lastActive(t)), "floors", String.valueOf(r.size()), "content", content(t.getString("content"), base),
                "visit", String.valueOf(t.getIntValue("visit")), "class", t.getString("class"), "deviceId", str(t.get("deviceId")),
                "avatar", abs(base, avatarPath(pu)));
        JSONObject board = board(b);
        board.remove("banzhuname");
        JSONArray replies = new JSONArray();
        for (int i = r.size() - 1; i >= 0 && replies.size() < 20; i--) replies.add(reply(r.get(i), i + 1, r.size(), u, base));
        return o("status", 1, "success", 1, "bbspost", o("tid", t.getString("id"), "pagetitle", t.getString("title"), "class", board,
                "postinfo", info, "bbsreplies", replies, "group", group(u)));
    }

    /** A reply as PostCommentBean. */
    JSONObject reply(JSONObject p, int floor, int floors, JSONObject viewer, String base) {
        JSONObject u = store.user(p.get("posterid"));
        boolean liked = viewer != null && store.likes.contains("bbs:" + viewer.getString("id") + ":" + p.getString("id"));
        return o("id", p.getString("id"), "class", p.getString("class"), "istop", "0", "isjing", "0", "title", "reply",
                "poster", poster(p), "replyid", "", "posterid", p.getString("posterid"), "posttime", p.getString("posttime"),
                "edittime", "", "visit", "0", "count", "0", "group", group(u), "ding", String.valueOf(p.getIntValue("ding")),
                "replyer", "", "fromto", str(p.get("fromto")), "avatar", u == null ? "" : abs(base, avatarPath(u)),
                "content", content(p.getString("content"), base), "deviceId", str(p.get("deviceId")), "display", p.getString("display"),
                "face", "", "tid", p.getString("tid"), "posterip", "", "replytime", p.getString("posttime"),
                "floor", String.valueOf(floor), "floors", String.valueOf(floors), "dingok", liked ? "ok" : "");
    }

    /** A user's thread or reply (MybbsResp). */
    JSONObject myPost(JSONObject p, String base) {
        JSONObject t = isThread(p) ? p : store.byId("posts", p.get("tid")), u = store.user(p.get("posterid"));
        List<JSONObject> r = replies(t.getString("id"));
        return o("count", String.valueOf(r.size()), "id", p.getString("id"), "face", "", "edittime", "", "posttime", p.getString("posttime"),
                "posterid", p.getString("posterid"), "tid", p.getString("tid"), "tidtitle", isThread(p) ? "" : t.getString("title"),
                "posterip", "", "poster", poster(p), "title", p.getString("title"), "replyid", "", "replyer", "",
                "replytime", p.getString("posttime"), "floor", String.valueOf(isThread(p) ? 0 : r.indexOf(p) + 1),
                "floors", String.valueOf(r.size()), "fromto", str(p.get("fromto")), "content", content(p.getString("content"), base),
                "class", p.getString("class"), "display", p.getString("display"), "istop", p.getString("istop"),
                "isjing", p.getString("isjing"), "deviceId", str(p.get("deviceId")), "avatar", abs(base, avatarPath(u)),
                "visit", str(p.get("visit")));
    }

    /** A new thread (title other than "reply", in board setid) or a reply to thread tid. */
    JSONObject fatie(JSONObject u, JSONObject q) {
        String content = str(q.get("content")).trim(), title = str(q.get("title")).trim();
        boolean isReply = "reply".equals(title);
        JSONObject t = isReply ? store.byId("posts", q.get("tid")) : null, b = store.byId("boards", q.get("setid"));
        if (u == null) return o("status", 0, "msg", "请先登录");
        if (store.banned("bbs", u.getString("id"), q.get("deviceId"))) return o("status", 0, "msg", "您已被禁言");
        if (content.isEmpty() || title.isEmpty()) return o("status", 0, "msg", "请输入内容");
        if (isReply ? t == null || !isThread(t) : b == null) return o("status", 0, "msg", isReply ? "帖子不存在" : "版块不存在");
        JSONObject p = store.add("posts", o("class", isReply ? t.getString("class") : b.getString("id"), "tid", isReply ? t.getString("id") : "0",
                "title", title, "content", content, "posterid", u.getString("id"), "posttime", now(), "ding", 0, "visit", 0,
                "istop", "0", "isjing", "0", "display", "0", "deviceId", str(q.get("deviceId")), "fromto", "App"));
        return o("status", 1, "msg", isReply ? "回复成功" : "发帖成功", "id", p.getString("id"));
    }

    /** A moderator's action on a thread or reply; returns the message ("操作成功..." when done). */
    String manage(JSONObject u, String xz, JSONObject p, String cid) {
        if (p == null) return "帖子不存在";
        boolean big = xz.equals("move") || xz.equals("deltid") && isThread(p);
        if (group(u) < (big ? 2 : 1)) return "没有权限";
        switch (xz) {
            case "top": case "retop": p.put("istop", xz.equals("top") ? "1" : "0"); break;
            case "jing": case "rejing": p.put("isjing", xz.equals("jing") ? "1" : "0"); break;
            case "hidden": case "huifu": p.put("display", xz.equals("hidden") ? "1" : "0"); break;
            case "deltid":
                arr(store.data, "posts").removeIf(x -> x == p || ((JSONObject) x).getString("tid").equals(p.getString("id")));
                return "操作成功：已删除";
            case "move":
                if (store.byId("boards", cid) == null || !isThread(p)) return "目标版块不存在";
                p.put("class", cid);
                for (JSONObject r : replies(p.getString("id"))) r.put("class", cid);
                return "操作成功：已移动";
            default:
                return "未知操作";
        }
        return "操作成功";
    }
}
