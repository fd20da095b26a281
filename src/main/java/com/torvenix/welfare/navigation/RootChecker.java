/*
 * A singleton holding two separate checks. isEmulator is true as soon as any one system property
 * or Build field matches a known emulator marker. isRooted is true on test-keys in the build tags
 * or on the first su path that exists.
 */
package com.torvenix.welfare.navigation;

import android.content.Context;
import android.os.Build;

import java.io.File;

/**
 * Tells emulators and rooted devices apart from the device's own properties: the build values,
 * the system properties (read through SystemInfoHelper) and su binaries on the usual paths.
 */
public class RootChecker {

    private static final RootChecker INSTANCE = new RootChecker();

    private static final String[] SU_PATHS = {"/system/bin/su", "/system/xbin/su", "/sbin/su",
            "/system/sd/xbin/su", "/system/bin/failsafe/su", "/data/local/su", "/data/local/bin/su",
            "/data/local/xbin/su", "/su/bin/su"};

    private RootChecker() {
    }

    public static RootChecker getInstance() {
        return INSTANCE;
    }

    public boolean isEmulator(Context context) {
        SystemInfoHelper properties = SystemInfoHelper.getInstance();
        // String.valueOf turns a null property into "null", so the contains calls below never see
        // null.
        String hardware = String.valueOf(properties.getSystemProperty("ro.hardware"));
        return "1".equals(properties.getSystemProperty("ro.kernel.qemu"))
                || hardware.contains("goldfish") || hardware.contains("ranchu") || hardware.contains("vbox86")
                || Build.FINGERPRINT.startsWith("generic") || Build.FINGERPRINT.contains("emulator")
                || Build.MODEL.contains("Emulator") || Build.MODEL.contains("Android SDK built for")
                || Build.MANUFACTURER.contains("Genymotion") || Build.PRODUCT.startsWith("sdk");
    }

    public boolean isRooted() {
        // Build.TAGS can be null, hence the check before contains.
        if (Build.TAGS != null && Build.TAGS.contains("test-keys")) {
            return true;
        }
        // Stops at the first path that exists; exists only asks the file system and runs nothing.
        for (String path : SU_PATHS) {
            if (new File(path).exists()) {
                return true;
            }
        }
        return false;
    }
}
