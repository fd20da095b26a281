/*
 * Holds process-wide mutable state in public static fields that any code may read or write, next
 * to constants built once when the class initialises. The H5 page addresses join one domain from
 * ResourceManager to fixed paths, so they keep the domain as it was at class load. The level icon
 * arrays map a level to a resource, and chooseByRunMode picks between a test value and a release
 * value from AppRunMode.runMode.
 */
package com.pellanix.basecommonlib;

import android.app.Application;

import com.pellanix.basecommonlib.utils.AppRunMode;
import com.torvenix.resource.ResourceManager;

/**
 * 全局配置：运行时的登录状态、配置接口下发的地址，以及各页面共用的常量。
 */
public class BaseAppConfig {

    /** 由 BaseApplication 在启动时设置 */
    public static Application application;

    public static boolean debugFlag = false;

    /** 登录后的 token；请求签名与 H5 页面都读取它，为空时回退到缓存的 token */
    public static String token = "";
    public static long tokenExpiresIn;

    /** 微信登录的入口：box_login 或 one_key */
    public static String wxLoginSource;

    public static boolean isVipUser;
    public static boolean sexPerfected;
    public static boolean profilePerfected;

    /** 首页客服入口的图片地址，由首页配置下发 */
    public static String emptyTextBuffer;
    public static String cachedValue;

    /** 由配置接口下发的地址 */
    public static String bmbMallUrl;
    public static String bmdMallUrl;
    public static String cardIntroductionUrl;
    public static String yyActivityTestUrl;

    /** 特权标记：两者相等表示该特权已开放 */
    public static final int DEFAULT_FLAG = 1;
    public static final int defaultFlagOne = DEFAULT_FLAG;

    /** Intent 参数名：支付来源与游戏的 appId */
    public static final String payFormStatusKey = "payFormStatus";
    public static final String payAppIdKey = "payAppId";

    /** H5 页面地址（设置 XIAO_HEI_HE_H5_DOMAIN） */
    private static final String H5 = ResourceManager.getResource("XIAO_HEI_HE_H5_DOMAIN");
    public static final String userHelpUrl = H5 + "agreement/user.html";
    public static final String policyUrl = H5 + "agreement/privacy.html";
    public static final String guideTitle = "返利指南";
    public static final String guideUrl = H5 + "rebate/guide.html";
    public static final String oemGuideTitle = "礼包指南";
    public static final String oemGuideUrl = H5 + "gift/guide.html";
    public static final String oemApplyUrl = H5 + "gift/apply.html";
    public static final String transferenceGuideTitle = "转游指南";
    public static final String transferenceGuideUrl = H5 + "transference/guide.html";
    public static final String serverRootUrl = H5 + "service/index.html";
    public static final String serviceHelpUrl = H5 + "service/help.html";
    public static final String customerServiceUrl = H5 + "service/customer.html";
    public static final String CUSTOMER_SERVICE_URL = customerServiceUrl;
    public static final String instructionsUrl = H5 + "transaction/instructions.html";
    public static final String cardHelpUrl = H5 + "card/help.html";
    public static final String shopUrl = H5 + "mall/index.html";
    /**
     * Ends with ?id=, so the caller appends the id directly; for example, id 42 gives
     * .../message/detail.html?id=42. informationDetailUrl works the same way.
     */
    public static final String messageDetailUrl = H5 + "message/detail.html?id=";
    public static final String informationDetailUrl = H5 + "information/detail.html?id=";
    public static final String noticeUrl = H5 + "notice/index.html";
    public static final String hiddenPageUrl = H5 + "task/hidden.html";
    public static final String signInUrl = H5 + "sign/rule.html";
    public static final String vipStrategyUrl = H5 + "vip/strategy.html";
    public static final String MEMBER_CENTER_URL = H5 + "member/rule.html";
    public static final String MEMBER_AGREEMENT_URL = H5 + "member/agreement.html";
    /** 账号交易说明文案，相对接口域名请求 */
    public static final String ACCOUNT_TRANSACTION_TEXT_URL = "accountTransaction/copyWrite";

    /** 会员等级图标，下标为等级 */
    public static final int[] LEVEL_ICONS_DEFAULT = {R.drawable.vip1, R.drawable.vip2, R.drawable.vip3,
            R.drawable.vip4, R.drawable.vip5, R.drawable.vip6, R.drawable.vip7, R.drawable.vip8, R.drawable.vip9};
    /**
     * Ten entries against nine in LEVEL_ICONS_DEFAULT, so the highest valid index differs: 9 here,
     * 8 there.
     */
    public static final int[] LEVEL_ICONS_CARD_TYPE_2_3 = {R.mipmap.level_up_v1, R.mipmap.level_up_v2,
            R.mipmap.level_up_v3, R.mipmap.level_up_v4, R.mipmap.level_up_v5, R.mipmap.level_up_v6,
            R.mipmap.level_up_v7, R.mipmap.level_up_v8, R.mipmap.level_up_v9, R.mipmap.level_up_v10};
    /**
     * Card types 4 and 5 share this same array object with types 2 and 3, so an element written
     * through any of these names is seen through all of them.
     */
    public static final int[] LEVEL_ICONS_CARD_TYPE_4 = LEVEL_ICONS_CARD_TYPE_2_3;
    public static final int[] LEVEL_ICONS_CARD_TYPE_5 = LEVEL_ICONS_CARD_TYPE_2_3;

    /** 测试环境（运行模式非 0）用 test 地址，正式环境用 release 地址 */
    public static String chooseByRunMode(String test, String release) {
        return AppRunMode.runMode == 0 ? release : test;
    }
}
