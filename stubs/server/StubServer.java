// Stands in for the game's servers: the UGame account server and the integration server (/api/...),
// both at https://api.example/, and the stats server at https://stats.example/. JDK only, state in memory.
// Run: java stubs/server/StubServer.java <keystore.jks> [bindAddress, default 127.0.0.1]
// (port 443, key store password "changeit"; the build makes target/stub.jks with keytool).
// Replies: {"errno","msg","data"} for UGame and integration paths, {"code","message"} for stats;
// the pay center, order/finish, order/cancel, aboutUs/index and page/* are HTML; icons/* are PNG files.
// Stub-only paths (tests read or set state through them; the real servers have none of these):
//   GET https://api.example/stub/sms?mobile=X  -> {"code":"123456"}: the code last sent to X ("" when none)
//   GET https://api.example/stub/state         -> {"users","orders","startups","online","pay_center","icons","unread"};
//       optional params change state first: icons=0 (icon lists answer nothing new) or icons=1;
//       unread=key:count,key:count (the new-message counts every user gets)
//   GET https://api.example/stub/advice        -> JSON array of the feedback received: {"user_id","fields","files"};
//       a long field (the Base64 picture in "image") shows as "[N chars]" and, decoded, in "files" with its type and size
//   GET https://stats.example/stub/events      -> JSON array of the stat events received (each body's "data" items)
import com.sun.net.httpserver.*;

import javax.imageio.ImageIO;
import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;
import java.awt.image.BufferedImage;
import java.io.*;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.KeyStore;
import java.security.MessageDigest;
import java.security.SecureRandom;
import java.util.*;
import java.util.concurrent.Executors;

public class StubServer {
    static final String APP_KEY = "uuuo-test-app-key";
    static final String BASE = "https://api.example/";
    static final SecureRandom RND = new SecureRandom();

    static class User {
        String id, name, mobile = "", password = "", group, ticket, loginType;
    }

    record Reply(int status, String type, byte[] body) {}

    static final Map<String, User> users = new LinkedHashMap<>(), byTicket = new HashMap<>(),
            bySession = new HashMap<>(), byMobile = new HashMap<>();
    static final Map<String, String> smsCodes = new HashMap<>();
    static final Map<String, Map<String, Object>> orders = new LinkedHashMap<>();
    static final List<Object> events = new ArrayList<>(), advice = new ArrayList<>(), startups = new ArrayList<>(),
            online = new ArrayList<>(), payCenter = new ArrayList<>();
    static final Map<String, Object> unread = new LinkedHashMap<>(Map.of("xiaoxi", 2));
    static boolean iconsOn = true;
    static int nextUser = 10001, nextOrder = 1;
    static final String MENU_VERSION = "202401010001", MINE_VERSION = "202401010002";

    public static void main(String[] args) throws Exception {
        char[] pw = "changeit".toCharArray();
        KeyStore ks = KeyStore.getInstance("JKS");
        try (InputStream in = new FileInputStream(args[0])) { ks.load(in, pw); }
        KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
        kmf.init(ks, pw);
        SSLContext ssl = SSLContext.getInstance("TLS");
        ssl.init(kmf.getKeyManagers(), null, null);
        String bind = args.length > 1 ? args[1] : "127.0.0.1";
        HttpsServer server = HttpsServer.create(new InetSocketAddress(bind, 443), 50);
        server.setHttpsConfigurator(new HttpsConfigurator(ssl));
        server.createContext("/", StubServer::handle);
        server.setExecutor(Executors.newCachedThreadPool());
        server.start();
        log("stub server listening on " + bind + ":443 (api.example, stats.example)");
    }

    static void log(String s) {
        System.out.println("[stub] " + (s.length() > 400 ? s.substring(0, 400) + "..." : s));
    }

