package com.tormerel.pointserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import com.tormerel.jtlyanalyticsV2.addiction.tool.SEForReport;
import com.tormerel.jtlyanalyticsV2.utils.Config;
import com.tormerel.jtlyanalyticsV2.utils.PointAes;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

/**
 * REPLACEMENT for the analytics (point) server, which is outside and cannot be had. It serves the
 * three paths of Config on loopback and speaks the client's protocol: bodies encrypted with the
 * project's PointAes (uploads, device id) and SEForReport (time report), answers encrypted the same
 * way, HTTP status 200.
 * - upload: code 200 for a record it can read ({"dataList": [...]}), kept in records; code 400
 *   otherwise.
 * - device id: code 200 with data.sbxx, a SHA-256 hash of the posted device fields.
 * - time report: kept in timeReports; adds intervalTs to the user's day and total, answers both
 *   and the current time.
 * start() points Config.HOST at it.
 */
public class PointServer {
    public final List<JSONObject> records = new ArrayList<>();
    public final List<JSONObject> timeReports = new ArrayList<>();
    private final Map<String, long[]> playTime = new HashMap<>();
    private HttpServer server;

    /**
     * Serves on 127.0.0.1 (port 0: any free port) and points Config.HOST there.
     */
    public int start(int port) throws IOException {
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext("/", this::handle);
        server.start();
        int bound = server.getAddress().getPort();
        Config.HOST = "http://127.0.0.1:" + bound;
        return bound;
    }

    public void stop() {
        server.stop(0);
    }

    private void handle(HttpExchange exchange) throws IOException {
        byte[] body = readAll(exchange.getRequestBody());
        String path = exchange.getRequestURI().getPath();
        byte[] answer;
        try {
            if ((Config.HOST + path + "?").equals(Config.getTimeReportPath())) {
                answer = SEForReport.DO_ENCRYPT(timeReport(new JSONObject(SEForReport.DO_DECRYPT(body))).toString());
            } else {
                byte[] plain = PointAes.Decrypt(body);
                JSONObject request = plain == null ? null : new JSONObject(new String(plain, StandardCharsets.UTF_8));
                JSONObject reply = (Config.HOST + path).equals(Config.getDeviceIDPath()) ? deviceId(request) : upload(request);
                answer = PointAes.Encrypt(reply.toString().getBytes(StandardCharsets.UTF_8));
            }
        } catch (Exception e) {
            answer = PointAes.Encrypt(("{\"code\":400,\"msg\":\"" + e.getClass().getSimpleName() + "\"}").getBytes(StandardCharsets.UTF_8));
        }
        exchange.sendResponseHeaders(200, answer.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(answer);
        }
    }

    private synchronized JSONObject upload(JSONObject request) throws Exception {
        if (request == null || request.optJSONArray("dataList") == null) {
            return new JSONObject().put("code", 400).put("msg", "unreadable record");
        }
        records.add(request);
        return new JSONObject().put("code", 200).put("msg", "ok");
    }

    private JSONObject deviceId(JSONObject request) throws Exception {
        StringBuilder fields = new StringBuilder();
        for (String key : new String[]{"deviceType", "imsi", "imei", "oaid", "adid", "android_id"}) {
            fields.append(request.optString(key)).append('|');
        }
        byte[] hash = MessageDigest.getInstance("SHA-256").digest(fields.toString().getBytes(StandardCharsets.UTF_8));
        StringBuilder sbxx = new StringBuilder();
        for (int i = 0; i < 16; i++) {
            sbxx.append(String.format("%02x", hash[i]));
        }
        return new JSONObject().put("code", 200).put("data", new JSONObject().put("sbxx", sbxx.toString()));
    }

    private synchronized JSONObject timeReport(JSONObject request) throws Exception {
        timeReports.add(request);
        String day = new SimpleDateFormat("yyyyMMdd").format(new Date());
        String user = request.getString("userId");
        long interval = request.getLong("intervalTs");
        long[] totals = playTime.get(user);
        if (totals == null || !day.equals(String.valueOf(totals[2]))) {
            totals = new long[]{0, totals == null ? 0 : totals[1], Long.parseLong(day)};
            playTime.put(user, totals);
        }
        totals[0] += interval;
        totals[1] += interval;
        return new JSONObject().put("code", 200).put("data", new JSONObject()
                .put("curDayDuration", totals[0]).put("totalDuration", totals[1]).put("currentTime", System.currentTimeMillis()));
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[4096];
        for (int n; (n = in.read(buffer)) != -1; ) {
            out.write(buffer, 0, n);
        }
        return out.toByteArray();
    }
}
