/*
 * Shows toast messages about sharing: a not-installed notice for four share targets, checked
 * through UMShareAPI, and fixed notices for cancel and success.
 */
package com.torvenix.pellanix.util;

import android.app.Activity;

import com.pellanix.basecommonlib.utils.ToastUtils;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.bean.SHARE_MEDIA;

public final class ShareResultHandler {

    /**
     * This only warns and does not stop the share. Share targets other than these four are never
     * checked.
     */
    public static void checkShareAppInstalled(Activity activity, SHARE_MEDIA share_media) {

        if (SHARE_MEDIA.WEIXIN.equals(share_media)) {

            if (!UMShareAPI.get(activity).isInstall(activity, SHARE_MEDIA.WEIXIN)) {
                ToastUtils.show(activity, "未安装微信");
            }
        } else if (SHARE_MEDIA.QQ.equals(share_media)) {

            if (!UMShareAPI.get(activity).isInstall(activity, SHARE_MEDIA.QQ)) {
                ToastUtils.show(activity, "未安装QQ");
            }
        } else if (SHARE_MEDIA.QZONE.equals(share_media)) {

            // QQ Zone shows the same message as QQ.
            if (!UMShareAPI.get(activity).isInstall(activity, SHARE_MEDIA.QZONE)) {
                ToastUtils.show(activity, "未安装QQ");
            }
        } else if (SHARE_MEDIA.WEIXIN_CIRCLE.equals(share_media)) {

            // WeChat Moments shows the same message as WeChat.
            if (!UMShareAPI.get(activity).isInstall(activity, SHARE_MEDIA.WEIXIN_CIRCLE)) {
                ToastUtils.show(activity, "未安装微信");
            }
        }
    }

    public static void showShareCancel(Activity activity) {

        ToastUtils.show(activity, "分享取消");
    }

    public static void showShareSuccess(Activity activity) {

        ToastUtils.show(activity, "分享成功");
    }
}
