/*
 * LoadSir status page inflated from loadsir_layout_error; EmptyStateHelper toggles its loadFailure
 * image and retry views.
 */
package com.torvenix.basecommonres.view;

import com.kingja.loadsir.callback.Callback;
import com.torvenix.basecommonres.R;

/**
 * 加载失败的页面，点击重新加载。
 */
public class ErrorCallback extends Callback {
    @Override
    protected int onCreateView() {
        return R.layout.loadsir_layout_error;
    }
}
