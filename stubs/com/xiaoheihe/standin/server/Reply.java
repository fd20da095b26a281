package com.xiaoheihe.standin.server;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;

/**
 * Stand-in server part: the envelope the app's beans read (DataObject, UserEntity,
 * UpdateVersion ...): status 1 for success, msg, and the payload under content.
 */
public final class Reply {

    public static final int OK = 1;
    public static final int FAILED = 0;
    /** The status the app treats as "not signed in / token no longer valid". */
    public static final int NOT_SIGNED_IN = 40100;

    private static final Gson GSON = new Gson();

    private Reply() {
    }

    public static JsonObject ok(Object content) {
        JsonObject reply = new JsonObject();
        reply.addProperty("status", OK);
        reply.addProperty("msg", "成功");
        reply.add("content", content == null ? JsonNull.INSTANCE
                : content instanceof JsonElement ? (JsonElement) content : GSON.toJsonTree(content));
        return reply;
    }

    public static JsonObject fail(int status, String msg) {
        JsonObject reply = new JsonObject();
        reply.addProperty("status", status);
        reply.addProperty("msg", msg);
        return reply;
    }
}
