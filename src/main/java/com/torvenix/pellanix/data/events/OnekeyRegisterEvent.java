/*
 * Event holding a status code, the one-key registration entity and a message, all set once by the
 * constructor.
 */
package com.torvenix.pellanix.data.events;

import com.torvenix.pellanix.data.model.userinfo.OneKeyRegisterEntity;

/**
 * 一键注册成功event
 */
public class OnekeyRegisterEvent {
    public int status;
    public OneKeyRegisterEntity onekeyRegisterEntity;
    public String msg;

    public OnekeyRegisterEvent(int status, OneKeyRegisterEntity onekeyRegisterEntity, String msg) {
        this.status = status;
        this.onekeyRegisterEntity= onekeyRegisterEntity;
        this.msg = msg;
    }

    /**
     * Builds a readable dump of all three fields. String concatenation prints null for a null
     * entity or msg and calls the entity's own toString otherwise. msg is wrapped in single
     * quotes.
     */
    @Override
    public String toString() {
        return "OnekeyRegisterEvent{" +
                "status=" + status +
                ", onekeyRegisterEntity=" + onekeyRegisterEntity +
                ", msg='" + msg + '\'' +
                '}';
    }
}
