package com.xiaoheihe.standin.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;

/**
 * Stand-in server part: what the main page calls besides the start's endpoints - the page and
 * feature switches, the push client id and message read marks, and the 我的 tab (menu, peas,
 * unread count, menu badges; its points and member level are MemberCenterEndpoints'), over the
 * tables of standin-mainpage.json: pageSwitches, switchConfigs, menuGroups, badges, messages.
 */
public final class MainPageEndpoints implements Endpoints {

    private Store store;

    @Override
    public String dataFile() {
        return "standin-mainpage.json";
    }

    @Override
    public void register(Routes routes, Store store) {
        this.store = store;
        routes.get("api/switch/myMine", request -> Reply.ok(store.table("pageSwitches").get(0)))
                .get("api/public/v1/config/list-by-keys", this::configsByKeys)
                .post("api/user/getui/{id}", this::bindPushClient)
                .post("api/message/log/update/{ids}", this::markMessagesRead)
                .get("api/platform/v1/user-item/list", this::menu)
                .get("taurus/api/user/getUserExtendMore", request -> userValue(request, "bmbAmount"))
                .get("msg/unreadSum", this::unreadSum)
                .get("api/platform/v1/function-badge/list", request -> Reply.ok(toArray(store.table("badges"))))
                .post("api/platform/v1/function-badge/cancel", this::cancelBadge);
    }

    /**
     * The configs named in "keys" (comma separated), keyed by name; values travel URL-encoded. A
     * relative "url" in a value (a row of packageFiles, such as the customer-service float's
     * picture) is made absolute against the address the request came to, as the floating ball's icon.
     */
    private JsonElement configsByKeys(Request request) {
        JsonObject content = new JsonObject();
        for (String key : String.valueOf(request.param("keys")).split(",")) {
            JsonObject config = store.find("switchConfigs", "key", key.trim());
            if (config != null) {
                JsonObject entry = config.deepCopy();
                JsonObject value = JsonParser.parseString(Store.text(config, "value")).getAsJsonObject();
                request.makeAbsolute(value, "url");
                entry.addProperty("value", URLEncoder.encode(value.toString(), StandardCharsets.UTF_8));
                content.add(key.trim(), entry);
            }
        }
        return Reply.ok(content);
    }

    private JsonElement bindPushClient(Request request) {
        JsonObject user = store.find("users", "userId", request.path("id"));
        if (user == null) {
            return Reply.fail(Reply.FAILED, "用户不存在");
        }
        user.addProperty("getuiClientId", request.param("getuiClientId"));
        return Reply.ok(null);
    }

    private JsonElement markMessagesRead(Request request) {
        for (String id : request.path("ids").split(",")) {
            JsonObject message = store.find("messages", "id", id.trim());
            if (message != null) {
                message.addProperty("readStatus", 1);
            }
        }
        return Reply.ok(null);
    }

    /** The 我的 menu: its groups with their items, in store order. */
    private JsonElement menu(Request request) {
        return Reply.ok(toArray(store.table("menuGroups")));
    }

    /** A number kept on the signed-in user's row (0 when unset). */
    private JsonElement userValue(Request request, String field) {
        JsonObject user = store.user(request.token());
        if (user == null) {
            return Reply.fail(Reply.NOT_SIGNED_IN, "登录已失效，请重新登录");
        }
        JsonObject content = new JsonObject();
        content.addProperty(field, user.has(field) ? user.get(field).getAsLong() : 0);
        return Reply.ok(content);
    }

    /** The count of the user's messages not yet read: the pushed notices and the message centre's (centerMessages). */
    private JsonElement unreadSum(Request request) {
        int count = 0;
        for (JsonObject message : store.where("messages", "userId", request.param("userId"))) {
            if (!"1".equals(Store.text(message, "readStatus"))) {
                count++;
            }
        }
        for (JsonObject message : store.where("centerMessages", "userId", request.param("userId"))) {
            if (!"1".equals(Store.text(message, "isRead"))) {
                count++;
            }
        }
        return Reply.ok(count);
    }

    private JsonElement cancelBadge(Request request) {
        JsonObject badge = store.find("badges", "code", request.param("code"));
        if (badge != null) {
            badge.addProperty("readStatus", 1);
        }
        return Reply.ok(null);
    }

    private static JsonArray toArray(Iterable<JsonObject> rows) {
        JsonArray array = new JsonArray();
        rows.forEach(array::add);
        return array;
    }
}
