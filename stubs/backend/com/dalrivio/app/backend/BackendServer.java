// Stand-in for the app's backend (the endpoints of ServerUrlConfig): a JDK HTTP server on 127.0.0.1 that
// answers the form POSTs of server/*Request.java from in-memory state seeded from data.json.
package com.dalrivio.app.backend;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.JSONPath;
import com.alibaba.fastjson.serializer.SerializerFeature;
import com.alibaba.fastjson.serializer.ValueFilter;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.UUID;

public final class BackendServer {
    public static final String PROPERTY = "dalrivio.server";
    private static final Random RANDOM = new Random();
    private static String base;
    // paths on the stand-in in the url and picture fields become full URLs
    private static final ValueFilter URLS = (o, name, v) -> name.matches("(?i).*(pic|url|link|logo|author)") && v instanceof String
            && ((String) v).startsWith("/") ? base + v : v;
    private static HttpServer server;
    private static int port;
    private static JSONObject db;

    private BackendServer() {
    }

    /** Reloads data.json, starts the server unless running (again on its first port), sets PROPERTY; returns the base URL. */
    public static synchronized String start() {
        db = JSON.parseObject(new String(read(BackendServer.class.getResourceAsStream("/data.json")), StandardCharsets.UTF_8));
        if (server == null) {
            try {
                server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
            } catch (IOException e) {
                throw new IllegalStateException(e);
            }
            server.createContext("/", BackendServer::serve);
            server.start();
            port = server.getAddress().getPort();
            base = "http://127.0.0.1:" + port;
        }
        System.setProperty(PROPERTY, base);
        return base;
    }

    /** Stops outside the lock: a request being served may be waiting for it. */
    public static void stop() {
        HttpServer s;
        synchronized (BackendServer.class) {
            s = server;
            server = null;
        }
        if (s != null) {
            s.stop(0);
        }
    }

    /** Empties one list of the data (e.g. "messages"), for a test of an empty screen. */
    public static synchronized void clear(String list) {
        arr(list).clear();
    }

    /** The code last sent to this phone number by sendTelValidCode. */
    public static synchronized String smsCode(String tel) {
        return db.getJSONObject("codes").getString(tel);
    }

    /** A value of the in-memory state by JSONPath, e.g. "$.users[0].progress", for tests to check. */
    public static synchronized Object state(String path) {
        return JSONPath.eval(db, path);
    }

    /** Marks an order paid: its user then owns the lesson or pack, or becomes a member. */
    public static synchronized void markPaid(String orderId) {
        JSONObject o = find(arr("orders"), "orderId", orderId);
        if (o == null || "ok".equals(o.getString("status"))) return;
        o.put("status", "ok");
        JSONObject u = get("users", o.getString("user"));
        String kind = o.getString("kind"), id = o.getString("item");
        if (kind.equals("member")) {
            JSONObject spec = find(db.getJSONObject("member").getJSONArray("specs"), "id", id);
            long from = Math.max(System.currentTimeMillis(), u.getLongValue("member_until"));
            u.put("member_until", from + spec.getLongValue("months") * 30 * 24 * 3600 * 1000L);
            u.put("level", id);
        } else {
            ids(u, kind).add(id);
            JSONObject item = get(kind, id);
            item.put("user_count", item.getIntValue("user_count") + 1);
        }
    }

