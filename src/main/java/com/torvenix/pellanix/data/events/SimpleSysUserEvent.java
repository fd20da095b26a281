/*
 * Event holding a status code, a SimpleSysUser and a message, each assigned from the matching
 * constructor argument.
 */
package com.torvenix.pellanix.data.events;

import com.torvenix.pellanix.data.model.userinfo.SimpleSysUser;

/**
 * 精简版及时聊天用户信息
 */
public class SimpleSysUserEvent {
    public int status;
    public SimpleSysUser simpleUser;
    public String msg;

    public SimpleSysUserEvent(int status, SimpleSysUser simpleUser, String msg) {
        this.status = status;
        this.simpleUser = simpleUser;
        this.msg = msg;
    }
}
