// Replacement backend, standing in for the real server (DsxAppConstant.REQUEST_URL) and its image host (OSS_HOST).
package com.solterix.brother.stub;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.math.BigDecimal;
import java.math.RoundingMode;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLConnection;
import java.net.URLDecoder;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.time.LocalDate;
import java.util.*;
import java.util.function.Function;
import java.util.function.Predicate;
import java.util.stream.Collectors;

import static com.solterix.brother.stub.StubState.now;
import static com.solterix.brother.stub.StubState.s;
import static java.nio.charset.StandardCharsets.ISO_8859_1;
import static java.nio.charset.StandardCharsets.UTF_8;

/**
 * HTTP on 127.0.0.1, a free port. Every answer is the envelope {code, msg, data}: code 200 on success, 400 with a
 * message on wrong input. A request without a valid session cookie or access token (Authorization: Bearer) gets
 * HTTP 401. Paths under files/ are the image host: PUT or POST (raw or multipart) stores a file, GET serves it back.
 * The session's repairman is the user of every call; orders, parts and fees of others are not found.
 */
public final class StubBackend {
    static final String COOKIE = "DSX_SESSION", REFRESH = "oauthep/uaa/oauth/token";
    static final int MAX_AGE = 7 * 24 * 3600;
    // every key of the app's beans goes out ("" when unset, see full()): Gson leaves a missing key null
    static final String ORDER_KEYS = "customerCommunicate orderRemark serviceWay orderNum orderStatus className orderChangeTimeStart repairmanId"
            + " customerPhone orderFinishTime serviceId customerAddress serviceDesc brandName orderSource orderAbnormalType customerName"
            + " customerTagName orderStatusText dispatchTime orderSubmitTime serviceTypeName customerSecondMobile customerTag"
            + " handleDesc handleTime infoSource lataDay linkorderNum serviceType type warrantyTime warrantyType"
            + " workerName buyingTime orderAgreeTimef barCodeImg chargeSituation deviceType externalBarCode failurePhenomenon goodsImg id"
            + " internalBarCode order_submit_time otherImg partImg repairmanFeedback shoppingMallName warrantyTypeName";
    static final String PART_KEYS = "backNums brandName className customerAddress customerName customerPhone deviceType"
            + " happenTime id nums orderChangeTimeStart orderNum orderSubmitTime partId partMain partName partNum partStatus partWarehouse"
            + " repairmanId salePrice serviceTypeName stockInTime stockOutRemark applyId auditNums"
            + " stockOutorId partClass applicantId applyTime brand stockOutTime auditRemark auditorId applyRemark auditTime applyStatus applyNums";
    static final String FEE_KEYS = "appTotalReceivables auditName auditRemark auditStatus customerAddress customerName feeTime"
            + " feeType grossProceeds id orderNum partFee remoteFee repairFee repairType settleStatus visitTotalAmount";
    static final String HANDLE_KEYS = "handleDesc handleTime handleType handlerId handlerName id orderNum";
    static final String REMIND_KEYS = "brandName className customerName isRead orderNum readTime remindContent remindId remindType"
            + " repairmanId sendTime templateId";
    static final String NOTE_KEYS = "content id repairmanId";
    static final String OUTLET_KEYS = "city contactsName contactsPhone district expireTime isAudit paymentCodeImgUrl phoneNumber"
            + " province serviceAddress serviceName serviceRemark serviceShortName";
    static final String DICT_KEYS = "createDate createId delFlag description id label parentId remarks sort type updateDate updateId";
    static final String DICT_NAMES = "ABNORMALTYPE PARTS_SOURCE PARTS_UNIT PART_STATUS PART_TYPE PART_WAREHOUSE SERVICE_TYPE SERVICE_WAY SPARE_PARTS TAGTYPE"
            + " WARRANTY_TYPE ORDERSTATUS SATISFACTIONDEGREE SHOPPINGMALL SERVICESPECIFICATION ORDERSOURCE CANCEL_TYPE APPLY_STATUS SERVICERESULT";
    static final List<String> UNFINISHED = Arrays.asList("1", "2", "3", "4", "9"), FINISHED = Arrays.asList("5", "6", "7");
    /** orderAbnormalType of the business tabs 6..10 (缺件, 退换, 疑难, 拉修, 技术) */
    static final String[] BIZ_ABNORMAL = {"0", "1", "3", "2", "4"};
    static final Set<String> OPEN = new HashSet<>(Arrays.asList("v1/sys/auth/login", REFRESH, "user/app/visitors/super-app/login"));

    private final Map<String, Handler> routes = new HashMap<>();
    private final HttpServer server;
    private volatile StubState st;
    private final String base;

    private interface Handler {
        JsonElement handle(Req r);
    }

    /** Wrong input: answered with code 400 and the message. */
    static final class Fail extends RuntimeException {
        Fail(String msg) {
            super(msg);
        }
    }

    private static final class Req {
        final Map<String, String> p = new HashMap<>();
        HttpExchange ex;
        String token;
        JsonObject user;

        String s(String k) {
            String v = p.get(k);
            return v == null ? "" : v.trim();
        }

        String need(String k, String msg) {
            if (s(k).isEmpty()) throw new Fail(msg);
            return s(k);
        }

        int i(String k, int dflt) {
            try {
                return s(k).isEmpty() ? dflt : Integer.parseInt(s(k));
            } catch (NumberFormatException e) {
                throw new Fail("参数格式错误：" + k);
            }
        }

        String uid() {
            return StubState.s(user, "id");
        }
    }