    private static void serve(HttpExchange ex) throws IOException {
        String path = ex.getRequestURI().getPath();
        int status = 200;
        byte[] out;
        try {
            if (path.startsWith("/files/")) {
                out = ("placeholder " + path).getBytes(StandardCharsets.UTF_8);
            } else if (path.startsWith("/img/")) {
                // a plain placeholder picture, one solid colour per path
                java.awt.image.BufferedImage img = new java.awt.image.BufferedImage(64, 64, java.awt.image.BufferedImage.TYPE_INT_RGB);
                java.awt.Graphics g = img.getGraphics();
                g.setColor(java.awt.Color.getHSBColor((path.hashCode() & 0xff) / 255f, 0.4f, 0.85f));
                g.fillRect(0, 0, 64, 64);
                java.io.ByteArrayOutputStream png = new java.io.ByteArrayOutputStream();
                javax.imageio.ImageIO.write(img, "png", png);
                out = png.toByteArray();
                ex.getResponseHeaders().set("Content-Type", "image/png");
            } else {
                Map<String, String> f = new HashMap<>();
                for (String kv : new String(read(ex.getRequestBody()), StandardCharsets.UTF_8).split("&")) {
                    int i = kv.indexOf('=');
                    if (i > 0) f.put(URLDecoder.decode(kv.substring(0, i), "UTF-8"), URLDecoder.decode(kv.substring(i + 1), "UTF-8"));
                }
                JSONObject r;
                synchronized (BackendServer.class) {
                    r = reply(path, f);
                }
                if (r == null) status = 404;
                out = r == null ? new byte[0] : JSON.toJSONString(r, URLS, SerializerFeature.BrowserCompatible).getBytes(StandardCharsets.UTF_8);
                ex.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
            }
        } catch (RuntimeException e) {
            status = 500;
            out = String.valueOf(e).getBytes(StandardCharsets.UTF_8);
        }
        ex.sendResponseHeaders(status, out.length == 0 ? -1 : out.length);
        ex.getResponseBody().write(out);
        ex.close();
    }

