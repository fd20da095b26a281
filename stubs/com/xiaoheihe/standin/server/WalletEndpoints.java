/*
 * Serves the wallet routes over the store's JSON tables, answering each request from the current
 * rows rather than from kept state. Orders are inserted unpaid with a random hex signature.
 * payInfo hands out pay parameters only for an unpaid order whose signature matches. The open
 * notify route holds the store's lock and marks a matching order paid once: a recharge gains a
 * coin flow and bmbAmount, while a Plus order extends the user's expireTime from the later of now
 * and the current expiry, then is billed. Balances, flow lists and voucher states are worked out
 * on each read, and lists come back paged newest first by createTime text.
 */
package com.xiaoheihe.standin.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Objects;
import java.util.UUID;

/**
 * Stand-in server part: the wallet's endpoints (recharge and its activity banner, pay channels,
 * pay orders and their state, bills, platform-coin flows, red cards, vouchers, Plus cards and the
 * Plus check), over the tables of standin-wallet.json: payChannels, channelSwitches,
 * newYearActivities, rechargeSwitches, payOrders, coinFlows, bills, redCards, redCardFlows,
 * plusCards, plusGives, plusGiveNotices. Amounts are in cents. A user's coin flows are his coinFlows
 * (transFlag 1 and 3 in, 2 out) and the coin part of his bills; his balance is bmbAmount on his
 * row, as the 我的 tab and the trade module read it; a red card's balance is its redCardFlows less
 * the red-card part of the bills. His vouchers are the game vouchers he received
 * (voucherReceipts over vouchers, the detail module's tables): used once a receipt has a usedTime,
 * expired once its expireTime has passed. Orders are created unpaid; only the pay provider's
 * notice (NOTIFY) marks one paid: a recharge then adds its coins, a Plus order sets the Plus card
 * on the user's row (cardType, expireTime) and is billed; a trade order (type 3, found by its
 * bmbOrderNo) is the trade module's to settle.
 */
public final class WalletEndpoints implements Endpoints {

    /** Where the pay provider posts its paid notices, unsigned as a provider sends them. */
    private static final String NOTIFY = "taurus/api/pay/notify";

    private static final DateTimeFormatter TIME = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss");
    private static final String NOT_SIGNED_IN = "登录已失效，请重新登录";
    private static final int MIN_RECHARGE = 10_00;
    private static final int MAX_RECHARGE = 10000_00;

    private Store store;

    @Override
    public String dataFile() {
        return "standin-wallet.json";
    }

    @Override
    public void register(Routes routes, Store store) {
        this.store = store;
        routes.get("api/activity/newYear", request -> Reply.ok(first("newYearActivities")))
                .get("taurus/api/channelSwitch/configuration", request -> Reply.ok(toArray(store.table("channelSwitches"))))
                .get("taurus/api/paychannel/list", request -> Reply.ok(toArray(store.table("payChannels"))))
                .post("taurus/api/bmb/pay/order/v3", this::rechargeOrder)
                .post("api/vip/v1/plus/add", this::plusOrder)
                .post("taurus/api/sdk/payInfo", this::payInfo)
                .get("taurus/api/sdk/queryOrder", this::queryOrder)
                .get("api/user/extend/rechargeSucceed", this::rechargeSucceed)
                .get("taurus/api/consume/bill", this::bills)
                .get("taurus/api/bmb/flowingList", this::coinFlows)
                .get("taurus/api/cardVoucher/allList", this::cardWrap)
                .get("api/taurus/v1/bmbCard/get-card", this::redCard)
                .get("taurus/api/bmbCard/flowingList", this::redCardFlows)
                .get("taurus/api/cardVoucher/voucherList", this::vouchers)
                .get("taurus/api/voucher/details", this::voucherDetails)
                .get("api/vip/v1/plus/info", request -> Reply.ok(toArray(store.table("plusCards"))))
                .post("api/vip/v1/plus/check", this::plusCheck)
                .open("POST", NOTIFY, this::notifyPaid);
    }

    // ---- orders ----

