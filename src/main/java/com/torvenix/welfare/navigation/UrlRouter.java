package com.torvenix.welfare.navigation;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.alibaba.android.arouter.launcher.ARouter;
import com.pellanix.basecommonlib.dialog.CommonDialog;
import com.pellanix.basecommonlib.dialog.DialogHelper;
import com.pellanix.basecommonlib.utils.SystemUserCache;
import com.torvenix.welfare.mvp.view.activity.DailyTaskActivity;
import com.torvenix.welfare.mvp.view.activity.SignTaskActivity;
import com.torvenix.welfare.mvp.view.activity.TaskCenterActivity;
import com.tendcloud.tenddata.TCAgent;

import org.jsoup.helper.StringUtil;

/**
 * Description :打开活动链接，http 链接打开网页，bm:// 链接跳转到对应页面
 */

public class UrlRouter {

    /**
     * @param isConfirm   是否先弹框提示，确认后再跳转
     * @param linkUrl     跳转页面的URL链接
     * @param eligibility 在参与条件里面的内容（需要弹框提示时使用，继续打开连接时可不填）
     * @param params      传入参数数组，目前只有一参数：String appId = params[0];
     */
    public static void openLink(Context context, boolean isConfirm, String linkUrl, String eligibility, String... params) {
        if (TextUtils.isEmpty(linkUrl)) {
            return;
        }

        if (linkUrl.contains("http")) {
            UrlRouter.openWebPage(context, linkUrl, 1, null);
            return;
        }

        if (!linkUrl.contains("bm://")) {
            return;
        }

        String page = linkUrl.split("[?]")[0].split("//")[1];
        String[] keys = new String[0];
        if (linkUrl.contains("?")) {
            keys = linkUrl.split("[?]")[1].split("&");
        }
        Bundle bundle = new Bundle();
        // An unknown page name leaves position at -1, which matches no case below, so neither
        // target is set and the method returns.
        int position = -1;
        switch (page) {
            case "common.task.open":
                position = 0;
                break;
            case "my.game.page":
                position = 1;
                break;
            case "personal.info.page":
                position = 2;
                break;
            case "binding.phone.page":
                position = 3;
                break;
            case "account.security.page":
                position = 4;
                break;
            case "realname.auth.page":
                position = 5;
                break;
            case "page.invitation":
                position = 6;
                break;
            case "sign.page":
                position = 7;
                break;
            case "page.vip.center":
                position = 8;
                break;
            case "page.task.home":
                position = 9;
                break;
            case "small.account.recycling.page":
                position = 10;
                break;
            case "rebate.application.home":
                position = 11;
                break;
            case "page.task.daily":
                //每日任务
                position = 12;
                break;
        }
        Intent intent = null;
        String routePath = null;
        switch (position) {
            case 0:
                // The common task page only shows the eligibility text in a one-button dialog and
                // records an analytics event; it never navigates, and its query pairs are ignored.
                DialogHelper.showConfirmDialog(context, "提示", eligibility, "我知道了", null).show();
                TCAgent.onEvent(context, "我的-福利中心", "赚豆中心");
                return;
            case 1:
                routePath = "/app/MyGameActivity";
                break;
            case 2:
                routePath = "/app/UserInfoActivity";
                break;
            case 3:
                routePath = "/app/BindTelActivity";
                break;
            case 4:
                routePath = "/app/AccountAndSafeActivity";
                break;
            case 5:
                routePath = "/app/RealNameActivity";

                // These two extras are put into the Bundle before the query pairs are copied, so a
                // pair with the same key in the link overwrites them.
                bundle.putString("moduleCode", "common_real_name_type");
                bundle.putInt("authentication_type", SystemUserCache.getCommonRealNameType());
                break;
            case 6:
                routePath = "/app/InvitingFriendsActivity";
                break;
            case 7:
                intent = new Intent(context, SignTaskActivity.class);
                break;
            case 8:
                routePath = "/membercenter/MemberCenterActivity";
                break;
            case 9:
                intent = new Intent(context, TaskCenterActivity.class);
                break;
            case 10:
                // When checkLoginStatus returns false, the method returns before the route is set,
                // so nothing opens and no event is recorded.
                if (!SystemUserCache.checkLoginStatus()) {//小号回收
                    return;
                }
                routePath = "/accounttransaction/TrumpetRecoveryActivity";
                TCAgent.onEvent(context, "我的-福利中心", "小号回收");
                break;
            case 11:
                if (!SystemUserCache.checkLoginStatus()) {//充值返利
                    return;
                }
                routePath = "/app/RebateActivity";
                TCAgent.onEvent(context, "我的-福利中心", "充值返利");
                break;
            case 12:
                //每日任务
                intent = new Intent(context, DailyTaskActivity.class);
                // Intent targets like this one are started directly further down, with no
                // confirmation dialog even when isConfirm is true.
                intent.putExtra("tasktype", TaskCenterActivity.TYPE_DAILY);
                TCAgent.onEvent(context, "我的-福利中心", "每日任务");
                break;
        }
        if (routePath == null && intent == null) {
            return;
        }
        // Continuing the example with params {"123"}: appId=null becomes appId=123, x=1 is stored
        // as is, and SignTaskActivity starts with both extras; with params {"abc"} nothing opens.
        if (keys.length > 0) {
            String appId;
            for (int i = 0; i < keys.length; i++) {
                // A value that itself contains = keeps only the text up to the next =, so a=b=c
                // stores b under a.
                String[] key = keys[i].split("=");
                String value = key.length > 1 ? key[1] : "";
                // An "appId=null" pair in the link is a placeholder: its value comes from
                // params[0], which must then be a non-empty number or the whole navigation is
                // dropped, also when no params are passed. A pair without "=" or with an empty
                // value is stored with an empty value.
                if (TextUtils.equals("appId", key[0]) && value.equals("null")) {
                    if (params.length > 0 && !TextUtils.isEmpty(params[0]) && StringUtil.isNumeric(params[0])) {
                        appId = params[0];
                        bundle.putString(key[0], appId);
                    } else {
                        return;
                    }
                } else {
                    bundle.putString(key[0], value);
                }
            }
        }

        // Each case sets at most one of routePath and intent, so exactly one branch runs here.
        if (routePath != null) {
            routeTo(context, isConfirm, eligibility, routePath, bundle);
        } else if (intent != null) {
            intent.putExtras(bundle);
            context.startActivity(intent);
        }
    }


