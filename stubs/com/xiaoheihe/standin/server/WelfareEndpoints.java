package com.xiaoheihe.standin.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in server part: the welfare module's endpoints - the task center, daily sign-in with
 * streaks and make-up sign-in (Plus members only), the daily, novice and achievement tasks and
 * their points, the new-user reward, the welfare list and the unclaimed rewards - over the tables
 * of standin-welfare.json: taskCenter, signPoints, signRewards, tasks, taskEvents, welfareList,
 * newUserWelfare, unclaimed. Written here: signs, signRewardClaims, taskClaims, taskEvents,
 * welfareReceipts, unclaimed, and a pointRecords row for each payment (the member centre's points
 * balance is their sum). A Plus member is a user whose row has a cardType above 0 that has not
 * expired (expireTime), as the member centre reads it. The new-user welfare's float on the game
 * library (check-receive, and the config new_user_welfare that StartEndpoints answers) shows until
 * the user or the device has received the welfare.
 */
public final class WelfareEndpoints implements Endpoints {

    /** The status the app's new-user page reads as "this reward was already claimed". */
    static final int ALREADY_RECEIVED = 20602015;
    /** The welfare that the config new_user_welfare (asked without an activity code) stands for. */
    static final String NEW_USER_WELFARE = "newUser-Welfare";
    private static final int MAKE_UPS_PER_MONTH = 5;
    /** Days before today shown on the sign-in page, and open to make-up sign-in. */
    private static final int PAST_DAYS = 6;
    private static final DateTimeFormatter TIME = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss");

    private Store store;

    @Override
    public String dataFile() {
        return "standin-welfare.json";
    }

    @Override
    public void register(Routes routes, Store store) {
        this.store = store;
        routes.get("api/task/v1/task/list", this::taskCenter)
                .get("api/task/v1/task/without-login/list", this::taskCenter)
                .get("api/task/v2/sign-task/info", signedIn(this::signInfo))
                .post("api/task/v1/sign-task/sign", signedIn(this::sign))
                .post("api/task/v1/sign-task/mend-sign", signedIn(this::mendSign))
                .get("api/task/v1/sign-task/total-sign", signedIn(user -> Reply.ok(totalSign(user))))
                .post("api/task/v1/sign-task/sign-reward-receive", signedIn(this::receiveSignRewards))
                .get("api/task/v1/daily-task/list", request -> taskList(request, "daily"))
                .get("api/task/v1/daily-task/without-login/list", request -> taskList(request, "daily"))
                .get("api/task/v1/new-task/list", request -> taskList(request, "new"))
                .get("api/task/v1/new-task/without-login/list", request -> taskList(request, "new"))
                .get("api/task/v1/achievement-task/list", request -> taskList(request, "achievement"))
                .get("api/task/v1/achievement-task/without-login/list", request -> taskList(request, "achievement"))
                .post("api/task/v1/task/receive-point", signedIn(this::receiveTaskPoint))
                .get("api/task/v1/task/unclaimed/list", signedIn((user, request) -> Reply.ok(toArray(unclaimed(user)))))
                .post("api/task/v1/task/unclaimed/receive-point", signedIn(this::receiveUnclaimed))
                .post("api/task/v1/task/unclaimed/receive-point-all", signedIn(this::receiveAllUnclaimed))
                .post("api/task/v1/task/unclaimed/remove", signedIn(this::removeUnclaimed))
                .post("api/task/v1/task/unclaimed/remove-all", signedIn(this::removeAllUnclaimed))
                .get("api/platform/v1/welfare/list", request -> Reply.ok(toArray(store.table("welfareList"))))
                .get("api/activity/v1/new-user-welfare/reward-info", this::rewardInfo)
                .get("api/activity/v1/new-user-welfare/check-receive",
                        request -> Reply.ok(newUserFloat(store, request, request.param("activityCode"), "deviceCode")))
                .post("api/activity/v1/new-user-welfare/receive", signedIn(this::receiveNewUserReward));
    }

    private interface UserHandler {
        JsonElement handle(JsonObject user, Request request);
    }

    private interface UserReader {
        JsonElement handle(JsonObject user);
    }

    private Routes.Handler signedIn(UserReader reader) {
        return signedIn((user, request) -> reader.handle(user));
    }

