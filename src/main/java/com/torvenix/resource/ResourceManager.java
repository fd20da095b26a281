/*
 * Looks settings up by key, loading the properties file on first use and keeping it for the life
 * of the process. getString and getValue are the same lookup as getResource.
 */
package com.torvenix.resource;

import java.io.IOException;
import java.io.InputStream;
import java.util.Properties;

/**
 * The app's settings: server domains, the request-signing keys and the pay app id, read from
 * settings.properties beside this class. A system property of the same name as a key overrides
 * the shipped value, so runs and tests can point the app at a server on this machine.
 */
public class ResourceManager {

    private static Properties settings;

    public static String getResource(String key) {
        // settings() is evaluated even when the system property is set, so a missing file throws
        // on the first lookup anyway. A key absent in both places gives null.
        return System.getProperty(key, settings().getProperty(key));
    }

    public static String getString(String key) {
        return getResource(key);
    }

    public static String getValue(String key) {
        return getResource(key);
    }

    /**
     * synchronized so two threads cannot load the file at once. The field is assigned only after a
     * full load, so a failed load leaves it null and the next call tries again.
     */
    private static synchronized Properties settings() {
        if (settings == null) {
            Properties loaded = new Properties();
            try (InputStream in = ResourceManager.class.getResourceAsStream("settings.properties")) {
                if (in == null) {
                    throw new IllegalStateException("settings.properties is missing from the class path");
                }
                loaded.load(in);
            } catch (IOException e) {
                throw new IllegalStateException("settings.properties cannot be read", e);
            }
            settings = loaded;
        }
        return settings;
    }
}