    private static JSONObject reply(String path, Map<String, String> f) {
        JSONObject r = err(200, "");
        if (path.equals("/login/default/wxlogin")) return login(f, r);
        // the sign-in screen shows the agreement before there is a token
        if (path.equals("/login/default/protocolInfo")) return r.fluentPut("protocol_url", db.get("protocol_url"));
        JSONObject u = get("users", db.getJSONObject("tokens").getString(f.get("token")));
        if (u == null) return err(401, "请先登录");
        String id = f.get("id");
        JSONObject l = get("lessons", id), p = get("packs", id);
        JSONObject member = db.getJSONObject("member");
        switch (path) {
            case "/index/default/getBanners":
                return r.fluentPut("list", arr("banners"));
            case "/index/default/clickBanners":
                if (get("banners", id) == null) return err(404, "广告不存在");
                db.getJSONObject("clicks").put(id, db.getJSONObject("clicks").getIntValue(id) + 1);
                return r.fluentPut("result", "ok");
            case "/common/default/lessonTypeList":
                return r.fluentPut("list", arr("categories"));
            case "/index/default/lessonList":
            case "/index/default/prevLessonList": {
                boolean prev = path.endsWith("prevLessonList");
                String type = f.get("type");
                JSONArray list = new JSONArray();
                for (JSONObject x : rows("lessons"))
                    if (prev ? x.containsKey("online_time") : !"prev".equals(x.getString("status")) && (type == null || type.equals(x.getString("type"))))
                        list.add(lesson(u, x));
                // the prev list is paged from 0
                return page(list, f, r, "list", prev ? 0 : 1);
            }
            case "/index/default/lastLesson": {
                JSONObject last = u.getJSONObject("last");
                if (last == null) return r;
                boolean isPack = last.getString("type").equals("lesson_pack");
                JSONObject x = get(isPack ? "packs" : "lessons", last.getString("id"));
                JSONObject v = isPack ? pack(u, x) : lesson(u, x);
                return r.fluentPut("type", last.getString("type")).fluentPut("id", v.get("id")).fluentPut("pic", v.get("pic"))
                        .fluentPut("name", v.get("name")).fluentPut("study_percent", v.get("study_percent"));
            }
            case "/lesson/default/detailInfo": {
                if (l == null) return err(404, "课程不存在");
                JSONArray packs = new JSONArray();
                for (JSONObject x : rows("packs"))
                    if (x.getJSONArray("lessons").contains(id)) packs.add(pack(u, x));
                return r.fluentPut("lesson", offer(u, lesson(u, l), l).fluentPut("lesson_pack_list", packs)
                        .fluentPut("teacher_info", teacher(l.getString("teacher"))));
            }
            case "/lessonPack/default/detailInfo": {
                if (p == null) return err(404, "课程包不存在");
                JSONArray teachers = new JSONArray();
                for (Object lid : p.getJSONArray("lessons")) {
                    JSONObject t = teacher(get("lessons", lid.toString()).getString("teacher"));
                    if (!teachers.contains(t)) teachers.add(t);
                }
                r.putAll(offer(u, pack(u, p), p));
                return r.fluentPut("desc", p.getString("desc")).fluentPut("recommend", p.getString("recommend")).fluentPut("teacher_info_list", teachers);
            }
            case "/lessonPack/default/lessonList": {
                if (p == null) return err(404, "课程包不存在");
                JSONArray list = new JSONArray();
                for (Object lid : p.getJSONArray("lessons")) list.add(lesson(u, get("lessons", lid.toString())));
                return r.fluentPut("lesson_list", list);
            }
            case "/lessonPack/default/askUrl":
                if (p == null) return err(404, "课程包不存在");
                return r.fluentPut("result", abs(p.getString("ask_url")));
            case "/lesson/default/commentList": {
                if (l == null) return err(404, "课程不存在");
                JSONArray list = new JSONArray();
                for (JSONObject c : rows("comments"))
                    if (id.equals(c.getString("lesson"))) list.add(0, c);
                return r.fluentPut("list", list);
            }
            case "/lesson/default/newComment":
                if (l == null) return err(404, "课程不存在");
                arr("comments").add(new JSONObject().fluentPut("lesson", id).fluentPut("user_name", u.getString("name"))
                        .fluentPut("user_pic", u.getString("pic")).fluentPut("content", f.get("content"))
                        .fluentPut("star", Integer.parseInt(f.get("star"))).fluentPut("time", date("M月d日", System.currentTimeMillis())));
                return r.fluentPut("result", "ok");
            case "/lesson/default/getCommentPageInfo":
                if (l == null) return err(404, "课程不存在");
                return r.fluentPut("boss", db.get("boss"));
            case "/lesson/default/playing":
            case "/lessonPack/default/playing": {
                boolean inPack = path.startsWith("/lessonPack");
                String lid = inPack ? f.get("lesson_id") : id;
                if (inPack ? p == null || !p.getJSONArray("lessons").contains(lid) : l == null) return err(404, "课程不存在");
                progress(u).put(lid, Long.parseLong(f.get("duration")));
                u.put("last", new JSONObject().fluentPut("type", inPack ? "lesson_pack" : "lesson").fluentPut("id", id));
                return r.fluentPut("result", "ok");
            }
            case "/lesson/default/downloadRecord":
                if (l == null) return err(404, "课程不存在");
                if (!owns(u, l)) return err(403, "购买后才能够下载该课程");
                if (!ids(u, "downloads").contains(id)) ids(u, "downloads").add(id);
                return r.fluentPut("result", "ok");
            case "/lesson/default/getFreeLesson": {
                JSONObject x = "lessonPack".equals(f.get("type")) ? p : l;
                if (x == null) return err(404, "课程不存在");
                JSONObject free = get("lessons", x.getString("free"));
                if (free == null || ids(u, "lessons").contains(free.getString("id"))) return r;
                JSONObject t = get("teachers", free.getString("teacher"));
                return r.fluentPut("freeLesson", new JSONObject().fluentPut("id", free.get("id")).fluentPut("type", "lesson")
                        .fluentPut("name", free.get("name")).fluentPut("pic", "/img/" + free.get("id") + ".jpg")
                        .fluentPut("real_name", t.get("real_name")).fluentPut("tel", t.get("tel")).fluentPut("wechat", t.get("wechat")));
            }
            case "/lesson/default/saveFreeLessonInfo":
            case "/user/default/updateUserInfo": {
                JSONObject x = "lessonPack".equals(f.get("type")) ? p : l;
                boolean free = path.endsWith("saveFreeLessonInfo");
                if (free && (x == null || x.getString("free") == null)) return err(404, "没有免费课程");
                if (f.get("tel_code") == null || !f.get("tel_code").equals(db.getJSONObject("codes").getString(f.get("tel"))))
                    return r.fluentPut("result", "uncode");
                db.getJSONObject("codes").remove(f.get("tel"));
                u.fluentPut("real_name", f.get("real_name")).fluentPut("tel", f.get("tel")).fluentPut("wechat", f.get("wechat"));
                if (free && !ids(u, "lessons").contains(x.getString("free"))) ids(u, "lessons").add(x.getString("free"));
                return r.fluentPut("result", "ok");
            }
            case "/common/default/sendTelValidCode":
                db.getJSONObject("codes").put(f.get("tel"), String.format("%06d", RANDOM.nextInt(1000000)));
                return r.fluentPut("result", "ok");
            case "/lesson/default/recommendOther": {
                JSONObject rp = null;
                for (JSONObject x : rows("packs"))
                    if (!owns(u, x) && x != p && (rp == null || x.getJSONArray("lessons").contains(id))) rp = x;
                JSONArray list = new JSONArray();
                for (JSONObject x : rows("lessons"))
                    if (x != l && !owns(u, x) && !"prev".equals(x.getString("status")) && list.size() < db.getIntValue("pageSize")) list.add(lesson(u, x));
                return r.fluentPut("lesson_pack", rp == null ? null : pack(u, rp)).fluentPut("lesson_list", list);
            }
            case "/pay/default/buyLesson":
                return order(u, l, "lessons", l == null ? null : l.getString("name"), f, r);
            case "/pay/default/buyLessonPack":
                return order(u, p, "packs", p == null ? null : p.getString("name"), f, r);
            case "/pay/default/buyMember": {
                JSONObject spec = find(member.getJSONArray("specs"), "id", id);
                return order(u, spec, "member", spec == null ? null : spec.getString("name"), f, r);
            }
            case "/pay/default/checkPay": {
                JSONObject o = find(arr("orders"), "orderId", f.get("orderId"));
                if (o == null || !o.getString("user").equals(u.getString("id"))) return err(404, "订单不存在");
                return r.fluentPut("result", o.getString("status"));
            }
            case "/common/default/share":
                arr("shares").add(new JSONObject().fluentPut("user", u.get("id")).fluentPut("id", id)
                        .fluentPut("type", f.get("type")).fluentPut("where", f.get("where")));
                return r.fluentPut("result", "ok");
            case "/common/default/shareAppInfo":
                return r.fluentPut("share_info", db.get("share_app"));
            case "/common/default/serviceUrl":
                return r.fluentPut("result", abs(db.getString("service_url")));
            case "/common/default/checkNewVersion": {
                JSONObject newest = null;
                for (JSONObject v : rows("versions"))
                    if (newest == null || compare(v.getString("newVersion"), newest.getString("newVersion")) > 0) newest = v;
                if (compare(newest.getString("newVersion"), f.get("version")) <= 0) return r;
                return r.fluentPut("result", new JSONObject().fluentPut("newVersion", newest.get("newVersion"))
                        .fluentPut("desc", newest.get("desc")).fluentPut("app_link", newest.get("file")));
            }
            case "/user/default/newOpinion":
                arr("opinions").add(new JSONObject().fluentPut("user", u.get("id")).fluentPut("content", f.get("content")));
                return r.fluentPut("result", "ok");
            case "/user/default/messageList":
            case "/user/default/unReadMsgCount": {
                JSONArray list = new JSONArray(), seen = new JSONArray();
                JSONObject from = db.getJSONObject("service");
                int unread = 0;
                for (JSONObject m : rows("messages")) {
                    if (!ids(u, "read").contains(m.getString("id"))) unread++;
                    seen.add(m.getString("id"));
                    list.add(0, m.clone().fluentPut("user_name", from.get("user_name")).fluentPut("user_pic", from.get("user_pic")));
                }
                if (path.endsWith("unReadMsgCount")) return r.fluentPut("count", unread);
                u.put("read", seen);
                return page(list, f, r, "list", 1);
            }
            case "/user/default/getPushStatus":
                return r.fluentPut("push_status", u.getIntValue("push_status"));
            case "/user/default/setPushStatus":
                u.put("push_status", Integer.parseInt(f.get("pushStatus")));
                return r.fluentPut("result", "ok");
            case "/user/default/setHideLessonName":
                u.put("hide", Integer.parseInt(f.get("status")));
                return r.fluentPut("result", "ok");
            case "/user/default/getHideLessonNameStatus":
                return r.fluentPut("is_open", u.getIntValue("hide") == 1);
            case "/user/default/getHideLessonNameList":
            case "/user/default/myLessonList": {
                boolean hidden = path.endsWith("getHideLessonNameList");
                String search = f.get("search");
                JSONArray mine = new JSONArray(), push = new JSONArray();
                for (JSONObject x : rows("lessons")) {
                    String name = x.getString("name"), hide = x.getString("hide_name");
                    if (ids(u, "lessons").contains(x.getString("id")) || progress(u).containsKey(x.getString("id")) || inOwnedPack(u, x)) {
                        if (hidden ? hide != null : search == null || name.contains(search))
                            mine.add(lesson(u, x).fluentPut("hide_name", hide).fluentPut("name", u.getIntValue("hide") == 1 && !hidden && hide != null ? hide : name));
                    } else if (!"prev".equals(x.getString("status")) && push.size() < db.getIntValue("pageSize")) push.add(lesson(u, x));
                }
                if (hidden) return r.fluentPut("list", mine);
                return page(mine, f, r, "lesson_list", 1).fluentPut("push_lesson_list", push).fluentPut("total_user_count", arr("users").size());
            }
            case "/user/default/myLessonPackList": {
                JSONArray mine = new JSONArray(), push = new JSONArray();
                for (JSONObject x : rows("packs")) (ids(u, "packs").contains(x.getString("id")) ? mine : push).add(pack(u, x));
                return page(mine, f, r, "lesson_pack_list", 1).fluentPut("push_lesson_pack_list", push).fluentPut("total_user_count", arr("users").size());
            }
            case "/user/default/detailInfo": {
                r.fluentPut("id", u.get("id")).fluentPut("name", u.get("name")).fluentPut("pic", u.get("pic")).fluentPut("is_userinfo_finish", finished(u))
                        .fluentPut("real_name", u.get("real_name")).fluentPut("tel", u.get("tel")).fluentPut("wechat", u.get("wechat"));
                if (!isMember(u)) return r;
                JSONObject spec = find(member.getJSONArray("specs"), "id", u.getString("level"));
                return r.fluentPut("member_info", new JSONObject().fluentPut("number", String.valueOf(10000 + u.getIntValue("id")))
                        .fluentPut("level", spec.get("id")).fluentPut("level_label", spec.get("name")).fluentPut("timeout", date("yyyy年M月d日", u.getLongValue("member_until"))));
            }
            case "/user/default/memberPageInfo":
                return r.fluentPut("detail_link_url", member.get("detail_link_url")).fluentPut("service_wechat", member.get("service_wechat"))
                        .fluentPut("service_qrcode_url", member.get("service_qrcode_url")).fluentPut("specs", member.get("specs"))
                        .fluentPut("is_userinfo_finish", finished(u));
            default:
                return null;
        }
    }

