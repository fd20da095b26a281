package com.xiaoheihe.standin.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;
import com.melvoto.http.BmAccountTransactionService;

import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Objects;
import java.util.function.Predicate;

/**
 * Stand-in server part: the account-trading endpoints (market, goods, selling, buying with
 * platform coins, records, sub-accounts, recycling, the OSS upload place), over the tables of
 * standin-trade.json: tradeConfig, copyWrite, tradeGames, childUsers, goods, recycleRecords,
 * tradeReasons, and the users' bmbAmount (platform coins, in cents).
 * <p>
 * A goods row goes through the stages "audit" (auditStatus 0 waiting, 1 auditing, 3 refused, 4
 * cancelled by the seller), "sale" (auditStatus 2), then "sold" or "closed" (pulled off). A child
 * user (sub-account) is tradable while it is available and in no listing that is waiting, on sale
 * or refused. Paths are the app's own (BmAccountTransactionService).
 */
public final class TradeEndpoints implements Endpoints {

    private static final DateTimeFormatter TIME = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss");
    private static final String AUDIT = "audit";
    private static final String SALE = "sale";
    private static final String SOLD = "sold";
    private static final String CLOSED = "closed";

    private Store store;

    @Override
    public String dataFile() {
        return "standin-trade.json";
    }

    @Override
    public void register(Routes routes, Store store) {
        this.store = store;
        routes.get(BmAccountTransactionService.INIT_PARAMETERS, request -> Reply.ok(initParameters()))
                .get(BmAccountTransactionService.AT + "copyWrite", request -> store.table("copyWrite").get(0))
                .get(BmAccountTransactionService.TRANSACTION_LIST + "/{tradeType}", this::market)
                .get(BmAccountTransactionService.SHOP_DETAILS + "/{type}", this::shopDetails)
                .get(BmAccountTransactionService.FUZZY_SEARCH_LIST, request -> fuzzySearchList())
                .get(BmAccountTransactionService.IN_AUDIT, request -> records(request, g -> mine(request, g) && stage(g, AUDIT)))
                .get(BmAccountTransactionService.IN_SALE, request -> withFeePercent(records(request, g -> mine(request, g) && stage(g, SALE))))
                .get(BmAccountTransactionService.ALREADY_SOLD, request -> records(request, g -> mine(request, g) && stage(g, SOLD)))
                .get(BmAccountTransactionService.CLOSED, request -> records(request, g -> mine(request, g) && stage(g, CLOSED)))
                .get(BmAccountTransactionService.ALREADY_PURCHASED, request -> records(request, g -> bought(request, g)))
                .get(BmAccountTransactionService.ALREADY_SOLD_STATISTICS, request -> statistics(request, false))
                .get(BmAccountTransactionService.ALREADY_PURCHASED_STATISTICS, request -> statistics(request, true))
                .get(BmAccountTransactionService.IN_AUDIT_DETAILS, request -> details(request, "id", g -> mine(request, g) && stage(g, AUDIT)))
                .get(BmAccountTransactionService.IN_SALE_DETAILS, request -> details(request, "id", g -> mine(request, g) && stage(g, SALE)))
                .get(BmAccountTransactionService.CLOSED_DETAILS, request -> details(request, "id", g -> mine(request, g) && stage(g, CLOSED)))
                .get(BmAccountTransactionService.ALREADY_SOLD_DETAILS, request -> details(request, "orderNo", g -> mine(request, g) && stage(g, SOLD)))
                .get(BmAccountTransactionService.ALREADY_PURCHASED_DETAILS, request -> details(request, "orderNo", g -> bought(request, g)))
                .post(BmAccountTransactionService.APPLY_TRANSACTION, this::applyTransaction)
                .post(BmAccountTransactionService.RESTART_TRANSACTION, this::restartTransaction)
                .post(BmAccountTransactionService.CANCEL_SALE, this::cancelSale)
                .post(BmAccountTransactionService.PULL_OFF_SHELVES, this::pullOffShelves)
                .post(BmAccountTransactionService.MODIFY_PRICE, this::modifyPrice)
                .post(BmAccountTransactionService.GOODS_BUY, this::goodsBuy)
                .get(BmAccountTransactionService.BM_BI_ACCOUNT, this::bmbAccount)
                .get(BmAccountTransactionService.MY_GAME_LIST, this::games)
                .get(BmAccountTransactionService.SEARCH_GAME, this::games)
                .get(BmAccountTransactionService.CHILD_LIST_BY_GAME, this::childList)
                .post(BmAccountTransactionService.CHILD_SET_CURRENT, this::setCurrentChild)
                .get(BmAccountTransactionService.CHILD_CHECK_SUPPORT, this::checkChild)
                .get(BmAccountTransactionService.CHILD_SERVICE_NAME, this::serviceName)
                .get(BmAccountTransactionService.ASSESS_VALUE, this::assessValue)
                .post(BmAccountTransactionService.APPLICATION_FOR_RECYCLING, this::recycle)
                .get(BmAccountTransactionService.RECOVERY_RECORD, this::recycleRecords)
                .get(BmAccountTransactionService.RECORD_STATISTICS, this::recycleStatistics)
                .get(BmAccountTransactionService.REASON_LIST, this::reasons)
                .open("GET", BmAccountTransactionService.OSS_UPLOAD_INFO, request -> uploadInfo())
                .open("PUT", "{folder}/{subfolder}/{object}", this::putObject);
    }

