package com.xiaoheihe.standin.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.Random;

/**
 * Stand-in server part: the app-detail endpoints - app detail and its surround info, favourites,
 * share content, comments with replies and likes, gift bags and their codes per user, recharge
 * gifts, game vouchers (received once), report reasons (the report itself goes to the
 * user-report of MemberCenterEndpoints) and the GM login page - over the tables of
 * standin-detail.json (whose rebate tables RebateEndpoints serves).
 */
public final class DetailEndpoints implements Endpoints {

    private static final int PAGE_SIZE = 10;
    private static final String NOT_SIGNED_IN = "登录已失效，请重新登录";

    private final Random random = new Random();
    private Store store;

    @Override
    public String dataFile() {
        return "standin-detail.json";
    }

    @Override
    public void register(Routes routes, Store store) {
        this.store = store;
        routes.get("api/app-new/v1/app/getById", this::appDetail)
                .get("api/app-surround/v1/app/info", this::surroundInfo)
                .post("api/app-surround/v1/user-favorite/collect", request -> favorite(request, true))
                .post("api/app-surround/v1/user-favorite/cancel", request -> favorite(request, false))
                .get("api/platform/v1/share-content/get", this::shareContent)
                .get("api/comment/commentLimitCondition", this::commentLimit)
                .get("api/comment/listPage", this::comments)
                .post("api/comment/praise/commentPraise", this::praiseComment)
                .post("api/comment/save", this::saveComment)
                .get("api/comment/getById", this::comment)
                .post("api/comment/reply/listPage", this::replies)
                .post("api/comment/reply/save", this::saveReply)
                .post("api/comment/praise/commentReplyPraise", this::praiseReply)
                .post("api/comment/myComment", this::myComments)
                .get("api/app-surround/v1/gift-bag/listByAppId", this::giftBags)
                .get("api/app-surround/v1/gift-bag/getCdk", this::claimGift)
                .get("api/app-surround/v2/gift-bag/detail", this::giftDetail)
                .get("api/app-surround/v1/gift-bag/recharge-bag-list", this::rechargeBags)
                .post("api/app-surround/v1/gift-bag/recharge-bag", this::claimRechargeBag)
                .get("api/app-surround/v1/gift-bag/user-cdk-list", request -> userGifts(request, true))
                .get("api/app-surround/v1/gift-bag/user-no-cdk-list", request -> userGifts(request, false))
                .get("api/taurus/v1/voucher/app/exclusive-list", this::vouchers)
                .post("api/taurus/v1/voucher/app/receive", this::receiveVoucher)
                .post("api/taurus/v1/voucher/app/receive-whole", this::receiveAllVouchers)
                .get("api/platform/v1/common/reason/list", this::reportReasons)
                .get("api/app/gmLoginParam", this::gmLogin);
    }

    private JsonObject user(Request request) {
        return store.user(request.token());
    }

    private static String userId(JsonObject user) {
        return Store.text(user, "userId");
    }

