package com.xiaoheihe.standin.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.security.SecureRandom;
import java.util.Objects;
import java.util.UUID;

/**
 * Stand-in server part: the account endpoints - SMS codes, login by code, by a third-party account
 * and by the one-key carrier token (its token is the phone number), registration, passwords,
 * username, profile, phone binding, third-party binding and real-name verification - over the
 * users and tokens of the start's tables and those of standin-account.json: thirdPartyConfigs,
 * defaultAvatars, thirdPartyAccounts, realNames, smsCodes, uploads.
 * <p>
 * A code sent to a phone is a row of smsCodes (mobile, code, expiresAt) and is printed as
 * "[stand-in SMS] mobile: code", where a test or a run reads it. Checking a code leaves it in
 * place; the action that it opens (login, register, reset, bind, unbind, real name) uses it up.
 */
public final class AccountEndpoints implements Endpoints {

    static final int PHONE_REGISTERED = 20902002;
    private static final long CODE_SECONDS = 300;
    private static final long TOKEN_SECONDS = 7200;
    private static final int[] ID_WEIGHTS = {7, 9, 10, 5, 8, 4, 2, 1, 6, 3, 7, 9, 10, 5, 8, 4, 2};
    private static final String ID_CHECKS = "10X98765432";

    private final SecureRandom random = new SecureRandom();
    private Store store;

    @Override
    public String dataFile() {
        return "standin-account.json";
    }

    @Override
    public void register(Routes routes, Store store) {
        this.store = store;
        routes.post("api/public/v3/verifyCode/send", this::sendCode)
                .get("api/public/v1/verifyCode/check", this::checkCode)
                .post("v1/api/user/login/smsCaptcha", this::loginBySms)
                .post("v1/api/user/login/phone-flash", this::loginByCarrier)
                .post("v1/api/user/login/qq", request -> loginByThirdParty(request, "qq", request.param("openId")))
                .post("v1/api/user/login/weibo", request -> loginByThirdParty(request, "weibo", request.param("openId")))
                .post("v1/api/user/login/wechat", request -> loginByThirdParty(request, "wechat", request.param("code")))
                .get("v1/api/user/login/out", this::logout)
                .get("v1/api/user/thirdparty/configuration/{identityType}", this::thirdPartyConfig)
                .get("v1/api/user/register/checkUsername", this::checkUsername)
                .get("v1/api/user/register/checkPhone", this::checkPhone)
                .post("v1/api/user/register/phone", this::registerByPhone)
                .post("v1/api/user/register/username", this::registerByUsername)
                .post("v1/api/user/password/resetPasswordByPhoneWithSmsCaptcha", this::resetPassword)
                .post("v1/api/user/password/modifyPasswordByOldPassword", this::modifyPassword)
                .post("v1/api/user/password/setPassword", this::setPassword)
                .post("v1/api/user/username/setUsername", request -> changeUsername(request, true))
                .post("v1/api/user/username/modifyUsername", request -> changeUsername(request, false))
                .post("api/user/v1/username/modify-username-password", this::setUsernameAndPassword)
                .post("v1/api/user/detail/modifyNickname", request -> modifyDetail(request, "nickname"))
                .post("v1/api/user/detail/modifySex", request -> modifyDetail(request, "sex"))
                .post("v1/api/user/detail/modifyBirthday", request -> modifyDetail(request, "birthday"))
                .post("v1/api/user/detail/modifyAvatar", request -> modifyDetail(request, "avatar"))
                .get("v1/api/user/detail/getDefaultAvatars", this::defaultAvatars)
                .post("v3571/common/upload", this::upload)
                .post("v1/api/user/phone/bindPhone", this::bindPhone)
                .post("v1/api/user/phone/unbindPhone", this::unbindPhone)
                .post("api/user/v1/user-authentication/wechat", request -> bindThirdParty(request, "wechat", request.param("code")))
                .post("api/user/v1/binding/qq", request -> bindThirdParty(request, "qq", request.param("openId")))
                .post("api/user/v1/binding/weibo", request -> bindThirdParty(request, "weibo", request.param("openId")))
                .post("api/user/v1/user-authentication/real-name/v2", this::realName)
                .get("api/user/v1/user-authentication/get-id-card-number", this::realNameOf)
                .get("api/user/v2/user-authentication/get-real-name", this::realNameOf)
                .get("api/user/v1/user-authentication/check-user", this::checkRealName);
    }

