// Stands in for the app's REST backend (/BiologyStudy/...), on the loopback address.
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.InputStream;
import java.math.BigInteger;
import java.net.InetSocketAddress;
import java.security.GeneralSecurityException;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.Set;
import java.util.UUID;
import java.util.Vector;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.stream.Collectors;
import java.util.stream.Stream;

import static java.nio.charset.StandardCharsets.UTF_8;

public class BackendServer {
    // Paper downloads and starred-question papers, one "address: what" line each.
    public static final List<String> mail = new Vector<>();

    private static final Random random = new Random();
    /**
     * Accounts, tokens, codes, verified phones and orders live only in these static in-memory
     * collections, so all of them reset when the process ends, unlike a backend that stores them.
     */
    private static final List<User> users = new ArrayList<>();
    private static final Map<String, User> tokens = new HashMap<>();
    private static final Map<String, String> codes = new HashMap<>();
    private static final Set<String> verified = new HashSet<>();
    private static final Map<String, Order> orders = new HashMap<>();
    private static JsonObject db;
    private static String base;

    static class User {
        int id;
        String phone = "", password, openId;
        double coin;
        Set<Integer> done = new HashSet<>(), videos = new HashSet<>(), courses = new HashSet<>(), papers = new HashSet<>();
        List<Integer> stars = new ArrayList<>();
        List<JsonObject> coinLog = new ArrayList<>();
        JsonObject post = new JsonObject();
    }

    static class Order {
        String no, kind;
        User user;
        int id;
        double amount;
        boolean paid;
    }

    static class Fail extends RuntimeException {
        final int code;

        Fail(int code, String error) {
            super(error);
            this.code = code;
        }
    }

    public static synchronized String start(int port) throws IOException {
        if (base != null) {
            return base;
        }
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        String url = "http://127.0.0.1:" + server.getAddress().getPort();
        // The catalogue is a fixed data.json resource read once, with each {base} replaced by this
        // server's address, rather than a live database, so changes to it (playCount, usedBy) are
        // lost on restart.
        try (InputStream in = BackendServer.class.getResourceAsStream("data.json")) {
            db = JsonParser.parseString(new String(in.readAllBytes(), UTF_8).replace("{base}", url + "/BiologyStudy")).getAsJsonObject();
        }
        server.createContext("/BiologyStudy/", BackendServer::handle);
        server.start();
        return base = url;
    }

    public static void main(String[] args) throws IOException {
        System.out.println("BackendServer at " + start(args.length > 0 ? Integer.parseInt(args[0]) : Integer.getInteger("biologystudy.port", 0)));
    }

    // The SMS code last issued for a phone.
    public static synchronized String lastCode(String phone) {
        return codes.get(phone);
    }

    // Alipay's notice that the order behind this order string is paid.
    public static synchronized boolean pay(String orderString) {
        // Any string holding a known, unpaid out_trade_no settles the order; real Alipay payment
        // notices are signed, and this stub checks no signature.
        Matcher m = Pattern.compile("out_trade_no=([^&]+)").matcher(orderString);
        Order o = m.find() ? orders.get(m.group(1)) : null;
        if (o == null || o.paid) {
            return false;
        }
        settle(o);
        return true;
    }

