/*
 * LoadSir page inflated from loadsir_layout_loading; onReloadEvent returns true to consume the
 * tap, so touching this page never reaches the reload listener.
 */
package com.torvenix.basecommonres.view;

import android.content.Context;
import android.view.View;

import com.kingja.loadsir.callback.Callback;
import com.torvenix.basecommonres.R;

/**
 * 加载中的页面；加载中点击不会重新加载。
 */
public class LoadingCallback extends Callback {
    @Override
    protected int onCreateView() {
        return R.layout.loadsir_layout_loading;
    }

    @Override
    protected boolean onReloadEvent(Context context, View view) {
        return true;
    }
}