    private JsonObject initParameters() {
        JsonObject config = store.table("tradeConfig").get(0);
        JsonObject content = new JsonObject();
        content.add("chargeMinAmount", config.get("chargeMinAmount"));
        content.add("chargeProportion", config.get("chargeProportion"));
        JsonObject switches = new JsonObject();
        switches.add("accountRecycle", config.get("accountRecycle"));
        switches.add("insteadOfUpload", config.get("insteadOfUpload"));
        content.add("switchVo", switches);
        return content;
    }

    // ---- market and goods -------------------------------------------------------------------

    /** On sale ("sale") or sold ("clinch"), newest first or by price, optionally of one game. */
    private JsonElement market(Request request) {
        boolean sold = "clinch".equals(request.path("tradeType"));
        String gameId = request.param("gameId");
        List<JsonObject> rows = filter("goods", g -> stage(g, sold ? SOLD : SALE)
                && (gameId == null || gameId.equals(Store.text(g, "gameId"))));
        String order = request.param("sortList[0].orderBy");
        Comparator<JsonObject> by = "price".equals(request.param("sortList[0].field")) && order != null
                ? Comparator.comparingLong((JsonObject g) -> g.get("price").getAsLong())
                : Comparator.comparing((JsonObject g) -> String.valueOf(Store.text(g, sold ? "clinchTime" : "shelvesTime"))).reversed();
        rows.sort("desc".equals(order) ? by.reversed() : by);
        return Reply.ok(page(request, rows));
    }

    private JsonElement shopDetails(Request request) {
        boolean sold = "clinch".equals(request.path("type"));
        if (!sold && signedIn(request) == null) {
            return notSignedIn();
        }
        JsonObject goods = store.find("goods", "id", request.param("id"));
        if (goods == null || !stage(goods, sold ? SOLD : SALE)) {
            return Reply.fail(Reply.FAILED, sold ? "商品不存在" : "商品已下架");
        }
        JsonObject content = new JsonObject();
        content.add("goodsDetails", out(goods));
        return Reply.ok(content);
    }

    /** The games that have goods, with their first letters, as a plain list. */
    private JsonElement fuzzySearchList() {
        JsonArray games = new JsonArray();
        for (JsonObject game : store.table("tradeGames")) {
            JsonObject entry = new JsonObject();
            entry.add("id", game.get("gameId"));
            entry.add("appName", game.get("gameName"));
            entry.add("icon", game.get("icon"));
            entry.add("letters", game.get("letters"));
            games.add(entry);
        }
        return games;
    }