    private Routes.Handler signedIn(UserHandler handler) {
        return request -> {
            JsonObject user = store.user(request.token());
            return user == null ? Reply.fail(Reply.NOT_SIGNED_IN, "登录已失效，请重新登录") : handler.handle(user, request);
        };
    }

    /* ---------- task center ---------- */

    private JsonElement taskCenter(Request request) {
        JsonObject user = store.user(request.token());
        JsonObject content = new JsonObject();
        content.add("task", toArray(store.table("taskCenter")));
        content.addProperty("unclaimedStatus", user == null ? 0 : claimable(unclaimed(user)).size());
        return Reply.ok(content);
    }

    /* ---------- sign-in ---------- */

    private JsonElement signInfo(JsonObject user) {
        LocalDate today = LocalDate.now();
        int streak = streakBefore(user, today);
        boolean signedToday = signOf(user, today) != null;
        JsonArray days = new JsonArray();
        for (int back = PAST_DAYS; back >= -1; back--) {
            LocalDate date = today.minusDays(back);
            JsonObject sign = signOf(user, date);
            JsonObject day = new JsonObject();
            day.addProperty("date", date.toString());
            if (sign != null) {
                day.addProperty("signStatus", sign.get("makeUp").getAsBoolean() ? 3 : 1);
                day.addProperty("point", sign.get("point").getAsInt());
            } else if (back > 0) {
                day.addProperty("signStatus", 2);
                day.addProperty("point", signPoint(user, 1));
            } else {
                day.addProperty("signStatus", 0);
                // Tomorrow's points count today in the streak, as if signed.
                day.addProperty("point", signPoint(user, back == 0 ? streak + 1 : streak + 2));
            }
            days.add(day);
        }
        JsonObject content = new JsonObject();
        content.addProperty("continueSignDay", signedToday ? streak + 1 : streak);
        content.addProperty("totalSignDay", signedDaysInMonth(user, today));
        content.addProperty("laveTimes", makeUpsLeft(user, today));
        content.addProperty("integralDoublingState", plus(user) ? 2 : 1);
        content.add("signInfo", days);
        return Reply.ok(content);
    }

    private JsonElement sign(JsonObject user, Request request) {
        LocalDate today = LocalDate.now();
        if (signOf(user, today) != null) {
            return Reply.fail(Reply.FAILED, "今日已签到");
        }
        int point = signPoint(user, streakBefore(user, today) + 1);
        addSign(user, today, point, false);
        return Reply.ok(point);
    }

    private JsonElement mendSign(JsonObject user, Request request) {
        if (!plus(user)) {
            return Reply.fail(Reply.FAILED, "您还不是会员，无法进行补签");
        }
        LocalDate today = LocalDate.now();
        LocalDate date;
        try {
            date = LocalDate.parse(String.valueOf(request.param("date")));
        } catch (RuntimeException e) {
            return Reply.fail(Reply.FAILED, "补签日期有误");
        }
        if (!date.isBefore(today) || date.isBefore(today.minusDays(PAST_DAYS))) {
            return Reply.fail(Reply.FAILED, "该日期不可补签");
        }
        if (signOf(user, date) != null) {
            return Reply.fail(Reply.FAILED, "该日已签到");
        }
        if (makeUpsLeft(user, today) <= 0) {
            return Reply.fail(Reply.FAILED, "本月补签次数已达上限");
        }
        int point = signPoint(user, 1);
        addSign(user, date, point, true);
        JsonObject content = new JsonObject();
        content.addProperty("laveTimes", makeUpsLeft(user, today));
        content.addProperty("totalSignDay", signedDaysInMonth(user, today));
        content.addProperty("point", point);
        return Reply.ok(content);
    }

    /** The cumulative rewards of this month: met when the month has that many signed days. */
    private JsonObject totalSign(JsonObject user) {
        String month = LocalDate.now().toString().substring(0, 7);
        int signedDays = signedDaysInMonth(user, LocalDate.now());
        int receivable = 0;
        JsonArray tiers = new JsonArray();
        for (JsonObject reward : store.table("signRewards")) {
            JsonObject tier = reward.deepCopy();
            boolean met = signedDays >= reward.get("condition").getAsInt();
            boolean received = rewardClaim(user, reward, month) != null;
            tier.addProperty("conditionStatus", met ? 1 : 0);
            tier.addProperty("receiveStatus", received ? 1 : 0);
            if (met && !received) {
                receivable += reward.get("point").getAsInt();
            }
            tiers.add(tier);
        }
        JsonObject content = new JsonObject();
        content.addProperty("integralDoublingState", plus(user) ? 2 : 1);
        content.addProperty("receivePoint", receivable);
        content.add("totalSignRewardVoList", tiers);
        return content;
    }

