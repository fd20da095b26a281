/*
 * Event message carrying an int type code from the constants below and, depending on the
 * constructor used, a text message, an Activity or one int parameter. Fields are set only in the
 * constructors and read through getters, so an instance does not change after creation. Any field
 * a constructor leaves out stays null or 0.
 */
package com.pellanix.basecommonlib.entity;

import android.app.Activity;

/**
 * 通用中介类
 */
public class CommontEvent {
    /**
     * 登录 01*/
    public static final int LOGON_LOGIN = 0x01;
    /**
     * 页面切换*/
    public static final int SWITCH_PAGE = 0x02;
    /**
     * 刷新活动窗口*/
    public static final int REFRESH_ACTIVITY_WINDOW = 0x03;//刷新活动窗口
    public static final int NEWERWELFARE_CONTEXT = 0x04;
    /**
     * 新人福利prize活动窗口*/
    public static final int NEWER_WINDOW_SHOW = 0x05;//新人福利prize活动窗口
    public static final int GAME_DETAIL_PAGE_RESUME = 0x06;

    /**
     * 刷新手机状态*/
    public static final int REFRESH_PHONE_STATE  = 0x07;//刷新手机状态
    public static final int RECEIVE_NEWER_WELFARE_SUCCESS = 0x08;

    /**
     * 刷新我的页面*/
    public static final int NOTICE_PAGE_CHANGED_MY_PAGE = 0x09;
    /**
     * 刷新交易页面*/
    public static final int NOTICE_PAGE_CHANGED_TRANSACTION_PAGE = 0x0a;
    /**
     * 刷新签到等级*/
    public static final int NOTICE_SIGNED = 0x0b;//签到
    /**
     * 刷新卡券*/
    public static final int NOTICE_REFRESH_CARD_DATA = 0x0c;
    /**
     * 刷新身份*/
    public static final int NOTICE_REFRESH_MEMBER_INFO = 0x0d;
    /**
     * 切换主页面Tab，例如跳转到主页*/
    public static final int NOTICE_PAGE_CHANGED_HOME_PAGE = 0x0e;
    public static final int NOTICE_SEARCH_KEYWORD = 0x0e;
    /**
     * 刷新头条页面*/
    public static final int NOTICE_PAGE_CHANGED_HEADLINES_PAGE = 0x0f;

    /**
     * Receivers compare this against the constants above to decide how to react.
     */
    private int type;
    /**
     * Held as a strong reference for as long as the event lives; only the constructor taking an
     * Activity sets it.
     */
    private Activity context;
    private String msg;
    /**
     * Set only by the constructor that takes an int, and 0 otherwise.
     */
    private int params1;

    public int getParams1() {
        return params1;
    }

    public Activity getContext() {
        return context;
    }

    public String getMsg() {
        return msg;
    }

    public int getType() {
        return type;
    }

    public CommontEvent(int type) {
        this.type = type;
    }

    public CommontEvent(int type, String msg) {
        this.type = type;
        this.msg = msg;
    }

    public CommontEvent(int type, String msg, Activity context) {
        this.type = type;
        this.msg = msg;
        this.context = context;
    }

    public CommontEvent(int type, String msg, int params1) {
        this.type = type;
        this.msg = msg;
        this.params1 = params1;
    }
}