    private JsonElement records(Request request, Predicate<JsonObject> which) {
        if (signedIn(request) == null) {
            return notSignedIn();
        }
        List<JsonObject> rows = filter("goods", which);
        rows.sort(Comparator.comparing((JsonObject g) -> String.valueOf(Store.text(g, "createTime"))).reversed());
        return Reply.ok(page(request, rows));
    }

    /** The 出售中 list's rows carry the fee rate as the whole percent that the list's change-price popup reads, as the details do. */
    private JsonElement withFeePercent(JsonElement reply) {
        JsonElement rows = reply.getAsJsonObject().get("content");
        for (JsonElement row : rows == null ? new JsonArray() : rows.getAsJsonArray()) {
            row.getAsJsonObject().addProperty("serviceChargeProportion", feeRate() / 100);
        }
        return reply;
    }

    /** The trade fee rate, kept in hundredths of a percent (500 is 5%). */
    private long feeRate() {
        return store.table("tradeConfig").get(0).get("serviceChargeProportion").getAsLong();
    }

    /** Count and total of the user's sales (income after the charge) or purchases (spent). */
    private JsonElement statistics(Request request, boolean purchases) {
        if (signedIn(request) == null) {
            return notSignedIn();
        }
        List<JsonObject> rows = filter("goods", g -> purchases ? bought(request, g) : mine(request, g) && stage(g, SOLD));
        long total = 0;
        for (JsonObject g : rows) {
            total += g.get(purchases ? "amount" : "realAmount").getAsLong();
        }
        JsonObject content = new JsonObject();
        content.addProperty("totalChildUserId", rows.size());
        content.addProperty(purchases ? "totalExpensesAmount" : "totalIncomeAmount", total);
        return Reply.ok(content);
    }

    private JsonElement details(Request request, String key, Predicate<JsonObject> which) {
        if (signedIn(request) == null) {
            return notSignedIn();
        }
        JsonObject goods = store.find("goods", key, request.param(key));
        if (goods == null || !which.test(goods)) {
            return Reply.fail(Reply.FAILED, "交易不存在");
        }
        JsonObject content = out(goods);
        JsonObject child = store.find("childUsers", "childUserId", Store.text(goods, "childUserId"));
        JsonObject game = store.find("tradeGames", "gameId", Store.text(goods, "gameId"));
        content.add("childName", child.get("name"));
        content.add("childUserCreateDays", child.get("createDays"));
        content.add("totalRecharge", child.get("totalRecharge"));
        content.add("standardRecycleAmount", recycleValue(child));
        content.add("icon", game.get("icon"));
        content.add("downloadCount", game.get("downloadCount"));
        content.add("sizeName", game.get("sizeName"));
        // The on-sale page's change-price popup reads the fee rate as a whole percent; the re-edit of a
        // listing in audit reads it as kept.
        content.addProperty("serviceChargeProportion", stage(goods, SALE) ? feeRate() / 100 : feeRate());
        JsonArray patterns = new JsonArray();
        for (JsonElement shot : goods.getAsJsonArray("goodsScreenshotsList")) {
            patterns.add(shot.getAsJsonObject().get("url"));
        }
        content.add("patterns", patterns);
        return Reply.ok(content);
    }

    // ---- selling ----------------------------------------------------------------------------