    private static synchronized void handle(HttpExchange ex) throws IOException {
        String path = ex.getRequestURI().getPath().substring("/BiologyStudy".length());
        String type = "application/json; charset=utf-8";
        byte[] out;
        if (path.startsWith("/file/")) {
            InputStream in = BackendServer.class.getResourceAsStream(path.substring(6));
            if (in == null) {
                byte[] notFound = "not found".getBytes(UTF_8);
                ex.sendResponseHeaders(404, notFound.length);
                ex.getResponseBody().write(notFound);
                ex.close();
                return;
            }
            out = in.readAllBytes();
            type = path.endsWith(".pdf") ? "application/pdf" : "image/png";
        } else if (path.equals("/app/android/newVersion")) {
            out = db.get("version").toString().getBytes(UTF_8);
        } else {
            Map<String, String> query = new HashMap<>();
            String raw = ex.getRequestURI().getRawQuery();
            for (String pair : raw == null ? new String[0] : raw.split("&")) {
                int i = pair.indexOf('=');
                if (i > 0) {
                    query.put(pair.substring(0, i), java.net.URLDecoder.decode(pair.substring(i + 1), UTF_8));
                }
            }
            String text = new String(ex.getRequestBody().readAllBytes(), UTF_8);
            JsonObject reply = new JsonObject();
            try {
                JsonObject body = text.startsWith("{") ? JsonParser.parseString(text).getAsJsonObject() : new JsonObject();
                reply.add("data", answer(path, query, body, tokens.get(ex.getRequestHeaders().getFirst("token")),
                        ex.getRequestHeaders().getFirst("channelCode")));
                reply.addProperty("code", 0);
            } catch (Fail f) {
                reply.addProperty("code", f.code);
                reply.addProperty("error", f.getMessage());
            } catch (RuntimeException e) {
                reply.addProperty("code", 1);
                reply.addProperty("error", "请求有误：" + e);
            }
            out = reply.toString().getBytes(UTF_8);
        }
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(200, out.length);
        ex.getResponseBody().write(out);
        ex.close();
    }

