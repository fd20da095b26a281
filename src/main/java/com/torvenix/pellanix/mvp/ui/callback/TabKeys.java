/*
 * Shared string keys and int type codes. Interface fields are implicitly public static final, so
 * an implementing class can use them unqualified. The keys are plain literals and must match
 * wherever they are read, since nothing here links them to their users.
 */
package com.torvenix.pellanix.mvp.ui.callback;

/**
 * key常量
 */
public interface TabKeys {

    String topSellingKey = "topSelling";


    String tabCategoryKey = "tabCategory";

    String categoryKey = "category";//分类

    String specialTopicKey = "specialTopic";//专题


    /**
     * 新闻栏目
     */

    String newsTabKey = "newsTab";

    String newsCategoryKey = "newsCategory";

    String newsSpecialTopicKey = "newsSpecialTopic";

    String customHeadlineKey = "customHeadline";


    String tagnameKey = "tagname";


    /**
     * Sequential codes 1 through 6, each one more than the previous, so typeSix evaluates to 6.
     * They are all compile-time constants, so they can serve as switch case labels.
     */
    public static final int typeOne = 1;
    public static final int typeTwo = typeOne +1;
    public static final int typeThree = typeTwo +1;
    public static final int typeFour = typeThree +1;
    public static final int typeFive = typeFour +1;
    public static final int typeSix = typeFive+1;

    String kaifuKey = "kaifu";//开服

    String tabGameTypeKey = "tabGameType";

    String listAppKey = "listApp";

    String toolKey = "tool";


    String tabTopKey = "tabTop";

    String tabGmKey = "tabGm";

    String tabShareKey = "tabShare";


    String detailsKey = "details";
    String shareDetailsKey = "shareDetails";
    String gmDetailsKey = "gmDetails";



    String tabSearchKey = "tabSearch";
    String chosenKey = "chosen";
    String advKey = "adv";//广告
    String shareKey = "share";//分享
    String titleKey = "title";//标题
    String menuKey = "menu";//菜单
    String bannerKey = "banner";//轮播图
    String multiTabGameTypeKey = "multiTabGameType";
    String tabKey = "tab";
    String categoryOrderKey = "categoryOrder";
}
