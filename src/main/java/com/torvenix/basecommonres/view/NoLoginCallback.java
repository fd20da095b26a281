/*
 * LoadSir page inflated from loadsir_layout_no_login; EmptyStateHelper.showLoginRequired shows it.
 */
package com.torvenix.basecommonres.view;

import com.kingja.loadsir.callback.Callback;
import com.torvenix.basecommonres.R;

/**
 * 需要登录的页面。
 */
public class NoLoginCallback extends Callback {
    @Override
    protected int onCreateView() {
        return R.layout.loadsir_layout_no_login;
    }
}