    /** A pay order of type 1 (platform coins, 10 to 10000 yuan) or 3 (goods of the account trade). */
    private JsonElement rechargeOrder(Request request) {
        JsonObject user = store.user(request.token());
        if (user == null) {
            return Reply.fail(Reply.NOT_SIGNED_IN, NOT_SIGNED_IN);
        }
        int amount = request.intParam("totalAmount", 0);
        boolean recharge = !"3".equals(request.param("type"));
        if (recharge ? amount < MIN_RECHARGE || amount > MAX_RECHARGE : amount <= 0) {
            return Reply.fail(Reply.FAILED, recharge ? "请输入10~10000以内的金额" : "金额不正确");
        }
        return order(request, user, recharge ? "recharge" : "trade", amount, request.param("productName"), null);
    }

    /** A Plus order costs the chosen card's price, whatever the client says. */
    private JsonElement plusOrder(Request request) {
        JsonObject user = store.user(request.token());
        if (user == null) {
            return Reply.fail(Reply.NOT_SIGNED_IN, NOT_SIGNED_IN);
        }
        JsonObject card = store.find("plusCards", "id", request.param("plusId"));
        if (card == null) {
            return Reply.fail(Reply.FAILED, "会员套餐不存在");
        }
        int amount = (int) Math.round(card.get("discountPrice").getAsDouble() * 100);
        return order(request, user, "plus", amount, request.param("productName"), Store.text(card, "id"));
    }

    private JsonElement order(Request request, JsonObject user, String kind, int amount, String productName, String plusId) {
        JsonObject order = new JsonObject();
        order.addProperty("orderNo", "BM" + System.currentTimeMillis() + store.table("payOrders").size());
        order.add("bmbOrderNo", order.get("orderNo"));
        order.addProperty("userId", Store.text(user, "userId"));
        order.addProperty("kind", kind);
        order.addProperty("amount", amount);
        order.addProperty("productName", productName);
        order.addProperty("plusId", plusId);
        order.addProperty("appId", request.param("appId"));
        order.addProperty("signature", UUID.randomUUID().toString().replace("-", ""));
        order.addProperty("payStatus", 0);
        order.addProperty("createTime", now());
        store.insert("payOrders", order);
        JsonObject content = new JsonObject();
        content.add("orderNo", order.get("orderNo"));
        content.add("bmbOrderNo", order.get("orderNo"));
        content.add("appId", order.get("appId"));
        content.add("signature", order.get("signature"));
        content.addProperty("notifyUrl", base(request) + NOTIFY);
        content.addProperty("attach", kind);
        return Reply.ok(content);
    }

    /** The pay parameters of an order for a pay type: the signed order string or the H5 cashier. */
    private JsonElement payInfo(Request request) {
        JsonObject order = store.find("payOrders", "orderNo", request.param("appOrderNo"));
        if (order == null || !Objects.equals(Store.text(order, "signature"), request.param("signature"))) {
            return Reply.fail(Reply.FAILED, "订单不存在");
        }
        if (order.get("payStatus").getAsInt() == 1) {
            return Reply.fail(Reply.FAILED, "订单已支付");
        }
        String payType = String.valueOf(request.param("payType"));
        JsonObject content = new JsonObject();
        content.add("orderNo", order.get("orderNo"));
        if ("appalipay".equals(payType)) {
            content.addProperty("orderInfo", "app_id=" + encode(Store.text(order, "appId"))
                    + "&out_trade_no=" + encode(Store.text(order, "orderNo"))
                    + "&total_amount=" + encode(yuan(order.get("amount").getAsInt()))
                    + "&subject=" + encode(Store.text(order, "productName"))
                    + "&notify_url=" + encode(base(request) + NOTIFY)
                    + "&sign=" + encode(Store.text(order, "signature")));
        } else if (payType.startsWith("wap")) {
            content.addProperty("payUrl", base(request) + "taurus/h5/cashier?payType=" + payType
                    + "&orderNo=" + encode(Store.text(order, "orderNo")));
        } else {
            return Reply.fail(Reply.FAILED, "无此支付通道");
        }
        return Reply.ok(content);
    }

    private JsonElement queryOrder(Request request) {
        JsonObject order = store.find("payOrders", "orderNo", request.param("orderNo"));
        if (order == null) {
            return Reply.fail(Reply.FAILED, "订单不存在");
        }
        JsonObject content = new JsonObject();
        content.add("orderNo", order.get("orderNo"));
        content.add("payStatus", order.get("payStatus"));
        return Reply.ok(content);
    }

