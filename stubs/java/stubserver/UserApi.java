/*
 * Part of the stand-in server (see StubServer): accounts, points, sign-in and messages of the book server.
 * The SMS code that sendsms makes is printed on the console (there is no SMS service).
 * Reply shapes for screens not yet written: see BookApi.
 */
package stubserver;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.Base64;
import java.util.List;
import java.util.Random;

import static stubserver.Store.*;

public class UserApi {
    final Store store;
    final Random random = new Random();

    UserApi(Store store) {
        this.store = store;
    }

    Object post(String op, JSONObject q, String base) {
        JSONObject u = store.user(q.get("uid"));
        switch (op) {
            case "reg":
                return o("reg", register(str(q.get("regname")).trim(), str(q.get("regnickname")).trim(), str(q.get("regpass")), "", q, base));
            case "telreg": {
                String tel = str(q.get("regtel")).trim();
                if (!verified(tel)) return o("reg", o("status", "0", "msg", "请先验证手机号"));
                JSONObject reply = register(tel, str(q.get("regnickname")).trim(), "", tel, q, base);
                if ("1".equals(reply.getString("status"))) store.verifiedTels.remove(tel);
                return o("reg", reply);
            }
            case "login": {
                String name = str(q.get("name")).trim(), pass = str(q.get("pass"));
                for (JSONObject x : store.list("users")) {
                    if ((name.equals(x.getString("name")) || name.equals(x.getString("tel")) && !name.isEmpty())
                            && !pass.isEmpty() && pass.equals(x.getString("pass"))) return o("login", loggedIn(x, q, base, "登录成功"));
                }
                return o("login", o("status", "0", "msg", "用户名或密码错误"));
            }
            case "tellogin": {
                String tel = str(q.get("tel")).trim();
                if (!verified(tel)) return o("login", o("status", "0", "msg", "请先验证手机号"));
                JSONObject x = byTel(tel);
                if (x == null) return o("login", o("status", "0", "msg", "该手机号未注册"));
                store.verifiedTels.remove(tel);
                return o("login", loggedIn(x, q, base, "登录成功"));
            }
            case "sendsms": {
                String tel = str(q.get("tel")).trim();
                if (!tel.matches("1\\d{10}")) return o("status", 0, "msg", "手机号格式不正确");
                String[] prev = store.smsCodes.get(tel);
                if (prev != null && now() - Long.parseLong(prev[1]) < 60) return o("status", 0, "msg", "发送太频繁，请稍后再试");
                String code = String.format("%06d", random.nextInt(1000000));
                store.smsCodes.put(tel, new String[]{code, String.valueOf(now())});
                System.out.println("[stand-in server] SMS code for " + tel + ": " + code);
                return o("status", 1, "msg", "验证码已发送");
            }
            case "checksms": {
                String tel = str(q.get("tel")).trim();
                String[] c = store.smsCodes.get(tel);
                if (c == null || now() - Long.parseLong(c[1]) > 600 || !c[0].equals(str(q.get("num")).trim())) {
                    return o("status", 0, "msg", "验证码无效");
                }
                store.smsCodes.remove(tel);
                store.verifiedTels.put(tel, now());
                return o("status", 1, "msg", "验证成功");
            }
            case "getinfo":
                return o("getinfo", u == null ? o("status", "0", "msg", "用户不存在") : o("status", "1", "data", userInfo(u, base, "1", "")));
            case "editinfo": {
                String nick = str(q.get("nickname")).trim();
                if (u == null) return o("editinfo", o("status", 0, "msg", "请先登录"));
                if (nick.isEmpty()) return o("editinfo", o("status", 0, "msg", "昵称不能为空"));
                for (JSONObject x : store.list("users")) {
                    if (x != u && nick.equals(x.getString("nickname"))) return o("editinfo", o("status", 0, "msg", "昵称已被使用"));
                }
                u.put("nickname", nick);
                for (String k : new String[]{"qq", "sex", "email"}) u.put(k, str(q.get(k)));
                return o("editinfo", o("status", 1, "msg", "资料已保存"));
            }
            case "editpass": {
                String pass = str(q.get("newpass"));
                if (u == null) return o("editpass", o("status", 0, "msg", "请先登录"));
                if (pass.isEmpty()) return o("editpass", o("status", 0, "msg", "密码不能为空"));
                u.put("pass", pass);
                return o("editpass", o("status", 1, "msg", "密码已修改"));
            }
            case "savatar": {
                String data = str(q.get("data"));
                byte[] img;
                try {
                    img = Base64.getMimeDecoder().decode(data.substring(data.indexOf(',') + 1));
                } catch (IllegalArgumentException e) {
                    img = new byte[0];
                }
                if (u == null) return o("savatar", o("status", "0", "msg", "请先登录"));
                if (img.length == 0) return o("savatar", o("status", "0", "msg", "图片为空"));
                String path = "/files/avatar/" + u.getString("id") + ".jpg";
                store.files.put(path, img);
                u.put("avatar", path);
                return o("savatar", o("status", "1", "msg", "头像已更新", "avatar", path));
            }
            case "qiandao":
                return qiandao(u);
            case "daka": {
                if (u == null) return o("daka", o("status", 0, "msg", "请先登录"));
                String today = date(now(), "yyyy-MM-dd");
                if (today.equals(u.getString("lastdaka"))) return o("daka", o("status", 0, "msg", "今天已经打过卡了", "point", str(u.get("point"))));
                int add = store.settings().getIntValue("dakapoint");
                u.put("lastdaka", today);
                u.put("point", String.valueOf(num(u.get("point")) + add));
                return o("daka", o("status", 1, "msg", "打卡成功，积分+" + add, "point", u.getString("point")));
            }
            case "noad": {
                int cost = store.settings().getIntValue("noadcost");
                if (u == null) return o("noad", o("status", 0, "msg", "请先登录"));
                int point = num(u.get("point"));
                if (point < cost) return o("noad", o("status", 0, "msg", "积分不足，需要" + cost + "积分", "point", point));
                u.put("point", String.valueOf(point - cost));
                return o("noad", o("status", 1, "msg", "已使用" + cost + "积分免除广告", "point", point - cost));
            }
            case "updeviceid":
                if (u != null) u.put("deviceId", str(q.get("deviceId")));
                return o("updeviceid", store.settings().getJSONObject("updeviceid"));
            case "jianyi":
                return jianyi(q);
            default:
                return null;
        }
    }

