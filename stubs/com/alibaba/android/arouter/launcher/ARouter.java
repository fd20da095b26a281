// Stand-in for the ARouter launcher (com.alibaba:arouter-api). The real init finds the route tables by
// scanning the APK's dex files, which cannot work under Robolectric; this one loads the generated
// tables com.alibaba.android.arouter.routes.ARouter$$Root$$<group> by class name. RouteMeta, RouteType
// and @Route come from the real arouter-annotation jar.
package com.alibaba.android.arouter.launcher;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.alibaba.android.arouter.facade.Postcard;
import com.alibaba.android.arouter.facade.model.RouteMeta;
import com.alibaba.android.arouter.facade.template.IRouteGroup;
import com.alibaba.android.arouter.facade.template.IRouteRoot;

import java.util.HashMap;
import java.util.Map;

/** Builds postcards for route paths and opens the activity a path is routed to. */
public final class ARouter {
    private static final String TAG = "ARouter";
    private static final String ROOT_PREFIX = "com.alibaba.android.arouter.routes.ARouter$$Root$$";
    private static final String[] GROUPS = {"app", "welfare", "membercenter", "accounttransaction"};
    private static final ARouter INSTANCE = new ARouter();

    private static Application application;
    /** Group name to group table, until the group is first used. */
    private static final Map<String, Class<? extends IRouteGroup>> groupIndex = new HashMap<>();
    /** Path to route, for the groups loaded so far. */
    private static final Map<String, RouteMeta> routes = new HashMap<>();

    private ARouter() {
    }

    /** Loads the root table of each module's group; a missing table leaves its group unrouted. */
    public static synchronized void init(Application app) {
        application = app;
        for (String group : GROUPS) {
            try {
                IRouteRoot root = (IRouteRoot) Class.forName(ROOT_PREFIX + group).getDeclaredConstructor().newInstance();
                root.loadInto(groupIndex);
            } catch (ReflectiveOperationException e) {
                Log.e(TAG, "No route root for group " + group, e);
            }
        }
    }

    public static ARouter getInstance() {
        if (application == null) {
            // Throws IllegalStateException, whereas real ARouter throws its own InitException with
            // this message.
            throw new IllegalStateException("ARouter::Init::Invoke init(context) first!");
        }
        return INSTANCE;
    }

    public Postcard build(String path) {
        return new Postcard(path);
    }

    /**
     * Starts the activity that the postcard's path is routed to, with the postcard's extras, on the
     * main thread. Returns null; a path without a route only logs a warning.
     */
    public Object navigation(Context context, Postcard postcard) {
        // Starts every route as an activity and always returns null, whereas real ARouter runs
        // interceptors first and returns the fragment or provider a route names.
        RouteMeta meta = find(postcard.getPath());
        if (meta == null) {
            // Only logs, whereas real ARouter in debug mode also shows a toast and passes the lost
            // route to a callback or degrade service.
            Log.w(TAG, "There is no route matched the path [" + postcard.getPath() + "]");
            return null;
        }
        Context from = context != null ? context : application;
        Intent intent = new Intent(from, meta.getDestination());
        intent.putExtras(postcard.getExtras());
        if (!(from instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        if (Looper.myLooper() == Looper.getMainLooper()) {
            from.startActivity(intent);
        } else {
            new Handler(Looper.getMainLooper()).post(() -> from.startActivity(intent));
        }
        return null;
    }

    /** The route of path, loading its group's table ("/group/Page") on first use. */
    private static synchronized RouteMeta find(String path) {
        if (path == null || !path.startsWith("/") || path.indexOf('/', 1) < 0) {
            return null;
        }
        RouteMeta meta = routes.get(path);
        Class<? extends IRouteGroup> group = meta != null ? null : groupIndex.remove(path.substring(1, path.indexOf('/', 1)));
        if (group != null) {
            try {
                group.getDeclaredConstructor().newInstance().loadInto(routes);
            } catch (ReflectiveOperationException e) {
                Log.e(TAG, "Cannot load route group of " + path, e);
            }
            meta = routes.get(path);
        }
        return meta;
    }
}