    private static JsonElement answer(String path, Map<String, String> query, JsonObject body, User user, String channel) {
        switch (path) {
            case "/user/getCode":
            case "/user/getForgetPasswordCode": {
                if (path.endsWith("PasswordCode") && byPhone(stringOf(body, "phone")) == null) {
                    throw fail("该手机号未注册");
                }
                // No SMS goes out: the six-digit code is only printed and kept in codes, where
                // lastCode can read it.
                String code = String.format("%06d", random.nextInt(1000000));
                codes.put(stringOf(body, "phone"), code);
                System.out.println("SMS code for " + stringOf(body, "phone") + ": " + code);
                return ok();
            }
            case "/user/register": {
                if (!stringOf(body, "code").equals(codes.get(stringOf(body, "phone")))) {
                    throw fail("验证码错误");
                }
                if (byPhone(stringOf(body, "phone")) != null) {
                    throw fail("该手机号已注册");
                }
                User n = newUser();
                n.phone = stringOf(body, "phone");
                n.password = md5(stringOf(body, "password"));
                return signIn(n);
            }
            case "/user/login": {
                User n = byPhone(stringOf(body, "phone"));
                if (n == null || !stringOf(body, "password").equalsIgnoreCase(n.password)) {
                    throw fail("手机号或密码错误");
                }
                return signIn(n);
            }
            case "/user/loginByOpenId": {
                User n = byOpenId(stringOf(body, "openId"));
                if (n == null) {
                    n = newUser();
                    n.openId = stringOf(body, "openId");
                }
                return signIn(n);
            }
            case "/user/changePhone": {
                User n = byOpenId(stringOf(body, "openId"));
                if (n == null) {
                    throw fail("用户不存在");
                }
                n.phone = stringOf(body, "phone");
                return ok();
            }
            case "/user/validateForgetPasswordCode":
                if (!stringOf(body, "code").equals(codes.get(stringOf(body, "phone")))) {
                    throw fail("验证码错误");
                }
                verified.add(stringOf(body, "phone"));
                return ok();
            case "/user/changePassword":
                if (!verified.remove(stringOf(body, "phone"))) {
                    throw fail("请先验证手机号");
                }
                byPhone(stringOf(body, "phone")).password = stringOf(body, "password").toLowerCase();
                return ok();
            case "/user/getUserInfo": {
                JsonObject o = new JsonObject();
                o.addProperty("coin", me(user).coin);
                return o;
            }
            case "/book/getAllSection":
                return db.get("sections");
            case "/book/getAllTests":
                return db.get("tests");
            case "/book/getAllEnglish":
                return db.get("english");
            case "/book/getSubBankList":
                return array(list("subBanks").filter(x -> intOf(x, "book") == intOf(body, "book") && intOf(x, "section") == intOf(body, "section")));
            case "/subject/getSubjectByBookNew":
                return ids(inBook(body).filter(x -> !me(user).done.contains(intOf(x, "id"))).limit(intOf(body, "num")));
            case "/subject/getSubjectBySubBank":
                return ids(inBank(body).filter(x -> !me(user).done.contains(intOf(x, "id"))).limit(intOf(body, "num")));
            case "/subject/getAllSubject":
                return counts(me(user), inBook(body));
            case "/subject/getAllSubBankSubject":
                return counts(me(user), inBank(body));
            case "/subject/getSubjectBySearch":
                return ids(list("subjects").filter(x -> stringOf(x, "stem").contains(stringOf(body, "string"))));
            case "/subject/getSubById": {
                JsonObject x = find("subjects", intOf(body, "id"));
                if (intOf(x, "type") != intOf(body, "type")) {
                    throw fail("题目不存在");
                }
                return x;
            }
            case "/subject/doSubject":
                me(user).done.add(intOf(find("subjects", intOf(body, "id")), "id"));
                return ok();
            case "/subject/doStar":
                if (!me(user).stars.contains(intOf(find("subjects", intOf(body, "id")), "id"))) {
                    user.stars.add(intOf(body, "id"));
                }
                return ok();
            case "/subject/deleteStar":
                if (!me(user).stars.remove((Integer) intOf(body, "id"))) {
                    throw fail("未收藏该题");
                }
                return ok();
            case "/subject/getStar":
                return array(me(user).stars.stream().map(id -> {
                    JsonObject x = find("subjects", id), o = new JsonObject();
                    for (String k : new String[]{"id", "type", "stem", "answers"}) {
                        o.add(k, x.get(k));
                    }
                    o.add("anaylis", x.get("analysis"));
                    return o;
                }));
            case "/subject/deleteAllStar":
                if (me(user).stars.isEmpty()) {
                    return null;
                }
                user.stars.clear();
                return ok();
            case "/subject/stamp": {
                List<String> ids = new ArrayList<>();
                for (String k : new String[]{"stampChoices", "stampExercises"}) {
                    if (body.has(k)) {
                        body.getAsJsonArray(k).forEach(x -> ids.add(stringOf(x.getAsJsonObject(), "id")));
                    }
                }
                send(me(user), stringOf(body, "address"), "收藏题 " + ids);
                return ok();
            }
            case "/banner/homeTop":
                return array(list("banners").filter(x -> stringOf(x, "bannerName").equals(stringOf(body, "name"))));
            case "/app/isShowShop":
                return new JsonPrimitive(db.get("showShop").getAsString());
            case "/code/useActivation": {
                me(user);
                JsonObject c = list("codes").filter(x -> stringOf(x, "name").equals(stringOf(body, "name")) && !x.has("usedBy")).findFirst()
                        .orElseThrow(() -> fail("激活码无效或已使用"));
                c.addProperty("usedBy", user.id);
                if (c.has("coin")) {
                    credit(user, doubleOf(c, "coin"), "激活码" + stringOf(c, "name"), "");
                    return new JsonPrimitive("激活成功，获得" + intOf(c, "coin") + "金币");
                }
                if (c.has("courseId")) {
                    user.courses.add(intOf(c, "courseId"));
                    return new JsonPrimitive("激活成功，已开通课程《" + stringOf(find("courses", intOf(c, "courseId")), "content") + "》");
                }
                user.papers.add(intOf(c, "paperId"));
                return new JsonPrimitive("激活成功，已开通试卷《" + stringOf(find("papers", intOf(c, "paperId")), "title") + "》");
            }
            case "/video/getVideoSubject":
                return db.get("videoSubjects");
            case "/paper/getPaperSubject":
                return db.get("paperSubjects");
            case "/video/getHomeVideoCourse":
                return courses(user, list("courses"));
            case "/video/getVideoCourseBySubject":
                return courses(user, list("courses").filter(x -> intOf(x, "subjectId") == num(query, "subjectId")));
            case "/video/getHasBuyVideoCourse":
                return courses(user, list("courses").filter(x -> me(user).courses.contains(intOf(x, "id"))));
            case "/video/getVideoByCourse": {
                JsonObject c = find("courses", num(query, "courseId")), o = new JsonObject();
                o.add("list", array(list("videos").filter(x -> intOf(x, "courseId") == intOf(c, "id"))));
                o.add("cost", c.get("cost"));
                o.addProperty("isPaid", user != null && user.courses.contains(intOf(c, "id")) ? 1 : 0);
                return o;
            }
            case "/video/canPlay": {
                JsonObject v = find("videos", num(query, "videoId")), o = new JsonObject();
                boolean paid = canWatch(me(user), v);
                o.addProperty("canTryPlay", !stringOf(v, "tryUrl").isEmpty());
                o.addProperty("msg", paid ? "" : "购买后可观看完整视频，价格￥" + doubleOf(v, "cost"));
                o.addProperty("paid", paid ? 1 : 0);
                o.add("playCount", v.get("playCount"));
                return o;
            }
            case "/video/play": {
                JsonObject v = find("videos", num(query, "videoId")), o = v.deepCopy();
                if (!canWatch(me(user), v)) {
                    if (stringOf(v, "tryUrl").isEmpty()) {
                        throw fail("请先购买该视频");
                    }
                    o.add("videoUrl", v.get("tryUrl"));
                }
                v.addProperty("playCount", intOf(v, "playCount") + 1);
                return o;
            }
            case "/video/buyVideo": {
                if (query.containsKey("courseId")) {
                    JsonObject c = find("courses", num(query, "courseId"));
                    return buy(me(user), channel, "course", intOf(c, "id"), doubleOf(c, "cost"), stringOf(c, "content"));
                }
                JsonObject v = find("videos", num(query, "videoId"));
                return buy(me(user), channel, "video", intOf(v, "id"), doubleOf(v, "cost"), stringOf(v, "title"));
            }
            case "/paper/getPaperSetBySubjectId":
                return array(list("paperSets").filter(x -> intOf(x, "subjectId") == num(query, "subjectId")));
            case "/paper/getPaperBySetId":
                return papers(user, list("papers").filter(x -> intOf(x, "setId") == num(query, "setId")));
            case "/paper/getHomePaper":
                return papers(user, list("papers"));
            case "/paper/getHashBuyPaper":
                return papers(user, list("papers").filter(x -> me(user).papers.contains(intOf(x, "id"))));
            case "/paper/play": {
                JsonObject p = find("papers", num(query, "paperId"));
                if (!paper(me(user), p).get("canDo").getAsBoolean()) {
                    throw fail("请先购买该试卷");
                }
                return ids(p.getAsJsonArray("subjects").asList().stream().map(x -> find("subjects", x.getAsInt())));
            }
            case "/paper/downloadCheck":
                return me(user).post;
            case "/paper/buyPaper": {
                JsonObject p = find("papers", num(query, "paperId"));
                for (String k : body.keySet()) {
                    me(user).post.add(k, body.get(k));
                }
                return buy(me(user), channel, "paper", intOf(p, "id"), doubleOf(p, "cost"), stringOf(p, "title"));
            }
            case "/paper/download": {
                JsonObject p = find("papers", num(query, "paperId"));
                if (doubleOf(p, "cost") > 0 && !me(user).papers.contains(intOf(p, "id"))) {
                    throw fail("请先购买该试卷");
                }
                String email = query.getOrDefault("email", "").isEmpty() ? stringOf(me(user).post, "email") : query.get("email");
                send(user, intOf(p, "buyType") == 1 ? email : stringOf(user.post, "name") + " " + stringOf(user.post, "address"), stringOf(p, "title"));
                return ids(p.getAsJsonArray("subjects").asList().stream().map(x -> find("subjects", x.getAsInt())));
            }
            case "/coin/buyCoin": {
                JsonObject o = new JsonObject();
                o.addProperty("orderNum", order(me(user), "coin", 0, num(query, "coinNumber")).no);
                return o;
            }
            case "/coin/applePayBack": {
                Order o = orders.get(query.get("orderNumber"));
                if (o == null || o.user != me(user) || o.paid) {
                    throw fail("订单无效");
                }
                settle(o);
                return ok();
            }
            case "/coin/aliBuyCoin":
                return orderString(order(me(user), "coin", 0, num(query, "coinNumber")));
            case "/coin/log": {
                JsonObject o = new JsonObject();
                o.add("records", array(me(user).coinLog.stream().skip((long) (num(query, "current") - 1) * num(query, "size")).limit(num(query, "size"))));
                o.addProperty("total", user.coinLog.size());
                return o;
            }
            default:
                throw new Fail(404, "无此接口");
        }
    }