    // ---- SMS codes ----

    private JsonElement sendCode(Request request) {
        String mobile = request.param("mobile");
        if (!isPhone(mobile)) {
            return Reply.fail(Reply.FAILED, "手机号格式不正确");
        }
        JsonObject row = store.find("smsCodes", "mobile", mobile);
        if (row == null) {
            row = store.insert("smsCodes", new JsonObject());
            row.addProperty("mobile", mobile);
        }
        String code = String.format("%06d", random.nextInt(1_000_000));
        row.addProperty("code", code);
        row.addProperty("expiresAt", now() + CODE_SECONDS);
        System.out.println("[stand-in SMS] " + mobile + ": " + code);
        return Reply.ok(null);
    }

    private JsonElement checkCode(Request request) {
        return codeMatches(request.param("mobile"), request.param("verifyCode"))
                ? Reply.ok(null) : Reply.fail(Reply.FAILED, "验证码错误");
    }

    private boolean codeMatches(String mobile, String code) {
        JsonObject row = mobile == null ? null : store.find("smsCodes", "mobile", mobile);
        return row != null && code != null && code.equals(Store.text(row, "code"))
                && row.get("expiresAt").getAsLong() >= now();
    }

    /** Checks the code and uses it up; null when it was right, else the failure to answer. */
    private JsonObject useCode(String mobile, String code) {
        if (!codeMatches(mobile, code)) {
            return Reply.fail(Reply.FAILED, "验证码错误");
        }
        store.table("smsCodes").remove(store.find("smsCodes", "mobile", mobile));
        return null;
    }

    // ---- login and logout ----

    /** Logs in the phone's user, creating one with a generated name when the phone is new. */
    private JsonElement loginBySms(Request request) {
        String phone = request.param("phone");
        JsonObject failure = useCode(phone, request.param("smsCaptcha"));
        if (failure != null) {
            return failure;
        }
        JsonObject user = store.find("users", "phone", phone);
        return loggedIn(user != null ? user : newUser(phone, null, null, null));
    }

    /** The one-key SDK's token stands for the carrier's phone number. */
    private JsonElement loginByCarrier(Request request) {
        String phone = request.param("thirdPartyToken");
        if (!isPhone(phone)) {
            return Reply.fail(Reply.FAILED, "一键登录校验失败");
        }
        JsonObject user = store.find("users", "phone", phone);
        return loggedIn(user != null ? user : newUser(phone, null, null, null));
    }

    /** Logs in the user bound to the third-party account, creating one for a new account. */
    private JsonElement loginByThirdParty(Request request, String identityType, String openId) {
        if (openId == null || openId.isEmpty()) {
            return Reply.fail(Reply.FAILED, "授权信息缺失");
        }
        // For wechat, openId is the authorisation code exactly as sent, and it becomes the
        // account's key; WeChat's own sign-in exchanges that one-use code with WeChat for an
        // openid first.
        JsonObject binding = binding(identityType, openId);
        JsonObject user = binding == null ? null : store.find("users", "userId", Store.text(binding, "userId"));
        if (user == null) {
            user = newUser("", null, request.param("nickname"), request.param("avatar"));
            if (request.param("sex") != null) {
                user.addProperty("sex", request.intParam("sex", 0));
            }
            bind(user, identityType, openId);
        }
        return loggedIn(user);
    }

    private JsonElement logout(Request request) {
        JsonObject session = store.find("tokens", "token", request.token());
        if (session == null) {
            return Reply.fail(Reply.NOT_SIGNED_IN, "登录已失效，请重新登录");
        }
        store.table("tokens").remove(session);
        return Reply.ok(null);
    }

    private JsonElement thirdPartyConfig(Request request) {
        JsonObject config = store.find("thirdPartyConfigs", "identityType", request.path("identityType"));
        return config == null ? Reply.fail(Reply.FAILED, "不支持的登录方式") : Reply.ok(config);
    }

    // ---- registration ----

    private JsonElement checkUsername(Request request) {
        return store.find("users", "username", request.param("username")) == null
                ? Reply.ok(null) : Reply.fail(Reply.FAILED, "用户名已存在");
    }

