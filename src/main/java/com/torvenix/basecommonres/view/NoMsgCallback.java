/*
 * LoadSir status page inflated from loadsir_layout_no_msg, with the default reload behaviour.
 */
package com.torvenix.basecommonres.view;

import com.kingja.loadsir.callback.Callback;
import com.torvenix.basecommonres.R;

/**
 * 没有消息的页面。
 */
public class NoMsgCallback extends Callback {
    @Override
    protected int onCreateView() {
        return R.layout.loadsir_layout_no_msg;
    }
}
