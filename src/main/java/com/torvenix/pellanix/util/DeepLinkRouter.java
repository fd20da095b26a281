package com.torvenix.pellanix.util;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;

import com.melvoto.mvp.view.activity.TrumpetRecoveryActivity;
import com.pellanix.basecommonlib.BaseAppConfig;
import com.pellanix.basecommonlib.utils.AppInfoUtils;
import com.pellanix.basecommonlib.utils.ConvertUtils;
import com.pellanix.basecommonlib.utils.SystemUserCache;
import com.pellanix.basecommonlib.utils.ToastUtils;
import com.torvenix.pellanix.mvp.ui.activity.BmMoreActivity;
import com.torvenix.pellanix.mvp.ui.activity.BmWebViewActivity;
import com.torvenix.pellanix.mvp.ui.activity.NewsTopicsActivity;
import com.torvenix.pellanix.mvp.ui.activity.appdetail.AllTopicsActivity;
import com.torvenix.pellanix.mvp.ui.activity.appdetail.BmAppDetailActivity;
import com.torvenix.pellanix.mvp.ui.activity.appdetail.ThematicDetailsActivity;
import com.torvenix.pellanix.mvp.ui.activity.appgmdetail.BmAppGmDetailActivity;
import com.torvenix.pellanix.mvp.ui.activity.download.DownloadManagerActivity;
import com.torvenix.pellanix.mvp.ui.activity.homepage.AppCommonIndicatorActivity;
import com.torvenix.pellanix.mvp.ui.activity.homepage.GameClassifyActivity;
import com.torvenix.pellanix.mvp.ui.activity.homepage.NewGameReleaseActivity;
import com.torvenix.pellanix.mvp.ui.activity.rebate.RebateActivity;
import com.torvenix.pellanix.mvp.ui.activity.task.ActivityCenter;
import com.torvenix.pellanix.mvp.ui.activity.user.BindTelActivity;
import com.torvenix.pellanix.mvp.ui.activity.user.BmRechargeActivity;
import com.torvenix.pellanix.mvp.ui.activity.user.InvitingFriendsActivity;
import com.torvenix.pellanix.mvp.ui.activity.user.MyBillActivity;
import com.torvenix.pellanix.mvp.ui.activity.user.MyGameActivity;
import com.torvenix.pellanix.mvp.ui.activity.user.UserInfoActivity;
import com.torvenix.membercenter.mvp.view.activity.FeedbackActivity;
import com.torvenix.membercenter.mvp.view.activity.MemberCenterActivity;
import com.torvenix.resource.ResourceManager;
import com.torvenix.welfare.mvp.view.activity.DailyTaskActivity;
import com.torvenix.welfare.mvp.view.activity.TaskCenterActivity;
import com.tendcloud.tenddata.TCAgent;

import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 深度链接处理
 * 前缀 bm://
 *
 */
public class DeepLinkRouter {