    private JsonElement checkPhone(Request request) {
        return store.find("users", "phone", request.param("phone")) == null
                ? Reply.ok(null) : Reply.fail(PHONE_REGISTERED, "该手机号已注册");
    }

    private JsonElement registerByPhone(Request request) {
        String phone = request.param("phone");
        if (store.find("users", "phone", phone) != null) {
            return Reply.fail(PHONE_REGISTERED, "该手机号已注册");
        }
        JsonObject failure = useCode(phone, request.param("smsCaptcha"));
        if (failure != null) {
            return failure;
        }
        JsonObject user = newUser(phone, request.param("password"), null, null);
        JsonObject content = new JsonObject();
        content.add("username", user.get("username"));
        return Reply.ok(content);
    }

    private JsonElement registerByUsername(Request request) {
        String username = request.param("username");
        if (username == null || username.isEmpty() || store.find("users", "username", username) != null) {
            return Reply.fail(Reply.FAILED, "用户名已存在");
        }
        JsonObject user = newUser("", request.param("password"), null, null);
        user.addProperty("username", username);
        user.addProperty("nickname", username);
        user.addProperty("usernameStatus", 1);
        return Reply.ok(null);
    }

    // ---- password and username ----

    private JsonElement resetPassword(Request request) {
        String phone = request.param("phone");
        JsonObject user = store.find("users", "phone", phone);
        if (user == null) {
            return Reply.fail(Reply.FAILED, "该手机号未注册");
        }
        JsonObject failure = useCode(phone, request.param("smsCaptcha"));
        if (failure != null) {
            return failure;
        }
        return newPassword(user, request.param("password"));
    }

    private JsonElement modifyPassword(Request request) {
        JsonObject user = store.user(request.token());
        if (user == null) {
            return notSignedIn();
        }
        if (!Objects.equals(Store.text(user, "password"), request.param("oldPassword"))) {
            return Reply.fail(Reply.FAILED, "原密码错误");
        }
        return newPassword(user, request.param("password"));
    }

    /** The first password of an account that has none (passwordStatus 0). */
    private JsonElement setPassword(Request request) {
        JsonObject user = store.user(request.token());
        if (user == null) {
            return notSignedIn();
        }
        if (user.has("passwordStatus") && user.get("passwordStatus").getAsInt() != 0) {
            return Reply.fail(Reply.FAILED, "密码已设置");
        }
        return newPassword(user, request.param("password"));
    }

    private JsonElement newPassword(JsonObject user, String password) {
        if (password == null || password.isEmpty()) {
            return Reply.fail(Reply.FAILED, "请输入密码");
        }
        user.addProperty("password", password);
        user.addProperty("passwordStatus", 1);
        return Reply.ok(null);
    }

    /**
     * usernameStatus: 0 a generated name, 1 a chosen one, 2 changed on the profile page, after
     * which it stays (as the app's profile page has it). setUsername replaces a generated name,
     * modifyUsername a chosen one.
     */
    private JsonElement changeUsername(Request request, boolean first) {
        JsonObject user = store.user(request.token());
        if (user == null) {
            return notSignedIn();
        }
        int status = user.has("usernameStatus") ? user.get("usernameStatus").getAsInt() : 0;
        if (first ? status != 0 : status == 2) {
            return Reply.fail(Reply.FAILED, first ? "用户名已设置" : "用户名只能修改一次");
        }
        return rename(user, request.param("username"), 2);
    }

    private JsonElement rename(JsonObject user, String username, int status) {
        JsonObject holder = store.find("users", "username", username);
        if (username == null || username.isEmpty() || (holder != null && holder != user)) {
            return Reply.fail(Reply.FAILED, "用户名已存在");
        }
        user.addProperty("username", username);
        user.addProperty("usernameStatus", status);
        return Reply.ok(null);
    }

    /** After a quick registration: the chosen username and password replace the generated ones. */
    private JsonElement setUsernameAndPassword(Request request) {
        JsonObject user = store.user(request.token());
        if (user == null) {
            return notSignedIn();
        }
        if (!Objects.equals(Store.text(user, "password"), request.param("oldPassword"))) {
            return Reply.fail(Reply.FAILED, "原密码错误");
        }
        JsonElement renamed = rename(user, request.param("username"), 1);
        if (renamed.getAsJsonObject().get("status").getAsInt() != Reply.OK) {
            return renamed;
        }
        return newPassword(user, request.param("password"));
    }