    private JsonElement receiveSignRewards(JsonObject user, Request request) {
        if (!plus(user)) {
            return Reply.fail(Reply.FAILED, "您还不是会员，开通会员可享累计签到奖励");
        }
        String month = LocalDate.now().toString().substring(0, 7);
        int signedDays = signedDaysInMonth(user, LocalDate.now());
        int points = 0;
        for (JsonObject reward : store.table("signRewards")) {
            if (signedDays >= reward.get("condition").getAsInt() && rewardClaim(user, reward, month) == null) {
                JsonObject claim = new JsonObject();
                claim.add("userId", user.get("userId"));
                claim.add("rewardId", reward.get("id"));
                claim.addProperty("month", month);
                store.insert("signRewardClaims", claim);
                points += reward.get("point").getAsInt();
            }
        }
        if (points == 0) {
            return Reply.fail(Reply.FAILED, "暂无可领取的奖励");
        }
        addPoints(user, points, "累计签到奖励", 0);
        return Reply.ok(totalSign(user));
    }

    private JsonObject signOf(JsonObject user, LocalDate date) {
        for (JsonObject sign : store.where("signs", "userId", Store.text(user, "userId"))) {
            if (date.toString().equals(Store.text(sign, "date"))) {
                return sign;
            }
        }
        return null;
    }

    /** Days signed in a row up to the day before the given one. */
    private int streakBefore(JsonObject user, LocalDate date) {
        int streak = 0;
        while (signOf(user, date.minusDays(streak + 1)) != null) {
            streak++;
        }
        return streak;
    }

    /** The points for the given day of a streak (the last row covers longer streaks), doubled for Plus members. */
    private int signPoint(JsonObject user, int streakDay) {
        int point = 0;
        for (JsonObject row : store.table("signPoints")) {
            if (row.get("day").getAsInt() <= streakDay) {
                point = row.get("point").getAsInt();
            }
        }
        return plus(user) ? point * 2 : point;
    }

    private int signedDaysInMonth(JsonObject user, LocalDate today) {
        return countInMonth(user, today, false);
    }

    private int makeUpsLeft(JsonObject user, LocalDate today) {
        return plus(user) ? Math.max(0, MAKE_UPS_PER_MONTH - countInMonth(user, today, true)) : 0;
    }

    private int countInMonth(JsonObject user, LocalDate today, boolean makeUpsOnly) {
        String month = today.toString().substring(0, 7);
        int count = 0;
        for (JsonObject sign : store.where("signs", "userId", Store.text(user, "userId"))) {
            String date = makeUpsOnly ? Store.text(sign, "signedOn") : Store.text(sign, "date");
            if (date.startsWith(month) && (!makeUpsOnly || sign.get("makeUp").getAsBoolean())) {
                count++;
            }
        }
        return count;
    }

    private void addSign(JsonObject user, LocalDate date, int point, boolean makeUp) {
        JsonObject sign = new JsonObject();
        sign.add("userId", user.get("userId"));
        sign.addProperty("date", date.toString());
        sign.addProperty("signedOn", LocalDate.now().toString());
        sign.addProperty("point", point);
        sign.addProperty("makeUp", makeUp);
        store.insert("signs", sign);
        addEvent(user, "sign");
        addPoints(user, point, makeUp ? "补签" : "签到", plus(user) ? point / 2 : 0);
    }

    private JsonObject rewardClaim(JsonObject user, JsonObject reward, String month) {
        for (JsonObject claim : store.where("signRewardClaims", "userId", Store.text(user, "userId"))) {
            if (Store.text(reward, "id").equals(Store.text(claim, "rewardId")) && month.equals(Store.text(claim, "month"))) {
                return claim;
            }
        }
        return null;
    }

    /* ---------- daily, novice and achievement tasks ---------- */