    private static JSONObject login(Map<String, String> f, JSONObject r) {
        if (isEmpty(f.get("openid"))) return err(400, "缺少openid");
        JSONArray users = arr("users");
        JSONObject u = find(users, "openid", f.get("openid"));
        if (u == null) users.add(u = new JSONObject().fluentPut("id", String.valueOf(users.size() + 1)).fluentPut("push_status", 1));
        u.putAll(f);
        u.fluentPut("name", f.get("nickname")).fluentPut("pic", f.get("headimgurl"));
        String token = UUID.randomUUID().toString();
        db.getJSONObject("tokens").put(token, u.getString("id"));
        return r.fluentPut("token", token).fluentPut("userId", u.get("id"));
    }

    private static JSONObject order(JSONObject u, JSONObject item, String kind, String name, Map<String, String> f, JSONObject r) {
        if (item == null) return err(404, "商品不存在");
        if (!kind.equals("member") && ids(u, kind).contains(item.getString("id"))) return err(400, "已购买");
        JSONArray orders = arr("orders");
        JSONObject pay = db.getJSONObject("pay");
        String orderId = String.valueOf(100001 + orders.size()), tradeNo = date("yyyyMMddHHmmss", System.currentTimeMillis()) + orderId;
        String nonce = Long.toHexString(RANDOM.nextLong()), time = String.valueOf(System.currentTimeMillis() / 1000);
        orders.add(new JSONObject().fluentPut("orderId", orderId).fluentPut("user", u.get("id")).fluentPut("kind", kind)
                .fluentPut("item", item.get("id")).fluentPut("pay_system", f.get("pay_system")).fluentPut("status", "wait_for_pay"));
        // The signature here is the eight-digit upper-case hex of Java's String.hashCode over the
        // joined fields, which differs from WeChat Pay's app signing, where the sign is an MD5
        // digest of the parameters and key.
        String sign = String.format("%08X", ("appid=" + pay.get("appId") + "&noncestr=" + nonce + "&partnerid=" + pay.get("partnerId")
                + "&prepayid=wx" + tradeNo + "&timestamp=" + time + "&key=" + pay.get("key")).hashCode());
        // The prepay id is made up locally as "wx" plus the trade number, whereas with WeChat Pay
        // it is returned by the unified order call.
        return r.fluentPut("pay", new JSONObject().fluentPut("orderId", orderId).fluentPut("trade_no", tradeNo).fluentPut("price", item.getIntValue("price"))
                .fluentPut("commodityName", name).fluentPut("commodityMessage", "购买" + name).fluentPut("returnurl", pay.get("returnurl"))
                .fluentPut("appId", pay.get("appId")).fluentPut("partnerId", pay.get("partnerId")).fluentPut("prepayId", "wx" + tradeNo)
                .fluentPut("packageValue", "Sign=WXPay").fluentPut("nonceStr", nonce).fluentPut("timeStamp", time).fluentPut("signType", sign));
    }

