// Stand-in for arouter-api's Postcard (com.alibaba:arouter-api): a route request built by ARouter.build.
package com.alibaba.android.arouter.facade;

import android.content.Context;
import android.os.Bundle;

import com.alibaba.android.arouter.launcher.ARouter;

/** The path to open and the extras the opened page receives. */
public final class Postcard {
    private final String path;
    private Bundle extras = new Bundle();

    public Postcard(String path) {
        this.path = path;
    }

    public String getPath() {
        return path;
    }

    public Bundle getExtras() {
        return extras;
    }

    /** Uses bundle as the extras; a null bundle keeps the current ones. */
    public Postcard with(Bundle bundle) {
        if (bundle != null) {
            extras = bundle;
        }
        return this;
    }

    public Object navigation() {
        return navigation(null);
    }

    /** Opens the routed page from context, or from the application when context is null. */
    public Object navigation(Context context) {
        // Runs no interceptors and takes no callback or request code, whereas real ARouter runs
        // interceptors and can report a lost route to a callback.
        return ARouter.getInstance().navigation(context, this);
    }
}
