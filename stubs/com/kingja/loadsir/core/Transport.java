// Stand-in for LoadSir (com.kingja.loadsir) core.Transport: not served by any registry here.
package com.kingja.loadsir.core;

import android.content.Context;
import android.view.View;

/** Changes a state's view in place (LoadService.setCallBack). */
public interface Transport {
    void order(Context context, View view);
}
