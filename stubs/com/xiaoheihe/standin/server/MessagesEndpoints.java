package com.xiaoheihe.standin.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in server part: the message centre (notices, replies and likes, system messages, each
 * with its read mark), the user's favourite and recently played games, and inviting friends, over
 * the tables of standin-messages.json: centerMessages (messageType 2 replies/likes, 3 system),
 * messages (the pushed notices, MainPageEndpoints' table, read when readStatus is 1), playedApps,
 * invitations (who a user invited and the income each brought), inviteShares, inviteConfig and
 * appShares (the apps a user shared, each with its own app and package and its review state),
 * activities (the activity centre; a page's path on the H5 domain) and activityShares.
 * Favourites are DetailEndpoints' table "favorites" over its "apps".
 */
public final class MessagesEndpoints implements Endpoints {

    private static final int PAGE_SIZE = 10;

    private Store store;

    @Override
    public String dataFile() {
        return "standin-messages.json";
    }

    @Override
    public void register(Routes routes, Store store) {
        this.store = store;
        routes.get("msg/messageMenu/unreadSum", this::menuCount)
                .get("msg/messageCenter", this::centerPage)
                .post("msg/read", this::readOne)
                .post("msg/readAll", request -> readAll(request, false))
                .post("msg/deleteRead", request -> readAll(request, true))
                .get("api/message/list/{userId}", this::notices)
                .put("api/message/log/readAll", this::readNotices)
                .get("api/app-surround/v1/user-favorite/list", request -> userApps(request, "favorites"))
                .get("api/app-surround/v1/user-play-app/list", request -> userApps(request, "playedApps"))
                .get("api/app-new/v1/share/listMyShareApp", this::myShares)
                .get("api/yy-platform/v1/invite-friends/info", this::inviteInfo)
                .get("api/yy-platform/v1/invite-friends/share", this::inviteShare)
                .get("api/userInvitation/count", this::countShare)
                .get("api/yy-platform/v1/invite-friends/income-statement", this::incomeStatement)
                .get("api/activity/v1/activity/list", this::activities)
                .get("api/activity/v1/activity/without-login/list", this::activities)
                .get("api/activity-new/v1/activity/getContent", this::activityShare)
                .post("api/activity/v1/activity/share-report", this::shareReport);
    }

    /** Unread replies/likes, notices and system messages of the user. */
    private JsonElement menuCount(Request request) {
        String userId = request.param("userId");
        JsonObject content = new JsonObject();
        content.addProperty("replySum", unread(userId, "2").size());
        content.addProperty("sysSum", unread(userId, "3").size());
        int notices = 0;
        for (JsonObject notice : store.where("messages", "userId", userId)) {
            notices += "1".equals(Store.text(notice, "readStatus")) ? 0 : 1;
        }
        content.addProperty("informSum", notices);
        return Reply.ok(content);
    }

    private List<JsonObject> ofType(String userId, String messageType) {
        List<JsonObject> rows = new ArrayList<>();
        for (JsonObject row : store.where("centerMessages", "userId", userId)) {
            if (messageType.equals(Store.text(row, "messageType"))) {
                rows.add(row);
            }
        }
        return rows;
    }

    private List<JsonObject> unread(String userId, String messageType) {
        List<JsonObject> rows = ofType(userId, messageType);
        rows.removeIf(row -> "1".equals(Store.text(row, "isRead")));
        return rows;
    }

    /** One page of ten of the user's messages of a type, newest first. */
    private JsonElement centerPage(Request request) {
        List<JsonObject> rows = ofType(request.param("userId"), String.valueOf(request.param("messageType")));
        rows.sort((a, b) -> Long.compare(b.get("id").getAsLong(), a.get("id").getAsLong()));
        return Reply.ok(toArray(Store.page(rows, request.intParam("pageNum", 1), PAGE_SIZE)));
    }

    private JsonElement readOne(Request request) {
        JsonObject row = store.find("centerMessages", "id", request.param("messageId"));
        if (row == null || !Store.text(row, "userId").equals(request.param("userId"))) {
            return Reply.fail(Reply.FAILED, "消息不存在");
        }
        row.addProperty("isRead", 1);
        return Reply.ok(null);
    }

    /** Marks every message of a type read, or deletes those already read. */
    private JsonElement readAll(Request request, boolean delete) {
        List<JsonObject> rows = ofType(request.param("userId"), String.valueOf(request.param("messageType")));
        for (JsonObject row : rows) {
            if (!delete) {
                row.addProperty("isRead", 1);
            } else if ("1".equals(Store.text(row, "isRead"))) {
                store.table("centerMessages").remove(row);
            }
        }
        return Reply.ok(null);
    }

    /** The user's notices, ten a page; readed is "2" once read, else "0". */
    private JsonElement notices(Request request) {
        List<JsonObject> page = Store.page(store.where("messages", "userId", request.path("userId")),
                request.intParam("pageNum", 1), PAGE_SIZE);
        JsonArray content = new JsonArray();
        for (JsonObject notice : page) {
            JsonObject row = notice.deepCopy();
            row.addProperty("readed", "1".equals(Store.text(notice, "readStatus")) ? "2" : "0");
            content.add(row);
        }
        return Reply.ok(content);
    }

    private JsonElement readNotices(Request request) {
        for (String id : String.valueOf(request.param("ids")).split(",")) {
            JsonObject notice = store.find("messages", "id", id.trim());
            if (notice != null && Store.text(notice, "userId").equals(request.param("userId"))) {
                notice.addProperty("readStatus", 1);
            }
        }
        return Reply.ok(null);
    }

    /** The apps of a per-user table (userId, appId), ten a page, as the app detail gives them. */
    private JsonElement userApps(Request request, String table) {
        JsonObject user = store.user(request.token());
        if (user == null) {
            return Reply.fail(Reply.NOT_SIGNED_IN, "登录已失效，请重新登录");
        }
        List<JsonObject> apps = new ArrayList<>();
        for (JsonObject row : store.where(table, "userId", Store.text(user, "userId"))) {
            JsonObject app = store.find("apps", "appId", Store.text(row, "appId"));
            if (app != null) {
                apps.add(app);
            }
        }
        return Reply.ok(toArray(Store.page(apps, request.intParam("pageNum", 1), request.intParam("pageSize", PAGE_SIZE))));
    }

    /** Review states of a shared app, by state (1 pending, 2 approved, 3 rejected, 4 taken down). */
    private static final String[] SHARE_STATES = {"", "待审核", "审核通过", "审核驳回", "已下架"};

    /** The apps the user shared, newest first, a page at a time, each with its review (biuApp). */
    private JsonElement myShares(Request request) {
        JsonObject user = store.user(request.token());
        if (user == null) {
            return Reply.fail(Reply.NOT_SIGNED_IN, "登录已失效，请重新登录");
        }
        List<JsonObject> shares = store.where("appShares", "userId", Store.text(user, "userId"));
        shares.sort((a, b) -> Long.compare(b.get("id").getAsLong(), a.get("id").getAsLong()));
        JsonArray content = new JsonArray();
        for (JsonObject share : Store.page(shares, request.intParam("pageNum", 1), request.intParam("pageSize", PAGE_SIZE))) {
            int state = share.get("state").getAsInt();
            JsonObject biuApp = new JsonObject();
            biuApp.addProperty("state", state);
            biuApp.addProperty("stateStr", SHARE_STATES[state]);
            biuApp.addProperty("auditReason", Store.text(share, "auditReason"));
            biuApp.addProperty("gainPoints", share.get("gainPoints").getAsInt());
            biuApp.addProperty("gainPointsStr", "获得" + share.get("gainPoints").getAsInt() + "积分");
            biuApp.addProperty("shareDateStr", Store.text(share, "shareDate"));
            JsonObject row = new JsonObject();
            row.add("app", share.get("app").deepCopy());
            row.add("androidPackage", share.get("androidPackage").deepCopy());
            row.add("biuApp", biuApp);
            content.add(row);
        }
        return Reply.ok(content);
    }

    /** How many friends the user invited, the income they brought, and the rules. */
    private JsonElement inviteInfo(Request request) {
        JsonObject user = store.user(request.token());
        if (user == null) {
            return Reply.fail(Reply.NOT_SIGNED_IN, "登录已失效，请重新登录");
        }
        long total = 0;
        List<JsonObject> invited = store.where("invitations", "inviterId", Store.text(user, "userId"));
        for (JsonObject row : invited) {
            total += row.get("rebateAmount").getAsLong();
        }
        JsonObject content = new JsonObject();
        content.addProperty("invitationUsers", invited.size());
        content.addProperty("totalAmount", total);
        content.addProperty("totalAmountStr", yuan(total));
        content.addProperty("explain", Store.text(store.table("inviteConfig").get(0), "explain"));
        return Reply.ok(content);
    }

    /** The invitation to share: the user's own link on the H5 domain. */
    private JsonElement inviteShare(Request request) {
        JsonObject user = store.user(request.token());
        if (user == null) {
            return Reply.fail(Reply.NOT_SIGNED_IN, "登录已失效，请重新登录");
        }
        JsonObject config = store.table("inviteConfig").get(0);
        JsonObject content = new JsonObject();
        content.addProperty("title", Store.text(config, "title"));
        content.addProperty("content", Store.text(config, "content"));
        content.addProperty("icon", Store.text(config, "icon"));
        content.addProperty("linkUrl", System.getProperty("XIAO_HEI_HE_H5_DOMAIN") + "invite?inviter="
                + Store.text(user, "userId"));
        return Reply.ok(content);
    }

    /** A share of the invitation that went out. */
    private JsonElement countShare(Request request) {
        JsonObject user = store.user(request.token());
        if (user == null) {
            return Reply.fail(Reply.NOT_SIGNED_IN, "登录已失效，请重新登录");
        }
        JsonObject row = new JsonObject();
        row.addProperty("userId", Store.text(user, "userId"));
        row.addProperty("time", System.currentTimeMillis());
        store.insert("inviteShares", row);
        return Reply.ok(null);
    }

    private JsonElement incomeStatement(Request request) {
        JsonObject user = store.user(request.token());
        if (user == null) {
            return Reply.fail(Reply.NOT_SIGNED_IN, "登录已失效，请重新登录");
        }
        JsonArray content = new JsonArray();
        for (JsonObject row : Store.page(store.where("invitations", "inviterId", Store.text(user, "userId")),
                request.intParam("pageNum", 1), request.intParam("pageSize", PAGE_SIZE))) {
            JsonObject entry = new JsonObject();
            entry.addProperty("nickname", Store.text(row, "nickname"));
            entry.addProperty("createTime", Store.text(row, "createTime"));
            entry.addProperty("rebateAmountStr", yuan(row.get("rebateAmount").getAsLong()));
            content.add(entry);
        }
        return Reply.ok(content);
    }

    /** The activity centre, ten a page (the app names the page size pgeSize); each opens its page on the H5 domain. */
    private JsonElement activities(Request request) {
        JsonArray content = new JsonArray();
        for (JsonObject activity : Store.page(store.table("activities"), request.intParam("pageNum", 1), request.intParam("pgeSize", PAGE_SIZE))) {
            JsonObject row = activity.deepCopy();
            row.addProperty("jumpUrl", System.getProperty("XIAO_HEI_HE_H5_DOMAIN") + Store.text(activity, "path"));
            content.add(row);
        }
        return Reply.ok(content);
    }

    /** What sharing an activity, named by its code, sends. */
    private JsonElement activityShare(Request request) {
        JsonObject activity = store.find("activities", "name", request.param("activityCode"));
        if (activity == null) {
            return Reply.fail(Reply.FAILED, "活动不存在");
        }
        JsonObject content = new JsonObject();
        content.addProperty("title", Store.text(activity, "title"));
        content.addProperty("content", Store.text(activity, "shareText"));
        content.addProperty("icon", Store.text(activity, "icon"));
        content.addProperty("linkUrl", System.getProperty("XIAO_HEI_HE_H5_DOMAIN") + Store.text(activity, "path"));
        return Reply.ok(content);
    }

    /** A share of an activity page that went out, by user, platform and activity code. */
    private JsonElement shareReport(Request request) {
        JsonObject row = new JsonObject();
        row.addProperty("userId", request.param("userId"));
        row.addProperty("type", request.param("type"));
        row.addProperty("activityCode", request.param("activityCode"));
        store.insert("activityShares", row);
        return Reply.ok(null);
    }

    /** An amount in fen as yuan with two decimals. */
    private static String yuan(long fen) {
        return String.format("%d.%02d", fen / 100, fen % 100);
    }

    private static JsonArray toArray(Iterable<JsonObject> rows) {
        JsonArray array = new JsonArray();
        rows.forEach(array::add);
        return array;
    }
}