    private static JsonPrimitive ok() {
        return new JsonPrimitive("ok");
    }

    private static Fail fail(String error) {
        return new Fail(1, error);
    }

    private static User me(User u) {
        if (u == null) {
            throw new Fail(5004, "请先登录");
        }
        return u;
    }

    private static User newUser() {
        User n = new User();
        n.id = users.size() + 1;
        for (String k : new String[]{"email", "name", "address"}) {
            n.post.addProperty(k, "");
        }
        users.add(n);
        return n;
    }

    private static User byPhone(String phone) {
        return users.stream().filter(x -> x.phone.equals(phone)).findFirst().orElse(null);
    }

    private static User byOpenId(String openId) {
        return users.stream().filter(x -> openId.equals(x.openId)).findFirst().orElse(null);
    }

    private static JsonObject signIn(User n) {
        String token = UUID.randomUUID().toString().replace("-", "");
        tokens.put(token, n);
        JsonObject o = new JsonObject();
        o.addProperty("token", token);
        o.addProperty("phone", n.phone);
        return o;
    }

    private static String md5(String text) {
        try {
            return String.format("%032x", new BigInteger(1, MessageDigest.getInstance("MD5").digest(text.getBytes(UTF_8))));
        } catch (GeneralSecurityException e) {
            throw new IllegalStateException(e);
        }
    }

