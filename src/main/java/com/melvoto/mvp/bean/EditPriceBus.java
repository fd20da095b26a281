/*
 * The no-argument constructor leaves restartLogin false, so only new EditPriceBus(true) asks for
 * the reload.
 */
package com.melvoto.mvp.bean;

/**
 * 交易数据有变动（改价、取消、下架、购买），列表需刷新；restartLogin 为购买后需从第一页重载。
 */
public class EditPriceBus {
    private boolean restartLogin;

    public EditPriceBus() {
    }

    public EditPriceBus(boolean restartLogin) {
        this.restartLogin = restartLogin;
    }

    public boolean isRestartLogin() {
        return restartLogin;
    }
}