    Object get(String action, StubServer.Request r, String base) {
        JSONObject u = store.user(r.get("uid"));
        if ("msg".equals(action)) {
            List<JSONObject> l = new ArrayList<>();
            for (JSONObject n : store.list("notices")) {
                if ("0".equals(n.getString("uid")) || u != null && u.getString("id").equals(n.getString("uid"))) {
                    l.add(o("id", "n" + n.getString("id"), "uid", n.getString("uid"), "uname", "书云", "content", n.getString("content"),
                            "reply", "", "time", n.getString("time"), "replytime", "", "DeviceId", "", "JPushId", ""));
                }
            }
            for (JSONObject j : store.list("jianyi")) {
                if (u != null && u.getString("id").equals(j.getString("uid")) && !str(j.get("reply")).isEmpty()) {
                    JSONObject m = msg(j);
                    m.put("time", j.getString("replytime"));
                    l.add(m);
                } else if (u != null && group(u) > 0 && str(j.get("reply")).isEmpty()) {
                    l.add(msg(j)); // a moderator's messages also hold the suggestions not answered yet
                }
            }
            sortDesc(l, "time");
            String last = l.isEmpty() ? "2019-10-01 00:00:00" : date(l.get(0).getLongValue("time"), "yyyy-MM-dd HH:mm:ss");
            return o("lastupdate", last, "num", l.size(), "msg", l);
        }
        if ("jianyi".equals(action)) {
            JSONArray l = new JSONArray();
            List<JSONObject> all = store.list("jianyi");
            sortDesc(all, "time");
            for (JSONObject j : all) if (u != null && (group(u) > 0 || u.getString("id").equals(j.getString("uid")))) l.add(msg(j));
            return o("listnum", l.size(), "jianyi", l);
        }
        return null;
    }

    static JSONObject msg(JSONObject j) {
        return o("id", j.getString("id"), "uid", j.getString("uid"), "uname", j.getString("uname"), "content", j.getString("content"),
                "reply", str(j.get("reply")), "time", j.getString("time"), "replytime", str(j.get("replytime")),
                "DeviceId", str(j.get("DeviceId")), "JPushId", str(j.get("JPushId")));
    }

