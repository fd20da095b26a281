/*
 * Serves the rebate routes over the shared Store, and register must run before any handler because
 * it sets the store field that each handler reads. Each handler first looks up the user by the
 * request token and returns the not-signed-in reply when there is none. The list, detail and save
 * handlers all use claimable, which subtracts from a recharge the amounts of applications with the
 * same appId, sub-account and date; save then inserts an application in review with that
 * remainder. reapply accepts only status 4, markRead flags a user's applications by the game's
 * taurusGameId, and unreadCodes then leaves out issued codes whose application carries that flag.
 */
package com.xiaoheihe.standin.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * Stand-in server part: recharge rebates over the tables of standin-detail.json (seeded by
 * DetailEndpoints). rebateGames are the games with a rebate, rebateRecharges the user's recharges
 * per sub-account and day, rebateApplications the applications with their status (2 issued with
 * its gift codes, 4 to be resubmitted, a new or resubmitted one 0). What a day can still claim is
 * its recharge less what was already applied for that day; the rebate gift codes are the codes
 * of the issued applications.
 */
public final class RebateEndpoints implements Endpoints {

    private static final int PAGE_SIZE = 10;
    private static final String NOT_SIGNED_IN = "登录已失效，请重新登录";
    private static final String WAITING = "审核中";

    private Store store;

    @Override
    public String dataFile() {
        return null;
    }

    @Override
    public void register(Routes routes, Store store) {
        this.store = store;
        routes.get("api/platform/v1/rebate-application/list", this::games)
                .get("api/platform/v1/rebate-application/application-info", this::gameInfo)
                .post("api/platform/v1/rebate-application/save", this::save)
                .get("api/platform/v1/rebate-application/record/list", this::records)
                .get("api/platform/v1/rebate-application/get", this::record)
                .post("api/platform/v1/rebate-application/reapply", this::reapply)
                .get("api/platform/v1/rebate-props/list-info", this::giftCodes)
                .get("api/platform/v1/rebate-props/get-info", this::unreadCodes)
                .put("api/platform/v1/rebate-props/update-read-mark", this::markRead);
    }