    /** A new listing of a tradable sub-account, waiting for audit. */
    private JsonElement applyTransaction(Request request) {
        JsonObject user = signedIn(request);
        if (user == null) {
            return notSignedIn();
        }
        JsonObject child = store.find("childUsers", "childUserId", request.param("childUserId"));
        String refused = tradable(user, child);
        if (refused != null) {
            return Reply.fail(Reply.FAILED, refused);
        }
        JsonObject game = store.find("tradeGames", "gameId", Store.text(child, "gameId"));
        JsonObject goods = new JsonObject();
        goods.add("userId", user.get("userId"));
        goods.add("childUserId", child.get("childUserId"));
        goods.add("gameId", child.get("gameId"));
        goods.add("gameName", game.get("gameName"));
        goods.addProperty("createTime", now());
        goods.add("goodsScreenshotsList", new JsonArray());
        String refusedForm = fill(goods, request);
        if (refusedForm != null) {
            return Reply.fail(Reply.FAILED, refusedForm);
        }
        store.insert("goods", goods);
        goods.add("goodsId", goods.get("id"));
        JsonObject content = new JsonObject();
        content.add("id", goods.get("id"));
        return Reply.ok(content);
    }

    /** An edited listing goes back to audit. */
    private JsonElement restartTransaction(Request request) {
        JsonObject goods = ownGoods(request);
        if (goods == null || !stage(goods, AUDIT)) {
            return Reply.fail(Reply.FAILED, "交易不存在");
        }
        JsonArray kept = new JsonArray();
        List<String> deleted = indexed(request, "deleteScreenshotsIds");
        for (JsonElement shot : goods.getAsJsonArray("goodsScreenshotsList")) {
            if (!deleted.contains(Store.text(shot.getAsJsonObject(), "id"))) {
                kept.add(shot);
            }
        }
        goods.add("goodsScreenshotsList", kept);
        String refused = fill(goods, request);
        return refused == null ? Reply.ok(null) : Reply.fail(Reply.FAILED, refused);
    }

    /** Copies the form onto the listing and puts it back to waiting for audit. */
    private String fill(JsonObject goods, Request request) {
        long price;
        try {
            price = Long.parseLong(request.param("price"));
        } catch (RuntimeException e) {
            return "请输入正确的出售价格";
        }
        if (price <= 0) {
            return "请输入正确的出售价格";
        }
        JsonObject config = store.table("tradeConfig").get(0);
        long proportion = config.get("serviceChargeProportion").getAsLong();
        long charge = Math.max(price * proportion / 10000, Long.parseLong(Store.text(config, "chargeMinAmount")));
        goods.addProperty("price", price);
        goods.addProperty("serviceCharge", Math.min(charge, price));
        goods.addProperty("tradeTitle", request.param("tradeTitle"));
        goods.addProperty("productDesc", request.param("productDesc"));
        goods.addProperty("gameInfo", request.param("gameInfo"));
        goods.addProperty("gameServiceInfo", request.param("gameServiceInfo"));
        goods.addProperty("screenshotsEntrust", request.param("screenshotsEntrust"));
        JsonArray shots = goods.getAsJsonArray("goodsScreenshotsList");
        for (String key : indexed(request, "screenshots")) {
            JsonObject shot = new JsonObject();
            shot.addProperty("id", nextScreenshotId());
            shot.addProperty("image_url", key);
            shot.addProperty("url", key);
            shots.add(shot);
        }
        goods.addProperty("stage", AUDIT);
        goods.addProperty("auditStatus", 0);
        goods.addProperty("auditStatusName", "待审核");
        goods.remove("auditReason");
        return null;
    }

    /** The seller withdraws a listing still in audit. */
    private JsonElement cancelSale(Request request) {
        JsonObject goods = ownGoods(request);
        if (goods == null || !stage(goods, AUDIT) || goods.get("auditStatus").getAsInt() == 4) {
            return Reply.fail(Reply.FAILED, "交易不存在或已关闭");
        }
        goods.addProperty("auditStatus", 4);
        goods.addProperty("auditStatusName", "已关闭");
        goods.addProperty("userCancelReason", request.param("reason"));
        goods.addProperty("userCancelCreateTime", now());
        return Reply.ok(null);
    }

