// Stand-in for LoadSir (com.kingja.loadsir) core.LoadService: not served by any registry here.
package com.kingja.loadsir.core;

import com.kingja.loadsir.callback.Callback;
import com.kingja.loadsir.callback.SuccessCallback;

/** Switches the state shown by one registered target's LoadLayout. */
public class LoadService<T> {
    private final Convertor<T> convertor;
    private final LoadLayout loadLayout;

    LoadService(Convertor<T> convertor, LoadLayout loadLayout) {
        this.convertor = convertor;
        this.loadLayout = loadLayout;
    }

    public void showSuccess() {
        loadLayout.showCallback(SuccessCallback.class);
    }

    public void showCallback(Class<? extends Callback> callback) {
        loadLayout.showCallback(callback);
    }

    /** Shows the state that the convertor picks for this value. */
    public void showWithConvertor(T t) {
        if (convertor == null) {
            throw new IllegalArgumentException("register with a Convertor first");
        }
        loadLayout.showCallback(convertor.map(t));
    }

    public LoadLayout getLoadLayout() {
        return loadLayout;
    }

    public Class<? extends Callback> getCurrentCallback() {
        return loadLayout.getCurrentCallback();
    }

    /** Runs the transport on that state's view, to change it in place. */
    public LoadService<T> setCallBack(Class<? extends Callback> callback, Transport transport) {
        loadLayout.setCallBack(callback, transport);
        return this;
    }
}
