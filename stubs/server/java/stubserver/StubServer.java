/*
 * Stand-in for the app's server, which is not part of this project: a small working replacement
 * written from the app's calls (README, "The server stand-in"). Users live in memory; courses,
 * banners and prices come from data.json beside this class. It knows no VIP code or coupon (only
 * tests may register one), and pay orders are never paid.
 */
package stubserver;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.SecureRandom;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

public class StubServer {
    private static final Gson GSON = new GsonBuilder().serializeNulls().disableHtmlEscaping().create();
    private static final SecureRandom RANDOM = new SecureRandom();
    private static final Map<String, Integer> VIP_CODES = new ConcurrentHashMap<>();
    private static final Set<String> COUPONS = ConcurrentHashMap.newKeySet();
    private static final Set<String> USED = ConcurrentHashMap.newKeySet();
    private static final Map<String, String> CAPTCHAS = new ConcurrentHashMap<>();

    private final HttpServer server;
    private final String dataText;
    private final Map<String, User> users = new HashMap<>();
    private final Map<String, String> logins = new HashMap<>(); // "phone:"/"wx:" key -> userId

    static class User {
        String userId, userPhone, userNickName, userPortraitUrl, userApplicationId, userSchoolYear;
        int userSex = -1;
        long userValidityTime, userCreateTime, userUpdateTime;
        boolean userIsDeleted, isConvertVip, isConvertCoupon;
        transient Map<String, Object> thirdTokenDo;
    }

    private StubServer(int port) throws IOException {
        dataText = new String(read(StubServer.class.getResourceAsStream("data.json")), StandardCharsets.UTF_8);
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext("/", this::handle);
        server.start();
    }

    public static StubServer start(int port) throws IOException {
        return new StubServer(port);
    }

    public int port() {
        return server.getAddress().getPort();
    }

    public void stop() {
        server.stop(0);
    }

    public static void main(String[] args) throws IOException {
        StubServer s = start(args.length > 0 ? Integer.parseInt(args[0]) : 8866);
        System.out.println("server stand-in listening on http://127.0.0.1:" + s.port() + "/");
    }

    /** Test only: makes code a valid, single-use VIP code worth the given days. */
    public static void registerVipCode(String code, int days) {
        VIP_CODES.put(code, days);
    }

    /** Test only: makes code a valid, single-use coupon. */
    public static void registerCoupon(String code) {
        COUPONS.add(code);
    }

    /** Test only: the unused captcha last sent to phone, or null. */
    public static String lastCaptcha(String phone) {
        return CAPTCHAS.get(phone);
    }

    private void handle(HttpExchange ex) throws IOException {
        try {
            String path = ex.getRequestURI().getPath().replaceFirst("^/+", "");
            String base = "http://" + ex.getRequestHeaders().getFirst("Host") + "/";
            if (path.matches("files/[a-z0-9]+\\.png")) {
                InputStream in = StubServer.class.getResourceAsStream(path.substring(6));
                send(ex, in == null ? 404 : 200, "image/png", in == null ? new byte[0] : read(in));
                return;
            }
            if (path.matches("video/c[0-9]+/master\\.m3u8")) { // an HLS playlist of the course, with no media of its own
                send(ex, 200, "application/vnd.apple.mpegurl", "#EXTM3U\n#EXT-X-TARGETDURATION:10\n#EXT-X-ENDLIST\n".getBytes(StandardCharsets.UTF_8));
                return;
            }
            String answer;
            synchronized (this) {
                answer = route(path, params(ex), base);
            }
            if (answer == null) send(ex, 404, "text/plain", "not found".getBytes(StandardCharsets.UTF_8));
            else send(ex, 200, "application/json; charset=utf-8", answer.getBytes(StandardCharsets.UTF_8));
        } catch (Exception e) {
            e.printStackTrace();
            send(ex, 500, "text/plain", new byte[0]);
        } finally {
            ex.close();
        }
    }

