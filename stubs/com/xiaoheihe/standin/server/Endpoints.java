package com.xiaoheihe.standin.server;

/**
 * Stand-in server part (the app's own backend is not rebuilt): the endpoints of one module of
 * the app. Each module has its own class, its own seed file on the class path (a JSON object of
 * tables, each an array of rows) and one line in {@link StandInServer#MODULES}.
 */
public interface Endpoints {

    /** Class-path name of this module's seed file, e.g. "standin-start.json"; null for none. */
    String dataFile();

    void register(Routes routes, Store store);
}