    /**
     * 全局路由页面
     *
     * @param context
     * @param url
     * @param args    参数数组
     */
    public static void navigateDeepLink(Context context, String url, String... args) {
        if (url == null) return;

        if (url.contains("bm://")) {
            String[] tmp = url.split("[?]");
            String page = tmp[0].split("//")[1];
            String[] params = new String[]{};
            if (url.contains("?")) {
                params = url.split("[?]")[1].split("&");
            }

            // intent stays null for cases that only act for their side effects, such as
            // "shareapp.details", and for unknown pages; the null check after the switch then ends
            // the call before any query parsing.
            Intent intent = null;
            Bundle bundle = new Bundle();

            switch (page) {

                case "small.account.recycling.page"://小号回收-小喇叭回收
                    // When the user is not logged in the method returns before creating the
                    // intent, so no event is recorded and nothing starts.
                    if (!SystemUserCache.checkLoginStatus()) return;
                    intent = new Intent(context, TrumpetRecoveryActivity.class);
                    TCAgent.onEvent(context, "我的-福利中心", "小号回收");
                    
                    break;
                case "rebate.application.home"://充值返利
                    if (!SystemUserCache.checkLoginStatus()) return;
                    intent = new Intent(context, RebateActivity.class);
                    TCAgent.onEvent(context, "我的-福利中心", "充值返利");
                    break;
                case "page.task.home"://任务中心
                    intent = new Intent(context, TaskCenterActivity.class);
                    TCAgent.onEvent(context, "我的-福利中心", "任务中心");
                    break;
                case "news.topics.more": //早新闻->更多
                    intent = new Intent(context, NewsTopicsActivity.class);
                    break;
                case "page.vip.center"://VIP会员中心
                    intent = new Intent(context, MemberCenterActivity.class);

                    TCAgent.onEvent(context, "我的-福利中心", "vip特权");

                    break;
                case "shareapp.details"://分享
                    break;
                case "app.details"://应用详情
                    intent = new Intent(context, BmAppDetailActivity.class);
                    // args[1] is read only when at least two args exist; args[0] is kept for the
                    // appId=null substitution done after the switch.
                    if(args.length > 1) {
                        bundle.putString("topSellName", args[1]);
                    }
                    break;
                case "gm.details":  //gm详情
                    intent = new Intent(context, BmAppGmDetailActivity.class);

                    break;
                case "page.special.details": //专题详情
                    intent = new Intent(context, ThematicDetailsActivity.class);
                    // All six extras are set only when at least six args are given; with fewer,
                    // the activity starts without any of them. Unparseable ids fall back to 0
                    // through ConvertUtils.parseInt.
                    if (args.length >= 6) {
                        intent.putExtra("jump_common_list_detaid", ConvertUtils.parseInt(args[0], 0));
                        intent.putExtra("jump_common_list_filter", args[1]);
                        intent.putExtra("title", args[2]);
                        intent.putExtra("tdCodeName", args[3]);
                        intent.putExtra("imageurl", args[4]);
                        intent.putExtra("details_id", ConvertUtils.parseInt(args[5], 0));
                    }
                    break;
                case "page.special.list": //专题列表页
                    intent = new Intent(context, AllTopicsActivity.class);
                    // Values set with intent.putExtra here can be replaced later, because
                    // intent.putExtras(bundle) copies the bundle's entries over existing extras
                    // with the same key, e.g. a query pair "title=x".
                    if (args.length != 0) {
                        intent.putExtra("title", args[0]);
                    }
                    break;
                case "page.tab"://tab列表
                case "page.multi.tab":// 多tab页
                    //游戏分类界面
                    if (args.length > 0 && "游戏分类".equals(args[0])) {
                        intent = new Intent(context, GameClassifyActivity.class);
                    } else {
                        intent = new Intent(context, AppCommonIndicatorActivity.class);
                    }

                    // selectSelling is set only when exactly three args are given and the third is
                    // "hotMenu"; in that case args[0] is both the title and the preselected tab.
                    if (args.length == 3 && "hotMenu".equals(args[2])) {
                        bundle.putString("selectSelling", args[0]);
                    }
                    if (args.length > 0) {
                        bundle.putString("title", args[0]);
                    }

                    break;

                case "page.category"://页面分类

                    intent = new Intent(context, BmMoreActivity.class);
                    if (args.length > 0) {
                        bundle.putString("title", args[0]);
                    }
                    // The list id and filter need at least three args; with one or two only the
                    // title is passed.
                    if (args.length >= 3) {

                        bundle.putInt("jump_common_list_detaid", ConvertUtils.parseInt(args[1], 0));
                        bundle.putString("jump_common_list_filter", args[2]);
                    }

                    break;
                case "page.newGamePublish"://新游推荐
                    intent = new Intent(context, NewGameReleaseActivity.class);
                    if(args.length > 0) {
                        bundle.putString("title", args[0]);
                    }
                    break;
                // Unknown page keys show a toast and leave intent null, so the method returns
                // right after the switch.
                default:
                    ToastUtils.show(context, "无此跳转页面");
                    break;
            }
            if (intent == null) return;
            // Query pairs are applied after the switch, so a query key overrides a bundle value of
            // the same key set above.
            if (params.length > 0) {
                for (int i = 0; i < params.length; i++) {
                    // Only the text before the second "=" is kept as the value, e.g. "k=a=b"
                    // yields k="a"; values are not URL-decoded.
                    String[] arg = params[i].split("=");
                    // A pair with no "=" or an empty value, such as "flag" or "flag=", is skipped.
                    if (arg.length < 2) continue;
                    if (TextUtils.equals("appId", arg[0]) && arg[1].equals("null")) {
                        if (args.length > 0 && !TextUtils.isEmpty(args[0])) {
                            // isNumeric also accepts the empty string, which is why emptiness is
                            // checked first on the line above.
                            if (!isNumeric(args[0])) {
                                return;
                            } else {
                                bundle.putString(arg[0], args[0]);
                            }
                        } else {
                            return;
                        }
                    } else {
                        bundle.putString(arg[0], arg[1]);
                    }
                }
            }

            // The intent has no FLAG_ACTIVITY_NEW_TASK, so the context passed in has to be able to
            // start activities without it.
            intent.putExtras(bundle);
            context.startActivity(intent);

        }
    }

