package com.xiaoheihe.standin.server;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import com.torvenix.resource.ResourceManager;

import java.io.IOException;
import java.io.OutputStream;
import java.math.BigInteger;
import java.net.BindException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URI;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * Stand-in for the app's own backend server, which is not rebuilt: a small HTTP server on
 * 127.0.0.1 (the port of the app's settings when it is free, else a free one) with an in-memory store seeded from the JSON files in stubs/. Reads
 * are computed from the store and writes change it; pay orders stay unpaid. Every request must
 * carry the signature HeaderSignInterceptor makes (AccessId, Access-Timestamp, Access-Sign);
 * one that does not is refused.
 */
public final class StandInServer {

    /** One line per module of the app; each module keeps its endpoints in its own class. */
    private static final Endpoints[] MODULES = {
            new AccountEndpoints(), // before StartEndpoints: its login paths are matched ahead of v1/api/user/login/{path}
            new StartEndpoints(),
            new MainPageEndpoints(),
            new WelfareEndpoints(),
            new DownloadEndpoints(),
            new MemberCenterEndpoints(),
            new DetailEndpoints(),
            new RebateEndpoints(), // over the rebate tables of standin-detail.json
            new TradeEndpoints(),
            new NewsEndpoints(),
            new WalletEndpoints(),
            new MessagesEndpoints(),
    };

    private static StandInServer running;

    private final Store store = new Store();
    private final Routes routes = new Routes();
    private final Gson gson = new Gson();
    private final HttpServer http;

    private StandInServer() throws IOException {
        for (Endpoints module : MODULES) {
            if (module.dataFile() != null) {
                store.seed(module.dataFile());
            }
            module.register(routes, store);
        }
        http = bind(URI.create(ResourceManager.getResource("XIAO_HEI_HE_DOMAIN")).getPort());
        http.createContext("/", this::serve);
        http.createContext("/" + DownloadEndpoints.FILES, exchange -> DownloadEndpoints.serveFile(store, exchange));
        http.start();
    }

    /**
     * The port of the app's settings when it is free: the addresses that the app computes as its
     * Application starts, before start() is called, then reach this server. Else a free port.
     */
    private static HttpServer bind(int port) throws IOException {
        try {
            return HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        } catch (BindException e) {
            return HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        }
    }

    /**
     * Starts the server once per class loader and points the app's settings at it (the system
     * properties that override ResourceManager's shipped values). Returns the base URL.
     */
    public static synchronized String start() {
        if (running == null) {
            try {
                running = new StandInServer();
            } catch (IOException e) {
                throw new IllegalStateException("stand-in server did not start", e);
            }
        }
        String base = "http://127.0.0.1:" + running.http.getAddress().getPort() + "/";
        System.setProperty("XIAO_HEI_HE_DOMAIN", base);
        System.setProperty("XIAO_HEI_HE_H5_DOMAIN", base);
        // A host name, not an IP: the OSS SDK then puts objects at /<key> on it, as on a bucket's own domain.
        System.setProperty("OSS_ENDPOINT", "http://localhost:" + running.http.getAddress().getPort());
        return base;
    }

    /** The running server's store, for a test that sets up its own rows. */
    public static synchronized Store store() {
        start();
        return running.store;
    }

    private void serve(HttpExchange exchange) throws IOException {
        int code = 200;
        JsonElement reply;
        try {
            Request request = new Request(exchange);
            Routes.Handler handler = routes.match(request);
            if (!(handler != null && routes.isOpen(handler)) && !signed(request)) {
                code = 401;
                reply = Reply.fail(Reply.FAILED, "签名校验失败");
            } else if (handler == null) {
                code = 404;
                reply = Reply.fail(Reply.FAILED, "接口不存在: " + request.relativePath());
            } else {
                reply = handler.handle(request);
            }
        } catch (RuntimeException e) {
            code = 500;
            reply = Reply.fail(Reply.FAILED, "服务异常: " + e);
        }
        byte[] body = gson.toJson(reply).getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        exchange.sendResponseHeaders(code, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    /** digest(digest("bamen" + AccessId + ":" + path + ":" + timestamp) + AccessSecret), as the app signs. */
    private boolean signed(Request request) {
        String id = request.header("AccessId");
        JsonObject key = id == null ? null : store.find("accessKeys", "accessId", id);
        String sign = request.header("Access-Sign");
        if (key == null || sign == null) {
            return false;
        }
        String content = "bamen" + id + ":" + request.fullPath() + ":" + request.header("Access-Timestamp");
        return sign.equals(md5(md5(content) + Store.text(key, "accessSecret")));
    }

    private static String md5(String text) {
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8));
            return String.format("%032x", new BigInteger(1, digest));
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }
}