    private static Stream<JsonObject> list(String key) {
        return db.getAsJsonArray(key).asList().stream().map(JsonElement::getAsJsonObject);
    }

    private static JsonObject find(String key, int id) {
        return list(key).filter(x -> intOf(x, "id") == id).findFirst().orElseThrow(() -> fail("没有这项内容"));
    }

    private static JsonArray array(Stream<JsonObject> items) {
        JsonArray a = new JsonArray();
        items.forEach(a::add);
        return a;
    }

    private static JsonArray ids(Stream<JsonObject> subjects) {
        return array(subjects.map(x -> {
            JsonObject o = new JsonObject();
            o.add("id", x.get("id"));
            o.add("type", x.get("type"));
            return o;
        }));
    }

    private static Stream<JsonObject> inBook(JsonObject body) {
        return list("subjects").filter(x -> intOf(x, "book") == intOf(body, "book") && intOf(x, "section") == intOf(body, "section")
                && (intOf(body, "easy") == 0 || intOf(x, "easy") == intOf(body, "easy")));
    }

    private static Stream<JsonObject> inBank(JsonObject body) {
        return list("subjects").filter(x -> intOf(x, "subBank") == intOf(body, "subBank"));
    }

    private static JsonObject counts(User u, Stream<JsonObject> subjects) {
        List<JsonObject> all = subjects.collect(Collectors.toList());
        long done = all.stream().filter(x -> u.done.contains(intOf(x, "id"))).count();
        if (done == all.size()) {
            return null;
        }
        JsonObject o = new JsonObject();
        o.addProperty("allCount", all.size());
        o.addProperty("hasDocount", done);
        return o;
    }

    private static JsonArray courses(User u, Stream<JsonObject> courses) {
        return array(courses.map(x -> {
            JsonObject o = x.deepCopy();
            o.addProperty("isPaid", u != null && u.courses.contains(intOf(x, "id")) ? 1 : 0);
            return o;
        }));
    }

