/*
 * Sends a POST with a JSON body on a new thread for each call and hands the outcome to the main
 * thread. post runs request, turns any thrown exception into a failure answer, and posts deliver
 * to the main looper. deliver copies the answer's dp map into the data pool first. It then calls
 * onSuccess when rt.s is 1, or routes the rt.e code to onError or a toast.
 */
package com.eldatia.jjreaxm.app.pdu.base;

import android.os.Handler;
import android.os.Looper;

import cn.net.liantigou.pdu.Pdu;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.parser.Feature;
import com.eldatia.jjreaxm.app.pdu.widget.Alert;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.Map;

/**
 * Posts JSON params to baseUrl + api off the main thread. The response's "dp" entries go into the
 * data pool before the callback, which runs on the main thread.
 */
public class ApiClient {
    /**
     * Read once at class load from the api.base system property, with a fixed default; it is
     * public and static, so changing it affects every later request.
     */
    public static String baseUrl = System.getProperty("api.base", "http://app2.vendor.example/v3/");

    private static final Handler main = new Handler(Looper.getMainLooper());

    public static void post(String api, String params, ApiResult result) {
        new Thread(() -> {
            String body;
            try {
                body = request(api, params);
            } catch (Exception e) {
                // Failures become a well-formed answer with s 0, so deliver handles them like a
                // server error and the caller receives the code network_error.
                body = "{\"rt\":{\"s\":0,\"e\":\"network_error\"}}";
            }
            String answer = body;
            main.post(() -> deliver(answer, result));
        }).start();
    }

    private static String request(String api, String params) throws Exception {
        HttpURLConnection connection = (HttpURLConnection) new URL(baseUrl + api).openConnection();
        // Connecting and reading may each take up to 10000 ms, that is 10 seconds, before an
        // exception ends the request.
        connection.setConnectTimeout(10000);
        connection.setReadTimeout(10000);
        connection.setRequestMethod("POST");
        connection.setDoOutput(true);
        connection.setRequestProperty("Content-Type", "application/json; charset=utf-8");
        try (OutputStream out = connection.getOutputStream()) {
            // A null or empty params string is sent as {}.
            out.write((params == null || params.isEmpty() ? "{}" : params).getBytes(StandardCharsets.UTF_8));
        }
        // getInputStream throws for error HTTP statuses, which post then reports as network_error.
        try (InputStream in = connection.getInputStream()) {
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            in.transferTo(bytes);
            return bytes.toString(StandardCharsets.UTF_8.name());
        }
    }

    private static void deliver(String body, ApiResult result) {
        JSONObject answer = JSON.parseObject(body, Feature.OrderedField);
        JSONObject dp = answer.getJSONObject("dp");
        if (dp != null) {
            for (Map.Entry<String, Object> entry : dp.entrySet()) {
                Pdu.dp.set(entry.getKey(), entry.getValue());
            }
        }
        JSONObject rt = answer.getJSONObject("rt");
        if (rt != null && rt.getIntValue("s") == 1) {
            result.onSuccess(body);
        } else {
            String code = rt == null ? "bad_answer" : rt.getString("e");
            if (result instanceof ApiErrorResult) {
                ((ApiErrorResult) result).onError(code);
            } else {
                Alert.open(code);
            }
        }
    }
}
