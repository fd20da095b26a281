/*
 * The activity the WeChat SDK opens with its reply. onCreate hands the intent to the SDK and then
 * finishes at once. onResp turns an auth reply into one EventBus event chosen by the shared static
 * BaseAppConfig.wxLoginSource, then clears that field so a later reply is not sent to a page that
 * is no longer waiting.
 */
package com.xiaoheihe.gamebox.wxapi;

import android.app.Activity;
import android.os.Bundle;

import com.pellanix.basecommonlib.BaseAppConfig;
import com.pellanix.basecommonlib.entity.WXLoginEvent;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.torvenix.pellanix.data.model.userinfo.WxOneKeyRespEvent;
import com.torvenix.pellanix.data.model.userinfo.WxRespEvent;
import com.xiaoheihe.gamebox.R;

import org.greenrobot.eventbus.EventBus;

/**
 * 微信回调页：微信把授权结果交给这里，按 BaseAppConfig.wxLoginSource 转给发起授权的页面
 * （box_login 登录页、one_key 一键登录、为空时账号绑定），然后关闭。
 */
public class WXEntryActivity extends Activity implements IWXAPIEventHandler {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        WXAPIFactory.createWXAPI(this, getString(R.string.wx_share_appid), true).handleIntent(getIntent(), this);
        finish();
    }

    @Override
    public void onReq(BaseReq baseReq) {
    }

    @Override
    public void onResp(BaseResp baseResp) {
        // Replies other than auth are ignored and leave wxLoginSource set.
        if (!(baseResp instanceof SendAuth.Resp)) {
            return;
        }
        // Only a successful reply is passed on; on cancel or failure the events get null, and
        // result tells the two apart.
        SendAuth.Resp resp = baseResp.errCode == BaseResp.ErrCode.ERR_OK ? (SendAuth.Resp) baseResp : null;
        String result = resp != null ? "授权成功" : baseResp.errCode == BaseResp.ErrCode.ERR_USER_CANCEL ? "关闭授权" : "授权失败";
        if ("box_login".equals(BaseAppConfig.wxLoginSource)) {
            EventBus.getDefault().post(new WxRespEvent(result, resp));
        } else if ("one_key".equals(BaseAppConfig.wxLoginSource)) {
            EventBus.getDefault().post(new WxOneKeyRespEvent(result, resp));
        } else {
            // Any other source, null included, is handled as binding and gets only the code, or
            // null on failure.
            EventBus.getDefault().post(new WXLoginEvent(resp == null ? null : resp.code));
        }
        BaseAppConfig.wxLoginSource = null;
    }
}