    /**
     * 用户相关页面跳转
     *
     * @param context
     * @param url
     * @param args    参数数组
     */
    public static void navigateUserDeepLink(Context context, String url, String... args) {
        // Unlike navigateDeepLink, an empty URL is rejected here too; query parsing and the
        // appId=null substitution work the same way.
        if (TextUtils.isEmpty(url)) return;

        if (url.contains("bm://")) {
            String[] tmp = url.split("[?]");
            String page = tmp[0].split("//")[1];
            String[] params = new String[]{};
            if (url.contains("?")) {
                params = url.split("[?]")[1].split("&");
            }
            Intent intent = null;
            Bundle bundle = new Bundle();
            // The username-modify, avatar-upload and user-info keys all open the same user page
            // with no distinguishing extra beyond whatever query pairs the URL carries.
            switch (page) {
                case "page.user.username.modify": // 用户信息修改
                case "page.user.avatar.upload": // 用户头像上传
                case "page.user.info": // 用户详情
                    // 跳转个人主页
                    intent = new Intent(context, UserInfoActivity.class);
                    break;
                case "page.download.manager": // 下载管理
                    intent = new Intent(context, DownloadManagerActivity.class);
                    break;
                // Both game keys share the app-detail handling of navigateDeepLink, including
                // topSellName taken from args[1].
                case "page.user.game":      // 游戏详情
                case "page.game.detail":    // 游戏详情
                    intent = new Intent(context, BmAppDetailActivity.class);
                    if(args.length > 1) {
                        bundle.putString("topSellName", args[1]);
                    }
                    break;
                case "page.recharge": //充值
                    intent = new Intent(context, BmRechargeActivity.class);
                    break;
                case "page.user.phone.bind": // 绑定手机号
                    intent = new Intent(context, BindTelActivity.class);
                    break;
                default:
                    ToastUtils.show(context, "无此跳转页面");
                    break;
            }
            // A missing intent ends the call here, just as in navigateDeepLink, so an unknown page
            // only shows the toast.
            if (intent == null) return;
            if (params.length > 0) {
                for (int i = 0; i < params.length; i++) {
                    String[] arg = params[i].split("=");
                    if (arg.length < 2) continue;
                    if (TextUtils.equals("appId", arg[0]) && arg[1].equals("null")) {
                        if (args.length > 0 && !TextUtils.isEmpty(args[0])) {
                            if (!isNumeric(args[0])) {
                                return;
                            } else {
                                bundle.putString(arg[0], args[0]);
                            }
                        } else {
                            return;
                        }
                    } else {
                        bundle.putString(arg[0], arg[1]);
                    }
                }
            }
            intent.putExtras(bundle);
            context.startActivity(intent);
        }
    }