    /** The pay provider's paid notice: the order's amount must match; a second notice changes nothing. */
    private JsonElement notifyPaid(Request request) {
        synchronized (store) {
            JsonObject order = store.find("payOrders", "orderNo", request.param("out_trade_no"));
            if (order == null || !"TRADE_SUCCESS".equals(request.param("trade_status"))
                    || !yuan(order.get("amount").getAsInt()).equals(request.param("total_amount"))) {
                return Reply.fail(Reply.FAILED, "fail");
            }
            if (order.get("payStatus").getAsInt() == 0) {
                order.addProperty("payStatus", 1);
                paid(store, order);
            }
            return Reply.ok("success");
        }
    }

    private static void paid(Store store, JsonObject order) {
        JsonObject user = store.find("users", "userId", Store.text(order, "userId"));
        if ("recharge".equals(Store.text(order, "kind"))) {
            JsonObject flow = new JsonObject();
            flow.add("userId", order.get("userId"));
            flow.addProperty("transFlag", 1);
            flow.addProperty("transName", "充值平台币");
            flow.add("amount", order.get("amount"));
            flow.add("orderNo", order.get("orderNo"));
            flow.addProperty("createTime", now());
            store.insert("coinFlows", flow);
            if (user != null) {
                user.addProperty("bmbAmount", (user.has("bmbAmount") ? user.get("bmbAmount").getAsLong() : 0)
                        + order.get("amount").getAsLong());
            }
        } else if ("plus".equals(Store.text(order, "kind")) && user != null) {
            JsonObject card = store.find("plusCards", "id", Store.text(order, "plusId"));
            String expire = Store.text(user, "expireTime");
            LocalDateTime from = expire == null || expire.compareTo(now()) < 0
                    ? LocalDateTime.now() : LocalDateTime.parse(expire, TIME);
            user.add("cardType", card.get("cardType"));
            user.addProperty("expireTime", from.plusDays(card.get("days").getAsInt()).format(TIME));
            JsonObject bill = new JsonObject();
            bill.add("userId", order.get("userId"));
            bill.add("transName", order.get("productName"));
            bill.add("orderNo", order.get("orderNo"));
            bill.add("amount", order.get("amount"));
            bill.addProperty("createTime", now());
            store.insert("bills", bill);
        }
    }

    /** The user's points and member level after a recharge, as the member centre counts them. */
    private JsonElement rechargeSucceed(Request request) {
        JsonObject user = store.find("users", "userId", request.param("userId"));
        if (user == null) {
            return Reply.fail(Reply.FAILED, "用户不存在");
        }
        int points = 0;
        for (JsonObject row : rows("pointRecords", user)) {
            points += ("expenditure".equals(Store.text(row, "transFlag")) ? -1 : 1) * row.get("amount").getAsInt();
        }
        int growth = 0;
        for (JsonObject row : rows("growthRecords", user)) {
            growth += row.get("vipValue").getAsInt();
        }
        int level = 0;
        for (JsonObject row : store.table("vipLevels")) {
            if (row.get("vipValue").getAsInt() <= growth) {
                level = Math.max(level, row.get("level").getAsInt());
            }
        }
        JsonObject content = new JsonObject();
        content.addProperty("points", points);
        content.addProperty("vipLevel", level);
        content.add("switchVo", first("rechargeSwitches"));
        return Reply.ok(content);
    }

    // ---- bills and flows ----

    private JsonElement bills(Request request) {
        JsonObject user = store.user(request.token());
        if (user == null) {
            return Reply.fail(Reply.NOT_SIGNED_IN, NOT_SIGNED_IN);
        }
        String start = request.param("startDate");
        String end = request.param("endDate");
        List<JsonObject> list = new ArrayList<>();
        for (JsonObject bill : rows("bills", user)) {
            String time = Store.text(bill, "createTime");
            if ((start == null || start.isEmpty() || time.compareTo(start) >= 0)
                    && (end == null || end.isEmpty() || time.compareTo(end) < 0)) {
                JsonObject view = bill.deepCopy();
                view.addProperty("transAmountStr", yuan(bill.get("amount").getAsInt()));
                list.add(view);
            }
        }
        return page(request, list);
    }

    /** The coin flows, with the coins each bill spent as spending. */
    private JsonElement coinFlows(Request request) {
        JsonObject user = store.user(request.token());
        if (user == null) {
            return Reply.fail(Reply.NOT_SIGNED_IN, NOT_SIGNED_IN);
        }
        List<JsonObject> list = new ArrayList<>();
        for (JsonObject flow : rows("coinFlows", user)) {
            list.add(flow(flow.get("transFlag").getAsInt(), flow, flow.get("amount").getAsInt()));
        }
        for (JsonObject bill : rows("bills", user)) {
            if (part(bill, "bmbAmount") > 0) {
                list.add(flow(2, bill, part(bill, "bmbAmount")));
            }
        }
        return page(request, list);
    }

