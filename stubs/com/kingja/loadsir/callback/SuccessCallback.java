// Stand-in for LoadSir (com.kingja.loadsir) callback.SuccessCallback: not served by any registry here.
package com.kingja.loadsir.callback;

import android.content.Context;
import android.view.View;

/** The registered content itself, as the "success" state. */
public class SuccessCallback extends Callback {
    public SuccessCallback(View view, Context context, OnReloadListener onReloadListener) {
        super(view, context, onReloadListener);
    }

    @Override
    protected int onCreateView() {
        return 0;
    }
}