    /** A lesson as the lists and details show it to this user. */
    private static JSONObject lesson(JSONObject u, JSONObject l) {
        JSONObject t = get("teachers", l.getString("teacher"));
        String id = l.getString("id"), status = l.containsKey("status") ? l.getString("status") : "online";
        int duration = l.getIntValue("duration");
        return new JSONObject().fluentPut("id", id).fluentPut("name", l.get("name")).fluentPut("pic", "/img/" + id + ".jpg")
                .fluentPut("order_name", l.get("order_name")).fluentPut("teacher_name", t.get("name")).fluentPut("user_count", l.getIntValue("user_count"))
                .fluentPut("media_type", l.get("media_type")).fluentPut("media_url", "/files/" + id + (l.getString("media_type").equals("audio") ? ".mp3" : ".mp4"))
                .fluentPut("duration", duration).fluentPut("media_duration", duration).fluentPut("price", l.getIntValue("price")).fluentPut("intro", l.get("intro"))
                .fluentPut("is_new", l.getBooleanValue("is_new")).fluentPut("is_recommend", l.getBooleanValue("is_recommend"))
                .fluentPut("recommend", l.get("recommend")).fluentPut("online_time", l.get("online_time")).fluentPut("status", status)
                .fluentPut("status_text", status.equals("prev") ? "预告" : "已上线")
                .fluentPut("study_percent", Math.min(100, progress(u).getLongValue(id) * 100 / Math.max(1, duration)));
    }

