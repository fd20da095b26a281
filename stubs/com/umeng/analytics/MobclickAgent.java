// Stand-in for the Umeng analytics SDK (com.umeng.analytics.MobclickAgent): not served by any registry
// here. Page-time statistics are not collected; the calls do nothing.
package com.umeng.analytics;

import android.content.Context;

public final class MobclickAgent {
    private MobclickAgent() {
    }

    public static void onResume(Context context) {
    }

    public static void onPause(Context context) {
    }
}
