/*
 * Part of the stand-in server (see StubServer): the ad SDK's server (ad configs per position, reported events).
 * POST /ad/config   {posId, adType, ...}  -> {"code":0,"msg":"ok","data":[config per platform]} from stubs/server/ads.json,
 *                                          or {"code":1,"msg":...} for a position without config
 * POST /ad/event    {posId, eventType, ...} (an event of a loader) -> {"code":0,"data":[the kept record]}
 * POST /ad/loadtime {posId, loadTime, ...} -> the same
 * GET  /ad/events?posId=X                  -> {"code":0,"data":[records kept for X]}
 * GET  /ad/files/NAME                      -> the placeholder file stubs/server/ad/NAME
 */
package stubserver;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

public class AdApi {
    final Store store;
    final JSONObject configs;
    /** The reported events and load times, in the order they came. */
    final JSONArray records = new JSONArray();

    AdApi(Store store) throws IOException {
        this.store = store;
        File f = new File(store.dir, "ads.json");
        configs = f.exists() ? JSON.parseObject(new String(Files.readAllBytes(f.toPath()), StandardCharsets.UTF_8))
                : new JSONObject();
    }

    /** Everything under /ad/. */
    StubServer.Reply handle(StubServer.Request r) throws IOException {
        String p = r.path.substring("/ad/".length());
        if (p.startsWith("files/")) return file(p.substring("files/".length()));
        if (p.equals("events")) return events(r.get("posId"));
        JSONObject body = r.body.length == 0 ? new JSONObject() : JSON.parseObject(new String(r.body, StandardCharsets.UTF_8));
        if (p.equals("config")) return config(r, body.getString("posId"));
        if (p.equals("event") || p.equals("loadtime")) return keep(p, body);
        return StubServer.Reply.notFound();
    }

    StubServer.Reply config(StubServer.Request r, String posId) {
        JSONArray list = posId == null ? null : configs.getJSONArray(posId);
        if (list == null || list.isEmpty()) {
            return reply(1, "广告位 " + posId + " 没有广告", null);
        }
        JSONArray data = new JSONArray();
        for (Object o : list) {
            JSONObject c = (JSONObject) ((JSONObject) o).clone();
            for (String key : new String[]{"imgUrl", "videoUrl", "logoUrl", "clickUrl", "webUrl"}) {
                String v = c.getString(key);
                if (v != null && v.startsWith("/")) c.put(key, r.base + v);
            }
            data.add(c);
        }
        return reply(0, "ok", data);
    }

    StubServer.Reply keep(String kind, JSONObject body) {
        JSONArray data = new JSONArray();
        synchronized (records) {
            body.put("kind", kind);
            body.put("id", records.size() + 1);
            records.add(body);
            data.add(body);
        }
        return reply(0, "ok", data);
    }

    StubServer.Reply events(String posId) {
        JSONArray data = new JSONArray();
        synchronized (records) {
            for (Object o : records) {
                if (posId == null || posId.equals(((JSONObject) o).getString("posId"))) data.add(o);
            }
        }
        return reply(0, "ok", data);
    }

    StubServer.Reply file(String name) throws IOException {
        File f = new File(store.dir, "ad/" + name);
        if (!name.matches("[A-Za-z0-9_.-]+") || !f.isFile()) return StubServer.Reply.notFound();
        String type = name.endsWith(".png") ? "image/png" : name.endsWith(".mp4") ? "video/mp4" : "text/html; charset=utf-8";
        return new StubServer.Reply(200, type, Files.readAllBytes(f.toPath()));
    }

    static StubServer.Reply reply(int code, String msg, JSONArray data) {
        JSONObject json = new JSONObject();
        json.put("code", code);
        json.put("msg", msg);
        if (data != null) json.put("data", data);
        return StubServer.Reply.json(json.toJSONString());
    }
}