    /**
     * A kind's tasks; for a signed-in user taskStatus is 2 when done and unclaimed, 0 when claimed
     * and 1 otherwise. Daily tasks count today's events, the others all of them.
     */
    private JsonElement taskList(Request request, String kind) {
        JsonObject user = store.user(request.token());
        JsonArray tasks = new JsonArray();
        for (JsonObject task : store.where("tasks", "kind", kind)) {
            JsonObject row = task.deepCopy();
            int done = user == null ? 0 : progress(user, task);
            int target = task.get("number").getAsInt();
            row.addProperty("completeTimes", Math.min(done, target));
            row.addProperty("completeValue", Math.min(done, target));
            row.addProperty("condition", String.valueOf(target));
            row.addProperty("taskStatus", user == null ? 1 : taskClaim(user, task) != null ? 0 : done >= target ? 2 : 1);
            tasks.add(row);
        }
        JsonObject content = new JsonObject();
        content.add("task", tasks);
        content.addProperty("unclaimedStatus", user == null ? 0 : claimable(unclaimed(user)).size());
        return Reply.ok(content);
    }

    private JsonElement receiveTaskPoint(JsonObject user, Request request) {
        JsonObject task = store.find("tasks", "taskId", request.param("id"));
        if (task == null) {
            return Reply.fail(Reply.FAILED, "任务不存在");
        }
        if (taskClaim(user, task) != null) {
            return Reply.fail(Reply.FAILED, "奖励已领取");
        }
        if (progress(user, task) < task.get("number").getAsInt()) {
            return Reply.fail(Reply.FAILED, "任务未完成");
        }
        JsonObject claim = new JsonObject();
        claim.add("userId", user.get("userId"));
        claim.add("taskId", task.get("taskId"));
        claim.addProperty("date", LocalDate.now().toString());
        store.insert("taskClaims", claim);
        int point = task.get("point").getAsInt();
        addPoints(user, point, Store.text(task, "name"), 0);
        return Reply.ok(point);
    }

    private boolean today(JsonObject task, JsonObject row) {
        return !"daily".equals(Store.text(task, "kind")) || LocalDate.now().toString().equals(Store.text(row, "date"));
    }

    private int progress(JsonObject user, JsonObject task) {
        int count = 0;
        for (JsonObject event : store.where("taskEvents", "userId", Store.text(user, "userId"))) {
            if (Store.text(task, "event").equals(Store.text(event, "event")) && today(task, event)) {
                count++;
            }
        }
        return count;
    }

    private JsonObject taskClaim(JsonObject user, JsonObject task) {
        for (JsonObject claim : store.where("taskClaims", "userId", Store.text(user, "userId"))) {
            if (Store.text(task, "taskId").equals(Store.text(claim, "taskId")) && today(task, claim)) {
                return claim;
            }
        }
        return null;
    }

    private void addEvent(JsonObject user, String event) {
        JsonObject row = new JsonObject();
        row.add("userId", user.get("userId"));
        row.addProperty("event", event);
        row.addProperty("date", LocalDate.now().toString());
        store.insert("taskEvents", row);
    }

    /* ---------- unclaimed rewards ---------- */

    private List<JsonObject> unclaimed(JsonObject user) {
        return store.where("unclaimed", "userId", Store.text(user, "userId"));
    }

    /** Status 0 can be claimed; any other status (expired) can only be removed. */
    private static List<JsonObject> claimable(List<JsonObject> rows) {
        List<JsonObject> open = new ArrayList<>();
        for (JsonObject row : rows) {
            if (row.get("status").getAsInt() == 0) {
                open.add(row);
            }
        }
        return open;
    }

    private JsonObject unclaimedOf(JsonObject user, Request request) {
        for (JsonObject row : unclaimed(user)) {
            if (Store.text(row, "id").equals(request.param("id"))) {
                return row;
            }
        }
        return null;
    }

    private JsonElement receiveUnclaimed(JsonObject user, Request request) {
        JsonObject row = unclaimedOf(user, request);
        if (row == null) {
            return Reply.fail(Reply.FAILED, "奖励不存在或已领取");
        }
        if (row.get("status").getAsInt() != 0) {
            return Reply.fail(Reply.FAILED, "奖励已过期");
        }
        store.table("unclaimed").remove(row);
        addPoints(user, row.get("point").getAsInt(), Store.text(row, "desc"), 0);
        return Reply.ok(row.get("point").getAsInt());
    }

    private JsonElement receiveAllUnclaimed(JsonObject user, Request request) {
        List<JsonObject> open = claimable(unclaimed(user));
        if (open.isEmpty()) {
            return Reply.fail(Reply.FAILED, "暂无可领取的奖励");
        }
        int points = 0;
        for (JsonObject row : open) {
            store.table("unclaimed").remove(row);
            points += row.get("point").getAsInt();
        }
        addPoints(user, points, "领取全部奖励", 0);
        return Reply.ok(points);
    }

