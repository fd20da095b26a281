// Stand-in for the Shanyan one-key login SDK's ShanYanCustomInterface (com.chuanglan.shanyan_sdk): not served
// by any registry here.
package com.chuanglan.shanyan_sdk.listener;

import android.content.Context;
import android.view.View;

/** Called when a custom view added to the auth page is clicked. */
public interface ShanYanCustomInterface {
    void onClick(Context context, View view);
}