    private static JSONObject pack(JSONObject u, JSONObject p) {
        JSONArray lessons = p.getJSONArray("lessons");
        int sum = 0;
        for (Object id : lessons) sum += lesson(u, get("lessons", id.toString())).getIntValue("study_percent");
        return new JSONObject().fluentPut("id", p.get("id")).fluentPut("name", p.get("name")).fluentPut("pic", "/img/" + p.get("id") + ".jpg")
                .fluentPut("banner_pic", "/img/" + p.get("id") + "_banner.jpg").fluentPut("lesson_count", lessons.size())
                .fluentPut("price", p.getIntValue("price")).fluentPut("retrench_price", p.getIntValue("retrench_price")).fluentPut("user_count", p.getIntValue("user_count"))
                .fluentPut("last_uptime", p.get("last_uptime")).fluentPut("study_percent", sum / Math.max(1, lessons.size()));
    }

    /** Adds what a detail page offers this user: ownership, the membership offer and share info. */
    private static JSONObject offer(JSONObject u, JSONObject v, JSONObject item) {
        JSONObject member = db.getJSONObject("member"), spec = member.getJSONArray("specs").getJSONObject(0);
        String type = v.containsKey("lesson_count") ? "lessonpack" : "lesson";
        return v.fluentPut("is_owner", owns(u, item)).fluentPut("member_banner_pic", member.get("banner_pic"))
                .fluentPut("member_id", spec.get("id")).fluentPut("member_price", spec.getIntValue("price"))
                .fluentPut("share_info", new JSONObject().fluentPut("logo", v.get("pic")).fluentPut("title", v.get("name"))
                        .fluentPut("desc", item.get(type.equals("lesson") ? "intro" : "desc"))
                        .fluentPut("link", "/page/share.html?type=" + type + "&id=" + v.get("id") + "&from=" + u.get("id")));
    }

