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

    private static JsonElement answer(String path, Map<String, String> q, JsonObject b, User u, String channel) {
        switch (path) {
            case "/user/getCode":
            case "/user/getForgetPasswordCode": {
                if (path.endsWith("PasswordCode") && byPhone(s(b, "phone")) == null) {
                    throw fail("该手机号未注册");
                }
                String code = String.format("%06d", random.nextInt(1000000));
                codes.put(s(b, "phone"), code);
                System.out.println("SMS code for " + s(b, "phone") + ": " + code);
                return ok();
            }
            case "/user/register": {
                if (!s(b, "code").equals(codes.get(s(b, "phone")))) {
                    throw fail("验证码错误");
                }
                if (byPhone(s(b, "phone")) != null) {
                    throw fail("该手机号已注册");
                }
                User n = newUser();
                n.phone = s(b, "phone");
                n.password = md5(s(b, "password"));
                return signIn(n);
            }
            case "/user/login": {
                User n = byPhone(s(b, "phone"));
                if (n == null || !s(b, "password").equalsIgnoreCase(n.password)) {
                    throw fail("手机号或密码错误");
                }
                return signIn(n);
            }
            case "/user/loginByOpenId": {
                User n = byOpenId(s(b, "openId"));
                if (n == null) {
                    n = newUser();
                    n.openId = s(b, "openId");
                }
                return signIn(n);
            }
            case "/user/changePhone": {
                User n = byOpenId(s(b, "openId"));
                if (n == null) {
                    throw fail("用户不存在");
                }
                n.phone = s(b, "phone");
                return ok();
            }
            case "/user/validateForgetPasswordCode":
                if (!s(b, "code").equals(codes.get(s(b, "phone")))) {
                    throw fail("验证码错误");
                }
                verified.add(s(b, "phone"));
                return ok();
            case "/user/changePassword":
                if (!verified.remove(s(b, "phone"))) {
                    throw fail("请先验证手机号");
                }
                byPhone(s(b, "phone")).password = s(b, "password").toLowerCase();
                return ok();
            case "/user/getUserInfo": {
                JsonObject o = new JsonObject();
                o.addProperty("coin", me(u).coin);
                return o;
            }
            case "/book/getAllSection":
                return db.get("sections");
            case "/book/getAllTests":
                return db.get("tests");
            case "/book/getAllEnglish":
                return db.get("english");
            case "/book/getSubBankList":
                return array(list("subBanks").filter(x -> i(x, "book") == i(b, "book") && i(x, "section") == i(b, "section")));
            case "/subject/getSubjectByBookNew":
                return ids(inBook(b).filter(x -> !me(u).done.contains(i(x, "id"))).limit(i(b, "num")));
            case "/subject/getSubjectBySubBank":
                return ids(inBank(b).filter(x -> !me(u).done.contains(i(x, "id"))).limit(i(b, "num")));
            case "/subject/getAllSubject":
                return counts(me(u), inBook(b));
            case "/subject/getAllSubBankSubject":
                return counts(me(u), inBank(b));
            case "/subject/getSubjectBySearch":
                return ids(list("subjects").filter(x -> s(x, "stem").contains(s(b, "string"))));
            case "/subject/getSubById": {
                JsonObject x = find("subjects", i(b, "id"));
                if (i(x, "type") != i(b, "type")) {
                    throw fail("题目不存在");
                }
                return x;
            }
            case "/subject/doSubject":
                me(u).done.add(i(find("subjects", i(b, "id")), "id"));
                return ok();
            case "/subject/doStar":
                if (!me(u).stars.contains(i(find("subjects", i(b, "id")), "id"))) {
                    u.stars.add(i(b, "id"));
                }
                return ok();
            case "/subject/deleteStar":
                if (!me(u).stars.remove((Integer) i(b, "id"))) {
                    throw fail("未收藏该题");
                }
                return ok();
            case "/subject/getStar":
                return array(me(u).stars.stream().map(id -> {
                    JsonObject x = find("subjects", id), o = new JsonObject();
                    for (String k : new String[]{"id", "type", "stem", "answers"}) {
                        o.add(k, x.get(k));
                    }
                    o.add("anaylis", x.get("analysis"));
                    return o;
                }));
            case "/subject/deleteAllStar":
                if (me(u).stars.isEmpty()) {
                    return null;
                }
                u.stars.clear();
                return ok();
            case "/subject/stamp": {
                List<String> ids = new ArrayList<>();
                for (String k : new String[]{"stampChoices", "stampExercises"}) {
                    if (b.has(k)) {
                        b.getAsJsonArray(k).forEach(x -> ids.add(s(x.getAsJsonObject(), "id")));
                    }
                }
                send(me(u), s(b, "address"), "收藏题 " + ids);
                return ok();
            }
            case "/banner/homeTop":
                return array(list("banners").filter(x -> s(x, "bannerName").equals(s(b, "name"))));
            case "/app/isShowShop":
                return new JsonPrimitive(db.get("showShop").getAsString());
            case "/code/useActivation": {
                me(u);
                JsonObject c = list("codes").filter(x -> s(x, "name").equals(s(b, "name")) && !x.has("usedBy")).findFirst()
                        .orElseThrow(() -> fail("激活码无效或已使用"));
                c.addProperty("usedBy", u.id);
                if (c.has("coin")) {
                    credit(u, d(c, "coin"), "激活码" + s(c, "name"), "");
                    return new JsonPrimitive("激活成功，获得" + i(c, "coin") + "金币");
                }
                if (c.has("courseId")) {
                    u.courses.add(i(c, "courseId"));
                    return new JsonPrimitive("激活成功，已开通课程《" + s(find("courses", i(c, "courseId")), "content") + "》");
                }
                u.papers.add(i(c, "paperId"));
                return new JsonPrimitive("激活成功，已开通试卷《" + s(find("papers", i(c, "paperId")), "title") + "》");
            }
            case "/video/getVideoSubject":
                return db.get("videoSubjects");
            case "/paper/getPaperSubject":
                return db.get("paperSubjects");
            case "/video/getHomeVideoCourse":
                return courses(u, list("courses"));
            case "/video/getVideoCourseBySubject":
                return courses(u, list("courses").filter(x -> i(x, "subjectId") == num(q, "subjectId")));
            case "/video/getHasBuyVideoCourse":
                return courses(u, list("courses").filter(x -> me(u).courses.contains(i(x, "id"))));
            case "/video/getVideoByCourse": {
                JsonObject c = find("courses", num(q, "courseId")), o = new JsonObject();
                o.add("list", array(list("videos").filter(x -> i(x, "courseId") == i(c, "id"))));
                o.add("cost", c.get("cost"));
                o.addProperty("isPaid", u != null && u.courses.contains(i(c, "id")) ? 1 : 0);
                return o;
            }
            case "/video/canPlay": {
                JsonObject v = find("videos", num(q, "videoId")), o = new JsonObject();
                boolean paid = canWatch(me(u), v);
                o.addProperty("canTryPlay", !s(v, "tryUrl").isEmpty());
                o.addProperty("msg", paid ? "" : "购买后可观看完整视频，价格￥" + d(v, "cost"));
                o.addProperty("paid", paid ? 1 : 0);
                o.add("playCount", v.get("playCount"));
                return o;
            }
            case "/video/play": {
                JsonObject v = find("videos", num(q, "videoId")), o = v.deepCopy();
                if (!canWatch(me(u), v)) {
                    if (s(v, "tryUrl").isEmpty()) {
                        throw fail("请先购买该视频");
                    }
                    o.add("videoUrl", v.get("tryUrl"));
                }
                v.addProperty("playCount", i(v, "playCount") + 1);
                return o;
            }
            case "/video/buyVideo": {
                if (q.containsKey("courseId")) {
                    JsonObject c = find("courses", num(q, "courseId"));
                    return buy(me(u), channel, "course", i(c, "id"), d(c, "cost"), s(c, "content"));
                }
                JsonObject v = find("videos", num(q, "videoId"));
                return buy(me(u), channel, "video", i(v, "id"), d(v, "cost"), s(v, "title"));
            }
            case "/paper/getPaperSetBySubjectId":
                return array(list("paperSets").filter(x -> i(x, "subjectId") == num(q, "subjectId")));
            case "/paper/getPaperBySetId":
                return papers(u, list("papers").filter(x -> i(x, "setId") == num(q, "setId")));
            case "/paper/getHomePaper":
                return papers(u, list("papers"));
            case "/paper/getHashBuyPaper":
                return papers(u, list("papers").filter(x -> me(u).papers.contains(i(x, "id"))));
            case "/paper/play": {
                JsonObject p = find("papers", num(q, "paperId"));
                if (!paper(me(u), p).get("canDo").getAsBoolean()) {
                    throw fail("请先购买该试卷");
                }
                return ids(p.getAsJsonArray("subjects").asList().stream().map(x -> find("subjects", x.getAsInt())));
            }
            case "/paper/downloadCheck":
                return me(u).post;
            case "/paper/buyPaper": {
                JsonObject p = find("papers", num(q, "paperId"));
                for (String k : b.keySet()) {
                    me(u).post.add(k, b.get(k));
                }
                return buy(me(u), channel, "paper", i(p, "id"), d(p, "cost"), s(p, "title"));
            }
            case "/paper/download": {
                JsonObject p = find("papers", num(q, "paperId"));
                if (d(p, "cost") > 0 && !me(u).papers.contains(i(p, "id"))) {
                    throw fail("请先购买该试卷");
                }
                String email = q.getOrDefault("email", "").isEmpty() ? s(me(u).post, "email") : q.get("email");
                send(u, i(p, "buyType") == 1 ? email : s(u.post, "name") + " " + s(u.post, "address"), s(p, "title"));
                return ids(p.getAsJsonArray("subjects").asList().stream().map(x -> find("subjects", x.getAsInt())));
            }
            case "/coin/buyCoin": {
                JsonObject o = new JsonObject();
                o.addProperty("orderNum", order(me(u), "coin", 0, num(q, "coinNumber")).no);
                return o;
            }
            case "/coin/applePayBack": {
                Order o = orders.get(q.get("orderNumber"));
                if (o == null || o.user != me(u) || o.paid) {
                    throw fail("订单无效");
                }
                settle(o);
                return ok();
            }
            case "/coin/aliBuyCoin":
                return orderString(order(me(u), "coin", 0, num(q, "coinNumber")));
            case "/coin/log": {
                JsonObject o = new JsonObject();
                o.add("records", array(me(u).coinLog.stream().skip((long) (num(q, "current") - 1) * num(q, "size")).limit(num(q, "size"))));
                o.addProperty("total", u.coinLog.size());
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
        return list(key).filter(x -> i(x, "id") == id).findFirst().orElseThrow(() -> fail("没有这项内容"));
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

    private static Stream<JsonObject> inBook(JsonObject b) {
        return list("subjects").filter(x -> i(x, "book") == i(b, "book") && i(x, "section") == i(b, "section")
                && (i(b, "easy") == 0 || i(x, "easy") == i(b, "easy")));
    }

    private static Stream<JsonObject> inBank(JsonObject b) {
        return list("subjects").filter(x -> i(x, "subBank") == i(b, "subBank"));
    }

    private static JsonObject counts(User u, Stream<JsonObject> subjects) {
        List<JsonObject> all = subjects.collect(Collectors.toList());
        long done = all.stream().filter(x -> u.done.contains(i(x, "id"))).count();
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
            o.addProperty("isPaid", u != null && u.courses.contains(i(x, "id")) ? 1 : 0);
            return o;
        }));
    }

    private static JsonArray papers(User u, Stream<JsonObject> papers) {
        return array(papers.map(x -> paper(u, x)));
    }

    private static JsonObject paper(User u, JsonObject p) {
        JsonObject o = p.deepCopy();
        o.remove("subjects");
        boolean paid = u != null && u.papers.contains(i(p, "id")), open = paid || d(p, "cost") == 0;
        o.addProperty("isPaid", paid ? 1 : 0);
        o.addProperty("canDo", open && p.get("canDo").getAsBoolean());
        o.addProperty("canLook", open && i(p, "canLook") == 1 ? 1 : 0);
        return o;
    }

    private static boolean canWatch(User u, JsonObject v) {
        return i(v, "free") == 1 || d(v, "cost") == 0 || u.videos.contains(i(v, "id")) || u.courses.contains(i(v, "courseId"));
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
        mail.add(to + ": " + what);
        System.out.println("Mail for user " + u.id + " to " + to + ": " + what);
    }

    private static int num(Map<String, String> q, String key) {
        return Integer.parseInt(q.get(key));
    }

    private static int i(JsonObject o, String key) {
        JsonElement e = o.get(key);
        return e == null || e.isJsonNull() ? 0 : e.getAsInt();
    }

    private static double d(JsonObject o, String key) {
        JsonElement e = o.get(key);
        return e == null || e.isJsonNull() ? 0 : e.getAsDouble();
    }

    private static String s(JsonObject o, String key) {
        JsonElement e = o.get(key);
        return e == null || e.isJsonNull() ? "" : e.getAsString();
    }
}