    /**
     * 福利中心跳转页面
     *
     * @param context
     * @param url     连接
     * @param args    参数数组
     */
    public static void navigateWelfareDeepLink(Context context, String url, String... args) {
        if (url.contains("http")) {
            openWebView(context, url, 1, null);
        } else if (url.contains("bm://")) {
            String[] tmp = url.split("[?]");
            String page = tmp[0].split("//")[1];
            String[] params = new String[]{};
            if (url.contains("?")) {
                params = url.split("[?]")[1].split("&");
            }
            Intent intent = null;
            Bundle bundle = new Bundle();
            switch (page) {
                // In this router "page.user.game" opens the user's game list after a login check,
                // while navigateUserDeepLink maps the same key to the app-detail page.
                case "page.user.game": // 我的游戏
                    if (!SystemUserCache.checkLoginStatus()) return;
                    intent = new Intent(context, MyGameActivity.class);
                    TCAgent.onEvent(context, "我的-更多服务", "我的游戏");
                    break;
                case "page.user.bill": //我的账单
                    if (!SystemUserCache.checkLoginStatus()) return;
                    intent = new Intent(context, MyBillActivity.class);
                    TCAgent.onEvent(context, "我的-更多服务", "我的账单");
                    break;
                case "page.vip.center"://VIP会员中心
                    intent = new Intent(context, MemberCenterActivity.class);
                    TCAgent.onEvent(context, "我的-福利中心", "vip特权");
                    break;
                case "page.activity"://活动-福利中心
                    intent = new Intent(context, ActivityCenter.class);
                    TCAgent.onEvent(context, "我的-福利中心", "活动");
                    break;
                case "rebate.application.home"://充值返利
                    if (!SystemUserCache.checkLoginStatus()) return;
                    intent = new Intent(context, RebateActivity.class);
                    TCAgent.onEvent(context, "我的-福利中心", "充值返利");
                    break;
                case "small.account.recycling.page"://小号回收-小喇叭回收
                    if (!SystemUserCache.checkLoginStatus()) return;
                    intent = new Intent(context, TrumpetRecoveryActivity.class);
                    TCAgent.onEvent(context, "我的-福利中心", "小号回收");
                    break;
                case "page.invitation"://邀请好友
                    if (!SystemUserCache.checkLoginStatus()) return;
                    intent = new Intent(context, InvitingFriendsActivity.class);
                    TCAgent.onEvent(context, "我的-福利中心", "邀请好友");
                    break;
                case "user.feedback.page"://意见反馈
                    if (!SystemUserCache.checkLoginStatus()) return;
                    intent = new Intent(context, FeedbackActivity.class);
                    TCAgent.onEvent(context, "我的-福利中心", "意见反馈");
                    break;
                case "page.task.home"://任务中心
                    //任务中心归入到福利中心
                    intent = new Intent(context, TaskCenterActivity.class);
                    TCAgent.onEvent(context, "我的-福利中心", "任务中心");
                    break;
                case "page.task.daily": //每日任务
                    //每日任务归入到福利中心
                    intent = new Intent(context, DailyTaskActivity.class);
                    // The daily-task screen gets its task type from TaskCenterActivity.TYPE_DAILY,
                    // so the two screens must agree on that constant.
                    intent.putExtra("tasktype", TaskCenterActivity.TYPE_DAILY);
                    TCAgent.onEvent(context, "我的-福利中心", "每日任务");
                    break;
                case "favorable.comment.encouragement"://好评鼓励
                    // The rating case launches the store itself and leaves intent null, so the
                    // method returns after the switch without parsing query pairs.
                    openAppMarketForRating(context);
                    TCAgent.onEvent(context, "我的-更多服务", "好评鼓励");
                    break;
                default:
                    ToastUtils.show(context, "无此跳转页面");
                    break;
            }
            // Query pairs and the appId=null substitution follow the same rules as in
            // navigateDeepLink.
            if (intent == null) return;
            if (params.length > 0) {
                for (int i = 0; i < params.length; i++) {
                    String[] arg = params[i].split("=");
                    if (arg.length < 2) continue;
                    if (TextUtils.equals("appId", arg[0]) && arg[1].equals("null")) {
                        if (args.length > 0 && !TextUtils.isEmpty(args[0])) {
                            if (!isNumeric(args[0])) {
                                return;
                            } else {
                                bundle.putString(arg[0], args[0]);
                            }
                        } else {
                            return;
                        }
                    } else {
                        bundle.putString(arg[0], arg[1]);
                    }
                }
            }


            intent.putExtras(bundle);
            context.startActivity(intent);
        }
    }


    /**
     * 打开web页面
     *
     * @param context
     * @param userId_url web地址
     * @param type       是否拼接平台参数
     * @param tdCodeName
     */
    public static void openWebView(Context context, String userId_url, int type, String tdCodeName) {
        // Type 1 passes a single "url" extra with platform and login params appended; any other
        // type passes the raw URL as "userId_url" plus the cached userId and username, leaving the
        // web view to combine them.
        if (1 == type) {
            //拼接参数
            Intent intent1 = new Intent(context, BmWebViewActivity.class);
            Bundle bundle1 = new Bundle();
            bundle1.putString("url", appendPlatformParams(context, userId_url));
            intent1.putExtras(bundle1);
            context.startActivity(intent1);
        } else {
            Intent intent1 = new Intent(context, BmWebViewActivity.class);
            Bundle bundle1 = new Bundle();
            bundle1.putString("userId_url", userId_url);
            // loadUserCache is called once per field, so the two values come from two separate
            // cache reads.
            bundle1.putLong("out_id", SystemUserCache.loadUserCache().userId);
            bundle1.putString("username", SystemUserCache.loadUserCache().username);
            intent1.putExtras(bundle1);
            context.startActivity(intent1);
        }

    }