    static void handle(HttpExchange ex) throws IOException {
        Reply r;
        try {
            String host = ex.getRequestHeaders().getFirst("Host");
            host = host == null ? "api.example" : host.replaceAll(":\\d+$", "");
            String path = ex.getRequestURI().getPath().replaceAll("^/+", "");
            byte[] body = ex.getRequestBody().readAllBytes();
            String ct = Objects.toString(ex.getRequestHeaders().getFirst("Content-Type"), "");
            Map<String, String> p = new LinkedHashMap<>();
            form(ex.getRequestURI().getRawQuery(), p);
            if (ct.startsWith("application/x-www-form-urlencoded") && !host.startsWith("stats."))
                form(new String(body, StandardCharsets.UTF_8), p);
            synchronized (StubServer.class) {
                r = host.startsWith("stats.") ? stats(path, body) : api(path, p, body, ct);
            }
            log(ex.getRequestMethod() + " " + host + "/" + path + " " + p + " -> " + r.status + " "
                    + (r.type.startsWith("image") ? r.body.length + " bytes" : new String(r.body, StandardCharsets.UTF_8)));
        } catch (Exception e) {
            e.printStackTrace();
            r = new Reply(500, "text/plain", String.valueOf(e).getBytes(StandardCharsets.UTF_8));
        }
        ex.getResponseHeaders().set("Content-Type", r.type);
        ex.sendResponseHeaders(r.status, r.body.length == 0 ? -1 : r.body.length);
        try (OutputStream out = ex.getResponseBody()) { out.write(r.body); }
    }

    static void form(String s, Map<String, String> p) {
        if (s == null || s.isEmpty()) return;
        for (String pair : s.split("&")) {
            int i = pair.indexOf('=');
            String k = i < 0 ? pair : pair.substring(0, i), v = i < 0 ? "" : pair.substring(i + 1);
            p.put(URLDecoder.decode(k, StandardCharsets.UTF_8), URLDecoder.decode(v, StandardCharsets.UTF_8));
        }
    }

    // ---------------------------------------------------------------- stats.example
    static Reply stats(String path, byte[] body) {
        if (path.equals("stub/events")) return json(events);
        if (!path.equals("api/stat/event")) return new Reply(404, "text/plain", new byte[0]);
        Object data;
        try {
            data = ((Map<?, ?>) new Json(new String(body, StandardCharsets.UTF_8)).value()).get("data");
        } catch (Exception e) {
            return json(m("code", 1, "message", "bad json: " + e.getMessage()));
        }
        if (!(data instanceof List<?> list) || list.isEmpty()) return json(m("code", 2, "message", "no data"));
        events.addAll(list);
        return json(m("code", 0, "message", "ok"));
    }

