/*
 * Static helpers that build a URI by appending a caller's id or key to a fixed QQ scheme prefix,
 * then open it through one ACTION_VIEW path. open adds NEW_TASK so a non-activity context works,
 * and shows a toast instead of failing when no app handles the URI.
 */
package com.torvenix.pellanix.util;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.pellanix.basecommonlib.utils.ToastUtils;

/**
 * 联系客服 / 加 QQ 群: 通过 QQ 的 scheme 打开对应的会话界面, 未安装 QQ 时提示
 */
public class CustomerServiceOpener {

    private static final String PERSONAL_CHAT = "mqqwpa://im/chat?chat_type=wpa&uin=";
    private static final String ENTERPRISE_CHAT = "mqqwpa://im/chat?chat_type=crm&uin=";
    /**
     * The prefix already holds a percent-encoded query that ends at a key parameter, so groupKey
     * is appended as is and is not encoded here.
     */
    private static final String JOIN_GROUP = "mqqopensdkapi://bizAgent/qm/qr?url="
            + "http%3A%2F%2Fqm.qq.com%2Fcgi-bin%2Fqm%2Fqr%3Ffrom%3Dapp%26p%3Dandroid%26k%3D";

    /** 与 QQ 号单聊(客服 QQ、加好友) */
    public static void openPersonalChat(Context context, String qq) {
        open(context, PERSONAL_CHAT + qq);
    }

    /** 用群 key 打开加群界面 */
    public static void openGroupChat(Context context, String groupKey) {
        open(context, JOIN_GROUP + groupKey);
    }

    /** 企业 QQ 会话 */
    public static void openEnterpriseChat(Context context, String key) {
        open(context, ENTERPRISE_CHAT + key);
    }

    /** 打开 URL 形式的企业 QQ 加群链接 */
    public static void openQqGroup(Context context, String url) {
        // The url is opened unchanged, with no prefix added.
        open(context, url);
    }

    private static void open(Context context, String uri) {
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(uri));
        // NEW_TASK is needed when context is not an activity, such as an application context.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        try {
            context.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            ToastUtils.show(context, "请先安装QQ");
        }
    }
}
