package com.xiaoheihe.standin.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

/**
 * Stand-in server part: the member centre's endpoints (member level and growth, points balance and
 * records, growth statement, privileges, feedback), over the tables of standin-member.json:
 * vipLevels, privileges, growthRecords, pointRecords, feedbacks. A user's growth value is the sum of
 * his growthRecords and his level the highest vipLevels row it reaches; his points are the sum of his
 * pointRecords, the rows a points claim writes (userId, transName, transFlag "income" or
 * "expenditure", amount, extraAmount: the part of amount earned as a member, createTime). His Plus
 * card is kept on his users row (cardType, expireTime), as the Plus purchase writes it.
 */
public final class MemberCenterEndpoints implements Endpoints {

    private static final String EXPENDITURE = "expenditure";
    private static final int PAGE_SIZE = 10;
    private static final DateTimeFormatter TIME = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss");

    private Store store;

    @Override
    public String dataFile() {
        return "standin-member.json";
    }

    @Override
    public void register(Routes routes, Store store) {
        this.store = store;
        routes.get("api/vip/v1/home/center", this::memberCenter)
                .get("api/vip/v1/home/privileges", request -> Reply.ok(toArray(store.table("privileges"))))
                .get("api/vip/v1/user/statement", request -> records(request, "growthRecords"))
                .get("api/point/v1/user-point/get-amount", this::pointAmount)
                .get("api/point/v1/user-point/get-point-details", request -> records(request, "pointRecords"))
                .post("api/platform/v1/report/user-report", this::userReport);
    }

    private JsonElement memberCenter(Request request) {
        JsonObject user = store.user(request.token());
        if (user == null) {
            return Reply.fail(Reply.NOT_SIGNED_IN, "登录已失效，请重新登录");
        }
        int value = total(user, "growthRecords", "vipValue");
        int level = 0;
        JsonObject next = null;
        for (JsonObject row : store.table("vipLevels")) {
            int need = row.get("vipValue").getAsInt();
            if (need <= value) {
                level = Math.max(level, row.get("level").getAsInt());
            } else if (next == null || need < next.get("vipValue").getAsInt()) {
                next = row;
            }
        }
        JsonObject content = new JsonObject();
        content.addProperty("currentVipValue", value);
        content.addProperty("currentLevel", level);
        content.addProperty("nextLevel", next == null ? level : next.get("level").getAsInt());
        content.addProperty("nextNeedVipValue", next == null ? 0 : next.get("vipValue").getAsInt() - value);
        int cardType = user.has("cardType") ? user.get("cardType").getAsInt() : 0;
        String expireTime = Store.text(user, "expireTime");
        content.addProperty("cardType", cardType);
        content.addProperty("expireTime", expireTime);
        content.addProperty("endTime", expireTime);
        boolean expired = cardType != 0 && expireTime != null && expireTime.compareTo(now()) < 0;
        content.addProperty("invalidFlag", expired ? 1 : 0);
        return Reply.ok(content);
    }

    /** The balance and, of it, what was earned as a member. */
    private JsonElement pointAmount(Request request) {
        JsonObject user = store.user(request.token());
        if (user == null) {
            return Reply.fail(Reply.NOT_SIGNED_IN, "登录已失效，请重新登录");
        }
        JsonObject content = new JsonObject();
        content.addProperty("amount", total(user, "pointRecords", "amount"));
        content.addProperty("extraTotalAmount", total(user, "pointRecords", "extraAmount"));
        return Reply.ok(content);
    }

    /** The user's rows of a record table, newest first, of one transFlag when one is asked for, by page. */
    private JsonElement records(Request request, String table) {
        JsonObject user = store.user(request.token());
        if (user == null) {
            return Reply.fail(Reply.NOT_SIGNED_IN, "登录已失效，请重新登录");
        }
        String flag = request.param("transFlag");
        List<JsonObject> rows = new ArrayList<>();
        for (JsonObject row : store.where(table, "userId", Store.text(user, "userId"))) {
            if (flag == null || flag.isEmpty() || flag.equals(Store.text(row, "transFlag"))) {
                rows.add(0, row);
            }
        }
        rows.sort(Comparator.comparing((JsonObject row) -> String.valueOf(Store.text(row, "createTime"))).reversed());
        return Reply.ok(toArray(Store.page(rows, request.intParam("pageNum", 1), request.intParam("pageSize", PAGE_SIZE))));
    }

    /** Keeps one feedback; the signed-in user's id goes with it when there is one. */
    private JsonElement userReport(Request request) {
        String reason = request.param("reason");
        if (reason == null || reason.trim().isEmpty()) {
            return Reply.fail(Reply.FAILED, "请填写问题详情");
        }
        JsonObject user = store.user(request.token());
        JsonObject feedback = new JsonObject();
        feedback.addProperty("userId", user == null ? null : Store.text(user, "userId"));
        feedback.addProperty("reason", reason);
        feedback.addProperty("contact", request.param("contact"));
        feedback.addProperty("systemModule", request.param("systemModule"));
        feedback.addProperty("targetId", request.param("targetId"));
        feedback.addProperty("createTime", now());
        store.insert("feedbacks", feedback);
        return Reply.ok(null);
    }

    /** The sum of a field over the user's rows; an expenditure row counts against it. */
    private int total(JsonObject user, String table, String field) {
        int sum = 0;
        for (JsonObject row : store.where(table, "userId", Store.text(user, "userId"))) {
            int value = row.has(field) ? row.get(field).getAsInt() : 0;
            sum += EXPENDITURE.equals(Store.text(row, "transFlag")) ? -value : value;
        }
        return sum;
    }

    private static String now() {
        return LocalDateTime.now().format(TIME);
    }

    private static JsonArray toArray(Iterable<JsonObject> rows) {
        JsonArray array = new JsonArray();
        rows.forEach(array::add);
        return array;
    }
}