    // ---------------------------------------------------------------- api.example
    static Reply api(String path, Map<String, String> p, byte[] body, String ct) throws Exception {
        User u = byTicket.get(p.getOrDefault("login_token", ""));
        switch (path) {
            // stub-only reads and switches
            case "stub/sms": return json(m("code", smsCodes.getOrDefault(p.getOrDefault("mobile", ""), "")));
            case "stub/advice": return json(advice);
            case "stub/state": {
                if (p.containsKey("icons")) iconsOn = !p.get("icons").equals("0");
                if (p.containsKey("unread")) {
                    unread.clear();
                    for (String kv : p.get("unread").split(","))
                        if (kv.contains(":")) unread.put(kv.split(":")[0], Integer.parseInt(kv.split(":")[1]));
                }
                List<Object> us = new ArrayList<>();
                for (User x : users.values())
                    us.add(m("user_id", x.id, "user_name", x.name, "mobile", x.mobile, "group", x.group,
                            "has_password", !x.password.isEmpty(), "login_token", x.ticket));
                return json(m("users", us, "orders", new ArrayList<>(orders.values()), "startups", startups,
                        "online", online, "pay_center", payCenter, "icons", iconsOn, "unread", unread));
            }

            // account server
            case "sms/send": {
                String mobile = p.getOrDefault("mobile", "");
                if (!mobile.matches("^1[3-9]\\d{9}$")) return err(2001, "手机号格式不正确");
                // In this stub the six-digit code is only logged and kept in smsCodes for
                // checkCode and stub/sms to read. No text message is sent to the phone, as an SMS
                // endpoint of a real account server would do.
                String code = String.format("%06d", RND.nextInt(1000000));
                smsCodes.put(mobile, code);
                log("SMS code for " + mobile + ": " + code);
                return ok("");
            }
            case "user/quickLogin": {
                User x = newUser("3", "visitor");
                return ok(userData(x, newSession(x), "0"));
            }
            case "user/signUpByMobile": {
                String mobile = p.getOrDefault("mobile", "");
                if (!checkCode(mobile, p.get("code"))) return err(2010, "验证码错误");
                User x = byMobile.get(mobile);
                String isReg = "0";
                if (x == null) {
                    x = newUser("1", "mobile");
                    x.mobile = mobile;
                    byMobile.put(mobile, x);
                    isReg = "1";
                }
                return ok(userData(x, newSession(x), isReg));
            }
            case "user/loginByPassword": {
                User x = byMobile.get(p.getOrDefault("mobile", ""));
                if (x == null) return err(2027, "该手机号未注册");
                if (x.password.isEmpty() || !x.password.equals(p.get("password")))
                    return reply(2028, "密码错误", m("user_id", x.id));
                return ok(userData(x, newSession(x), "0"));
            }
            case "user/loginByToken": {
                if (u == null || !u.id.equals(p.get("user_id"))) return err(2033, "登录已失效,请重新登录");
                return ok(userData(u, newSession(u), "0"));
            }
            case "user/setPassword": {
                if (u == null || !u.id.equals(p.get("user_id"))) return err(2002, "登录已失效,请重新登录");
                if (p.getOrDefault("password", "").length() < 6) return err(2011, "密码至少6位");
                u.password = p.get("password");
                return ok("");
            }
            case "user/resetPassword": {
                User x = byMobile.get(p.getOrDefault("mobile", ""));
                if (x == null) return err(2027, "该手机号未注册");
                if (!checkCode(x.mobile, p.get("code"))) return err(2010, "验证码错误");
                if (p.getOrDefault("password", "").length() < 6) return err(2011, "密码至少6位");
                x.password = p.get("password");
                return ok("");
            }
            case "user/modifyPassword": {
                if (u == null || !u.id.equals(p.get("user_id"))) return err(2002, "登录已失效,请重新登录");
                if (!u.password.equals(p.get("old_password"))) return err(2031, "原密码错误");
                if (p.getOrDefault("new_password", "").length() < 6) return err(2011, "密码至少6位");
                u.password = p.get("new_password");
                return ok("");
            }
            case "user/mobileBind": {
                if (u == null || !u.id.equals(p.get("user_id"))) return err(2002, "登录已失效,请重新登录");
                String mobile = p.getOrDefault("mobile", "");
                User owner = byMobile.get(mobile);
                if (owner != null && owner != u) return err(2029, "该手机号已经绑定其他账号");
                if (!checkCode(mobile, p.get("code"))) return err(2010, "验证码错误");
                byMobile.remove(u.mobile);
                u.mobile = mobile;
                byMobile.put(mobile, u);
                u.group = "1";
                return ok(userData(u, null, "0"));
            }
            case "user/setUserName": {
                if (u == null) return err(2002, "登录已失效,请重新登录");
                String name = p.getOrDefault("user_name", "").trim();
                if (name.isEmpty()) return err(2012, "用户名不能为空");
                for (User x : users.values())
                    if (x != u && x.name.equals(name)) return err(2013, "该用户名已被使用");
                u.name = name;
                return ok(userData(u, null, "0"));
            }
            case "user/getUserInfoByToken": {
                if (u == null) return err(2002, "登录已失效,请重新登录");
                return ok(userData(u, null, "0"));
            }

            // float menu
            case "index/indexIconList":
            case "index/userCenterIconList": {
                if (u == null) return err(2002, "登录已失效,请重新登录");
                boolean main = path.equals("index/indexIconList");
                String version = main ? MENU_VERSION : MINE_VERSION;
                if (!iconsOn || version.equals(p.get("icon_version"))) return ok("");
                List<Object> list = new ArrayList<>();
                String[][] items = main ? new String[][]{
                        {"libao", "礼包", "webfull", BASE + "page/gifts?{LOGIN_TOKEN}&{GAME_ID}&{VERSION}&{DEVICE_NUMBER}"},
                        {"xiaoxi", "消息", "webfull", BASE + "page/messages?{LOGIN_TOKEN}&{GAME_ID}"},
                        {"gonglue", "攻略", "webfull", BASE + "page/guide?{GAME_ID}"},
                        {"kefu", "客服", "native", "customerService"},
                        {"wo", "我", "native", "userCenter"}} : new String[][]{
                        {"zhanghaoanquan", "账户安全", "native", "accountSecurity"},
                        {"chongzhi", "充值记录", "webfull", BASE + "page/orders?{LOGIN_TOKEN}&{GAME_ID}"},
                        {"xiaoxi", "消息", "webfull", BASE + "page/messages?{LOGIN_TOKEN}&{GAME_ID}"},
                        {"huodong", "活动", "webfull", BASE + "page/events?{GAME_ID}&{VERSION}"},
                        {"shezhi", "设置", "native", "setting"}};
                for (String[] it : items)
                    list.add(m("key", it[0], "title", it[1], "icon", BASE + "icons/" + (main ? "menu_" : "mine_") + it[0] + ".png",
                            "mode", it[2], "data", m("uri", it[3])));
                return ok(m(main ? "icon_version" : "mine_icon_version", version, "list", list));
            }
            case "index/newMessage": {
                if (u == null) return err(2002, "登录已失效,请重新登录");
                List<Object> list = new ArrayList<>();
                unread.forEach((k, v) -> list.add(m("key", k, "count", v)));
                return ok(list);
            }
            case "message/scrollMessage":
                if (u == null) return err(2002, "登录已失效,请重新登录");
                return ok("欢迎来到游戏，新服今日开启！");
            case "contact/index":
                return ok(List.of(m("key", "客服QQ", "value", "800012345"), m("key", "客服电话", "value", "400-800-1234"),
                        m("key", "服务时间", "value", "9:00-22:00")));
            case "log/appExit":
                return ok(m("key", BASE + "icons/exit_promo.png", "value", BASE + "page/promo"));
            case "log/appStartup": {
                String sign = md5(p.getOrDefault("is_first", "") + p.getOrDefault("uid", "") + p.getOrDefault("suid", "")
                        + p.getOrDefault("gameid", "") + p.getOrDefault("gameName", "") + p.getOrDefault("deviceId", "")
                        + p.getOrDefault("version", "") + p.getOrDefault("package_name", "") + p.getOrDefault("mac", "")
                        + p.getOrDefault("imei", "") + p.getOrDefault("androidID", "") + p.getOrDefault("client_type", "")
                        + APP_KEY);
                boolean good = sign.equals(p.get("signature"));
                Map<String, Object> rec = new LinkedHashMap<>(p);
                rec.put("sign_ok", good);
                startups.add(rec);
                return good ? ok("") : err(1, "签名错误");
            }
            case "log/onLineTime": {
                if (u == null) return err(2002, "登录已失效,请重新登录");
                online.add(m("user_id", u.id, "total_time", p.get("total_time"), "last_client_time", p.get("last_client_time")));
                return ok("");
            }
            case "advice": return advice(p, body, ct);

            // pay pages (shown in the pay WebView)
            case "order/payCenter": {
                Map<String, Object> rec = new LinkedHashMap<>(p);
                boolean good = checkSign(p);
                rec.put("sign_ok", good);
                payCenter.add(rec);
                if (!good) return html("支付", "<p id='error'>签名错误</p>");
                if (u == null || !u.id.equals(p.get("user_id"))) return html("支付", "<p id='error'>登录已失效,请重新登录</p>");
                String sn = p.getOrDefault("game_sn", "");
                Map<String, Object> order = orders.get(sn);
                if (order != null) order.put("status", "paying");
                return html("支付中心", script("true", "function appHisBack(){AndroidObject.closePage();}") + "<p>" + esc(p.get("subject")) + " ¥" + esc(p.get("total_fee")) + "</p>"
                        + "<p><a id='weixin' href='weixin://wxpay/bizpayurl?pr=" + esc(sn) + "'>微信支付</a></p>"
                        + "<p><a id='alipayqr' href='alipayqr://platformapi/startapp?saId=10000007&amp;qrcode=" + esc(sn) + "'>支付宝扫码</a></p>"
                        + "<p><a id='finish' href='" + BASE + "order/finish?game_sn=" + esc(sn) + "'>完成</a>"
                        + " <a id='cancel' href='" + BASE + "order/cancel?game_sn=" + esc(sn) + "'>取消</a></p>");
            }
            case "order/finish":
            case "order/cancel": {
                boolean fin = path.equals("order/finish");
                Map<String, Object> order = orders.get(p.getOrDefault("game_sn", ""));
                if (order != null && !"paid".equals(order.get("status"))) order.put("status", fin ? "finished" : "cancelled");
                return html(fin ? "支付完成" : "支付取消", script("false", "") + "<p id='result'>" + (fin ? "订单已完成" : "订单已取消")
                        + "</p><p><a id='close' href='javascript:AndroidObject.closePage()'>返回游戏</a></p>");
            }
            case "aboutUs/index": return html("关于我们", "<p>游戏 SDK 2.3.1</p>");

            // integration server
            case "api/user/verify": {
                User x = bySession.get(p.getOrDefault("session_token", ""));
                if (x == null) return err(1, "session_token 无效");
                return ok(m("account", x.id));
            }
            case "api/order/create": {
                String account = p.getOrDefault("login_account", "");
                if (!users.containsKey(account)) return err(1, "用户不存在");
                if (!p.getOrDefault("total_fee", "").matches("\\d+(\\.\\d+)?") || Double.parseDouble(p.get("total_fee")) <= 0)
                    return err(2, "金额错误");
                String id = String.format("ZD%08d", nextOrder++);
                Map<String, Object> order = new LinkedHashMap<>(p);
                order.put("order_id", id);
                order.put("status", "created");
                orders.put(id, order);
                return ok(m("order_id", id));
            }
            case "api/csdk/check_package": {
                if (p.getOrDefault("packet_id", "").equals("2"))
                    return ok(m("mode", 2, "payway", "golden", "pay_params", "golden_params"));
                return ok(m("mode", 1, "payway", "", "pay_params", ""));
            }
        }
        if (path.startsWith("icons/") && path.endsWith(".png")) return new Reply(200, "image/png", png(path));
        if (path.startsWith("page/")) return html(path.substring(5), "<p id='page'>" + esc(path.substring(5)) + "</p>");
        return new Reply(404, "application/json; charset=utf-8", toJson(m("errno", 404, "msg", "not found", "data", "")).getBytes(StandardCharsets.UTF_8));
    }