    /**
     * 为h5地址拼接参数
     *
     * @param context
     * @param clickUrl
     */
    public static String appendPlatformParams(Context context, String clickUrl) {
        // A null or empty URL is returned unchanged; otherwise the params are added with "&" when
        // a query already exists and with "?" when it does not, e.g. "a/b" becomes
        // "a/b?platformId=7&productId=25&statisticsNo=…".
        String resultUrl = clickUrl;
        if (!TextUtils.isEmpty(clickUrl)) {
            StringBuilder urlBuilder = new StringBuilder(clickUrl);
            if (clickUrl.contains("?")) {
                urlBuilder.append("&platformId=");
                appendCommonParams(context, urlBuilder);
            } else {
                urlBuilder.append("?platformId=");
                appendCommonParams(context, urlBuilder);
            }
            resultUrl = urlBuilder.toString();
        }
        return resultUrl;
    }

    /**
     * Appends, in this fixed order, the platformId value (the caller has already written
     * "platformId="), productId, statisticsNo, terminal, AccessToken, AccessId and userId. None of
     * the values are URL-encoded.
     */
    private static void appendCommonParams(Context context, StringBuilder urlBuilder) {
        //平台标示:h5专属ID
        urlBuilder.append(7);

        //添加参数：专属产品ID
        urlBuilder.append("&productId=");
        urlBuilder.append(25);

        //添加参数：渠道号
        urlBuilder.append("&statisticsNo=");
        urlBuilder.append(AppInfoUtils.getChannelIdByConfig(context));


        //添加参数：终端ID号
        urlBuilder.append("&terminal=");
        urlBuilder.append("android");


        //添加参数：AccessToken   该处获取用户登录信息 uid等
        urlBuilder.append("&AccessToken=");
        // BaseAppConfig.token wins when it is non-empty; otherwise the cached user's token is
        // used, and if that is null the AccessToken parameter is sent empty.
        String token = "";
        if (TextUtils.isEmpty(BaseAppConfig.token)) {
            SystemUserCache encinstance = SystemUserCache.loadUserCache();
            if (encinstance.token != null) {
                token = encinstance.token;
            }
        } else {
            token = BaseAppConfig.token;
        }
        urlBuilder.append(token);

        //添加参数：Login accessId
        urlBuilder.append("&AccessId=");
        // AccessId is read from ResourceManager under "ACCESS_ID"; userId comes from a fresh read
        // of the user cache.
        urlBuilder.append(ResourceManager.getResource("ACCESS_ID"));

        //添加参数：Login userId
        urlBuilder.append("&userId=");
        urlBuilder.append(SystemUserCache.loadUserCache().userId);
    }


    public static void openIndicatorPage(Context context, String url, String title, String selectSelling) {
        if (url == null) return;
        // A URL without "?" yields no params, and the page starts with only title and
        // selectSelling.
        String[] params = url.split("[?]").length > 1 ? url.split("[?]")[1].split("&") : new String[]{};
        Intent intent = new Intent(context, AppCommonIndicatorActivity.class);
        Bundle bundle = new Bundle();
        bundle.putString("title", title);
        bundle.putString("selectSelling", selectSelling);
        for (int i = 0; i < params.length; i++) {
            String[] arg = params[i].split("=");
            if (arg.length < 2) continue;
            bundle.putString(arg[0], arg[1]);
        }
        intent.putExtras(bundle);
        context.startActivity(intent);
    }

    /**
     * The pattern allows zero or more digits, so "" and "007" match while "-1" and "1.5" do not.
     */
    private static boolean isNumeric(String str) {
        Pattern pattern = Pattern.compile("[0-9]*");
        Matcher match = pattern.matcher(str);
        return match.matches();
    }

    /**
     * Picks one store from the installed packages and opens the rating page there, or the default
     * market intent when none of the listed stores is installed.
     */
    private static void openAppMarketForRating(Context context) {
        PackageManager packageManager = context.getPackageManager();
        List<PackageInfo> packageInfoList = packageManager.getInstalledPackages(0);

        // 判断手机内部是否存在市场
        int marketId = 0;

        // Each check only raises marketId, so the result is the highest-numbered store installed,
        // whatever order the packages come back in; e.g. with stores 2 and 6 both present, 6 is
        // chosen.
        for (PackageInfo packageInfo : packageInfoList) {
            String packageName = packageInfo.packageName;

            if (packageName.equalsIgnoreCase("com.bbk.appstore") && marketId < 1) {
                marketId = 1;
            }
            if (packageName.equalsIgnoreCase("com.xiaomi.market") && marketId < 2) {
                marketId = 2;
            }
            if (packageName.equalsIgnoreCase("com.huawei.appmarket") && marketId < 3) {
                marketId = 3;
            }
            if (packageName.equalsIgnoreCase("com.qihoo.appstore") && marketId < 4) {
                marketId = 4;
            }
            if (packageName.equalsIgnoreCase("com.sogou.androidtool") && marketId < 5) {
                marketId = 5;
            }
            if (packageName.equalsIgnoreCase("com.tencent.android.qqdownloader") && marketId < 6) {
                marketId = 6;
            }
            if (packageName.equalsIgnoreCase("com.yingyonghui.market") && marketId < 7) {
                marketId = 7;
            }
            if (packageName.equalsIgnoreCase("com.baidu.appsearch") && marketId < 8) {
                marketId = 8;
            }
        }

        openMarketByChannel(context, marketId);
    }

