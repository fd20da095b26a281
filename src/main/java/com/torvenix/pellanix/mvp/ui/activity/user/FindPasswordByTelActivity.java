/*
 * Reuses the phone login screen with a fixed title and type 2, then pre-fills the phone number
 * when one is passed.
 */
package com.torvenix.pellanix.mvp.ui.activity.user;

import android.os.Bundle;
import android.text.TextUtils;

/**
 * 通过绑定的手机找回密码：短信验证码校验通过后设置新密码，与登录页的“忘记密码”同一流程，
 * 手机号取自 key_tel。
 */
public class FindPasswordByTelActivity extends LoginTelActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Written before super.onCreate so they are already on the intent during the superclass's
        // setup.
        getIntent().putExtra("title", "找回密码").putExtra("type", 2);
        super.onCreate(savedInstanceState);
        String tel = getIntent().getStringExtra("key_tel");
        if (!TextUtils.isEmpty(tel)) {
            inputTelEt.setText(tel);
        }
    }
}
