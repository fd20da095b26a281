/*
 * LoadSir status page inflated from loadsir_layout_search_empty, with the default reload
 * behaviour.
 */
package com.torvenix.basecommonres.view;

import com.kingja.loadsir.callback.Callback;
import com.torvenix.basecommonres.R;

/**
 * 搜索无结果的页面。
 */
public class SearchEmptyCallback extends Callback {
    @Override
    protected int onCreateView() {
        return R.layout.loadsir_layout_search_empty;
    }
}