    /**
     * 带类型的活动链接打开接口
     *
     * @param eventType   为2时直接跳转，否则先弹框提示，确认后再跳转
     * @param linkUrl     跳转页面的URL链接
     * @param eligibility 在参与条件里面的内容（需要弹框提示时使用，继续打开连接时可不填）
     * @param params      传入参数数组，目前只有一参数：String appId = params[0];
     */
    public static void openLinkChecked(Context context, int eventType, String linkUrl, String eligibility,
                                       String... params) {
        // Event type 2 opens the link without asking; every other value, including 0, shows the
        // confirmation dialog first.
        if(eventType == 2){
            openLink(context, false, linkUrl, eligibility, params);
        }else{
            openLink(context, true, linkUrl, eligibility, params);
        }
    }

    private static void routeTo(Context context, boolean isConfirm, String eligibility,
                                String page, Bundle bundle) {
        if(!isConfirm){
            ARouter.getInstance().build(page).with(bundle).navigation();
            return;
        }
        // Navigation is deferred to the dialog's click listener, and only a click that reports
        // which as 3 leads to the route.
        DialogHelper.showTwoButtonDialog(context, "提示",
                eligibility, "我知道了", "前往参与", (dialog, which) -> {
                    navigateOnConfirm(page, bundle, dialog, which);
                }).show();

    }

    private static void navigateOnConfirm(String page, Bundle bundle, CommonDialog dialog, int which) {
        // 3 为“前往参与”按钮
        if (which == 3) {
            ARouter.getInstance().build(page).with(bundle).navigation();
        }
    }

    /**
     * Only a flag of 1 opens the page, through the web view route with the link under the key url;
     * any other value does nothing.
     */
    public static void openWebPage(Context context, String linkUrl, int isShownavigationBar, String remark) {
        if (1 == isShownavigationBar) {
            Bundle bundle = new Bundle();
            bundle.putString("url", linkUrl);
            ARouter.getInstance()
                    .build("/app/BmWebViewActivity")
                    .with(bundle)
                    .navigation();
        }
    }

}
