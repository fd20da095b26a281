package com.xiaoheihe.standin.server;

import com.google.gson.JsonElement;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Stand-in server part: the route table. A pattern is a path relative to the base URL, as the
 * app's Retrofit services write it; a segment "{name}" matches any one segment and is read back
 * with {@link Request#path(String)}.
 */
public final class Routes {

    /** Answers one request with the JSON the app's beans read (see {@link Reply}). */
    public interface Handler {
        JsonElement handle(Request request);
    }

    private static final class Route {
        final String method;
        final String[] segments;
        final Handler handler;

        Route(String method, String pattern, Handler handler) {
            this.method = method;
            this.segments = pattern.split("/");
            this.handler = handler;
        }
    }

    private final List<Route> routes = new ArrayList<>();
    private final Set<Handler> open = new HashSet<>();

    public Routes get(String pattern, Handler handler) {
        return add("GET", pattern, handler);
    }

    public Routes post(String pattern, Handler handler) {
        return add("POST", pattern, handler);
    }

    public Routes put(String pattern, Handler handler) {
        return add("PUT", pattern, handler);
    }

    /**
     * A route that callers outside the app's signing client reach (an SDK fetching upload
     * credentials, an upload), so its requests are not checked for the app's signature.
     */
    public Routes open(String method, String pattern, Handler handler) {
        open.add(handler);
        return add(method, pattern, handler);
    }

    boolean isOpen(Handler handler) {
        return open.contains(handler);
    }

    public Routes add(String method, String pattern, Handler handler) {
        routes.add(new Route(method, pattern, handler));
        return this;
    }

    /** The handler for the request, with its path variables filled in; null when none matches. */
    Handler match(Request request) {
        String[] path = request.relativePath().split("/");
        for (Route route : routes) {
            if (!route.method.equals(request.method()) || route.segments.length != path.length) {
                continue;
            }
            Map<String, String> vars = new HashMap<>();
            boolean matches = true;
            for (int i = 0; i < path.length && matches; i++) {
                String segment = route.segments[i];
                if (segment.startsWith("{") && segment.endsWith("}")) {
                    vars.put(segment.substring(1, segment.length() - 1), path[i]);
                } else {
                    matches = segment.equals(path[i]);
                }
            }
            if (matches) {
                request.pathVariables(vars);
                return route.handler;
            }
        }
        return null;
    }
}
