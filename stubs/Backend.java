// Stand-in for the app's backend, which can't be had here: a JDK-only HTTP server on localhost that answers
// HttpRequestInterceptor's token request and the two requests of RequestService.
// Run: java stubs/Backend.java [port] [previewAddress]
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

public class Backend {

    public static void main(String[] args) throws IOException {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 8080;
        String preview = args.length > 1 ? args[1] : null;
        Map<String, Integer> starts = new ConcurrentHashMap<>();
        HttpServer server = HttpServer.create(new InetSocketAddress("localhost", port), 0);
        // 发放token
        server.createContext("/user/get-token", exchange -> reply(exchange, 200, "ok", UUID.randomUUID().toString()));
        // 上报启动统计：按设备和项目计数
        server.createContext("/config/site/device/statistics", exchange -> {
            String query = String.valueOf(exchange.getRequestURI().getQuery());
            int count = starts.merge(query, 1, Integer::sum);
            System.out.println("start " + count + " of " + query + ", app-token " + exchange.getRequestHeaders().getFirst("app-token"));
            reply(exchange, 200, "ok", String.valueOf(count));
        });
        // 查询预览地址
        server.createContext("/config/site/proxy", exchange -> {
            if (preview == null) {
                reply(exchange, 404, "no preview address", null);
            } else {
                reply(exchange, 200, "ok", preview);
            }
        });
        server.start();
        System.out.println("backend on http://localhost:" + port + "/, preview address: " + preview);
    }

    private static void reply(HttpExchange exchange, int code, String msg, String data) throws IOException {
        String body = "{\"code\":" + code + ",\"msg\":" + json(msg) + ",\"data\":" + json(data) + "}";
        byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        exchange.sendResponseHeaders(200, bytes.length);
        exchange.getResponseBody().write(bytes);
        exchange.close();
    }

    private static String json(String s) {
        return s == null ? "null" : "\"" + s.replace("\\", "\\\\").replace("\"", "\\\"") + "\"";
    }
}