    private static JsonObject flow(int flag, JsonObject row, int amount) {
        JsonObject view = new JsonObject();
        view.addProperty("transFlag", flag);
        view.add("transName", row.get("transName"));
        view.addProperty("transAmountStr", yuan(amount));
        view.add("createTime", row.get("createTime"));
        return view;
    }

    // ---- red cards and vouchers ----

    private JsonElement cardWrap(Request request) {
        JsonObject user = store.user(request.token());
        if (user == null) {
            return Reply.fail(Reply.NOT_SIGNED_IN, NOT_SIGNED_IN);
        }
        JsonArray cards = new JsonArray();
        for (JsonObject card : rows("redCards", user)) {
            JsonObject view = card.deepCopy();
            long balance = 0;
            for (JsonObject use : cardUses(card)) {
                balance += use.get("amount").getAsInt();
            }
            view.addProperty("balance", balance);
            view.addProperty("balanceStr", yuan(balance));
            cards.add(view);
        }
        JsonObject content = new JsonObject();
        content.add("bmbCards", cards);
        content.addProperty("voucherTotal", vouchers(user, 1).size());
        return Reply.ok(content);
    }

    private JsonElement redCard(Request request) {
        JsonObject user = store.user(request.token());
        if (user == null) {
            return Reply.fail(Reply.NOT_SIGNED_IN, NOT_SIGNED_IN);
        }
        List<JsonObject> cards = rows("redCards", user);
        JsonObject content = new JsonObject();
        content.addProperty("id", cards.isEmpty() ? 0 : cards.get(0).get("id").getAsInt());
        return Reply.ok(content);
    }

    private JsonElement redCardFlows(Request request) {
        JsonObject user = store.user(request.token());
        if (user == null) {
            return Reply.fail(Reply.NOT_SIGNED_IN, NOT_SIGNED_IN);
        }
        JsonObject card = store.find("redCards", "id", request.param("relationId"));
        List<JsonObject> list = new ArrayList<>();
        if (card != null && Objects.equals(Store.text(card, "userId"), Store.text(user, "userId"))) {
            for (JsonObject use : cardUses(card)) {
                int amount = use.get("amount").getAsInt();
                JsonObject view = new JsonObject();
                view.add("transNo", use.get("orderNo"));
                view.add("transName", use.get("transName"));
                view.add("createTime", use.get("createTime"));
                view.addProperty("transAmountNewStr", (amount < 0 ? "-" : "+") + yuan(Math.abs(amount)));
                list.add(view);
            }
        }
        return page(request, list);
    }

    /** A red card's flows, with what each of its owner's bills took from it as negative amounts. */
    private List<JsonObject> cardUses(JsonObject card) {
        List<JsonObject> uses = new ArrayList<>(store.where("redCardFlows", "cardId", Store.text(card, "id")));
        for (JsonObject bill : store.where("bills", "userId", Store.text(card, "userId"))) {
            if (part(bill, "bmbCardAmount") > 0) {
                JsonObject use = bill.deepCopy();
                use.addProperty("amount", -part(bill, "bmbCardAmount"));
                uses.add(use);
            }
        }
        return uses;
    }

    private JsonElement vouchers(Request request) {
        JsonObject user = store.user(request.token());
        if (user == null) {
            return Reply.fail(Reply.NOT_SIGNED_IN, NOT_SIGNED_IN);
        }
        int flag = request.intParam("flag", 1);
        List<JsonObject> list = new ArrayList<>();
        for (JsonObject receipt : vouchers(user, flag)) {
            JsonObject voucher = store.find("vouchers", "id", Store.text(receipt, "voucherId"));
            JsonObject view = new JsonObject();
            view.add("id", receipt.get("id"));
            view.add("relationId", voucher.get("id"));
            view.add("name", voucher.get("name"));
            view.add("icon", voucher.get("icon"));
            view.add("validityStr", voucher.get("validityStr"));
            view.add("suitScopeStr", voucher.get("suitScopeStr"));
            view.addProperty("expireStr", flag == 2 ? "已使用" : flag == 3 ? "已过期" : null);
            view.add("createTime", receipt.get("createTime"));
            list.add(view);
        }
        return page(request, list);
    }