    private static JSONObject teacher(String id) {
        JSONObject t = get("teachers", id);
        return new JSONObject().fluentPut("name", t.get("name")).fluentPut("pic", t.get("pic")).fluentPut("recommend", t.get("recommend"));
    }

    private static boolean owns(JSONObject u, JSONObject item) {
        String id = item.getString("id");
        return isMember(u) || ids(u, "lessons").contains(id) || ids(u, "packs").contains(id) || inOwnedPack(u, item);
    }

    private static boolean inOwnedPack(JSONObject u, JSONObject lesson) {
        for (JSONObject p : rows("packs"))
            if (ids(u, "packs").contains(p.getString("id")) && p.getJSONArray("lessons").contains(lesson.getString("id"))) return true;
        return false;
    }

    private static boolean finished(JSONObject u) {
        return !isEmpty(u.getString("real_name")) && !isEmpty(u.getString("tel")) && !isEmpty(u.getString("wechat"));
    }

    private static boolean isMember(JSONObject u) {
        return u.getLongValue("member_until") > System.currentTimeMillis();
    }

    private static JSONArray ids(JSONObject u, String key) {
        if (!u.containsKey(key)) u.put(key, new JSONArray());
        return u.getJSONArray(key);
    }

    private static JSONObject progress(JSONObject u) {
        if (!u.containsKey("progress")) u.put("progress", new JSONObject());
        return u.getJSONObject("progress");
    }

    private static JSONObject page(JSONArray all, Map<String, String> f, JSONObject r, String key, int first) {
        int size = db.getIntValue("pageSize"), page = isEmpty(f.get("currentPage")) ? first : Integer.parseInt(f.get("currentPage"));
        int from = Math.min(all.size(), Math.max(0, (page - first) * size));
        return r.fluentPut("currentPage", page).fluentPut("hasNextPage", from + size < all.size())
                .fluentPut(key, new JSONArray(all.subList(from, Math.min(all.size(), from + size))));
    }

    private static JSONArray arr(String name) {
        return db.getJSONArray(name);
    }

    private static JSONObject get(String table, String id) {
        return find(arr(table), "id", id);
    }

    private static JSONObject find(JSONArray list, String key, String value) {
        for (Object x : list) if (value != null && value.equals(((JSONObject) x).getString(key))) return (JSONObject) x;
        return null;
    }

    @SuppressWarnings({"unchecked", "rawtypes"})
    private static List<JSONObject> rows(String name) {
        return (List) arr(name);
    }

    private static int compare(String a, String b) {
        String[] x = a.split("\\."), y = (b == null ? "" : b).split("\\.");
        for (int i = 0; i < Math.max(x.length, y.length); i++) {
            int d = Integer.compare(i < x.length ? Integer.parseInt(x[i]) : 0, i < y.length && !y[i].isEmpty() ? Integer.parseInt(y[i]) : 0);
            if (d != 0) return d;
        }
        return 0;
    }

    private static JSONObject err(int code, String msg) {
        return new JSONObject().fluentPut("ret_code", code).fluentPut("ret_msg", msg);
    }

    private static String abs(String url) {
        return url != null && url.startsWith("/") ? base + url : url;
    }

    private static boolean isEmpty(String s) {
        return s == null || s.isEmpty();
    }

    private static String date(String pattern, long millis) {
        return new SimpleDateFormat(pattern).format(new Date(millis));
    }

    private static byte[] read(InputStream in) {
        try (InputStream is = in) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buf = new byte[8192];
            for (int n; (n = is.read(buf)) > 0; ) out.write(buf, 0, n);
            return out.toByteArray();
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }
}
