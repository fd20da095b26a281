/*
 * Carries the result text and the WeChat OpenSDK SendAuth.Resp of one authorization callback, both
 * fixed at construction and replaceable through setters, so they can be posted to listeners as a
 * single event object.
 */
package com.torvenix.pellanix.data.model.userinfo;

import com.tencent.mm.opensdk.modelmsg.SendAuth;

public class WxOneKeyRespEvent {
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

    public WxOneKeyRespEvent(String result, SendAuth.Resp resp) {
        this.result = result;
        this.resp = resp;
    }
}
