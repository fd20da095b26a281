package com.xiaoheihe.standin.server;

import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Stand-in server part: one request as the handlers read it. Query and form fields are merged
 * into one parameter map; any other body is kept as text.
 */
public final class Request {

    private final HttpExchange exchange;
    private final String body;
    private final Map<String, List<String>> params = new HashMap<>();
    private Map<String, String> pathVariables = Collections.emptyMap();

    Request(HttpExchange exchange) throws IOException {
        this.exchange = exchange;
        this.body = read(exchange.getRequestBody());
        parse(exchange.getRequestURI().getRawQuery());
        String type = exchange.getRequestHeaders().getFirst("Content-Type");
        if (type != null && type.startsWith("application/x-www-form-urlencoded")) {
            parse(body);
        }
    }

    public String method() {
        return exchange.getRequestMethod();
    }

    /** The path as the client sent it, with its leading slash (the path the app signs). */
    public String fullPath() {
        return exchange.getRequestURI().getPath();
    }

    /** The path without its leading slash, as the app's services write it. */
    public String relativePath() {
        String path = fullPath();
        return path.startsWith("/") ? path.substring(1) : path;
    }

    public String header(String name) {
        return exchange.getRequestHeaders().getFirst(name);
    }

    /**
     * Makes a relative address in the row's field (a path on this server, such as a row of
     * packageFiles under files/) absolute against the address this request came to.
     */
    public void makeAbsolute(JsonObject row, String field) {
        String url = Store.text(row, field);
        if (url != null && !url.isEmpty() && !url.contains("://")) {
            row.addProperty(field, "http://" + header("Host") + "/" + url);
        }
    }

    public String body() {
        return body;
    }

    public String path(String name) {
        return pathVariables.get(name);
    }

    void pathVariables(Map<String, String> variables) {
        pathVariables = variables;
    }

    /** The first value of a query or form parameter, or null. */
    public String param(String name) {
        List<String> values = params.get(name);
        return values == null || values.isEmpty() ? null : values.get(0);
    }

    public List<String> params(String name) {
        List<String> values = params.get(name);
        return values == null ? Collections.<String>emptyList() : values;
    }

    public int intParam(String name, int fallback) {
        try {
            return Integer.parseInt(param(name).trim());
        } catch (RuntimeException e) {
            return fallback;
        }
    }

    /** The signed-in user's token: the "token" parameter, else the Authorization header. */
    public String token() {
        String token = param("token");
        if (token == null || token.isEmpty()) {
            token = header("Authorization");
        }
        return token == null ? "" : token;
    }

    private void parse(String encoded) {
        if (encoded == null || encoded.isEmpty()) {
            return;
        }
        for (String pair : encoded.split("&")) {
            int eq = pair.indexOf('=');
            String name = decode(eq < 0 ? pair : pair.substring(0, eq));
            String value = eq < 0 ? "" : decode(pair.substring(eq + 1));
            params.computeIfAbsent(name, k -> new ArrayList<>()).add(value);
        }
    }

    private static String decode(String text) {
        return URLDecoder.decode(text, StandardCharsets.UTF_8);
    }

    private static String read(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[4096];
        for (int n; (n = in.read(buffer)) > 0; ) {
            out.write(buffer, 0, n);
        }
        return out.toString(StandardCharsets.UTF_8);
    }
}