    private static JsonArray papers(User u, Stream<JsonObject> papers) {
        return array(papers.map(x -> paper(u, x)));
    }

    private static JsonObject paper(User u, JsonObject p) {
        JsonObject o = p.deepCopy();
        o.remove("subjects");
        boolean paid = u != null && u.papers.contains(intOf(p, "id")), open = paid || doubleOf(p, "cost") == 0;
        o.addProperty("isPaid", paid ? 1 : 0);
        o.addProperty("canDo", open && p.get("canDo").getAsBoolean());
        o.addProperty("canLook", open && intOf(p, "canLook") == 1 ? 1 : 0);
        return o;
    }

    private static boolean canWatch(User u, JsonObject v) {
        return intOf(v, "free") == 1 || doubleOf(v, "cost") == 0 || u.videos.contains(intOf(v, "id")) || u.courses.contains(intOf(v, "courseId"));
    }

    private static Set<Integer> owned(User u, String kind) {
        return kind.equals("video") ? u.videos : kind.equals("course") ? u.courses : u.papers;
    }

    private static JsonPrimitive buy(User u, String channel, String kind, int id, double cost, String title) {
        if (owned(u, kind).contains(id)) {
            throw fail("已购买");
        }
        if (!"huawei".equals(channel) && !"forVip".equals(channel)) {
            return orderString(order(u, kind, id, cost));
        }
        if (u.coin < cost) {
            throw fail("金币不足，请先充值金币");
        }
        u.coin -= cost;
        owned(u, kind).add(id);
        log(u, "购买" + title, cost, 2, "");
        return ok();
    }

    private static Order order(User u, String kind, int id, double amount) {
        Order o = new Order();
        o.no = "BS" + (10001 + orders.size());
        o.user = u;
        o.kind = kind;
        o.id = id;
        o.amount = amount;
        orders.put(o.no, o);
        return o;
    }

    private static JsonPrimitive orderString(Order o) {
        // Unlike a real Alipay order string, this one has no app id, timestamp or signature, only
        // the order number, the amount and the kind followed by the id.
        return new JsonPrimitive("out_trade_no=" + o.no + "&total_amount=" + o.amount + "&subject=" + o.kind + o.id);
    }

    private static void settle(Order o) {
        o.paid = true;
        if (o.kind.equals("coin")) {
            credit(o.user, o.amount, "充值金币", o.no);
        } else {
            owned(o.user, o.kind).add(o.id);
        }
    }

    private static void credit(User u, double amount, String content, String orderNumber) {
        u.coin += amount;
        log(u, content, amount, 1, orderNumber);
    }

    private static void log(User u, String content, double number, int ttype, String orderNumber) {
        JsonObject e = new JsonObject();
        e.addProperty("id", u.coinLog.size() + 1);
        e.addProperty("userId", u.id);
        e.addProperty("content", content);
        e.addProperty("createTime", System.currentTimeMillis());
        e.addProperty("number", number);
        e.addProperty("orderNumber", orderNumber);
        e.addProperty("success", 1);
        e.addProperty("ttype", ttype);
        u.coinLog.add(0, e);
    }

    private static void send(User u, String to, String what) {
        if (to.isBlank()) {
            throw fail("请填写收件地址");
        }
        // Nothing is emailed or posted; the request is only appended to mail and printed.
        mail.add(to + ": " + what);
        System.out.println("Mail for user " + u.id + " to " + to + ": " + what);
    }

    private static int num(Map<String, String> q, String key) {
        return Integer.parseInt(q.get(key));
    }

    private static int intOf(JsonObject o, String key) {
        JsonElement e = o.get(key);
        return e == null || e.isJsonNull() ? 0 : e.getAsInt();
    }

    private static double doubleOf(JsonObject o, String key) {
        JsonElement e = o.get(key);
        return e == null || e.isJsonNull() ? 0 : e.getAsDouble();
    }

    private static String stringOf(JsonObject o, String key) {
        JsonElement e = o.get(key);
        return e == null || e.isJsonNull() ? "" : e.getAsString();
    }
}
