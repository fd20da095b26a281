/*
 * Event holding a status code, a BmNewUserInfo user and a message, each assigned from the matching
 * constructor argument.
 */
package com.torvenix.pellanix.data.events;

import com.torvenix.pellanix.data.model.userinfo.BmNewUserInfo;

/**
 * 登录接口接口成功后将后端服务返回的用户信息给出去，但是类型已经转换为内部类型数据
 */
public class SysUserEvent {
    public int status;
    public BmNewUserInfo user;
    public String msg;

    public SysUserEvent(int status, BmNewUserInfo user, String msg) {
        this.status = status;
        this.user = user;
        this.msg = msg;
    }
}