    private StubBackend(StubState st) throws IOException {
        this.st = st;
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        base = "http://127.0.0.1:" + server.getAddress().getPort() + "/";
        server.createContext("/", this::serve);
        routes();
        server.start();
    }

    /** Starts on 127.0.0.1 on a free port with a fresh state from the seed. */
    public static StubBackend start() {
        try {
            return new StubBackend(StubState.load());
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    /** Base URL for Retrofit (DsxAppConstant.REQUEST_URL), ending in "/". */
    public String baseUrl() {
        return base;
    }

    /** The image host (OSS_HOST): a file PUT or POSTed to imageHost() + name is served back from there. */
    public String imageHost() {
        return base + "files/";
    }

    public StubState state() {
        return st;
    }

    /** Back to the seed's state: the tests share one server, as the app keeps one Retrofit client. */
    public void reset() {
        try {
            st = StubState.load();
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    public void stop() {
        server.stop(0);
    }

    public static void main(String[] args) {
        System.out.println("Replacement backend at " + start().baseUrl());
    }

    // ---- transport ----

    private void serve(HttpExchange ex) throws IOException {
        try {
            String path = ex.getRequestURI().getPath().replaceFirst("^/+", ""), type = "" + ex.getRequestHeaders().getFirst("Content-Type");
            byte[] body = ex.getRequestBody().readAllBytes();
            if (path.startsWith("files/")) {
                files(ex, path.substring(6), type, body);
                return;
            }
            Handler h = routes.get(path);
            if (h == null) {
                send(ex, 404, envelope(404, "接口不存在：" + path, null));
                return;
            }
            Req r = new Req();
            r.ex = ex;
            form(ex.getRequestURI().getRawQuery(), r.p);
            if (!type.startsWith("application/json")) form(new String(body, UTF_8), r.p);
            else if (body.length > 0) JsonParser.parseString(new String(body, UTF_8)).getAsJsonObject().entrySet()
                    .forEach(e -> r.p.put(e.getKey(), e.getValue().isJsonNull() ? null : e.getValue().getAsString()));
            synchronized (st) {
                r.token = cookie(ex);
                String auth = "" + ex.getRequestHeaders().getFirst("Authorization");
                if (!st.sessions.containsKey(String.valueOf(r.token)) && auth.startsWith("Bearer ")) r.token = auth.substring(7); // the token service's access token
                Object[] session = st.sessions.get(String.valueOf(r.token));
                if (session != null && (Long) session[1] < System.currentTimeMillis()) st.sessions.remove(r.token);
                else if (session != null) r.user = st.find("repairmen", "id", (String) session[0]);
                if (r.user == null && !OPEN.contains(path)) {
                    // This 401 has no WWW-Authenticate header, which OAuth 2 bearer-token use asks
                    // a resource server to send when a token is missing or not accepted.
                    send(ex, 401, envelope(401, "登录已失效，请重新登录", null));
                    return;
                }
                JsonElement data;
                try {
                    data = h.handle(r);
                } catch (Fail f) {
                    // A failed refresh gets HTTP 401 and this envelope, whereas an OAuth 2 token
                    // endpoint answers a bad refresh token with HTTP 400 and the error
                    // invalid_grant.
                    send(ex, path.equals(REFRESH) ? 401 : 200, envelope(400, f.getMessage(), null));
                    return;
                }
                // the token refresh answers a bare TokenBean
                send(ex, 200, path.equals(REFRESH) ? data : envelope(200, "success", data == null ? new JsonObject() : data));
            }
        } catch (RuntimeException e) {
            send(ex, 500, envelope(500, String.valueOf(e), null));
        } finally {
            ex.close();
        }
    }

    private static void form(String s, Map<String, String> into) {
        if (s != null && !s.isEmpty()) for (String kv : s.split("&")) {
            String[] p = kv.split("=", 2);
            into.put(URLDecoder.decode(p[0], UTF_8), p.length < 2 ? "" : URLDecoder.decode(p[1], UTF_8));
        }
    }

    private static String cookie(HttpExchange ex) {
        for (String h : ex.getRequestHeaders().getOrDefault("Cookie", Collections.emptyList()))
            for (String c : h.split(";")) if (c.trim().startsWith(COOKIE + "=")) return c.trim().substring(COOKIE.length() + 1);
        return null;
    }

    private static JsonObject envelope(int code, String msg, JsonElement data) {
        return obj("code", code, "msg", msg, "data", data == null ? com.google.gson.JsonNull.INSTANCE : data);
    }

    private static void send(HttpExchange ex, int status, JsonElement json) throws IOException {
        send(ex, status, "application/json; charset=utf-8", json.toString().getBytes(UTF_8));
    }

    private static void send(HttpExchange ex, int status, String type, byte[] bytes) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(status, bytes.length == 0 ? -1 : bytes.length);
        try (OutputStream os = ex.getResponseBody()) {
            os.write(bytes);
        }
    }

    /** The image host: GET serves a stored file; PUT/POST stores the body (of a multipart body, its first part). */
    private void files(HttpExchange ex, String name, String type, byte[] body) throws IOException {
        if (ex.getRequestMethod().matches("GET|HEAD")) {
            byte[] b = st.file(name);
            if (b == null) send(ex, 404, envelope(404, "文件不存在", null));
            else send(ex, 200, Objects.requireNonNullElse(URLConnection.guessContentTypeFromName(name), "application/octet-stream"), b);
            return;
        }
        int b = type.indexOf("boundary=");
        if (type.startsWith("multipart/") && b > 0) {
            String text = new String(body, ISO_8859_1), boundary = "--" + type.substring(b + 9).replace("\"", "");
            int start = text.indexOf(boundary), head = text.indexOf("\r\n\r\n", start), end = text.indexOf("\r\n" + boundary, head), fn = text.indexOf("filename=\"", start);
            if (start < 0 || head < 0 || end < 0) {
                send(ex, 400, envelope(400, "上传内容有误", null));
                return;
            }
            if (name.isEmpty() && fn > 0 && fn < head) name = text.substring(fn + 10, text.indexOf('"', fn + 10));
            body = Arrays.copyOfRange(body, head + 4, end);
        }
        if (name.isEmpty() || name.endsWith("/")) name += UUID.randomUUID() + ".jpg";
        synchronized (st) {
            st.files.put(name, body);
        }
        send(ex, 200, envelope(200, "上传成功", obj("url", imageHost() + name, "name", name)));
    }

    // ---- views ----

    /** A copy with every key present ("" when unset) and seeded file paths ("files/x.png") made URLs. */
    private JsonObject full(JsonObject src, String keys) {
        JsonObject v = src.deepCopy();
        v.remove("password");
        for (String k : (keys + " createTime createUser serialVersionUID updateTime updateUser").split(" ")) if (!v.has(k)) v.addProperty(k, "");
        for (Map.Entry<String, JsonElement> e : v.entrySet())
            if (e.getValue().isJsonPrimitive() && e.getValue().getAsJsonPrimitive().isString()) e.setValue(new JsonPrimitive(abs(e.getValue().getAsString())));
        return v;
    }

    private String abs(String url) {
        return url.startsWith("files/") ? base + url : url;
    }

    private static JsonArray arr(Collection<? extends JsonElement> l) {
        JsonArray a = new JsonArray();
        l.forEach(a::add);
        return a;
    }

    private static JsonArray arr(JsonElement... l) {
        return arr(Arrays.asList(l));
    }

    private static JsonArray views(List<JsonObject> l, Function<JsonObject, JsonObject> view) {
        return arr(l.stream().map(view).collect(Collectors.toList()));
    }

    private static JsonObject obj(Object... kv) {
        return set(new JsonObject(), kv);
    }

    private static JsonObject set(JsonObject o, Object... kv) {
        for (int i = 0; i < kv.length; i += 2) {
            Object v = kv[i + 1];
            o.add((String) kv[i], v instanceof JsonElement ? (JsonElement) v : v instanceof Number ? new JsonPrimitive((Number) v) : new JsonPrimitive(String.valueOf(v)));
        }
        return o;
    }

    private String label(String dict, String value) {
        JsonArray l = st.db.getAsJsonObject("dict").getAsJsonArray(dict);
        if (l != null) for (JsonElement e : l) if (e.getAsJsonArray().get(0).getAsString().equals(value)) return e.getAsJsonArray().get(1).getAsString();
        return "";
    }

    private JsonObject orderView(JsonObject o) {
        JsonObject v = set(full(o, ORDER_KEYS), "id", s(o, "orderNum"), "orderStatusText", label("ORDERSTATUS", s(o, "orderStatus")),
                "warrantyTypeName", label("WARRANTY_TYPE", s(o, "warrantyType")), "order_submit_time", s(o, "orderSubmitTime"),
                "orderAgreeTimef", s(o, "orderChangeTimeStart"), "shoppingMallName", s(o, "shoppingMall"),
                "workerName", s(st.find("repairmen", "id", s(o, "repairmanId")), "nickName"));
        for (JsonObject h : handles(o)) set(v, "handleDesc", s(h, "handleDesc"), "handleTime", s(h, "handleTime"));
        return v;
    }

    /** A part or an application in the PartsUsed / AvailableSparePart shape, with its order's customer fields. */
    private JsonObject partView(JsonObject p) {
        JsonObject v = full(p, PART_KEYS), o = st.find("orders", "orderNum", s(p, "orderNum"));
        if (p.has("applyId")) set(v, "id", s(p, "applyId"), "nums", s(p, "applyNums"), "partStatus", s(p, "applyStatus"),
                "brandName", or(label("SPARE_PARTS", s(p, "brand")), s(p, "brand")), "className", or(label("PART_TYPE", s(p, "partClass")), s(p, "partClass")));
        if (o != null) for (String k : "customerName customerAddress customerPhone orderSubmitTime orderChangeTimeStart serviceTypeName".split(" ")) v.addProperty(k, s(o, k));
        return v;
    }

    /** The PartsInfo shape of the fee screen: numbers where that bean has numbers. */
    private JsonObject partsInfo(JsonObject p) {
        JsonObject v = set(full(partView(p), "deliveryId partSource partStock serviceId"), "availableId", s(p, "id"), "salePrice", num(s(p, "salePrice")).doubleValue());
        for (String k : "id isCharge nums partStatus partWarehouse repairmanId".split(" ")) v.addProperty(k, num(s(p, k)).intValue());
        return v;
    }

    private static JsonObject partApply(String status, String name, String nums, String id) {
        return obj("applyStatus", status, "partName", name, "nums", num(nums).intValue(), "applyId", id);
    }

    private JsonObject feeView(JsonObject f) {
        JsonObject o = st.find("orders", "orderNum", s(f, "orderNum"));
        return set(full(f, FEE_KEYS), "customerName", s(o, "customerName"), "customerAddress", s(o, "customerAddress"));
    }

    private static String or(String a, String b) {
        return a.isEmpty() ? b : a;
    }

    private static BigDecimal num(String s) {
        try {
            return new BigDecimal(s.trim());
        } catch (NumberFormatException e) {
            return BigDecimal.ZERO;
        }
    }

    // ---- lookups ----

    private List<JsonObject> where(String table, Predicate<JsonObject> when) {
        return st.rows(table).stream().filter(when).collect(Collectors.toList());
    }

    /** Rows of the session's repairman. */
    private List<JsonObject> mine(Req r, String table, Predicate<JsonObject> when) {
        return where(table, o -> s(o, "repairmanId").equals(r.uid()) && when.test(o));
    }

    /** The repairman's order named by orderId, in one of the given statuses (any when none given). */
    private JsonObject order(Req r, String... statuses) {
        JsonObject o = st.find("orders", "orderNum", r.need("orderId", "缺少工单号"));
        if (o == null || !s(o, "repairmanId").equals(r.uid())) throw new Fail("工单不存在");
        if (statuses.length > 0 && !Arrays.asList(statuses).contains(s(o, "orderStatus")))
            throw new Fail("工单当前状态（" + label("ORDERSTATUS", s(o, "orderStatus")) + "）不能进行此操作");
        return o;
    }

    private JsonObject part(Req r, String status) {
        JsonObject p = st.find("parts", "id", r.need("repairmanPartId", "请选择配件"));
        if (p == null || !s(p, "repairmanId").equals(r.uid()) || !s(p, "partStatus").equals(status)) throw new Fail("配件不存在或状态不符");
        return p;
    }

    private List<JsonObject> handles(JsonObject o) {
        return where("handles", h -> s(h, "orderNum").equals(s(o, "orderNum")));
    }

    private List<JsonObject> usedParts(JsonObject o) {
        return where("parts", p -> s(p, "partStatus").equals("11") && s(p, "orderNum").equals(s(o, "orderNum")));
    }

    private JsonObject orderFee(JsonObject o) {
        return where("fees", f -> s(f, "kind").equals("order") && s(f, "orderNum").equals(s(o, "orderNum"))).stream().findFirst().orElse(null);
    }

    /** Appends a progress entry to the order; null is the empty answer of the action. */
    private JsonElement handle(JsonObject o, Req r, String type, String desc) {
        String now = now(), name = s(r.user, "nickName");
        st.add("handles", obj("id", st.newId(), "orderNum", s(o, "orderNum"), "handleType", type, "handleDesc", desc, "handleTime", now,
                "handlerId", r.uid(), "handlerName", name, "createTime", now, "createUser", name));
        o.addProperty("updateTime", now);
        return null;
    }

    /** Pages start at 1; a page past the end is empty. */
    private static List<JsonObject> page(List<JsonObject> l, Req r) {
        int limit = Math.max(1, r.i("limit", 10)), from = (Math.max(1, r.i("page", 1)) - 1) * limit;
        return from >= l.size() ? Collections.emptyList() : l.subList(from, Math.min(l.size(), from + limit));
    }

    private static long time(String s, long dflt) {
        if (s.trim().isEmpty()) return dflt;
        for (String f : new String[]{"yyyy-MM-dd HH:mm:ss", "yyyy-MM-dd"})
            try {
                SimpleDateFormat df = new SimpleDateFormat(f);
                df.setLenient(false);
                return df.parse(s.trim()).getTime();
            } catch (ParseException ignored) {
            }
        throw new Fail("时间格式错误：" + s);
    }

    private static BigDecimal money(Req r, String k) {
        try {
            BigDecimal v = r.s(k).isEmpty() ? BigDecimal.ZERO : new BigDecimal(r.s(k));
            if (v.signum() >= 0) return v.setScale(2, RoundingMode.HALF_UP);
        } catch (NumberFormatException ignored) {
        }
        throw new Fail("金额格式错误：" + r.s(k));
    }

    private boolean inBiz(JsonObject o, int biz) {
        if (biz == 1 || biz == 4) return s(o, "orderStatus").equals(biz == 1 ? "1" : "2");
        if (biz == 2 || biz == 3) return s(o, "orderChangeTimeStart").startsWith(LocalDate.now().plusDays(biz - 2).toString());
        return biz < 6 || biz > 10 || s(o, "orderAbnormalType").equals(BIZ_ABNORMAL[biz - 6]);
    }

    /** One unit of the part row p: p itself, or a row of one split off it when p holds several (the rest stays available on p). */
    private JsonObject oneUnit(JsonObject p) {
        int n = num(s(p, "nums")).intValue();
        if (n <= 1) return p;
        p.addProperty("nums", "" + (n - 1));
        return st.add("parts", set(p.deepCopy(), "id", st.newId(), "nums", "1"));
    }

    private void sell(Req r, JsonObject part) {
        JsonObject p = oneUnit(part);
        String price = num(s(p, "salePrice")).toPlainString();
        set(p, "partStatus", "sold", "happenTime", now());
        st.add("fees", obj("id", st.newId(), "kind", "part", "repairmanId", r.uid(), "orderNum", "", "repairmanPartId", s(p, "id"),
                "partFee", price, "appTotalReceivables", price, "grossProceeds", price, "feeType", r.s("feeType"), "repairType", "", "feeTime", now()));
    }

    /** Fee records of a kind inside [beginTime, endTime] (a missing bound is open) and of the repairType asked (none = all), with their sum. */
    private JsonElement fees(Req r, String kind) {
        long from = time(r.s("beginTime"), Long.MIN_VALUE), to = time(r.s("endTime"), Long.MAX_VALUE);
        if (from > to) throw new Fail("开始时间不能晚于结束时间");
        List<JsonObject> l = new ArrayList<>();
        BigDecimal sum = BigDecimal.ZERO;
        for (JsonObject f : mine(r, "fees", x -> s(x, "kind").equals(kind) && (r.s("repairType").isEmpty() || r.s("repairType").equals(s(x, "repairType"))))) {
            long t = time(s(f, "feeTime"), 0);
            if (t < from || t > to) continue;
            l.add(feeView(f));
            sum = sum.add(num(s(f, kind.equals("part") ? "partFee" : "appTotalReceivables")));
        }
        l.sort(Comparator.comparing((JsonObject f) -> s(f, "feeTime")).reversed());
        return obj("countFeesInfo", arr(obj("countFees", sum.doubleValue())), "orderFeesList", kind.equals("order") ? arr(l) : new JsonArray(),
                "partFeesList", kind.equals("part") ? arr(l) : new JsonArray());
    }

    private JsonObject token(JsonObject u) {
        String refresh = UUID.randomUUID().toString(), access = UUID.randomUUID().toString();
        st.refreshTokens.put(refresh, s(u, "id"));
        st.sessions.put(access, new Object[]{s(u, "id"), System.currentTimeMillis() + MAX_AGE * 1000L});
        JsonObject outlet = st.find("outlets", "serviceId", s(u, "serviceId"));
        // Access tokens here expire after MAX_AGE seconds, yet the answer has no expires_in, which
        // OAuth 2 recommends in a token response.
        return obj("token_type", "bearer", "access_token", access, "refresh_token", refresh, "managerNo", s(u, "id"), "leaseOrSale", "",
                "projectName", s(outlet, "serviceName"), "projectId", s(u, "serviceId"), "projectImg", "", "city", s(outlet, "city"), "lastLoginTime", System.currentTimeMillis());
    }

    // ---- endpoints ----

    private void on(String path, Handler h) {
        routes.put(path, h);
    }

    private void routes() {
        // session, account and system
        on("v1/sys/auth/login", r -> {
            JsonObject u = st.find("repairmen", "username", r.s("username"));
            if (u == null || r.s("password").isEmpty() || !s(u, "password").equals(r.s("password"))) throw new Fail("用户名或密码错误");
            String token = UUID.randomUUID().toString().replace("-", "");
            st.sessions.put(token, new Object[]{s(u, "id"), System.currentTimeMillis() + MAX_AGE * 1000L});
            r.ex.getResponseHeaders().add("Set-Cookie", COOKIE + "=" + token + "; Path=/; Max-Age=" + MAX_AGE + "; HttpOnly");
            return obj("userInfo", arr(full(u, "id serviceId nickName phone")), "serviceInfo", full(st.find("outlets", "serviceId", s(u, "serviceId")), OUTLET_KEYS));
        });
        on("v1/sys/auth/logout", r -> {
            st.sessions.remove(r.token);
            r.ex.getResponseHeaders().add("Set-Cookie", COOKIE + "=; Path=/; Max-Age=0");
            return null;
        });
        on("v1/sys/change/passcode", r -> {
            if (!r.s("oldPwd").equals(s(r.user, "password"))) throw new Fail("原密码错误");
            if (!r.need("newPwd", "请输入新密码").equals(r.s("confirmPwd"))) throw new Fail("两次输入的新密码不一致");
            r.user.addProperty("password", r.s("newPwd"));
            st.sessions.values().removeIf(v -> v[0].equals(r.uid()));
            return null;
        });
        on("v1/sys/feedback/save", r -> {
            r.need("content", "请输入反馈内容");
            st.add("feedback", obj("id", st.newId(), "repairmanId", r.uid(), "serviceId", r.s("serviceId"), "content", r.p.get("content"), "createTime", now()));
            return null;
        });
        on("v1/sys/login/device", r -> {
            String brand = "" + r.i("mobileBrand", -1);
            if (!brand.matches("[0-4]")) throw new Fail("未知的厂商品牌");
            JsonObject d = mine(r, "devices", x -> s(x, "mobileBrand").equals(brand)).stream().findFirst()
                    .orElseGet(() -> st.add("devices", obj("repairmanId", r.uid(), "mobileBrand", brand)));
            set(d, "pushToken", r.s("pushToken"), "updateTime", now());
            return null;
        });
        on("v1/sys/latest/version", r -> {
            int system = r.i("system", 2);
            if (system != 1 && system != 2) throw new Fail("未知的系统");
            List<JsonObject> l = where("versions", v -> s(v, "system").equals(system == 2 ? "ANDROID" : "IOS"));
            l.sort(Comparator.comparing((JsonObject v) -> s(v, "createAt")).reversed()); // the app offers the first as the latest
            return obj("version", views(l,
                    v -> full(v, "id createAt versionNo system updateContent packageAddress state forceUpdate")));
        });
        on("v1/sys/dict/list", r -> {
            JsonObject d = new JsonObject(), dict = st.db.getAsJsonObject("dict");
            for (String name : DICT_NAMES.split(" ")) {
                JsonArray l = new JsonArray();
                if (dict.has(name)) for (JsonElement e : dict.getAsJsonArray(name)) {
                    String value = e.getAsJsonArray().get(0).getAsString();
                    l.add(full(obj("id", name + "_" + value, "type", name, "value", value, "label", e.getAsJsonArray().get(1).getAsString(),
                            "sort", "" + (l.size() + 1), "delFlag", "0"), DICT_KEYS));
                }
                d.add(name, l);
            }
            return d;
        });
        // token service (no caller in the app)
        on("user/app/visitors/super-app/login", r -> {
            JsonObject u = st.find("repairmen", "username", r.s("username"));
            if (u == null || !s(u, "password").equals(r.s("password"))) throw new Fail("用户名或密码错误");
            return token(u);
        });
        on(REFRESH, r -> {
            // Only refresh_token is read: grant_type and client authentication, which an OAuth 2
            // refresh request carries, go unchecked here.
            String id = st.refreshTokens.remove(r.s("refresh_token"));
            if (id == null) throw new Fail("refresh_token 无效");
            return token(st.find("repairmen", "id", id));
        });

        // home, notebook, reminders
        on("v1/home/page", r -> {
            Map<String, Integer> n = new HashMap<>();
            mine(r, "parts", p -> true).forEach(p -> n.merge("p" + s(p, "partStatus"), 1, Integer::sum));
            mine(r, "applies", a -> true).forEach(a -> n.merge("a" + s(a, "applyStatus"), 1, Integer::sum));
            return obj("homePageInfo", arr(obj("toStockCount", n.getOrDefault("p12", 0), "doneStockCount", n.getOrDefault("p13", 0),
                    "auditingCount", n.getOrDefault("a0", 0), "availableCount", n.getOrDefault("p10", 0), "missingCount", n.getOrDefault("a5", 0),
                    "rejectCount", n.getOrDefault("a1", 0), "toTakeCount", n.getOrDefault("a2", 0), "usedCount", n.getOrDefault("p11", 0),
                    "unfinishedCount", mine(r, "orders", o -> UNFINISHED.contains(s(o, "orderStatus"))).size(),
                    "warningCount", mine(r, "reminds", x -> !s(x, "isRead").equals("1")).size())));
        });
        on("v1/repairman/notebook", r -> obj("repairmanNotebook", views(mine(r, "notebooks", n -> true), n -> full(n, NOTE_KEYS))));
        on("v1/repairman/notebook/save", r -> {
            JsonObject n = mine(r, "notebooks", x -> true).stream().findFirst()
                    .orElseGet(() -> st.add("notebooks", obj("id", st.newId(), "repairmanId", r.uid(), "createTime", now())));
            set(n, "content", Objects.toString(r.p.get("content"), ""), "updateTime", now());
            return null;
        });
        on("v1/app/remind/list", r -> {
            List<JsonObject> l = mine(r, "reminds", x -> true);
            l.sort(Comparator.comparing((JsonObject x) -> s(x, "sendTime")).reversed());
            return obj("appRemindList", views(l, x -> set(full(x, REMIND_KEYS), "createTime", s(x, "sendTime"))));
        });
        on("v1/app/remind/read", r -> {
            JsonObject x = st.find("reminds", "remindId", r.need("remindId", "缺少提醒id"));
            if (x == null || !s(x, "repairmanId").equals(r.uid())) throw new Fail("提醒不存在");
            set(x, "isRead", "1", "readTime", now());
            return null;
        });

        // order lists and details
        on("v1/order/list", r -> {
            int biz = r.i("bizId", 1), by = r.i("orderBy", 1);
            List<JsonObject> open = mine(r, "orders", o -> UNFINISHED.contains(s(o, "orderStatus")));
            JsonObject counts = new JsonObject();
            for (int b = 1; b <= 10; b++) {
                int tab = b;
                counts.addProperty("biz" + b, open.stream().filter(o -> inBiz(o, tab)).count());
            }
            String key = by == 2 ? "warrantyType" : by == 3 ? "dispatchTime" : "orderChangeTimeStart";
            List<JsonObject> l = open.stream().filter(o -> inBiz(o, biz)).sorted(Comparator.comparing(o -> s(o, key))).collect(Collectors.toList());
            return obj("bizInfo", arr(counts), "orderList", views(page(l, r), this::orderView),
                    "doingOrderList", views(mine(r, "orders", o -> s(o, "orderStatus").equals("4")), this::orderView));
        });
        on("v1/order/search/list", r -> {
            String kw = r.s("keyWords").replace("\"", "");
            return obj("orderList", views(mine(r, "orders", o -> Arrays.stream("orderNum customerName customerPhone customerAddress".split(" "))
                    .anyMatch(k -> s(o, k).contains(kw))), this::orderView), "bizInfo", new JsonArray(), "doingOrderList", new JsonArray());
        });
        on("v1/order/detail", r -> obj("orderInfo", arr(orderView(order(r)))));
        on("v1/order/finished/list", r -> {
            List<JsonObject> l = mine(r, "orders", o -> FINISHED.contains(s(o, "orderStatus")));
            l.sort(Comparator.comparing((JsonObject o) -> s(o, "orderFinishTime")).reversed());
            return obj("orderList", views(page(l, r), this::orderView));
        });
        on("v1/order/finish/detail", r -> {
            JsonObject o = order(r);
            return obj("orderFinishInfo", arr(orderView(o)), "usedPartsList", views(usedParts(o), p -> partApply(s(p, "partStatus"), s(p, "partName"), s(p, "nums"), s(p, "id"))));
        });
        on("v1/order/progress", r -> obj("orderHandleList", views(handles(order(r)), h -> full(h, HANDLE_KEYS))));
        on("v1/order/feedback/detail", r -> {
            JsonObject o = order(r);
            JsonArray parts = views(where("applies", a -> s(a, "orderNum").equals(s(o, "orderNum"))),
                    a -> partApply(s(a, "applyStatus"), s(a, "partName"), s(a, "applyNums"), s(a, "applyId")));
            parts.addAll(views(usedParts(o), p -> partApply(s(p, "partStatus"), s(p, "partName"), s(p, "nums"), s(p, "id"))));
            return obj("feedbackInfo", arr(orderView(o)), "partApplyList", parts, "orderFeedbackImgs", views(where("images", i -> s(i, "orderNum").equals(s(o, "orderNum"))),
                    i -> obj("id", s(i, "id"), "imgUrl", abs(s(i, "imgUrl")), "orderNum", s(i, "orderNum"))));
        });

        // order actions
        on("v1/order/addProgress", r -> handle(order(r), r, r.s("handleType"), r.need("handleDesc", "请填写处理描述")));
        on("v1/order/receive", r -> handle(set(order(r, "1"), "orderStatus", "2"), r, "1", "接收工单"));
        on("v1/order/reorder", r -> {
            JsonObject o = order(r, "1", "2", "3", "4", "9");
            String when = r.need("reorderTime", "请选择改约时间"), desc = r.s("reorderDesc");
            if (!when.matches("\\d{4}-\\d\\d-\\d\\d \\d\\d:\\d\\d:\\d\\d")) throw new Fail("改约时间格式错误：" + when);
            time(when, 0);
            set(o, "orderChangeTimeStart", when, "reorderDesc", desc, "orderStatus", s(o, "orderStatus").equals("1") ? "2" : s(o, "orderStatus"));
            return handle(o, r, "2", "改约至" + when + (desc.isEmpty() ? "" : "：" + desc));
        });
        on("v1/order/visitTo", r -> handle(set(order(r, "2"), "orderStatus", "4", "visitTime", now()), r, "3", "登门"));
        on("v1/order/doing", r -> {
            JsonObject o = order(r, "3", "4", "9");
            int type = r.i("type", 0);
            if (type == 1) r.need("goodsImg", "请上传商品图片");
            if (type >= 2) r.need("externalBarCode", "请填写外条码");
            if (type == 2) for (String k : "otherImg shoppingMall buyingTime warrantyType failurePhenomenon".split(" ")) r.need(k, "请填写完整：" + k);
            for (String k : "internalBarCode externalBarCode type barCodeImg goodsImg partImg otherImg shoppingMall buyingTime warrantyType failurePhenomenon repairmanFeedback".split(" "))
                if (r.p.get(k) != null) o.addProperty(k, r.s(k));
            return handle(set(o, "orderStatus", "4"), r, "4", "提交处理信息");
        });
        on("v1/order/addImg", r -> {
            JsonObject o = order(r), img = st.add("images", obj("id", st.newId(), "orderNum", s(o, "orderNum"), "imgUrl", r.need("imgUrl", "缺少图片地址")));
            return obj("id", s(img, "id"), "imgUrl", r.s("imgUrl"));
        });
        on("v1/order/delImg", r -> {
            JsonObject o = order(r), img = st.find("images", "id", r.need("imgId", "缺少图片id"));
            if (img == null || !s(img, "orderNum").equals(s(o, "orderNum"))) throw new Fail("图片不存在");
            st.db.getAsJsonArray("images").remove(img);
            for (String k : "goodsImg barCodeImg partImg otherImg".split(" "))
                if (!s(o, k).isEmpty() && abs(s(o, k)).equals(abs(s(img, "imgUrl")))) o.remove(k);
            return null;
        });
        on("v1/order/feedback", r -> {
            JsonObject o = order(r, "4", "9");
            String type = r.need("orderAbnormalType", "请选择异常类型");
            if (label("ABNORMALTYPE", type).isEmpty()) throw new Fail("异常类型错误：" + type);
            if (r.p.get("repairmanFeedback") != null) o.addProperty("repairmanFeedback", r.s("repairmanFeedback"));
            return handle(set(o, "orderAbnormalType", type, "orderStatus", "9"), r, "7", "异常反馈：" + label("ABNORMALTYPE", type));
        });
        on("v1/order/finish", r -> {
            JsonObject o = order(r, "4", "9");
            String result = r.need("serviceResult", "请选择服务结果"), tags = r.need("customerTag", "请选择用户标签");
            if (label("SERVICERESULT", result).isEmpty()) throw new Fail("服务结果错误：" + result);
            List<String> names = new ArrayList<>();
            for (String t : tags.split(",")) names.add(label("TAGTYPE", t.trim()));
            if (names.contains("")) throw new Fail("用户标签错误：" + tags);
            set(o, "serviceResult", result, "customerTag", tags, "customerTagName", String.join(",", names), "orderFinishTime", now(), "orderStatus", "5");
            return handle(o, r, "8", "结单：" + label("SERVICERESULT", result));
        });

        // fees
        on("v1/fees/payment/code", r -> {
            String url = s(st.find("outlets", "serviceId", s(r.user, "serviceId")), "paymentCodeImgUrl");
            if (url.isEmpty()) throw new Fail("网点未设置收款码");
            return obj("paymentCode", arr(new JsonPrimitive(abs(url))));
        });
        on("v1/order/fees/save", r -> {
            JsonObject o = order(r), f = orderFee(o);
            BigDecimal part = money(r, "partFee"), remote = money(r, "remoteFee"), repair = money(r, "repairFee"), total = part.add(remote).add(repair);
            int feeType = r.i("feeType", 0);
            if (feeType != 0 && feeType != 1) throw new Fail("收款方式错误");
            if (f == null) f = st.add("fees", obj("id", st.newId(), "kind", "order", "orderNum", s(o, "orderNum"), "repairmanId", r.uid(), "createTime", now()));
            set(f, "partFee", part.toPlainString(), "remoteFee", remote.toPlainString(), "repairFee", repair.toPlainString(), "feeType", "" + feeType,
                    "appTotalReceivables", total.toPlainString(), "grossProceeds", total.toPlainString(), "visitTotalAmount", remote.add(repair).toPlainString(),
                    "repairType", s(o, "warrantyType").equals("2") ? "1" : "0", "feeTime", now(), "updateTime", now());
            usedParts(o).forEach(p -> p.addProperty("isCharge", "1"));
            return handle(set(o, "chargeSituation", total.toPlainString()), r, "6", (feeType == 0 ? "现金" : "扫码") + "收款" + total + "元");
        });
        on("v1/order/fees/detail", r -> {
            JsonObject o = order(r), f = orderFee(o);
            BigDecimal parts = usedParts(o).stream().map(p -> num(s(p, "salePrice"))).reduce(BigDecimal.ZERO, BigDecimal::add);
            if (f == null) f = obj("orderNum", s(o, "orderNum"), "partFee", parts.toPlainString(), "remoteFee", "0", "repairFee", "0", "appTotalReceivables", "0", "grossProceeds", "0");
            return obj("orderFeesInfo", arr(feeView(f)), "partsInfo", views(usedParts(o), this::partsInfo));
        });
        on("v1/order/fees/list", r -> fees(r, "order"));
        on("v1/part/fees/list", r -> fees(r, "part"));

        // parts
        on("v1/parts/apply", r -> {
            String name = r.need("partName", "请填写配件名称"), num = r.need("partNum", "请填写配件条码"),
                    brand = r.need("brand", "请选择品牌"), cls = r.need("partClass", "请选择配件类别");
            int n = r.i("applyNums", 0);
            if (n < 1) throw new Fail("申请数量至少为1");
            JsonObject o = r.s("orderId").isEmpty() ? null : order(r), a = st.add("applies", obj("applyId", st.newId(), "repairmanId", r.uid(),
                    "applicantId", r.uid(), "applyStatus", "0", "partName", name, "partNum", num, "brand", brand, "partClass", cls, "applyNums", "" + n,
                    "applyRemark", r.s("applyRemark"), "applyTime", now(), "orderNum", s(o, "orderNum")));
            if (o != null) handle(o, r, "5", "申请配件：" + name + "×" + n);
            return obj("resultInfo", partView(a));
        });
        for (String kind : new String[]{"available", "used", "old/toStock", "old/doneStock"}) {
            String status = kind.equals("available") ? "10" : kind.equals("used") ? "11" : kind.endsWith("toStock") ? "12" : "13";
            on("v1/parts/" + kind + "/list", r -> obj("partList", views(page(mine(r, "parts", p -> s(p, "partStatus").equals(status)
                    && s(p, "partName").contains(r.s("partName"))), r), this::partView), "partsProgressList", new JsonArray()));
            on("v1/parts/" + kind + "/detail", r -> {
                JsonArray one = arr(partView(part(r, status))), none = new JsonArray();
                return kind.startsWith("old") ? obj("partsOldToStockInfo", status.equals("12") ? one : none, "partsOldDoneStockInfo", status.equals("13") ? one : none)
                        : obj("partsAvailableInfo", one, "partsProgressInfo", none, "partsOldDoneStockInfo", none);
            });
        }
        on("v1/parts/progress/list", r -> {
            String status = "" + r.i("status", 0);
            return obj("partList", new JsonArray(), "partsProgressList", views(page(mine(r, "applies", a -> s(a, "applyStatus").equals(status)), r), this::partView));
        });
        on("v1/parts/progress/detail", r -> {
            JsonObject a = st.find("applies", "applyId", r.need("applyId", "缺少申请单号"));
            if (a == null || !s(a, "repairmanId").equals(r.uid())) throw new Fail("申请单不存在");
            return obj("partsProgressInfo", arr(partView(a)), "partsAvailableInfo", new JsonArray(), "partsOldDoneStockInfo", new JsonArray());
        });
        on("v1/parts/using", r -> {
            int type = r.i("type", -1);
            if (type < 0 || type > 4) throw new Fail("操作类型错误");
            JsonObject p = part(r, "10");
            if (type == 0) { // one unit used on the order; its old part is to be stocked
                JsonObject o = order(r, "2", "3", "4", "9");
                p = oneUnit(p);
                set(p, "partStatus", "11", "orderNum", s(o, "orderNum"), "happenTime", now(), "isCharge", "0");
                JsonObject old = set(p.deepCopy(), "id", st.newId(), "partStatus", "12");
                old.remove("salePrice");
                old.remove("isCharge");
                st.add("parts", old);
                handle(o, r, "5", "使用配件：" + s(p, "partName"));
            } else if (type == 2) sell(r, p);
            else p.addProperty("partStatus", type == 1 ? "deleted" : type == 3 ? "given" : "returned");
            return null;
        });
        on("v1/part/sale", r -> {
            sell(r, part(r, "10"));
            return null;
        });
        on("v1/parts/delete", r -> {
            part(r, "10").addProperty("partStatus", "deleted");
            return null;
        });
    }
}
