// Stand-in for the com.datacollect analytics SDK's config: a plain holder, no registry serves the SDK.
package com.datacollect.config;

/** The signed-in user's tokens, set by the app after login. */
public final class DataCollectConfig {
    public static String token;
    public static String userToken;

    private DataCollectConfig() {
    }
}