    private JsonElement pullOffShelves(Request request) {
        JsonObject goods = ownGoods(request);
        if (goods == null || !stage(goods, SALE)) {
            return Reply.fail(Reply.FAILED, "商品不在出售中");
        }
        goods.addProperty("stage", CLOSED);
        goods.addProperty("pullOffShelvesReason", request.param("reason"));
        goods.addProperty("pullOffShelvesTime", now());
        return Reply.ok(null);
    }

    private JsonElement modifyPrice(Request request) {
        JsonObject goods = ownGoods(request);
        if (goods == null || !stage(goods, SALE)) {
            return Reply.fail(Reply.FAILED, "商品不在出售中");
        }
        long price = request.intParam("price", 0);
        if (price <= 0) {
            return Reply.fail(Reply.FAILED, "请输入正确的价格");
        }
        goods.addProperty("price", price);
        return Reply.ok(null);
    }

    // ---- buying -----------------------------------------------------------------------------

    /**
     * Buys goods on sale at the price the buyer saw. Without a pay order the price is paid in
     * platform coins; with one, that order must be paid.
     */
    private JsonElement goodsBuy(Request request) {
        JsonObject buyer = signedIn(request);
        if (buyer == null) {
            return notSignedIn();
        }
        JsonObject goods = store.find("goods", "id", request.param("id"));
        if (goods == null || !stage(goods, SALE)) {
            return Reply.fail(Reply.FAILED, "商品已下架");
        }
        if (Objects.equals(Store.text(goods, "userId"), Store.text(buyer, "userId"))) {
            return Reply.fail(Reply.FAILED, "不能购买自己出售的商品");
        }
        long price = goods.get("price").getAsLong();
        if (!String.valueOf(price).equals(request.param("price"))) {
            return Reply.fail(Reply.FAILED, "商品价格有变动");
        }
        String payOrderNo = request.param("bmbOrderNo");
        if (payOrderNo == null || payOrderNo.isEmpty()) {
            long balance = buyer.has("bmbAmount") ? buyer.get("bmbAmount").getAsLong() : 0;
            if (balance < price) {
                return Reply.fail(Reply.FAILED, "平台币余额不足");
            }
            buyer.addProperty("bmbAmount", balance - price);
        } else {
            JsonObject order = store.find("payOrders", "bmbOrderNo", payOrderNo);
            if (order == null || !"1".equals(Store.text(order, "payStatus"))) {
                return Reply.fail(Reply.FAILED, "订单未支付");
            }
        }
        long charge = goods.get("serviceCharge").getAsLong();
        JsonObject seller = store.find("users", "userId", Store.text(goods, "userId"));
        seller.addProperty("bmbAmount", (seller.has("bmbAmount") ? seller.get("bmbAmount").getAsLong() : 0) + price - charge);
        String orderNo = "AT" + System.currentTimeMillis() + goods.get("id").getAsLong();
        goods.addProperty("stage", SOLD);
        goods.add("buyUserId", buyer.get("userId"));
        goods.addProperty("orderNo", orderNo);
        goods.addProperty("clinchTime", now());
        goods.addProperty("amount", price);
        goods.addProperty("realAmount", price - charge);
        JsonObject child = store.find("childUsers", "childUserId", Store.text(goods, "childUserId"));
        child.add("userId", buyer.get("userId"));
        child.addProperty("sourceType", 2);
        child.addProperty("buyDate", now());
        child.addProperty("flag", false);
        JsonObject content = new JsonObject();
        content.add("id", goods.get("id"));
        content.addProperty("orderNo", orderNo);
        return Reply.ok(content);
    }

    private JsonElement bmbAccount(Request request) {
        JsonObject user = signedIn(request);
        if (user == null) {
            return notSignedIn();
        }
        JsonObject content = new JsonObject();
        content.addProperty("bmbAmount", user.has("bmbAmount") ? user.get("bmbAmount").getAsLong() : 0);
        return Reply.ok(content);
    }

    // ---- sub-accounts -----------------------------------------------------------------------