    private String route(String path, Map<String, String> p, String base) throws Exception {
        JsonObject data = JsonParser.parseString(dataText.replace("{base}", base)).getAsJsonObject();
        User u = users.get(String.valueOf(p.get("userId")));
        String code = p.get("code");
        long now = System.currentTimeMillis();
        switch (path) {
            case "user/sendCaptcha": {
                String phone = p.get("phone");
                if (phone == null || !phone.matches("\\d{11}")) return answer(400, "手机号格式错误", null);
                String captcha = String.format("%06d", RANDOM.nextInt(1000000));
                CAPTCHAS.put(phone, captcha);
                System.out.println("captcha " + phone + " " + captcha);
                return answer(200, null, "SUCCESS");
            }
            case "user/loginByPhone": {
                String phone = p.get("phone");
                if (phone == null || p.get("captcha") == null || !p.get("captcha").equals(CAPTCHAS.get(phone)))
                    return answer(401, "验证码错误", null);
                CAPTCHAS.remove(phone);
                u = user("phone:" + phone, phone, phone);
                return answer(200, null, map("userDo", u, "userTokenDo", map("utId", id())));
            }
            case "wx/login": {
                if (code == null || code.isEmpty()) return answer(401, "微信登录失败", null);
                u = user("wx:" + code, null, "微信用户");
                u.thirdTokenDo = map("userId", u.userId, "wxOpenId", "o" + Integer.toHexString(code.hashCode()),
                        "loginType", "WX", "accessToken", id(), "refreshToken", id(), "expireIn", 7200,
                        "createTime", now, "updateTime", now);
                return answer(200, null, map("userDo", u, "thirdTokenDo", u.thirdTokenDo));
            }
            case "app/qrcode":
                return answer(200, null, map("id", "1", "applicationId", data.get("applicationId").getAsString(),
                        "scene", "vip", "wxQrcodeUrl", base + "files/qrcode.png"));
            case "course/list":
            case "course/banner": {
                if (!data.get("albumId").getAsString().equals(p.get("albumId"))) return answer(404, "无数据", null);
                JsonArray courses = data.getAsJsonArray("courses");
                if (path.equals("course/list"))
                    return answer(200, null, map("draw", null, "recordsTotalPage", 1, "data", courses));
                for (JsonElement c : courses)
                    if (c.getAsJsonObject().get("courseId").equals(data.get("bannerCourseId"))) return answer(200, null, c);
                return answer(404, "无数据", null);
            }
            case "banner/list":
                return answer(200, null, data.get("banners"));
            case "price/list":
                return answer(200, null, data.get("prices"));
        }
        if (!path.matches("user/(info|update|delete)|wx/checkToken|code/(vip|coupon)|pay/order")) return null;
        if (u == null) return answer(403, "重新登录", null);
        switch (path) {
            case "user/info":
                return answer(200, null, u);
            case "user/update": {
                String nick = p.get("nickName"), sex = p.get("sex");
                if (sex != null && !sex.matches("男|女|")) return answer(400, "性别错误", null);
                if (nick != null && !nick.isEmpty()) u.userNickName = nick;
                if (sex != null && !sex.isEmpty()) u.userSex = sex.equals("男") ? 1 : 0;
                u.userUpdateTime = now;
                return answer(200, null, u);
            }
            case "user/delete":
                users.remove(u.userId);
                logins.values().remove(u.userId);
                return answer(200, null, "SUCCESS");
            case "wx/checkToken": {
                Map<String, Object> t = u.thirdTokenDo;
                if (t == null || !t.get("wxOpenId").equals(p.get("openId")) || !t.get("accessToken").equals(p.get("accessToken")))
                    return answer(403, "重新登录", null);
                return answer(200, null, "SUCCESS");
            }
            case "code/vip": {
                if (USED.contains("vip:" + code)) return answer(2402, "兑换码已使用", null);
                Integer days = code == null ? null : VIP_CODES.remove(code);
                if (days == null) return answer(2404, "兑换码不存在", null);
                USED.add("vip:" + code);
                u.userValidityTime = Math.max(now, u.userValidityTime) + days * 86400000L;
                u.isConvertVip = true;
                return answer(200, null, u);
            }
            case "code/coupon": {
                if (USED.contains("coupon:" + code)) return answer(2402, "优惠券已使用", null);
                if (code == null || !COUPONS.remove(code)) return answer(2404, "优惠券不存在", null);
                USED.add("coupon:" + code);
                u.isConvertCoupon = true;
                return answer(200, null, u);
            }
            default: { // pay/order: the billing stand-in; the order is never paid
                for (JsonElement e : data.getAsJsonArray("prices")) {
                    JsonObject plan = e.getAsJsonObject();
                    if (!plan.get("afpId").getAsString().equals(p.get("priceId"))) continue;
                    String ps = p.get("price");
                    if (ps == null || !ps.matches("\\d+(\\.\\d+)?")) break;
                    double price = Double.parseDouble(ps);
                    boolean coupon = u.isConvertCoupon && plan.has("afpCouponPrice")
                            && Math.abs(price - plan.get("afpCouponPrice").getAsDouble()) < 0.001;
                    if (!coupon && Math.abs(price - plan.get("afpPrice").getAsDouble()) >= 0.001) break;
                    String prepay = "wx" + id(), nonce = id();
                    System.out.println("order " + prepay + " " + u.userId + " " + p.get("priceId") + " " + price + " NOTPAY");
                    return answer(200, null, map("appid", "YOUR_WECHAT_APP_ID", "partnerid", "stand-in",
                            "prepayid", prepay, "noncestr", nonce, "sign", Integer.toHexString((prepay + nonce).hashCode())));
                }
                return answer(400, "价格错误", null);
            }
        }
    }

    private User user(String key, String phone, String nickName) {
        User u = users.get(String.valueOf(logins.get(key)));
        if (u != null) return u;
        u = new User();
        u.userId = id();
        u.userPhone = phone;
        u.userNickName = nickName;
        u.userCreateTime = u.userUpdateTime = System.currentTimeMillis();
        users.put(u.userId, u);
        logins.put(key, u.userId);
        return u;
    }

    private static String id() {
        return UUID.randomUUID().toString().replace("-", "");
    }

    private static Map<String, Object> map(Object... kv) {
        Map<String, Object> m = new LinkedHashMap<>();
        for (int i = 0; i < kv.length; i += 2) m.put((String) kv[i], kv[i + 1]);
        return m;
    }

    private static String answer(int statusCode, String errorMsg, Object data) {
        return GSON.toJson(map("statusCode", statusCode, "errorMsg", errorMsg, "errorId", null,
                "timeStamp", System.currentTimeMillis() / 1000, "data", data));
    }

    private static Map<String, String> params(HttpExchange ex) throws IOException {
        Map<String, String> m = new HashMap<>();
        String q = ex.getRequestURI().getRawQuery();
        String body = new String(read(ex.getRequestBody()), StandardCharsets.UTF_8);
        for (String s : ((q == null ? "" : q) + "&" + body).split("&")) {
            int i = s.indexOf('=');
            if (i > 0) m.put(URLDecoder.decode(s.substring(0, i), "UTF-8"), URLDecoder.decode(s.substring(i + 1), "UTF-8"));
        }
        return m;
    }

    private static byte[] read(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        for (int n; (n = in.read(buf)) != -1; ) out.write(buf, 0, n);
        in.close();
        return out.toByteArray();
    }

    private static void send(HttpExchange ex, int status, String type, byte[] body) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(body);
        }
    }
}
