// Stand-in for the SDK's own server (the hosts sdk.example, config.example and debug-api.example
// that the code names), on 127.0.0.1. Start it, then point the code at it with
// -Dcyrevik.mas.server=<url()> (network/Yodo1MasNetwork sends every request there).
// It answers the paths the code calls:
//   POST /v1/init/<appKey>      the init config stored for the app key: <appKey>.json in the
//                               folder, or the one set in changedConfigs; 404 for an unknown key
//   GET  /v1/config/<appKey>    the settings stored for the app key (<appKey>.settings.json, {} if
//                               none); 404 for an unknown key
//   POST /v1/debug/info         {"ip": the caller, "is_lasted": whether the asked sdk_version is
//                               LATEST_SDK_VERSION}
//   GET  /v1/ip_info            {"ip": the caller}
//   POST /v1/ad_issues/reports  keeps the reports (a JSON array each) and answers 200
package com.cyrevik.mas.server;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class MasServer {
    public static final String LATEST_SDK_VERSION = "4.13.2";
    /**
     * The configs the server ships, one <appKey>.json a key.
     */
    public static final File DEFAULT_FOLDER = new File("stubs/com/cyrevik/mas/server/configs");

    private final File folder;
    private final HttpServer server;
    public final List<String> reports = Collections.synchronizedList(new ArrayList<>());
    /**
     * Init configs set here by app key are served instead of the stored ones: a config that
     * changed on the server.
     */
    public final Map<String, String> changedConfigs = new ConcurrentHashMap<>();

    /**
     * Serves the configs of the folder on the port (0: any free one).
     */
    public MasServer(File folder, int port) throws IOException {
        this.folder = folder;
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext("/v1/init/", exchange -> answerStored(exchange, "/v1/init/", ".json", null));
        server.createContext("/v1/config/", exchange -> answerStored(exchange, "/v1/config/", ".settings.json", "{}"));
        server.createContext("/v1/debug/info", exchange -> {
            JsonObject request = JsonParser.parseString(read(exchange)).getAsJsonObject();
            JsonObject info = new JsonObject();
            info.addProperty("ip", exchange.getRemoteAddress().getAddress().getHostAddress());
            info.addProperty("is_lasted", request.has("sdk_version") && LATEST_SDK_VERSION.equals(request.get("sdk_version").getAsString()));
            answer(exchange, 200, info.toString());
        });
        server.createContext("/v1/ip_info", exchange -> {
            JsonObject info = new JsonObject();
            info.addProperty("ip", exchange.getRemoteAddress().getAddress().getHostAddress());
            answer(exchange, 200, info.toString());
        });
        server.createContext("/v1/ad_issues/reports", exchange -> {
            reports.add(read(exchange));
            answer(exchange, 200, "{}");
        });
        server.start();
    }

    public String url() {
        return "http://127.0.0.1:" + server.getAddress().getPort();
    }

    public void stop() {
        server.stop(0);
    }

    /**
     * The file <appKey><suffix> of the folder; a key without an init config is unknown (404), a
     * known key without the file gets the fallback.
     */
    private void answerStored(HttpExchange exchange, String path, String suffix, String fallback) throws IOException {
        read(exchange);
        String appKey = exchange.getRequestURI().getPath().substring(path.length());
        File file = new File(folder, appKey + suffix);
        if (!appKey.matches("[\\w.-]+") || !new File(folder, appKey + ".json").isFile()) {
            answer(exchange, 404, "{\"message\":\"unknown app key\"}");
        } else if (suffix.equals(".json") && changedConfigs.containsKey(appKey)) {
            answer(exchange, 200, changedConfigs.get(appKey));
        } else if (file.isFile()) {
            answer(exchange, 200, new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8));
        } else {
            answer(exchange, 200, fallback);
        }
    }

    private static String read(HttpExchange exchange) throws IOException {
        return new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
    }

    private static void answer(HttpExchange exchange, int code, String body) throws IOException {
        byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        exchange.sendResponseHeaders(code, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }
}