    // ---------------------------------------------------------------- account helpers
    static User newUser(String group, String loginType) {
        User x = new User();
        x.id = String.valueOf(nextUser++);
        x.name = "u" + x.id;
        x.group = group;
        x.loginType = loginType;
        x.ticket = token();
        users.put(x.id, x);
        byTicket.put(x.ticket, x);
        return x;
    }

    static String newSession(User x) {
        String s = token();
        bySession.put(s, x);
        return s;
    }

    static String token() {
        return String.format("%032x", new java.math.BigInteger(128, RND));
    }

    static boolean checkCode(String mobile, String code) {
        if (code == null || !code.equals(smsCodes.get(mobile))) return false;
        smsCodes.remove(mobile);
        return true;
    }

    static Map<String, Object> userData(User x, String session, String isReg) {
        return m("user_id", x.id, "user_name", x.name, "mobile", x.mobile, "point", "0", "login_token", x.ticket,
                "session_token", session == null ? "" : session, "group", x.group,
                "login_type", x.mobile.isEmpty() ? x.loginType : "mobile", "is_reg", isReg,
                "is_set_password", x.password.isEmpty() ? "0" : "1");
    }

    // ---------------------------------------------------------------- feedback
    static Reply advice(Map<String, String> p, byte[] body, String ct) {
        Map<String, Object> fields = new LinkedHashMap<>();
        List<Object> files = new ArrayList<>();
        p.forEach(fields::put);
        int b = ct.indexOf("boundary=");
        if (ct.startsWith("multipart/form-data") && b > 0) {
            String boundary = "--" + ct.substring(b + 9).replace("\"", "").split(";")[0].trim();
            String raw = new String(body, StandardCharsets.ISO_8859_1);
            for (String part : raw.split(java.util.regex.Pattern.quote(boundary))) {
                int h = part.indexOf("\r\n\r\n");
                if (h < 0) continue;
                String head = part.substring(0, h), content = part.substring(h + 4).replaceAll("\r\n$", "");
                String name = attr(head, "name"), file = attr(head, "filename");
                if (file != null) {
                    files.add(m("name", name, "filename", file, "type", find("(?i)Content-Type:\\s*([^\r\n]+)", head),
                            "size", content.length()));
                } else if (name != null) {
                    fields.put(name, new String(content.getBytes(StandardCharsets.ISO_8859_1), StandardCharsets.UTF_8));
                }
            }
        }
        User u = byTicket.get(String.valueOf(fields.getOrDefault("login_token", "")));
        boolean hasText = false;
        for (Map.Entry<String, Object> e : fields.entrySet()) {
            String v = (String) e.getValue();
            if (!v.isEmpty() && !COMMON.contains(e.getKey())) hasText = true;
            if (v.length() > 256) {
                e.setValue("[" + v.length() + " chars]");
                try {
                    byte[] b64 = Base64.getMimeDecoder().decode(v);
                    String type = b64.length > 3 && (b64[0] & 0xff) == 0xff && (b64[1] & 0xff) == 0xd8 ? "image/jpeg"
                            : b64.length > 3 && b64[0] == (byte) 0x89 && b64[1] == 'P' ? "image/png" : "application/octet-stream";
                    files.add(m("name", e.getKey(), "filename", "", "type", type, "size", b64.length));
                } catch (IllegalArgumentException notBase64) {
                }
            }
        }
        if (!hasText && files.isEmpty()) return err(3001, "反馈内容不能为空");
        advice.add(m("user_id", u == null ? "" : u.id, "fields", fields, "files", files));
        return ok("");
    }

