package com.xiaoheihe.standin.server;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Reader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;

/**
 * Stand-in server part: the in-memory store, tables of JSON rows seeded from the modules' data
 * files. Rows are compared by the text of a field, so 7 and "7" match.
 */
public final class Store {

    private final Map<String, List<JsonObject>> tables = new HashMap<>();

    /** Appends every table of a class-path JSON file to the store. */
    synchronized void seed(String resource) {
        try (InputStream in = Store.class.getClassLoader().getResourceAsStream(resource)) {
            if (in == null) {
                throw new IllegalStateException("stand-in data file missing from the class path: " + resource);
            }
            try (Reader reader = new InputStreamReader(in, StandardCharsets.UTF_8)) {
                JsonObject data = JsonParser.parseReader(reader).getAsJsonObject();
                for (Map.Entry<String, JsonElement> table : data.entrySet()) {
                    for (JsonElement row : table.getValue().getAsJsonArray()) {
                        table(table.getKey()).add(row.getAsJsonObject());
                    }
                }
            }
        } catch (IOException e) {
            throw new IllegalStateException("cannot read " + resource, e);
        }
    }

    /** The live rows of a table (created empty when absent). */
    public synchronized List<JsonObject> table(String name) {
        return tables.computeIfAbsent(name, k -> new ArrayList<>());
    }

    public synchronized JsonObject find(String table, String field, Object value) {
        List<JsonObject> rows = where(table, field, value);
        return rows.isEmpty() ? null : rows.get(0);
    }

    /** The rows whose field has the given value, in store order. */
    public synchronized List<JsonObject> where(String table, String field, Object value) {
        List<JsonObject> rows = new ArrayList<>();
        for (JsonObject row : table(table)) {
            if (Objects.equals(text(row, field), value == null ? null : String.valueOf(value))) {
                rows.add(row);
            }
        }
        return rows;
    }

    /** Adds a row; a row without an "id" gets the next free number. */
    public synchronized JsonObject insert(String table, JsonObject row) {
        if (!row.has("id")) {
            long max = 0;
            for (JsonObject existing : table(table)) {
                if (existing.has("id") && existing.get("id").getAsJsonPrimitive().isNumber()) {
                    max = Math.max(max, existing.get("id").getAsLong());
                }
            }
            row.addProperty("id", max + 1);
        }
        table(table).add(row);
        return row;
    }

    /** The signed-in user for a token, or null when the token is unknown or has expired. */
    public synchronized JsonObject user(String token) {
        JsonObject session = find("tokens", "token", token);
        if (session == null || token.isEmpty()
                || session.get("expiresAt").getAsLong() < System.currentTimeMillis() / 1000) {
            return null;
        }
        return find("users", "userId", text(session, "userId"));
    }

    /** One page of rows; pageNum counts from 1. */
    public static <T> List<T> page(List<T> rows, int pageNum, int pageSize) {
        int from = Math.max(0, (pageNum - 1) * pageSize);
        if (pageSize <= 0 || from >= rows.size()) {
            return new ArrayList<>();
        }
        return new ArrayList<>(rows.subList(from, Math.min(rows.size(), from + pageSize)));
    }

    /** A field as text (null when absent or JSON null). */
    public static String text(JsonObject row, String field) {
        JsonElement value = row.get(field);
        if (value == null || value.isJsonNull()) {
            return null;
        }
        return value.isJsonPrimitive() ? value.getAsString() : value.toString();
    }
}