    /** The user's voucher receipts in a state: 1 usable, 2 used, 3 expired. */
    private List<JsonObject> vouchers(JsonObject user, int flag) {
        List<JsonObject> list = new ArrayList<>();
        for (JsonObject receipt : rows("voucherReceipts", user)) {
            String expire = Store.text(receipt, "expireTime");
            int state = Store.text(receipt, "usedTime") != null ? 2
                    : expire != null && expire.compareTo(now()) < 0 ? 3 : 1;
            if (state == flag && store.find("vouchers", "id", Store.text(receipt, "voucherId")) != null) {
                list.add(receipt);
            }
        }
        return list;
    }

    private JsonElement voucherDetails(Request request) {
        JsonObject user = store.user(request.token());
        if (user == null) {
            return Reply.fail(Reply.NOT_SIGNED_IN, NOT_SIGNED_IN);
        }
        JsonObject receipt = store.find("voucherReceipts", "id", request.param("id"));
        if (receipt == null || !Objects.equals(Store.text(receipt, "userId"), Store.text(user, "userId"))) {
            return Reply.fail(Reply.FAILED, "代金券不存在");
        }
        JsonObject voucher = store.find("vouchers", "id", Store.text(receipt, "voucherId"));
        JsonObject content = new JsonObject();
        content.add("name", voucher.get("name"));
        content.addProperty("amountStr", yuan(voucher.get("amount").getAsInt()));
        content.add("receiveConditionStr", voucher.get("receiveConditionStr"));
        content.add("validityStr", voucher.get("validityStr"));
        content.add("suitScopeStr", voucher.get("suitScopeStr"));
        content.add("createTime", receipt.get("createTime"));
        return Reply.ok(content);
    }

    // ---- Plus ----

    /** A Plus member hears once of each Plus gift (plusGives) he has not been told of. */
    private JsonElement plusCheck(Request request) {
        JsonObject user = store.user(request.token());
        if (user == null) {
            return Reply.fail(Reply.NOT_SIGNED_IN, NOT_SIGNED_IN);
        }
        JsonObject content = new JsonObject();
        content.addProperty("giveFlag", 0);
        String expire = Store.text(user, "expireTime");
        boolean plus = user.has("cardType") && user.get("cardType").getAsInt() > 0
                && expire != null && expire.compareTo(now()) >= 0;
        for (JsonObject give : plus ? store.table("plusGives") : new ArrayList<JsonObject>()) {
            boolean told = false;
            for (JsonObject notice : rows("plusGiveNotices", user)) {
                told |= Objects.equals(Store.text(notice, "giveId"), Store.text(give, "id"));
            }
            if (!told) {
                JsonObject notice = new JsonObject();
                notice.add("userId", user.get("userId"));
                notice.add("giveId", give.get("id"));
                store.insert("plusGiveNotices", notice);
                content.addProperty("giveFlag", 1);
                content.add("giveContent", give.get("giveContent"));
                break;
            }
        }
        return Reply.ok(content);
    }

    // ---- helpers ----

    private List<JsonObject> rows(String table, JsonObject user) {
        return store.where(table, "userId", Store.text(user, "userId"));
    }

    private static int part(JsonObject row, String field) {
        return row.has(field) ? row.get(field).getAsInt() : 0;
    }

    private JsonObject first(String table) {
        List<JsonObject> rows = store.table(table);
        return rows.isEmpty() ? null : rows.get(0);
    }

    /** A page of rows, newest first, as ModelPageInfo reads it: the rows under content, and total. */
    private static JsonElement page(Request request, List<JsonObject> rows) {
        rows.sort(Comparator.comparing((JsonObject row) -> String.valueOf(Store.text(row, "createTime"))).reversed());
        JsonObject content = new JsonObject();
        content.add("content", toArray(Store.page(rows, request.intParam("pageNum", 1), request.intParam("pageSize", 10))));
        content.addProperty("total", rows.size());
        return Reply.ok(content);
    }

    /** The server's own address as the client reached it. */
    private static String base(Request request) {
        return "http://" + request.header("Host") + "/";
    }

    private static String yuan(long cents) {
        return String.format("%d.%02d", cents / 100, cents % 100);
    }

    private static String encode(String text) {
        return text == null ? "" : URLEncoder.encode(text, StandardCharsets.UTF_8);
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