    static final Set<String> COMMON = Set.of("game_id", "device_number", "version", "client_type", "channel", "login_token", "user_id");

    static String attr(String head, String name) {
        return find("[; ]" + name + "=\"([^\"]*)\"", head);
    }

    static String find(String regex, String s) {
        java.util.regex.Matcher mt = java.util.regex.Pattern.compile(regex).matcher(s);
        return mt.find() ? mt.group(1) : null;
    }

    // ---------------------------------------------------------------- signatures
    static boolean checkSign(Map<String, String> p) {
        StringBuilder sb = new StringBuilder();
        for (String k : new TreeSet<>(p.keySet()))
            if (!k.equals("sign") && !p.get(k).isEmpty()) sb.append(k).append('=').append(p.get(k)).append('&');
        return md5(sb + "key=" + APP_KEY).equals(p.get("sign"));
    }

    static String md5(String s) {
        try {
            StringBuilder sb = new StringBuilder();
            for (byte x : MessageDigest.getInstance("MD5").digest(s.getBytes(StandardCharsets.UTF_8)))
                sb.append(String.format("%02x", x & 0xff));
            return sb.toString();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    // ---------------------------------------------------------------- replies
    static Map<String, Object> m(Object... kv) {
        Map<String, Object> map = new LinkedHashMap<>();
        for (int i = 0; i < kv.length; i += 2) map.put((String) kv[i], kv[i + 1]);
        return map;
    }

    static Reply json(Object o) {
        return new Reply(200, "application/json; charset=utf-8", toJson(o).getBytes(StandardCharsets.UTF_8));
    }

    static Reply reply(int errno, String msg, Object data) {
        return json(m("errno", errno, "msg", msg, "data", data));
    }

    static Reply ok(Object data) {
        return reply(0, "ok", data);
    }

    static Reply err(int errno, String msg) {
        return reply(errno, msg, "");
    }

    static Reply html(String title, String body) {
        String page = "<!DOCTYPE html><html><head><meta charset='utf-8'><title>" + esc(title) + "</title></head><body>"
                + "<h3>" + esc(title) + "</h3>" + body + "</body></html>";
        return new Reply(200, "text/html; charset=utf-8", page.getBytes(StandardCharsets.UTF_8));
    }

    // The pay WebView's window.AndroidObject (jsbridge.JavaScriptObject): setWebBackEnabled, closePage.
    static String script(String webBack, String more) {
        return "<script>if(window.AndroidObject)AndroidObject.setWebBackEnabled(" + webBack + ");" + more + "</script>";
    }

    static String esc(String s) {
        return s == null ? "" : s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("'", "&#39;").replace("\"", "&quot;");
    }

    // A small solid-colour PNG; the colour comes from the file name, so icons tell apart.
    static byte[] png(String name) throws IOException {
        BufferedImage img = new BufferedImage(48, 48, BufferedImage.TYPE_INT_RGB);
        int rgb = (name.hashCode() & 0xffffff) | 0x404040;
        for (int y = 0; y < 48; y++) for (int x = 0; x < 48; x++) img.setRGB(x, y, rgb);
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(img, "png", out);
        return out.toByteArray();
    }

    static String toJson(Object o) {
        if (o == null) return "null";
        if (o instanceof Number || o instanceof Boolean) return o.toString();
        if (o instanceof Map<?, ?> map) {
            StringJoiner j = new StringJoiner(",", "{", "}");
            map.forEach((k, v) -> j.add(toJson(String.valueOf(k)) + ":" + toJson(v)));
            return j.toString();
        }
        if (o instanceof Collection<?> c) {
            StringJoiner j = new StringJoiner(",", "[", "]");
            c.forEach(v -> j.add(toJson(v)));
            return j.toString();
        }
        StringBuilder sb = new StringBuilder("\"");
        for (char ch : o.toString().toCharArray()) {
            if (ch == '"' || ch == '\\') sb.append('\\').append(ch);
            else if (ch < 0x20) sb.append(String.format("\\u%04x", (int) ch));
            else sb.append(ch);
        }
        return sb.append('"').toString();
    }

    // Minimal JSON reader for the stat event bodies.
    static class Json {
        final String s;
        int i;

        Json(String s) { this.s = s; }

        Object value() {
            ws();
            if (i >= s.length()) throw new IllegalArgumentException("end of input");
            char c = s.charAt(i);
            if (c == '{') {
                Map<String, Object> map = new LinkedHashMap<>();
                i++;
                ws();
                if (s.charAt(i) == '}') { i++; return map; }
                do {
                    ws();
                    String k = (String) value();
                    ws();
                    expect(':');
                    map.put(k, value());
                    ws();
                } while (s.charAt(i++) == ',');
                if (s.charAt(i - 1) != '}') throw new IllegalArgumentException("expected } at " + i);
                return map;
            }
            if (c == '[') {
                List<Object> list = new ArrayList<>();
                i++;
                ws();
                if (s.charAt(i) == ']') { i++; return list; }
                do { list.add(value()); ws(); } while (s.charAt(i++) == ',');
                if (s.charAt(i - 1) != ']') throw new IllegalArgumentException("expected ] at " + i);
                return list;
            }
            if (c == '"') {
                StringBuilder sb = new StringBuilder();
                for (i++; s.charAt(i) != '"'; i++) {
                    char ch = s.charAt(i);
                    if (ch == '\\') {
                        ch = s.charAt(++i);
                        if (ch == 'u') { sb.append((char) Integer.parseInt(s.substring(i + 1, i + 5), 16)); i += 4; }
                        else sb.append("\"\\/\b\f\n\r\t".charAt("\"\\/bfnrt".indexOf(ch)));
                    } else sb.append(ch);
                }
                i++;
                return sb.toString();
            }
            int start = i;
            while (i < s.length() && "+-.eE0123456789truefalsn".indexOf(s.charAt(i)) >= 0) i++;
            String t = s.substring(start, i);
            switch (t) {
                case "true": return true;
                case "false": return false;
                case "null": return null;
            }
            return t.matches("-?\\d+") ? (Object) Long.parseLong(t) : (Object) Double.parseDouble(t);
        }

        void ws() {
            while (i < s.length() && Character.isWhitespace(s.charAt(i))) i++;
        }

        void expect(char c) {
            if (s.charAt(i++) != c) throw new IllegalArgumentException("expected " + c + " at " + (i - 1));
        }
    }
}