    /** The user's games with sub-accounts, by a sort field or matching a keyword. */
    private JsonElement games(Request request) {
        JsonObject user = signedIn(request);
        if (user == null) {
            return notSignedIn();
        }
        String keyword = request.param("searchKeyword");
        List<JsonObject> rows = new ArrayList<>();
        for (JsonObject game : store.table("tradeGames")) {
            List<JsonObject> children = children(user, Store.text(game, "gameId"));
            if (children.isEmpty() || keyword != null && !String.valueOf(Store.text(game, "gameName")).contains(keyword)) {
                continue;
            }
            long userRecharge = 0;
            for (JsonObject child : children) {
                userRecharge += child.get("totalRecharge").getAsLong();
            }
            JsonObject entry = game.deepCopy();
            entry.addProperty("numberOfChildUser", children.size());
            entry.addProperty("bindGameId", 1);
            entry.addProperty("userRecharge", userRecharge);
            rows.add(entry);
        }
        if ("tgu.total_recharge".equals(request.param("sortList[0].field"))) {
            rows.sort(Comparator.comparingLong((JsonObject g) -> g.get("userRecharge").getAsLong()).reversed());
        }
        return Reply.ok(page(request, rows));
    }

    /** The user's sub-accounts in a game, the current one first. */
    private JsonElement childList(Request request) {
        JsonObject user = signedIn(request);
        if (user == null) {
            return notSignedIn();
        }
        List<JsonObject> rows = children(user, request.param("gameId"));
        rows.sort(Comparator.comparing((JsonObject c) -> !"true".equals(Store.text(c, "flag"))));
        List<JsonObject> shown = request.param("pageNum") == null ? rows
                : Store.page(rows, request.intParam("pageNum", 1), request.intParam("pageSize", 10));
        JsonArray content = new JsonArray();
        for (JsonObject child : shown) {
            JsonObject entry = child.deepCopy();
            entry.addProperty("availableness", tradable(user, child) == null ? 1 : 0);
            content.add(entry);
        }
        return Reply.ok(content);
    }

    private JsonElement setCurrentChild(Request request) {
        JsonObject user = signedIn(request);
        JsonObject child = store.find("childUsers", "childUserId", request.param("childUserId"));
        if (user == null) {
            return notSignedIn();
        }
        if (child == null || !Objects.equals(Store.text(child, "userId"), Store.text(user, "userId"))) {
            return Reply.fail(Reply.FAILED, "小号不存在");
        }
        for (JsonObject other : children(user, Store.text(child, "gameId"))) {
            other.addProperty("flag", other == child);
        }
        return Reply.ok(null);
    }

    private JsonElement checkChild(Request request) {
        JsonObject user = signedIn(request);
        if (user == null) {
            return notSignedIn();
        }
        String refused = tradable(user, store.find("childUsers", "childUserId", request.param("childUserId")));
        return refused == null ? Reply.ok(null) : Reply.fail(Reply.FAILED, refused);
    }

    private JsonElement serviceName(Request request) {
        JsonObject child = store.find("childUsers", "childUserId", request.param("childUserId"));
        if (child == null) {
            return Reply.fail(Reply.FAILED, "小号不存在");
        }
        JsonObject content = new JsonObject();
        content.add("serviceName", child.get("serviceName"));
        return Reply.ok(content);
    }

    // ---- recycling --------------------------------------------------------------------------

    private JsonElement assessValue(Request request) {
        JsonObject user = signedIn(request);
        if (user == null) {
            return notSignedIn();
        }
        JsonObject child = store.find("childUsers", "childUserId", request.param("childUserId"));
        String refused = tradable(user, child);
        if (refused != null) {
            return Reply.fail(Reply.FAILED, refused);
        }
        JsonObject content = new JsonObject();
        content.add("amount", recycleValue(child));
        return Reply.ok(content);
    }