    private JsonElement removeUnclaimed(JsonObject user, Request request) {
        JsonObject row = unclaimedOf(user, request);
        if (row == null) {
            return Reply.fail(Reply.FAILED, "记录不存在");
        }
        store.table("unclaimed").remove(row);
        return Reply.ok(null);
    }

    private JsonElement removeAllUnclaimed(JsonObject user, Request request) {
        store.table("unclaimed").removeAll(unclaimed(user));
        return Reply.ok(null);
    }

    /* ---------- new-user reward ---------- */

    private JsonElement rewardInfo(Request request) {
        JsonObject reward = store.find("newUserWelfare", "activityCode", request.param("activityCode"));
        return reward == null ? Reply.fail(Reply.FAILED, "活动不存在") : Reply.ok(reward);
    }

    /** Once per user and once per device (deviceCode). */
    private JsonElement receiveNewUserReward(JsonObject user, Request request) {
        String code = request.param("activityCode");
        JsonObject reward = store.find("newUserWelfare", "activityCode", code);
        if (reward == null) {
            return Reply.fail(Reply.FAILED, "活动不存在");
        }
        String device = request.param("deviceCode");
        if (receipt(store, code, user, "deviceCode", device) != null) {
            return Reply.fail(ALREADY_RECEIVED, "抱歉，新人福利已领取过");
        }
        JsonObject receipt = new JsonObject();
        receipt.add("userId", user.get("userId"));
        receipt.addProperty("activityCode", code);
        receipt.addProperty("deviceCode", device);
        receipt.addProperty("imei", request.param("imei"));
        store.insert("welfareReceipts", receipt);
        addPoints(user, reward.get("point").getAsInt(), "新人福利", 0);
        return Reply.ok(null);
    }

    /** The user's (null when signed out) or the device's receipt of a welfare: one whose field holds the device's given id. */
    private static JsonObject receipt(Store store, String code, JsonObject user, String field, String device) {
        for (JsonObject receipt : store.where("welfareReceipts", "activityCode", code)) {
            if (user != null && Store.text(user, "userId").equals(Store.text(receipt, "userId"))
                    || device != null && !device.isEmpty() && device.equals(Store.text(receipt, field))) {
                return receipt;
            }
        }
        return null;
    }

    /**
     * The welfare's float as the app reads it (floatBallUrl, goodsType): its picture, a row of
     * packageFiles made absolute against the address the request came to, until the signed-in user
     * or the device (the id in the request's parameter field, kept in the same field of a receipt)
     * has received the welfare; an empty floatBallUrl after. Null for no such welfare.
     */
    static JsonObject newUserFloat(Store store, Request request, String code, String field) {
        JsonObject reward = store.find("newUserWelfare", "activityCode", code);
        if (reward == null) {
            return null;
        }
        boolean received = receipt(store, code, store.user(request.token()), field, request.param(field)) != null;
        JsonObject content = new JsonObject();
        content.addProperty("floatBallUrl", received ? "" : "http://" + request.header("Host") + "/" + Store.text(reward, "floatBallUrl"));
        content.add("goodsType", reward.get("goodsType"));
        return content;
    }

    /* ---------- shared ---------- */

    private static boolean plus(JsonObject user) {
        String expireTime = Store.text(user, "expireTime");
        return user.has("cardType") && user.get("cardType").getAsInt() > 0
                && (expireTime == null || expireTime.compareTo(LocalDateTime.now().format(TIME)) >= 0);
    }

    /** Pays points: one income row of the member centre's pointRecords; extra is the members' bonus in it. */
    private void addPoints(JsonObject user, int points, String name, int extra) {
        JsonObject record = new JsonObject();
        record.add("userId", user.get("userId"));
        record.addProperty("transName", name);
        record.addProperty("transFlag", "income");
        record.addProperty("amount", points);
        record.addProperty("extraAmount", extra);
        record.addProperty("createTime", LocalDateTime.now().format(TIME));
        store.insert("pointRecords", record);
    }

    private static JsonArray toArray(Iterable<JsonObject> rows) {
        JsonArray array = new JsonArray();
        rows.forEach(array::add);
        return array;
    }
}