    private static String now() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA).format(new Date());
    }

    private static JsonArray toArray(Iterable<? extends JsonElement> rows) {
        JsonArray array = new JsonArray();
        rows.forEach(array::add);
        return array;
    }

    private static JsonObject pageOf(List<JsonObject> rows, int pageNum, int pageSize) {
        JsonObject page = new JsonObject();
        page.add("content", toArray(Store.page(rows, pageNum, pageSize)));
        page.addProperty("hasNextPage", pageNum * pageSize < rows.size());
        page.addProperty("total", rows.size());
        return page;
    }

    // ---- app detail, favourites, share ----

    private JsonElement appDetail(Request request) {
        JsonObject app = store.find("apps", "appId", request.param("appId"));
        if (app == null) {
            return Reply.fail(Reply.FAILED, "应用不存在");
        }
        JsonObject content = app.deepCopy();
        content.add("androidPackage", DownloadEndpoints.withAbsoluteUrl(request, app.get("androidPackage")));
        return Reply.ok(content);
    }

    /** Surround info of an app: the stored part, with the gift count and the user's favourite. */
    private JsonElement surroundInfo(Request request) {
        String appId = request.param("appId");
        JsonObject stored = store.find("surround", "appId", appId);
        JsonObject info = stored == null ? new JsonObject() : stored.deepCopy();
        info.addProperty("appId", Integer.parseInt(appId));
        info.addProperty("giftBagNum", store.where("giftBags", "appId", appId).size());
        JsonObject user = user(request);
        info.addProperty("favorite", user != null && isFavorite(userId(user), appId));
        return Reply.ok(info);
    }

    private boolean isFavorite(String userId, String appId) {
        for (JsonObject row : store.where("favorites", "userId", userId)) {
            if (appId.equals(Store.text(row, "appId"))) {
                return true;
            }
        }
        return false;
    }

    private JsonElement favorite(Request request, boolean collect) {
        JsonObject user = user(request);
        if (user == null) {
            return Reply.fail(Reply.NOT_SIGNED_IN, NOT_SIGNED_IN);
        }
        String appId = request.param("appId");
        boolean present = isFavorite(userId(user), appId);
        if (collect && !present) {
            JsonObject row = new JsonObject();
            row.addProperty("userId", userId(user));
            row.addProperty("appId", appId);
            store.insert("favorites", row);
        } else if (!collect && present) {
            store.table("favorites").removeIf(row -> userId(user).equals(Store.text(row, "userId"))
                    && appId.equals(Store.text(row, "appId")));
        }
        return Reply.ok(null);
    }

    /** Share text for a target; with random=true one of its texts is picked at random. */
    private JsonElement shareContent(Request request) {
        List<JsonObject> texts = store.where("shareContents", "target", request.param("target"));
        if (texts.isEmpty()) {
            return Reply.fail(Reply.FAILED, "没有分享内容");
        }
        JsonObject text = "true".equals(request.param("random")) ? texts.get(random.nextInt(texts.size())) : texts.get(0);
        JsonObject content = new JsonObject();
        content.addProperty("content", Store.text(text, "content"));
        content.addProperty("linkUrl", Store.text(text, "linkUrl") + "?appId=" + request.param("appId"));
        return Reply.ok(content);
    }

    // ---- comments ----

    private JsonElement commentLimit(Request request) {
        JsonObject content = new JsonObject();
        content.addProperty("comment_authority_list", Store.text(store.table("commentRules").get(0), "rule"));
        return Reply.ok(content);
    }

    /** A comment as the list shows it, for the user asking (isPraise). */
    private JsonObject commentView(JsonObject row, String viewerId) {
        JsonObject comment = row.deepCopy();
        JsonObject author = store.find("users", "userId", Store.text(row, "userId"));
        comment.addProperty("author", author == null ? "" : Store.text(author, "nickname"));
        comment.addProperty("timeString", Store.text(row, "createTime"));
        String id = Store.text(row, "id");
        comment.addProperty("praiseNum", store.where("commentPraises", "commentId", id).size());
        comment.addProperty("isPraise", praised("commentPraises", "commentId", id, viewerId) ? 1 : 0);
        List<JsonObject> replies = store.where("commentReplies", "commentId", id);
        comment.addProperty("replyNum", replies.size());
        JsonArray shown = new JsonArray();
        for (JsonObject reply : replies.subList(0, Math.min(2, replies.size()))) {
            shown.add(replyView(reply, viewerId));
        }
        comment.add("commentReplys", shown);
        JsonObject app = store.find("apps", "appId", Store.text(row, "targetId"));
        if (app != null) {
            comment.add("cmsApp", app.getAsJsonObject("app"));
        }
        return comment;
    }

    private JsonObject replyView(JsonObject row, String viewerId) {
        JsonObject reply = row.deepCopy();
        JsonObject author = store.find("users", "userId", Store.text(row, "userId"));
        reply.addProperty("author", author == null ? "" : Store.text(author, "nickname"));
        reply.addProperty("isPraise", praised("replyPraises", "replyId", Store.text(row, "id"), viewerId) ? 1 : 0);
        reply.addProperty("commenTotal", store.where("replyPraises", "replyId", Store.text(row, "id")).size());
        return reply;
    }

    private boolean praised(String table, String field, String id, String userId) {
        for (JsonObject row : store.where(table, field, id)) {
            if (String.valueOf(userId).equals(Store.text(row, "userId"))) {
                return true;
            }
        }
        return false;
    }

    /** One page of an app's comments (collationRule 2 newest, 3 most liked), with its score. */
    private JsonElement comments(Request request) {
        String targetId = request.param("targetId");
        List<JsonObject> rows = new ArrayList<>();
        for (JsonObject row : store.where("comments", "targetId", targetId)) {
            if (String.valueOf(request.param("objectType")).equals(Store.text(row, "objectType"))) {
                rows.add(row);
            }
        }
        int rule = request.intParam("collationRule", 1);
        if (rule == 2) {
            rows.sort((a, b) -> Store.text(b, "createTime").compareTo(Store.text(a, "createTime")));
        } else if (rule == 3) {
            rows.sort((a, b) -> store.where("commentPraises", "commentId", Store.text(b, "id")).size()
                    - store.where("commentPraises", "commentId", Store.text(a, "id")).size());
        }
        String viewer = request.param("userId");
        List<JsonObject> views = new ArrayList<>();
        for (JsonObject row : rows) {
            views.add(commentView(row, viewer));
        }
        JsonObject content = new JsonObject();
        content.add("commentPage", pageOf(views, request.intParam("pageNum", 1), PAGE_SIZE));
        content.add("score", score(rows));
        JsonObject board = store.find("commentBoards", "targetId", targetId);
        if (board != null) {
            content.add("board", board);
        }
        return Reply.ok(content);
    }

    /** Average and share of each star count over the comments (scores are out of 5). */
    private static JsonObject score(List<JsonObject> rows) {
        int[] counts = new int[6];
        double sum = 0;
        for (JsonObject row : rows) {
            int star = Math.max(1, Math.min(5, Math.round(row.get("score").getAsFloat())));
            counts[star]++;
            sum += star;
        }
        JsonObject score = new JsonObject();
        score.addProperty("total", rows.size());
        score.addProperty("totalScore", rows.isEmpty() ? "" : String.format(Locale.ROOT, "%.1f", sum / rows.size()));
        String[] names = {"one", "two", "three", "four", "five"};
        for (int star = 1; star <= 5; star++) {
            int ratio = rows.isEmpty() ? 0 : Math.round(counts[star] * 100f / rows.size());
            score.addProperty(names[star - 1] + "StarRatio", ratio + "%");
        }
        return score;
    }

    private JsonElement praiseComment(Request request) {
        String commentId = request.param("targetId");
        JsonObject comment = store.find("comments", "id", commentId);
        if (comment == null) {
            return Reply.fail(Reply.FAILED, "评论不存在");
        }
        String userId = request.param("userId");
        if (!praised("commentPraises", "commentId", commentId, userId)) {
            JsonObject row = new JsonObject();
            row.addProperty("commentId", commentId);
            row.addProperty("userId", userId);
            store.insert("commentPraises", row);
        }
        return Reply.ok(commentView(comment, userId));
    }

    private JsonElement saveComment(Request request) {
        JsonObject user = user(request);
        if (user == null) {
            return Reply.fail(Reply.NOT_SIGNED_IN, NOT_SIGNED_IN);
        }
        String content = request.param("content");
        if (content == null || content.trim().isEmpty()) {
            return Reply.fail(Reply.FAILED, "评论内容不能为空");
        }
        JsonObject row = new JsonObject();
        row.addProperty("objectType", 1);
        row.addProperty("targetId", request.intParam("targetId", 0));
        row.addProperty("userId", userId(user));
        row.addProperty("content", content);
        row.addProperty("score", request.intParam("score", 5));
        row.addProperty("createTime", now());
        JsonArray files = new JsonArray();
        for (String url : request.params("fileUrl")) {
            if (!url.isEmpty()) {
                JsonObject file = new JsonObject();
                file.addProperty("url", url);
                files.add(file);
            }
        }
        row.add("fileList", files);
        store.insert("comments", row);
        JsonObject result = new JsonObject();
        result.addProperty("total", store.where("comments", "targetId", Store.text(row, "targetId")).size());
        return Reply.ok(result);
    }

    private JsonElement comment(Request request) {
        JsonObject comment = store.find("comments", "id", request.param("id"));
        JsonObject user = user(request);
        return comment == null ? Reply.fail(Reply.FAILED, "评论不存在")
                : Reply.ok(commentView(comment, user == null ? null : userId(user)));
    }

    private JsonElement replies(Request request) {
        String viewer = request.param("userId");
        List<JsonObject> views = new ArrayList<>();
        for (JsonObject row : store.where("commentReplies", "commentId", request.param("commentId"))) {
            views.add(replyView(row, viewer));
        }
        JsonObject reply = Reply.ok(pageOf(views, request.intParam("pageNum", 1), PAGE_SIZE));
        return reply;
    }

    private JsonElement saveReply(Request request) {
        JsonObject user = user(request);
        if (user == null) {
            return Reply.fail(Reply.NOT_SIGNED_IN, NOT_SIGNED_IN);
        }
        String text = request.param("replyConetent");
        if (store.find("comments", "id", request.param("commentId")) == null || text == null || text.trim().isEmpty()) {
            return Reply.fail(Reply.FAILED, "回复失败");
        }
        JsonObject row = new JsonObject();
        row.addProperty("commentId", request.intParam("commentId", 0));
        row.addProperty("userId", userId(user));
        row.addProperty("replyConetent", text);
        row.addProperty("replyType", request.intParam("relpyType", 1));
        row.addProperty("byReplyAuthor", request.param("byReplyAuthor"));
        row.addProperty("createTime", now());
        store.insert("commentReplies", row);
        return Reply.ok(replyView(row, userId(user)));
    }

    private JsonElement praiseReply(Request request) {
        String replyId = request.param("targetId");
        JsonObject reply = store.find("commentReplies", "id", replyId);
        if (reply == null) {
            return Reply.fail(Reply.FAILED, "回复不存在");
        }
        String userId = request.param("userId");
        if (!praised("replyPraises", "replyId", replyId, userId)) {
            JsonObject row = new JsonObject();
            row.addProperty("replyId", replyId);
            row.addProperty("userId", userId);
            store.insert("replyPraises", row);
        }
        return Reply.ok(replyView(reply, userId));
    }

    private JsonElement myComments(Request request) {
        String userId = request.param("userId");
        List<JsonObject> views = new ArrayList<>();
        for (JsonObject row : store.where("comments", "userId", userId)) {
            views.add(commentView(row, userId));
        }
        JsonObject content = new JsonObject();
        content.add("commentPage", pageOf(views, request.intParam("pageNum", 1), PAGE_SIZE));
        return Reply.ok(content);
    }

    // ---- gifts ----

    /** A gift bag with the number of codes not yet handed out. */
    private JsonObject giftBagView(JsonObject bag) {
        JsonObject view = bag.deepCopy();
        view.remove("codes");
        int total = bag.getAsJsonArray("codes").size();
        view.addProperty("totalNum", total);
        view.addProperty("remainNum", total - store.where("giftClaims", "giftBagId", Store.text(bag, "id")).size());
        return view;
    }

    private JsonObject claimOf(String userId, String bagId) {
        for (JsonObject claim : store.where("giftClaims", "giftBagId", bagId)) {
            if (userId != null && userId.equals(Store.text(claim, "userId"))) {
                return claim;
            }
        }
        return null;
    }

    private JsonElement giftBags(Request request) {
        String appId = request.param("appId");
        JsonObject app = store.find("apps", "appId", appId);
        JsonObject user = user(request);
        JsonArray list = new JsonArray();
        for (JsonObject bag : store.where("giftBags", "appId", appId)) {
            JsonObject item = new JsonObject();
            item.add("giftBag", giftBagView(bag));
            JsonObject claim = user == null ? null : claimOf(userId(user), Store.text(bag, "id"));
            if (claim != null) {
                item.addProperty("cdk", Store.text(claim, "cdk"));
            }
            list.add(item);
        }
        JsonObject content = new JsonObject();
        if (app != null) {
            content.add("app", app.get("app"));
            content.add("androidPackage", DownloadEndpoints.withAbsoluteUrl(request, app.get("androidPackage")));
        }
        content.add("giftBagVoList", list);
        return Reply.ok(content);
    }

    /** Hands the user the next free code of a bag; a user who has one gets the same code again. */
    private JsonElement claimGift(Request request) {
        JsonObject user = user(request);
        if (user == null) {
            return Reply.fail(Reply.NOT_SIGNED_IN, NOT_SIGNED_IN);
        }
        String bagId = request.param("giftBagId");
        JsonObject bag = store.find("giftBags", "id", bagId);
        if (bag == null) {
            return Reply.fail(Reply.FAILED, "礼包不存在");
        }
        JsonObject claim = claimOf(userId(user), bagId);
        if (claim == null) {
            JsonArray codes = bag.getAsJsonArray("codes");
            int handedOut = store.where("giftClaims", "giftBagId", bagId).size();
            if (handedOut >= codes.size()) {
                return Reply.fail(Reply.FAILED, "礼包已领完");
            }
            claim = new JsonObject();
            claim.addProperty("giftBagId", bagId);
            claim.addProperty("userId", userId(user));
            claim.addProperty("cdk", codes.get(handedOut).getAsString());
            claim.addProperty("createTime", now());
            store.insert("giftClaims", claim);
        }
        JsonObject content = new JsonObject();
        content.addProperty("status", 1);
        content.addProperty("cdk", Store.text(claim, "cdk"));
        content.addProperty("msg", "领取成功");
        return Reply.ok(content);
    }

    private JsonElement giftDetail(Request request) {
        JsonObject bag = store.find("giftBags", "id", request.param("giftBagId"));
        if (bag == null) {
            bag = store.find("rechargeBags", "id", request.param("giftBagId"));
        }
        if (bag == null) {
            return Reply.fail(Reply.FAILED, "礼包不存在");
        }
        JsonObject user = user(request);
        JsonObject claim = user == null ? null : claimOf(userId(user), Store.text(bag, "id"));
        JsonObject content = new JsonObject();
        content.add("giftBag", giftBagView(bag));
        content.addProperty("requireStr", Store.text(bag, "requireStr"));
        content.addProperty("validityStr", Store.text(bag, "validityStr"));
        content.addProperty("applicationAvailableState", bag.has("applicationAvailableState")
                ? bag.get("applicationAvailableState").getAsInt() : 0);
        content.addProperty("receiveState", claim == null ? 1 : 3);
        if (claim != null) {
            content.addProperty("cdk", Store.text(claim, "cdk"));
        }
        return Reply.ok(content);
    }

    private JsonElement rechargeBags(Request request) {
        JsonObject user = user(request);
        JsonArray list = new JsonArray();
        for (JsonObject bag : store.where("rechargeBags", "appId", request.param("appId"))) {
            JsonObject item = new JsonObject();
            item.add("giftBag", giftBagView(bag));
            item.addProperty("requireStr", Store.text(bag, "requireStr"));
            item.addProperty("applicationAvailableState", 1);
            item.addProperty("receiveState", user != null && claimOf(userId(user), Store.text(bag, "id")) != null ? 3 : 1);
            list.add(item);
        }
        return Reply.ok(list);
    }

    private JsonElement claimRechargeBag(Request request) {
        JsonObject user = user(request);
        if (user == null) {
            return Reply.fail(Reply.NOT_SIGNED_IN, NOT_SIGNED_IN);
        }
        String bagId = request.param("giftBagId");
        JsonObject bag = store.find("rechargeBags", "id", bagId);
        if (bag == null) {
            return Reply.fail(Reply.FAILED, "礼包不存在");
        }
        JsonObject claim = claimOf(userId(user), bagId);
        boolean fresh = claim == null;
        if (fresh) {
            JsonArray codes = bag.getAsJsonArray("codes");
            int handedOut = store.where("giftClaims", "giftBagId", bagId).size();
            if (handedOut >= codes.size()) {
                return Reply.fail(Reply.FAILED, "礼包已领完");
            }
            claim = new JsonObject();
            claim.addProperty("giftBagId", bagId);
            claim.addProperty("userId", userId(user));
            claim.addProperty("cdk", codes.get(handedOut).getAsString());
            claim.addProperty("createTime", now());
            store.insert("giftClaims", claim);
        }
        JsonObject code = new JsonObject();
        code.addProperty("cdk", Store.text(claim, "cdk"));
        code.addProperty("nickname", Store.text(user, "nickname"));
        JsonArray codes = new JsonArray();
        codes.add(code);
        JsonObject content = new JsonObject();
        content.add("childUserCdkList", codes);
        content.addProperty("isReceive", fresh);
        return Reply.ok(content);
    }

    /** The user's gift codes (withCdk) or gift applications, newest first. */
    private JsonElement userGifts(Request request, boolean withCdk) {
        JsonObject user = user(request);
        if (user == null) {
            return Reply.fail(Reply.NOT_SIGNED_IN, NOT_SIGNED_IN);
        }
        List<JsonObject> rows = new ArrayList<>();
        for (JsonObject claim : store.where(withCdk ? "giftClaims" : "giftApplications", "userId", userId(user))) {
            JsonObject bag = store.find("giftBags", "id", Store.text(claim, "giftBagId"));
            if (bag == null) {
                bag = store.find("rechargeBags", "id", Store.text(claim, "giftBagId"));
            }
            JsonObject app = bag == null ? null : store.find("apps", "appId", Store.text(bag, "appId"));
            JsonObject row = claim.deepCopy();
            row.addProperty("giftBagName", bag == null ? "" : Store.text(bag, "name"));
            row.addProperty("appId", bag == null ? 0 : bag.get("appId").getAsInt());
            row.addProperty("icon", app == null ? "" : Store.text(app.getAsJsonObject("app"), "icon"));
            row.addProperty("validEndTime", bag == null ? "" : Store.text(bag, "validityStr"));
            rows.add(0, row);
        }
        JsonObject content = new JsonObject();
        content.addProperty("total", store.where("giftClaims", "userId", userId(user)).size());
        content.addProperty("noCdkTotal", store.where("giftApplications", "userId", userId(user)).size());
        content.add("userGiftBags", toArray(Store.page(rows, request.intParam("pageNum", 1), request.intParam("pageSize", PAGE_SIZE))));
        return Reply.ok(content);
    }

    // ---- vouchers ----

    private boolean received(String userId, String voucherId) {
        for (JsonObject row : store.where("voucherReceipts", "voucherId", voucherId)) {
            if (userId.equals(Store.text(row, "userId"))) {
                return true;
            }
        }
        return false;
    }

    private JsonElement vouchers(Request request) {
        JsonObject user = user(request);
        JsonArray list = new JsonArray();
        for (JsonObject voucher : store.where("vouchers", "appId", request.param("appId"))) {
            JsonObject view = voucher.deepCopy();
            view.addProperty("receiveStatus", user != null && received(userId(user), Store.text(voucher, "id")) ? 1 : 0);
            list.add(view);
        }
        return Reply.ok(list);
    }

    private void receive(JsonObject user, JsonObject voucher) {
        JsonObject row = new JsonObject();
        row.addProperty("voucherId", Store.text(voucher, "id"));
        row.addProperty("userId", userId(user));
        row.addProperty("createTime", now());
        store.insert("voucherReceipts", row);
    }

    private JsonElement receiveVoucher(Request request) {
        JsonObject user = user(request);
        if (user == null) {
            return Reply.fail(Reply.NOT_SIGNED_IN, NOT_SIGNED_IN);
        }
        JsonObject voucher = store.find("vouchers", "id", request.param("id"));
        if (voucher == null) {
            return Reply.fail(Reply.FAILED, "代金券不存在");
        }
        if (received(userId(user), Store.text(voucher, "id"))) {
            return Reply.fail(Reply.FAILED, "已领取过该代金券");
        }
        receive(user, voucher);
        return Reply.ok(null);
    }

    private JsonElement receiveAllVouchers(Request request) {
        JsonObject user = user(request);
        if (user == null) {
            return Reply.fail(Reply.NOT_SIGNED_IN, NOT_SIGNED_IN);
        }
        int count = 0;
        for (JsonObject voucher : store.where("vouchers", "appId", request.param("appId"))) {
            if (!received(userId(user), Store.text(voucher, "id"))) {
                receive(user, voucher);
                count++;
            }
        }
        return count == 0 ? Reply.fail(Reply.FAILED, "没有可领取的代金券") : Reply.ok(count);
    }

    // ---- reports, GM ----

    private JsonElement reportReasons(Request request) {
        return Reply.ok(toArray(store.where("reportReasons", "module", request.param("module"))));
    }

    /** The GM page of a game for the user: its web address with the user's id. */
    private JsonElement gmLogin(Request request) {
        JsonObject game = store.find("gmGames", "appId", request.param("appId"));
        if (game == null) {
            return Reply.fail(Reply.FAILED, "该游戏没有GM权限");
        }
        JsonObject content = new JsonObject();
        content.addProperty("webUrl", Store.text(game, "webUrl") + "?userId=" + request.param("userId"));
        return Reply.ok(content);
    }
}
