/*
 * Wraps a result string and a WeChat OpenSDK SendAuth.Resp into one event object. It has the same
 * fields, constructor and accessors as the one-key variant, so listeners can tell the two kinds of
 * callback apart by type alone.
 */
package com.torvenix.pellanix.data.model.userinfo;

import com.tencent.mm.opensdk.modelmsg.SendAuth;

/**
 * 微信回调类
 */

public class WxRespEvent {
    private String result;
    private SendAuth.Resp resp;

    public String getResult() {
        return result;
    }

    public void setResult(String result) {
        this.result = result;
    }

    public SendAuth.Resp getResp() {
        return resp;
    }

    public void setResp(SendAuth.Resp resp) {
        this.resp = resp;
    }

    public WxRespEvent(String result, SendAuth.Resp resp) {
        this.result = result;
        this.resp = resp;
    }
}