    // ---- profile ----

    private JsonElement modifyDetail(Request request, String field) {
        JsonObject user = store.user(request.token());
        if (user == null) {
            return notSignedIn();
        }
        String value = request.param(field);
        if (value == null || value.trim().isEmpty()) {
            return Reply.fail(Reply.FAILED, "内容不能为空");
        }
        if ("sex".equals(field)) {
            user.addProperty(field, request.intParam(field, 0));
        } else {
            user.addProperty(field, value);
        }
        return Reply.ok(null);
    }

    private JsonElement defaultAvatars(Request request) {
        JsonArray urls = new JsonArray();
        for (JsonObject row : store.table("defaultAvatars")) {
            urls.add(row.get("url"));
        }
        return Reply.ok(urls);
    }

    /**
     * Keeps an uploaded picture (a row of uploads with its size) and answers the address it gets;
     * an upload of type 1 is the user's new avatar, in place of oldHeadUrl.
     */
    private JsonElement upload(Request request) {
        JsonObject row = store.insert("uploads", new JsonObject());
        row.addProperty("userId", request.param("userId"));
        // Only the body's length in characters is kept, not its content, so the picture itself
        // cannot be read back from this store.
        row.addProperty("size", request.body().length());
        row.addProperty("fileUrl", "uploads/" + row.get("id").getAsLong() + request.param("fileType"));
        JsonObject user = store.find("users", "userId", request.param("userId"));
        if ("1".equals(request.param("uploadType")) && user != null) {
            user.add("avatar", row.get("fileUrl"));
        }
        JsonObject content = new JsonObject();
        content.add("fileUrl", row.get("fileUrl"));
        return Reply.ok(content);
    }

    // ---- phone binding ----

    private JsonElement bindPhone(Request request) {
        JsonObject user = store.user(request.token());
        if (user == null) {
            return notSignedIn();
        }
        String phone = request.param("phone");
        JsonObject holder = store.find("users", "phone", phone);
        if (holder != null && holder != user) {
            return Reply.fail(PHONE_REGISTERED, "该手机号已绑定其他账号");
        }
        JsonObject failure = useCode(phone, request.param("smsCaptcha"));
        if (failure != null) {
            return failure;
        }
        user.addProperty("phone", phone);
        return Reply.ok(null);
    }

    /** Frees the user's phone once a code sent to that phone is given back. */
    private JsonElement unbindPhone(Request request) {
        JsonObject user = store.user(request.token());
        if (user == null) {
            return notSignedIn();
        }
        String phone = Store.text(user, "phone");
        if (phone == null || phone.isEmpty()) {
            return Reply.fail(Reply.FAILED, "未绑定手机号");
        }
        JsonObject failure = useCode(phone, request.param("smsCaptcha"));
        if (failure != null) {
            return failure;
        }
        user.addProperty("phone", "");
        return Reply.ok(null);
    }

    // ---- third-party binding ----

    private JsonElement bindThirdParty(Request request, String identityType, String openId) {
        JsonObject user = store.user(request.token());
        if (user == null) {
            return notSignedIn();
        }
        if (openId == null || openId.isEmpty()) {
            return Reply.fail(Reply.FAILED, "授权信息缺失");
        }
        JsonObject binding = binding(identityType, openId);
        if (binding != null && !Objects.equals(Store.text(binding, "userId"), Store.text(user, "userId"))) {
            return Reply.fail(Reply.FAILED, "该账号已绑定其他用户");
        }
        if (binding == null) {
            bind(user, identityType, openId);
        }
        return Reply.ok(null);
    }

    private JsonObject binding(String identityType, String openId) {
        for (JsonObject row : store.where("thirdPartyAccounts", "identityType", identityType)) {
            if (openId.equals(Store.text(row, "openId"))) {
                return row;
            }
        }
        return null;
    }

    private void bind(JsonObject user, String identityType, String openId) {
        JsonObject row = new JsonObject();
        row.addProperty("identityType", identityType);
        row.addProperty("openId", openId);
        row.add("userId", user.get("userId"));
        store.insert("thirdPartyAccounts", row);
        user.addProperty(identityType + "Status", 1);
    }

    // ---- real name ----