    /** The sub-account goes to the platform; its value is paid to the user in platform coins. */
    private JsonElement recycle(Request request) {
        JsonObject user = signedIn(request);
        if (user == null) {
            return notSignedIn();
        }
        JsonObject child = store.find("childUsers", "childUserId", request.param("childUserId"));
        String refused = tradable(user, child);
        if (refused != null) {
            return Reply.fail(Reply.FAILED, refused);
        }
        long amount = recycleValue(child).getAsLong();
        child.addProperty("userId", 0);
        child.addProperty("recycled", true);
        user.addProperty("bmbAmount", (user.has("bmbAmount") ? user.get("bmbAmount").getAsLong() : 0) + amount);
        JsonObject record = new JsonObject();
        record.add("userId", user.get("userId"));
        record.add("gameName", store.find("tradeGames", "gameId", Store.text(child, "gameId")).get("gameName"));
        record.add("childName", child.get("name"));
        record.addProperty("createTimeStr", now());
        record.addProperty("recycleBmbAmount", amount);
        record.addProperty("recycleCardAmount", 0);
        store.insert("recycleRecords", record);
        return Reply.ok(null);
    }

    private JsonElement recycleRecords(Request request) {
        JsonObject user = signedIn(request);
        if (user == null) {
            return notSignedIn();
        }
        List<JsonObject> rows = store.where("recycleRecords", "userId", Store.text(user, "userId"));
        rows.sort(Comparator.comparing((JsonObject r) -> String.valueOf(Store.text(r, "createTimeStr"))).reversed());
        return Reply.ok(page(request, rows));
    }

    private JsonElement recycleStatistics(Request request) {
        JsonObject user = signedIn(request);
        if (user == null) {
            return notSignedIn();
        }
        long total = 0;
        List<JsonObject> rows = store.where("recycleRecords", "userId", Store.text(user, "userId"));
        for (JsonObject record : rows) {
            total += record.get("recycleBmbAmount").getAsLong() + record.get("recycleCardAmount").getAsLong();
        }
        JsonObject content = new JsonObject();
        content.addProperty("totalRecycleAccount", rows.size());
        content.addProperty("totalRecycleAmount", total);
        return Reply.ok(content);
    }

    /** The reasons of one system module, as one page. */
    private JsonElement reasons(Request request) {
        JsonArray list = new JsonArray();
        for (JsonObject reason : store.where("tradeReasons", "systemModule", request.param("systemModule"))) {
            list.add(reason);
        }
        JsonObject content = new JsonObject();
        content.add("content", list);
        return Reply.ok(content);
    }

    /**
     * Where uploads go (bucket and path), with the temporary upload credentials at the top level,
     * where the OSS SDK's credential provider reads them.
     */
    private JsonElement uploadInfo() {
        JsonObject place = store.table("ossUploadInfo").get(0);
        JsonObject reply = Reply.ok(place);
        for (String key : new String[]{"StatusCode", "AccessKeyId", "AccessKeySecret", "SecurityToken", "Expiration"}) {
            reply.add(key, place.get(key));
        }
        return reply;
    }

    /** An uploaded picture (OSS PutObject on the bucket's own domain): kept by its key. */
    private JsonElement putObject(Request request) {
        // Only the object key is recorded, as a row of ossObjects; nothing of the uploaded content
        // is kept, whereas OSS PutObject stores the object's bytes under that key.
        JsonObject object = new JsonObject();
        object.addProperty("key", request.path("folder") + "/" + request.path("subfolder") + "/" + request.path("object"));
        store.insert("ossObjects", object);
        return Reply.ok(null);
    }

    // ---- rules ------------------------------------------------------------------------------

