// Stand-in for the app's backend server: serves the data pool (server-data.json) and the endpoints on a local port.
package stubserver;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONException;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.parser.Feature;
import com.alibaba.fastjson.serializer.SerializerFeature;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UncheckedIOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;

public class StubServer {
    private static final String PREFIX = "/v3/";

    private final HttpServer server;
    private final JSONObject state;
    /** Per question id: answered wrong at some time, last answer right; absent until answered. */
    private final Map<String, boolean[]> results = new HashMap<>();

    private StubServer(HttpServer server, JSONObject state) {
        this.server = server;
        this.state = state;
    }

    public static StubServer start(int port) {
        try {
            HttpServer http = HttpServer.create(new InetSocketAddress(InetAddress.getByName("127.0.0.1"), port), 0);
            StubServer stub = new StubServer(http, loadData());
            http.createContext("/", stub::handle);
            http.start();
            return stub;
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    public int port() {
        return server.getAddress().getPort();
    }

    public String baseUrl() {
        return "http://127.0.0.1:" + port() + PREFIX;
    }

    public void stop() {
        server.stop(0);
    }

    public static void main(String[] args) {
        StubServer stub = start(args.length > 0 ? Integer.parseInt(args[0]) : 8099);
        System.out.println(stub.baseUrl());
    }

    private static JSONObject loadData() throws IOException {
        try (InputStream in = StubServer.class.getResourceAsStream("/stubserver/server-data.json")) {
            if (in == null) throw new IOException("resource /stubserver/server-data.json not on the class path");
            return JSON.parseObject(new String(in.readAllBytes(), StandardCharsets.UTF_8), Feature.OrderedField);
        }
    }

    private synchronized void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        String body = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
        JSONObject answer;
        try {
            JSONObject req = body.isBlank() ? null : JSON.parseObject(body);
            answer = path.startsWith(PREFIX)
                    ? answer(path.substring(PREFIX.length()), req == null ? new JSONObject() : req)
                    : fail("unknown_api");
        } catch (JSONException | ClassCastException e) {
            answer = fail("bad_request");
        } catch (RuntimeException e) {
            e.printStackTrace();
            answer = fail("server_error");
        }
        byte[] out = JSON.toJSONString(answer, SerializerFeature.WriteMapNullValue,
                SerializerFeature.DisableCircularReferenceDetect).getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        exchange.sendResponseHeaders(200, out.length);
        try (OutputStream os = exchange.getResponseBody()) {
            os.write(out);
        }
    }

    private JSONObject answer(String api, JSONObject req) {
        switch (api) {
            case "dp_update/init":
                return ok(null, dp("p", state.get("p"), "u", state.get("u")));
            case "coupon/canGetCoupon":
                return canGetCoupon(req);
            case "coupon/getCoupon":
                return getCoupon(req.getString("no"));
            case "user_order/detail":
                JSONObject order = state.getJSONObject("orders").getJSONObject(String.valueOf(req.getString("id")));
                return order == null ? fail("order_not_found") : ok(order, null);
            case "do_exercises/getExercise":
                return getExercise(req);
            case "do_exercises/submit":
                return submit(req);
            case "do_exercises/resetSchedule":
                return resetSchedule(req.getString("no"));
            case "share/point_unlock":
                return unlock(req.getString("no"));
            default:
                return fail("unknown_api");
        }
    }

    private JSONObject canGetCoupon(JSONObject req) {
        JSONArray found = new JSONArray();
        JSONArray nos = req.getJSONArray("coupons");
        if (nos != null) {
            for (Object no : nos) {
                JSONObject coupon = state.getJSONObject("coupons").getJSONObject(String.valueOf(no));
                if (coupon != null) found.add(coupon);
            }
        }
        return ok(found, null);
    }

    private JSONObject getCoupon(String no) {
        JSONObject coupon = state.getJSONObject("coupons").getJSONObject(String.valueOf(no));
        if (coupon == null) return fail("coupon_not_found");
        JSONArray claimed = user().getJSONArray("coupon");
        for (int i = 0; i < claimed.size(); i++) {
            if (no.equals(claimed.getJSONObject(i).getString("no"))) return fail("coupon_claimed");
        }
        claimed.add(coupon.clone());
        return ok(coupon, dp("p.user.coupon", claimed));
    }

    private JSONObject getExercise(JSONObject req) {
        JSONObject point = findPoint(req.getString("no"));
        if (point == null) return fail("point_not_found");
        String subjectKey = req.getString("subject_key");
        String title = req.getString("title");
        JSONObject submit = new JSONObject(true);
        submit.put("type", req.getString("type"));
        submit.put("no", point.getString("key"));
        submit.put("sg_key", subjectKey == null ? "" : subjectKey);
        JSONObject body = new JSONObject(true);
        body.put("title", title == null || title.isEmpty() ? point.getString("name") : title);
        JSONObject config = new JSONObject(true);
        config.put("submit", submit);
        config.put("body", body);
        config.put("questionGroups", groups(point, new JSONArray()));
        return ok(config, null);
    }

    private JSONObject submit(JSONObject req) {
        String no = req.getString("no");
        JSONObject point = findPoint(no);
        if (point == null) return fail("point_not_found");
        Map<String, String> right = new HashMap<>();
        for (Object q : questions(point)) right.put(((JSONObject) q).getString("id"), ((JSONObject) q).getString("answer"));
        JSONArray answers = req.getJSONArray("answers");
        for (int i = 0; answers != null && i < answers.size(); i++) {
            String id = answers.getJSONObject(i).getString("id");
            String answer = answers.getJSONObject(i).getString("answer");
            if (!right.containsKey(id) || answer == null || answer.isEmpty()) continue;
            boolean ok = answer.equals(right.get(id));
            boolean[] result = results.computeIfAbsent(id, k -> new boolean[2]);
            result[0] |= !ok;
            result[1] = ok;
        }
        return ok(progress(point), touch(no));
    }

    private JSONObject resetSchedule(String no) {
        JSONObject point = findPoint(no);
        if (point == null) return fail("point_not_found");
        for (Object q : questions(point)) results.remove(((JSONObject) q).getString("id"));
        return ok(progress(point), touch(no));
    }

    private JSONObject unlock(String no) {
        if (findPoint(no) == null) return fail("point_not_found");
        JSONArray unlocked = user().getJSONArray("share_unlock");
        if (!unlocked.contains(no)) unlocked.add(no);
        return ok(unlocked, dp("p.user.share_unlock", unlocked));
    }

    private JSONObject user() {
        return state.getJSONObject("p").getJSONObject("user");
    }

    /** A point's progress from the results of the questions under it: answered, ever wrong, of those now right. */
    private JSONObject progress(JSONObject point) {
        int[] counts = new int[3];
        for (Object q : questions(point)) {
            boolean[] result = results.get(((JSONObject) q).getString("id"));
            if (result == null) continue;
            counts[0]++;
            if (result[0]) counts[1]++;
            if (result[0] && result[1]) counts[2]++;
        }
        JSONObject progress = new JSONObject(true);
        progress.put("exercise", counts[0]);
        progress.put("wrong", counts[1]);
        progress.put("consolidate", counts[2]);
        return progress;
    }

    /** Stores and answers (as dp entries) the progress of point key, the points under it and those above it. */
    private JSONObject touch(String key) {
        JSONObject dp = new JSONObject(true);
        JSONObject subjects = state.getJSONObject("p").getJSONObject("point");
        for (String subject : subjects.keySet()) touch(subjects.getJSONArray(subject), key, false, dp);
        return dp;
    }

    private boolean touch(JSONArray points, String key, boolean under, JSONObject dp) {
        boolean found = false;
        for (int i = 0; points != null && i < points.size(); i++) {
            JSONObject point = points.getJSONObject(i);
            boolean self = under || key.equals(point.getString("key"));
            if (touch(point.getJSONArray("child"), key, self, dp) || self) {
                String qv = point.getString("key") + "_" + point.getString("key");
                JSONObject progress = progress(point);
                user().getJSONObject("progress").getJSONObject("qv").put(qv, progress);
                dp.put("p.user.progress.qv." + qv, progress);
                found = true;
            }
        }
        return found;
    }

    private JSONObject findPoint(String key) {
        if (key == null) return null;
        JSONObject subjects = state.getJSONObject("p").getJSONObject("point");
        for (String subject : subjects.keySet()) {
            JSONObject point = findPoint(subjects.getJSONArray(subject), key);
            if (point != null) return point;
        }
        return null;
    }

    private static JSONObject findPoint(JSONArray points, String key) {
        for (int i = 0; points != null && i < points.size(); i++) {
            JSONObject point = points.getJSONObject(i);
            if (key.equals(point.getString("key"))) return point;
            JSONObject inChild = findPoint(point.getJSONArray("child"), key);
            if (inChild != null) return inChild;
        }
        return null;
    }

    private JSONArray questions(JSONObject point) {
        JSONArray all = new JSONArray();
        for (Object group : groups(point, new JSONArray())) all.addAll(((JSONObject) group).getJSONArray("questions"));
        return all;
    }

    /** One group per leaf point under (or being) point, holding that leaf's questions from the bank. */
    private JSONArray groups(JSONObject point, JSONArray into) {
        JSONArray child = point.getJSONArray("child");
        if (child != null && !child.isEmpty()) {
            for (int i = 0; i < child.size(); i++) groups(child.getJSONObject(i), into);
            return into;
        }
        JSONArray questions = state.getJSONObject("questions").getJSONArray(point.getString("key"));
        JSONObject group = new JSONObject(true);
        group.put("name", point.getString("name"));
        group.put("questions", questions == null ? new JSONArray() : questions);
        into.add(group);
        return into;
    }

    private static JSONObject dp(Object... pathsAndValues) {
        JSONObject dp = new JSONObject(true);
        for (int i = 0; i < pathsAndValues.length; i += 2) dp.put((String) pathsAndValues[i], pathsAndValues[i + 1]);
        return dp;
    }

    private static JSONObject ok(Object data, JSONObject dp) {
        JSONObject d = new JSONObject(true);
        d.put("data", data);
        JSONObject rt = new JSONObject(true);
        rt.put("s", 1);
        rt.put("d", d);
        JSONObject answer = new JSONObject(true);
        answer.put("rt", rt);
        answer.put("dp", dp == null ? new JSONObject() : dp);
        return answer;
    }

    private static JSONObject fail(String code) {
        JSONObject rt = new JSONObject(true);
        rt.put("s", 0);
        rt.put("e", code);
        JSONObject answer = new JSONObject();
        answer.put("rt", rt);
        return answer;
    }
}