    /** Name and a valid 18-digit ID number; with a phone, the code sent to it as well. */
    private JsonElement realName(Request request) {
        JsonObject user = store.user(request.token());
        if (user == null) {
            return notSignedIn();
        }
        String name = request.param("realName");
        String idCard = request.param("iDCardNumber");
        if (name == null || name.trim().length() < 2) {
            return Reply.fail(Reply.FAILED, "请输入真实姓名");
        }
        // Only the format and the check character are tested, and nothing here ties the name to
        // the ID number.
        if (!isIdCardNumber(idCard)) {
            return Reply.fail(Reply.FAILED, "身份证号码不正确");
        }
        String phone = request.param("phone");
        if (phone != null) {
            JsonObject failure = useCode(phone, request.param("smsCaptcha"));
            if (failure != null) {
                return failure;
            }
        }
        JsonObject row = store.find("realNames", "userId", Store.text(user, "userId"));
        if (row == null) {
            row = store.insert("realNames", new JsonObject());
            row.add("userId", user.get("userId"));
        }
        row.addProperty("realName", name.trim());
        row.addProperty("idCardNumber", idCard.toUpperCase());
        return Reply.ok(null);
    }

    private JsonElement realNameOf(Request request) {
        JsonObject user = store.user(request.token());
        if (user == null) {
            return notSignedIn();
        }
        JsonObject row = store.find("realNames", "userId", Store.text(user, "userId"));
        if (row == null) {
            return Reply.ok(null);
        }
        JsonObject content = new JsonObject();
        content.add("realName", row.get("realName"));
        content.add("idCardNumber", row.get("idCardNumber"));
        return Reply.ok(content);
    }

    /** 1 when the user has verified his real name, else 0. */
    private JsonElement checkRealName(Request request) {
        JsonObject user = store.user(request.token());
        if (user == null) {
            return notSignedIn();
        }
        return Reply.ok(store.find("realNames", "userId", Store.text(user, "userId")) == null ? 0 : 1);
    }

    /** 17 digits and a check character, as the national ID number's check digit rule gives. */
    static boolean isIdCardNumber(String id) {
        if (id == null || !id.matches("\\d{17}[\\dXx]")) {
            return false;
        }
        int sum = 0;
        for (int i = 0; i < 17; i++) {
            sum += (id.charAt(i) - '0') * ID_WEIGHTS[i];
        }
        return ID_CHECKS.charAt(sum % 11) == Character.toUpperCase(id.charAt(17));
    }

    // ---- users and sessions ----

    /** A new account; a generated username, and no password unless one is given. */
    private JsonObject newUser(String phone, String password, String nickname, String avatar) {
        JsonObject user = store.insert("users", new JsonObject());
        long id = user.get("id").getAsLong();
        user.addProperty("userId", id);
        user.addProperty("username", "bm" + (100000 + id));
        user.addProperty("nickname", nickname != null ? nickname : "bm" + (100000 + id));
        user.addProperty("avatar", avatar != null ? avatar : "");
        user.addProperty("sex", -1);
        user.addProperty("birthday", "");
        user.addProperty("phone", phone == null ? "" : phone);
        user.addProperty("usernameStatus", 0);
        if (password != null) {
            user.addProperty("password", password);
        }
        user.addProperty("passwordStatus", password == null ? 0 : 1);
        return user;
    }

    /** The login reply the app's UserEntity reads: the user's detail and a new session token. */
    private JsonElement loggedIn(JsonObject user) {
        JsonObject session = new JsonObject();
        session.addProperty("token", UUID.randomUUID().toString().replace("-", ""));
        session.add("userId", user.get("userId"));
        session.addProperty("expiresAt", now() + TOKEN_SECONDS);
        store.insert("tokens", session);
        JsonObject token = new JsonObject();
        token.add("token", session.get("token"));
        token.addProperty("expiresIn", TOKEN_SECONDS);
        JsonObject detail = user.deepCopy();
        detail.remove("password");
        JsonObject content = new JsonObject();
        content.add("userDetail", detail);
        content.add("userToken", token);
        return Reply.ok(content);
    }

    private static JsonObject notSignedIn() {
        return Reply.fail(Reply.NOT_SIGNED_IN, "登录已失效，请重新登录");
    }

    private static boolean isPhone(String text) {
        return text != null && text.matches("1\\d{10}");
    }

    private static long now() {
        return System.currentTimeMillis() / 1000;
    }
}