    /** Null when the user may sell or recycle the sub-account, else the reason why not. */
    private String tradable(JsonObject user, JsonObject child) {
        if (child == null || !Objects.equals(Store.text(child, "userId"), Store.text(user, "userId"))) {
            return "小号不存在";
        }
        if (child.get("frozen").getAsBoolean()) {
            return "小号已冻结，不可回收和交易";
        }
        for (JsonObject goods : store.where("goods", "childUserId", Store.text(child, "childUserId"))) {
            boolean listed = stage(goods, SALE) || stage(goods, AUDIT) && goods.get("auditStatus").getAsInt() != 4;
            if (listed && Objects.equals(Store.text(goods, "userId"), Store.text(user, "userId"))) {
                return "小号在交易审核或出售中，如需要可先取消交易";
            }
        }
        return null;
    }

    /** What recycling pays for a sub-account: a share of its recharge, in cents. */
    private JsonElement recycleValue(JsonObject child) {
        long proportion = store.table("tradeConfig").get(0).get("recycleProportion").getAsLong();
        return new JsonPrimitive(child.get("totalRecharge").getAsLong() * proportion / 100);
    }

    private List<JsonObject> children(JsonObject user, String gameId) {
        return filter("childUsers", c -> Objects.equals(Store.text(c, "userId"), Store.text(user, "userId"))
                && Objects.equals(Store.text(c, "gameId"), gameId));
    }

    private JsonObject ownGoods(Request request) {
        JsonObject goods = store.find("goods", "id", request.param("id"));
        return goods != null && mine(request, goods) ? goods : null;
    }

    private boolean mine(Request request, JsonObject goods) {
        JsonObject user = signedIn(request);
        return user != null && Objects.equals(Store.text(goods, "userId"), Store.text(user, "userId"));
    }

    private boolean bought(Request request, JsonObject goods) {
        JsonObject user = signedIn(request);
        return user != null && stage(goods, SOLD) && Objects.equals(Store.text(goods, "buyUserId"), Store.text(user, "userId"));
    }

    private static boolean stage(JsonObject goods, String stage) {
        return stage.equals(Store.text(goods, "stage"));
    }

    /** A goods row as the app's beans read it, with its thumbnail and goods id. */
    private static JsonObject out(JsonObject goods) {
        JsonObject row = goods.deepCopy();
        row.add("goodsId", goods.get("id"));
        JsonArray shots = goods.getAsJsonArray("goodsScreenshotsList");
        row.addProperty("thumbnail", shots.size() == 0 ? "" : Store.text(shots.get(0).getAsJsonObject(), "url"));
        return row;
    }

    private JsonArray page(Request request, List<JsonObject> rows) {
        JsonArray shown = new JsonArray();
        for (JsonObject row : Store.page(rows, request.intParam("pageNum", 1), request.intParam("pageSize", 10))) {
            shown.add(row.has("stage") ? out(row) : row);
        }
        return shown;
    }

    private List<JsonObject> filter(String table, Predicate<JsonObject> which) {
        List<JsonObject> rows = new ArrayList<>();
        for (JsonObject row : store.table(table)) {
            if (which.test(row)) {
                rows.add(row);
            }
        }
        return rows;
    }

    /** The values of "name[0]", "name[1]" ... in order. */
    private static List<String> indexed(Request request, String name) {
        List<String> values = new ArrayList<>();
        for (int i = 0; request.param(name + "[" + i + "]") != null; i++) {
            values.add(request.param(name + "[" + i + "]"));
        }
        return values;
    }

    private long nextScreenshotId() {
        long max = 0;
        for (JsonObject goods : store.table("goods")) {
            for (JsonElement shot : goods.getAsJsonArray("goodsScreenshotsList")) {
                max = Math.max(max, shot.getAsJsonObject().get("id").getAsLong());
            }
        }
        return max + 1;
    }

    private JsonObject signedIn(Request request) {
        return store.user(request.token());
    }

    private static JsonObject notSignedIn() {
        return Reply.fail(Reply.NOT_SIGNED_IN, "登录已失效，请重新登录");
    }

    private static String now() {
        return LocalDateTime.now().format(TIME);
    }
}