    JSONObject jianyi(JSONObject q) {
        String content = str(q.get("content")).trim();
        if (q.containsKey("reply")) {
            JSONObject j = store.byId("jianyi", q.get("id"));
            if (j == null) return o("jianyi", o("status", 0, "msg", "留言不存在"));
            if (str(q.get("reply")).trim().isEmpty()) return o("jianyi", o("status", 0, "msg", "请输入回复内容"));
            j.put("reply", q.getString("reply").trim());
            j.put("replytime", now());
            return o("jianyi", o("status", 1, "msg", "回复成功"));
        }
        if (content.isEmpty()) return o("jianyi", o("status", 0, "msg", "请输入内容"));
        store.add("jianyi", o("uid", String.valueOf(num(q.get("uid"))), "uname", str(q.get("uname")), "content", content,
                "time", now(), "DeviceId", str(q.get("DeviceId")), "JPushId", str(q.get("JPushId")), "reply", "", "replytime", "",
                "version", str(q.get("version"))));
        return o("jianyi", o("status", 1, "msg", "感谢您的建议"));
    }

    boolean verified(String tel) {
        Long t = store.verifiedTels.get(tel);
        return t != null && now() - t <= 600;
    }

    JSONObject byTel(String tel) {
        for (JSONObject x : store.list("users")) if (!tel.isEmpty() && tel.equals(x.getString("tel"))) return x;
        return null;
    }

    JSONObject register(String name, String nick, String pass, String tel, JSONObject q, String base) {
        if (name.isEmpty() || nick.isEmpty() || pass.isEmpty() && tel.isEmpty()) return o("status", "0", "msg", "请填写完整的注册信息");
        for (JSONObject x : store.list("users")) {
            if (name.equals(x.getString("name"))) return o("status", "0", "msg", "用户名已存在");
            if (!tel.isEmpty() && tel.equals(x.getString("tel"))) return o("status", "0", "msg", "该手机号已注册");
            if (nick.equals(x.getString("nickname"))) return o("status", "0", "msg", "昵称已被使用");
        }
        JSONObject u = store.add("users", o("name", name, "pass", pass, "nickname", nick, "group", 0, "point", "0", "exp", "0",
                "sex", "", "tel", tel, "qq", "", "email", "", "avatar", "", "reg_time", now(), "sign_num", "0", "sign_day", "0",
                "marks", new JSONArray(), "history", new JSONArray(), "marklists", new JSONArray()));
        return loggedIn(u, q, base, "注册成功");
    }

    static JSONObject loggedIn(JSONObject u, JSONObject q, String base, String msg) {
        u.put("login_time", now());
        u.put("login_num", String.valueOf(num(u.get("login_num")) + 1));
        if (!str(q.get("deviceId")).isEmpty()) u.put("deviceId", q.getString("deviceId"));
        return userInfo(u, base, "1", msg);
    }

    JSONObject qiandao(JSONObject u) {
        JSONObject st;
        String today = date(now(), "yyyy-MM-dd"), yesterday = date(now() - 86400, "yyyy-MM-dd");
        if (u == null) {
            st = o("status", 0, "msg", "请先登录");
        } else if (today.equals(u.getString("lastsign"))) {
            st = o("status", 0, "msg", "今天已经签到过了", "exp", u.getString("exp"), "day", u.getString("sign_day"));
        } else {
            int add = store.settings().getIntValue("qiandaoexp");
            u.put("sign_day", String.valueOf(yesterday.equals(u.getString("lastsign")) ? num(u.get("sign_day")) + 1 : 1));
            u.put("sign_num", String.valueOf(num(u.get("sign_num")) + 1));
            u.put("lastsign", today);
            u.put("signtime", now());
            u.put("exp", String.valueOf(num(u.get("exp")) + add));
            st = o("status", 1, "msg", "签到成功，经验+" + add, "exp", u.getString("exp"), "day", u.getString("sign_day"));
        }
        List<JSONObject> all = store.list("users"), todays = new ArrayList<>();
        for (JSONObject x : all) if (today.equals(x.getString("lastsign"))) todays.add(x);
        sortDesc(todays, "signtime");
        List<JSONObject> byDay = new ArrayList<>(all), byExp = new ArrayList<>(all);
        sortDesc(byDay, "sign_day");
        sortDesc(byExp, "exp");
        return o("qiandao", st, "qdlist", signItems(todays), "lqlist", signItems(byDay), "jflist", signItems(byExp));
    }

    static JSONArray signItems(List<JSONObject> users) {
        JSONArray a = new JSONArray();
        for (JSONObject x : page(users, 1, 50)) {
            a.add(o("uid", x.getString("id"), "nickname", x.getString("nickname"), "exp", String.valueOf(num(x.get("exp"))),
                    "avatar", avatarPath(x), "date", String.valueOf(x.getLongValue("signtime")), "day", String.valueOf(num(x.get("sign_day")))));
        }
        return a;
    }
}