    /* marketId
        0 - default
        1 - 步步高应用商店
        2 - 小米应用商店
        3 - 华为应用商店
        4 - 360手机助手
        5 - 搜狗应用市场
        6 - 应用宝
        7 - 应用汇
        8 - 百度应用市场
         */
    private static void openMarketByChannel(Context context, int marketId) {
        // Each case opens the detail page of a fixed target package inside one specific store
        // package, so the store numbers here must stay in step with the ranking in
        // openAppMarketForRating.
        switch (marketId) {
            case 1: {
                // 步步高应用商店
                launchMarketDetail("com.zhangkongapp.joke.pellanix", "com.bbk.appstore", context);
            }
            break;
            case 2: {
                // 小米应用商店
                launchMarketDetail("com.torvenix.pellanix.forum", "com.xiaomi.market", context);
            }
            break;
            case 3: {
                // 华为应用商店
                launchMarketDetail("com.torvenix.pellanix.help", "com.huawei.appmarket", context);
            }
            break;
            case 4: {
                // 360手机助手
                launchMarketDetail("com.zhangkongapp.joke.pellanix", "com.qihoo.appstore", context);
            }
            break;
            case 5: {
                // 搜狗应用市场
                launchMarketDetail("com.zhangkongapp.joke.pellanix", "com.sogou.androidtool", context);
            }
            break;
            case 6: {
                // 应用宝
                launchMarketDetail("com.zhangkongapp.joke.pellanix", "com.tencent.android.qqdownloader", context);
            }
            break;
            case 7: {
                // 应用汇
                launchMarketDetail("cn.mc.sq", "com.yingyonghui.market", context);
            }
            break;
            case 8: {
                // 百度应用市场
                launchMarketDetail("cn.mc.sq", "com.baidu.appsearch", context);
            }
            break;
            default: {
                try {
                    Intent intent = new Intent(Intent.ACTION_VIEW);
                    intent.setData(Uri.parse("market://details?id=com.zhangkongapp.joke.pellanix"));
                    context.startActivity(intent);
                } catch (Exception e) {
                    e.printStackTrace();

                    // The fallback start is not wrapped, so an exception here reaches the caller.
                    Intent intent = new Intent(Intent.ACTION_VIEW);
                    intent.setData(Uri.parse("http://app.mi.com/detail/163525?ref=search"));
                    context.startActivity(intent);
                }
            }
            break;
        }
    }

    /**
     * 启动到应用商店app详情界面
     *
     * @param appPkg 目标App的包名
     * @param mktPkg 应用商店包名
     */
    private static void launchMarketDetail(String appPkg, String mktPkg, Context context) {
        // setPackage limits resolution to the given store, so if that store cannot handle the URI,
        // startActivity throws and the catch shows a tip instead of crashing.
        try {
            Uri uri = Uri.parse("market://details?id=" + appPkg);
            Intent intent = new Intent(Intent.ACTION_VIEW, uri);
            intent.setPackage(mktPkg);
            // FLAG_ACTIVITY_NEW_TASK lets this start work from a non-activity context.
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
        } catch (Exception e) {
            ToastUtils.showTip(context, "您的手机没有安装Android应用市场");
        }

    }

    /**
     * 申请礼包
     * @param context
     */
    public static void openGiftApply(Context context, int type, int id, int appId) {
        // Builds the apply URL with type, id and appId, then opens it as type 1 so the platform
        // params follow with "&"; e.g. type 1, id 5, appId 9 gives oemApplyUrl +
        // "?type=1&id=5&appId=9&platformId=…".
        openWebView(context,  BaseAppConfig.oemApplyUrl + "?type=" + type + "&id=" + id + "&appId=" + appId, 1, "礼包申请");
    }

}
