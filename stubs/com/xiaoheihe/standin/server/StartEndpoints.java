package com.xiaoheihe.standin.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

/**
 * Stand-in server part: the endpoints of the app's start (config keys, layout pages, version
 * check, login, one-key register, token refresh, user detail), over the tables of
 * standin-start.json: accessKeys, configs, layoutPages, packageVersions, users, tokens.
 */
public final class StartEndpoints implements Endpoints {

    private static final int PAGE_SIZE = 10;
    private static final long TOKEN_SECONDS = 7200;

    private final SecureRandom random = new SecureRandom();
    private Store store;

    @Override
    public String dataFile() {
        return "standin-start.json";
    }

    @Override
    public void register(Routes routes, Store store) {
        this.store = store;
        routes.get("api/public/v1/config/key", this::configKey)
                .get("v7/api/layout/pages/{pageCode}", this::layoutPage)
                .get("api/platform/v1/package-version/get", this::packageVersion)
                .post("v1/api/user/login/{path}", this::login)
                .post("v1/api/user/register/automatic", this::registerAutomatic)
                .get("v1/api/user/token/refreshToken", this::refreshToken)
                .get("v1/api/user/detail/token", this::userDetail);
    }

    /**
     * One config by key; its value travels URL-encoded, as the app decodes it. The new-user
     * welfare's float (new_user_welfare) comes from the welfare data, for the device (imei) asking.
     */
    private JsonElement configKey(Request request) {
        JsonObject config = store.find("configs", "key", request.param("key"));
        if (config == null) {
            return Reply.fail(Reply.FAILED, "配置不存在");
        }
        JsonObject content = config.deepCopy();
        String value = "new_user_welfare".equals(request.param("key"))
                ? WelfareEndpoints.newUserFloat(store, request, WelfareEndpoints.NEW_USER_WELFARE, "imei").toString()
                : Store.text(config, "value");
        content.addProperty("value", URLEncoder.encode(value, StandardCharsets.UTF_8));
        return Reply.ok(content);
    }

    /** A layout page by code; with pageNum its templates come one page at a time. */
    private JsonElement layoutPage(Request request) {
        JsonObject page = store.find("layoutPages", "code", request.path("pageCode"));
        if (page == null) {
            return Reply.fail(Reply.FAILED, "页面不存在");
        }
        JsonObject content = page.deepCopy();
        if (request.param("pageNum") != null) {
            List<JsonElement> templates = new ArrayList<>();
            page.getAsJsonArray("templates").forEach(templates::add);
            JsonArray shown = new JsonArray();
            Store.page(templates, request.intParam("pageNum", 1), request.intParam("pageSize", PAGE_SIZE)).forEach(shown::add);
            content.add("templates", shown);
        }
        return Reply.ok(content);
    }

    /** The newest version of the package (for the caller's channel) above versionNo; none is null content. */
    private JsonElement packageVersion(Request request) {
        int current = request.intParam("versionNo", 0);
        JsonObject newest = null;
        for (JsonObject version : store.where("packageVersions", "packageName", request.param("packageName"))) {
            String channel = Store.text(version, "channel");
            if (channel != null && !channel.equals(request.param("channel"))) {
                continue;
            }
            int number = version.get("versionNo").getAsInt();
            if (number > current && (newest == null || number > newest.get("versionNo").getAsInt())) {
                newest = version;
            }
        }
        return Reply.ok(newest);
    }

    private JsonElement login(Request request) {
        String by = request.path("path");
        JsonObject user;
        if ("username".equals(by)) {
            user = store.find("users", "username", request.param("username"));
        } else if ("phone".equals(by)) {
            user = store.find("users", "phone", request.param("phone"));
        } else {
            return Reply.fail(Reply.FAILED, "不支持的登录方式");
        }
        if (user == null || !Objects.equals(Store.text(user, "password"), request.param("password"))) {
            return Reply.fail(Reply.FAILED, "用户名或密码错误");
        }
        JsonObject content = new JsonObject();
        content.add("userDetail", detail(user));
        content.add("userToken", newSession(user));
        return Reply.ok(content);
    }

    /** Creates an account for the device and hands back its generated name and password. */
    private JsonElement registerAutomatic(Request request) {
        JsonObject user = store.insert("users", new JsonObject());
        long id = user.get("id").getAsLong();
        String username = "bm" + (100000 + id);
        user.addProperty("userId", id);
        user.addProperty("username", username);
        user.addProperty("password", String.format("%08d", random.nextInt(100_000_000)));
        user.addProperty("nickname", username);
        user.addProperty("usernameStatus", 0);
        user.addProperty("passwordStatus", 1);
        user.addProperty("phone", "");
        user.addProperty("avatar", "");
        user.addProperty("sex", -1);
        user.addProperty("birthday", "");
        user.addProperty("deviceCode", request.param("deviceCode"));
        JsonObject content = new JsonObject();
        content.add("username", user.get("username"));
        content.add("password", user.get("password"));
        return Reply.ok(content);
    }

    /** Swaps a valid token for a new one. */
    private JsonElement refreshToken(Request request) {
        JsonObject user = store.user(request.token());
        if (user == null) {
            return Reply.fail(Reply.NOT_SIGNED_IN, "登录已失效，请重新登录");
        }
        JsonObject session = store.find("tokens", "token", request.token());
        session.addProperty("token", newToken());
        session.addProperty("expiresAt", System.currentTimeMillis() / 1000 + TOKEN_SECONDS);
        return Reply.ok(tokenOf(session));
    }

    private JsonElement userDetail(Request request) {
        JsonObject user = store.user(request.token());
        return user == null ? Reply.fail(Reply.NOT_SIGNED_IN, "登录已失效，请重新登录") : Reply.ok(detail(user));
    }

    private JsonObject newSession(JsonObject user) {
        JsonObject session = new JsonObject();
        session.addProperty("token", newToken());
        session.add("userId", user.get("userId"));
        session.addProperty("expiresAt", System.currentTimeMillis() / 1000 + TOKEN_SECONDS);
        store.insert("tokens", session);
        return tokenOf(session);
    }

    private static JsonObject tokenOf(JsonObject session) {
        JsonObject token = new JsonObject();
        token.add("token", session.get("token"));
        token.addProperty("expiresIn", TOKEN_SECONDS);
        return token;
    }

    private String newToken() {
        byte[] bytes = new byte[16];
        random.nextBytes(bytes);
        StringBuilder token = new StringBuilder();
        for (byte b : bytes) {
            token.append(String.format("%02x", b));
        }
        return token.toString();
    }

    /** The user as the app's user beans read it: every field but the password. */
    private static JsonObject detail(JsonObject user) {
        JsonObject detail = user.deepCopy();
        detail.remove("password");
        return detail;
    }
}
