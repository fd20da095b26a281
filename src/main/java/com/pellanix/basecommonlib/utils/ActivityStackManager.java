/*
 * Eagerly created, process-wide singleton that keeps activities in registration order in a plain
 * ArrayList, which has no synchronization of its own.
 */
package com.pellanix.basecommonlib.utils;

import android.app.Activity;

import java.util.ArrayList;
import java.util.List;

/**
 * 记录已打开的页面：页面创建时登记，销毁时移除。
 */
public class ActivityStackManager {

    private static final ActivityStackManager INSTANCE = new ActivityStackManager();
    private final List<Activity> activities = new ArrayList<>();

    public static ActivityStackManager getInstance() {
        return INSTANCE;
    }

    public void register(Activity activity) {
        // Duplicates are not checked, so registering the same activity twice stores two entries.
        activities.add(activity);
    }

    public void unregister(Activity activity) {
        // Removes only the first matching entry; an activity that was never registered leaves the
        // list unchanged.
        activities.remove(activity);
    }
}
