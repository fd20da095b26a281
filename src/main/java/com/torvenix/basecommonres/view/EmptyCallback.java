/*
 * LoadSir status page inflated from loadsir_layout_empty; EmptyStateHelper writes its
 * id_tv_defaultPage_empty and id_iv_defaultPage_empty views.
 */
package com.torvenix.basecommonres.view;

import com.kingja.loadsir.callback.Callback;
import com.torvenix.basecommonres.R;

/**
 * 数据为空的页面，文字与图片可由 EmptyStateHelper 设置。
 */
public class EmptyCallback extends Callback {
    @Override
    protected int onCreateView() {
        return R.layout.loadsir_layout_empty;
    }
}