    private static String now() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA).format(new Date());
    }

    private static String yuan(long fen) {
        return String.format(Locale.ROOT, "%d.%02d", fen / 100, fen % 100);
    }

    private static boolean blank(String text) {
        return text == null || text.trim().isEmpty();
    }

    private List<JsonObject> userRows(String table, JsonObject user, String appId) {
        List<JsonObject> rows = new ArrayList<>();
        for (JsonObject row : store.where(table, "userId", Store.text(user, "userId"))) {
            if (appId == null || appId.equals(Store.text(row, "appId"))) {
                rows.add(row);
            }
        }
        return rows;
    }

    /** What a sub-account's recharge day can still claim: the recharge less what was applied for. */
    private long claimable(JsonObject user, JsonObject recharge) {
        long left = recharge.get("amount").getAsLong();
        for (JsonObject application : userRows("rebateApplications", user, Store.text(recharge, "appId"))) {
            if (Store.text(recharge, "childUserId").equals(Store.text(application, "childUserId"))
                    && Store.text(recharge, "rebateDate").equals(Store.text(application, "rebateDate"))) {
                left -= application.get("rebateAmount").getAsLong();
            }
        }
        return left;
    }

    private JsonObject appOf(String appId) {
        return store.find("apps", "appId", appId);
    }

    /** The rebate games where the user still has a recharge day to claim. */
    private JsonElement games(Request request) {
        JsonObject user = store.user(request.token());
        if (user == null) {
            return Reply.fail(Reply.NOT_SIGNED_IN, NOT_SIGNED_IN);
        }
        JsonArray list = new JsonArray();
        for (JsonObject game : store.table("rebateGames")) {
            String appId = Store.text(game, "appId");
            boolean open = false;
            for (JsonObject recharge : userRows("rebateRecharges", user, appId)) {
                open |= claimable(user, recharge) > 0;
            }
            JsonObject app = appOf(appId);
            if (open && app != null) {
                JsonObject item = new JsonObject();
                item.add("app", app.get("app"));
                item.add("appCornerMarks", app.get("appCornerMarks"));
                item.addProperty("rebateHint", Store.text(game, "rebateHint"));
                list.add(item);
            }
        }
        return Reply.ok(list);
    }

    /** The user's sub-accounts in a rebate game with the days each can still claim. */
    private JsonElement gameInfo(Request request) {
        JsonObject user = store.user(request.token());
        if (user == null) {
            return Reply.fail(Reply.NOT_SIGNED_IN, NOT_SIGNED_IN);
        }
        JsonObject game = store.find("rebateGames", "appId", request.param("appId"));
        if (game == null) {
            return Reply.fail(Reply.FAILED, "该游戏没有返利");
        }
        Map<String, JsonObject> accounts = new LinkedHashMap<>();
        for (JsonObject recharge : userRows("rebateRecharges", user, Store.text(game, "appId"))) {
            long left = claimable(user, recharge);
            if (left <= 0) {
                continue;
            }
            JsonObject account = accounts.computeIfAbsent(Store.text(recharge, "childUserId"), id -> {
                JsonObject child = new JsonObject();
                child.add("childUserId", recharge.get("childUserId"));
                child.add("nickname", recharge.get("nickname"));
                JsonObject info = new JsonObject();
                info.add("childUserInfo", child);
                info.add("rebateApplications", new JsonArray());
                return info;
            });
            JsonObject day = new JsonObject();
            day.add("rebateDate", recharge.get("rebateDate"));
            day.addProperty("rebateAmount", left);
            day.add("gameRoleName", recharge.get("gameRoleName"));
            day.add("gameServiceName", recharge.get("gameServiceName"));
            account.getAsJsonArray("rebateApplications").add(day);
        }
        JsonObject appDetail = new JsonObject();
        appDetail.add("needRoleId", game.get("needRoleId"));
        JsonObject content = new JsonObject();
        content.add("rebateInfos", toArray(accounts.values()));
        content.add("rebateDays", game.get("rebateDays"));
        content.add("appDetail", appDetail);
        content.add("contactRequired", game.get("contactRequired"));
        return Reply.ok(content);
    }

    /** Checks the role fields an application or resubmission carries; null when they will do. */
    private static String roleProblem(Request request, JsonObject game) {
        if (blank(request.param("gameRoleName"))) {
            return "请填写角色名";
        }
        if (game.get("needRoleId").getAsInt() == 1 && blank(request.param("gameRoleId"))) {
            return "请填写角色ID";
        }
        if (blank(request.param("gameServiceName"))) {
            return "请填写区服";
        }
        if (game.get("contactRequired").getAsBoolean() && blank(request.param("contact"))) {
            return "请填写QQ号码";
        }
        return null;
    }

    private static void putRole(JsonObject application, Request request) {
        for (String field : new String[] {"gameRoleName", "gameRoleId", "gameServiceName", "contact", "propReward"}) {
            String value = request.param(field);
            application.addProperty(field, value == null ? "" : value.trim());
        }
        application.addProperty("status", 0);
        application.addProperty("statusStr", WAITING);
    }

    /** A new application for what a sub-account's recharge day can still claim. */
    private JsonElement save(Request request) {
        JsonObject user = store.user(request.token());
        if (user == null) {
            return Reply.fail(Reply.NOT_SIGNED_IN, NOT_SIGNED_IN);
        }
        JsonObject game = store.find("rebateGames", "appId", request.param("appId"));
        if (game == null) {
            return Reply.fail(Reply.FAILED, "该游戏没有返利");
        }
        JsonObject recharge = null;
        for (JsonObject row : userRows("rebateRecharges", user, Store.text(game, "appId"))) {
            if (Store.text(row, "childUserId").equals(request.param("childUserId"))
                    && Store.text(row, "rebateDate").equals(request.param("rebateDate"))) {
                recharge = row;
            }
        }
        long left = recharge == null ? 0 : claimable(user, recharge);
        if (left <= 0) {
            return Reply.fail(Reply.FAILED, "当日没有可申请返利的充值");
        }
        String problem = roleProblem(request, game);
        if (problem != null) {
            return Reply.fail(Reply.FAILED, problem);
        }
        JsonObject application = new JsonObject();
        application.add("userId", user.get("userId"));
        application.add("appId", game.get("appId"));
        application.add("childUserId", recharge.get("childUserId"));
        application.add("nickname", recharge.get("nickname"));
        application.add("rebateDate", recharge.get("rebateDate"));
        application.addProperty("rebateAmount", left);
        putRole(application, request);
        application.add("cdks", new JsonArray());
        application.addProperty("createTime", now());
        store.insert("rebateApplications", application);
        return Reply.ok(null);
    }

    /** The user's applications, newest first, each with its game and status. */
    private JsonElement records(Request request) {
        JsonObject user = store.user(request.token());
        if (user == null) {
            return Reply.fail(Reply.NOT_SIGNED_IN, NOT_SIGNED_IN);
        }
        List<JsonObject> rows = new ArrayList<>();
        for (JsonObject application : userRows("rebateApplications", user, null)) {
            JsonObject app = appOf(Store.text(application, "appId"));
            JsonArray cdks = new JsonArray();
            for (JsonElement cdk : application.getAsJsonArray("cdks")) {
                JsonObject code = new JsonObject();
                code.add("cdk", cdk);
                cdks.add(code);
            }
            JsonObject view = new JsonObject();
            view.add("id", application.get("id"));
            view.add("status", application.get("status"));
            view.add("statusStr", application.get("statusStr"));
            view.addProperty("rebateApplicationStr", Store.text(application, "nickname") + " "
                    + Store.text(application, "rebateDate") + " 充值" + yuan(application.get("rebateAmount").getAsLong()) + "元");
            view.add("cdks", cdks);
            JsonObject item = new JsonObject();
            item.add("app", app == null ? null : app.get("app"));
            item.add("appCornerMarks", app == null ? new JsonArray() : app.get("appCornerMarks"));
            item.add("rebateApplication", view);
            rows.add(0, item);
        }
        return Reply.ok(toArray(Store.page(rows, request.intParam("pageNum", 1), request.intParam("pageSize", PAGE_SIZE))));
    }

    private JsonObject ownApplication(JsonObject user, String id) {
        JsonObject application = store.find("rebateApplications", "id", id);
        return application != null && Store.text(user, "userId").equals(Store.text(application, "userId"))
                ? application : null;
    }

    /** One of the user's applications, as the resubmission form shows it. */
    private JsonElement record(Request request) {
        JsonObject user = store.user(request.token());
        if (user == null) {
            return Reply.fail(Reply.NOT_SIGNED_IN, NOT_SIGNED_IN);
        }
        JsonObject application = ownApplication(user, request.param("id"));
        if (application == null) {
            return Reply.fail(Reply.FAILED, "申请记录不存在");
        }
        JsonObject game = store.find("rebateGames", "appId", Store.text(application, "appId"));
        JsonObject app = appOf(Store.text(application, "appId"));
        JsonObject child = new JsonObject();
        child.add("nickname", application.get("nickname"));
        JsonObject appDetail = new JsonObject();
        appDetail.add("needRoleId", game.get("needRoleId"));
        JsonObject view = application.deepCopy();
        view.add("contactRequired", game.get("contactRequired"));
        JsonObject content = new JsonObject();
        content.add("app", app == null ? null : app.get("app"));
        content.add("childUserInfo", child);
        content.add("appDetail", appDetail);
        content.add("rebateApplication", view);
        return Reply.ok(content);
    }

    /** A sent-back application (status 4) with its role fields mended goes to review again. */
    private JsonElement reapply(Request request) {
        JsonObject user = store.user(request.token());
        if (user == null) {
            return Reply.fail(Reply.NOT_SIGNED_IN, NOT_SIGNED_IN);
        }
        JsonObject application = ownApplication(user, request.param("rebateApplicationId"));
        if (application == null) {
            return Reply.fail(Reply.FAILED, "申请记录不存在");
        }
        if (application.get("status").getAsInt() != 4) {
            return Reply.fail(Reply.FAILED, "该申请不能重新提交");
        }
        String problem = roleProblem(request, store.find("rebateGames", "appId", Store.text(application, "appId")));
        if (problem != null) {
            return Reply.fail(Reply.FAILED, problem);
        }
        putRole(application, request);
        return Reply.ok(null);
    }

    /** The gift codes of the user's issued applications, newest first. */
    private List<JsonObject> codes(JsonObject user, boolean unreadOnly, String gameId) {
        List<JsonObject> codes = new ArrayList<>();
        for (JsonObject application : userRows("rebateApplications", user, null)) {
            JsonObject app = appOf(Store.text(application, "appId"));
            JsonObject entry = app == null ? new JsonObject() : app.getAsJsonObject("app");
            if (application.get("status").getAsInt() != 2
                    || (unreadOnly && application.has("read") && application.get("read").getAsBoolean())
                    || (gameId != null && !gameId.equals(Store.text(entry, "taurusGameId")))) {
                continue;
            }
            for (JsonElement cdk : application.getAsJsonArray("cdks")) {
                JsonObject code = new JsonObject();
                code.addProperty("actTitle", Store.text(entry, "name") + " 充值返利");
                code.add("cardNo", cdk);
                code.add("icon", entry.get("icon"));
                code.add("orderTime", application.get("issueTime"));
                codes.add(0, code);
            }
        }
        return codes;
    }

    private JsonElement giftCodes(Request request) {
        JsonObject user = store.user(request.token());
        if (user == null) {
            return Reply.fail(Reply.NOT_SIGNED_IN, NOT_SIGNED_IN);
        }
        return Reply.ok(toArray(Store.page(codes(user, false, null), request.intParam("pageNum", 1),
                request.intParam("pageSize", PAGE_SIZE))));
    }

    /** The codes of a game (by its taurus game id) the user has not seen yet. */
    private JsonElement unreadCodes(Request request) {
        JsonObject user = store.user(request.token());
        if (user == null) {
            return Reply.fail(Reply.NOT_SIGNED_IN, NOT_SIGNED_IN);
        }
        List<JsonObject> unread = codes(user, true, request.param("gameId"));
        JsonObject content = new JsonObject();
        content.addProperty("readFlag", !unread.isEmpty());
        content.add("rebatePropsVos", toArray(unread));
        return Reply.ok(content);
    }

    private JsonElement markRead(Request request) {
        JsonObject user = store.user(request.token());
        if (user == null) {
            return Reply.fail(Reply.NOT_SIGNED_IN, NOT_SIGNED_IN);
        }
        for (JsonObject application : userRows("rebateApplications", user, null)) {
            JsonObject app = appOf(Store.text(application, "appId"));
            if (app != null && Store.text(app.getAsJsonObject("app"), "taurusGameId").equals(request.param("gameId"))) {
                application.addProperty("read", true);
            }
        }
        return Reply.ok(null);
    }

    private static JsonArray toArray(Iterable<JsonObject> rows) {
        JsonArray array = new JsonArray();
        rows.forEach(array::add);
        return array;
    }
}
