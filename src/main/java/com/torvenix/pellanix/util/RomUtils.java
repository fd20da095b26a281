/*
 * Identifies the device's system build, either from Build.MANUFACTURER substrings or from system
 * properties read by running the getprop command through getSystemProperty. The version getters
 * parse those properties and return fixed fallbacks when parsing fails. isPackageInstalled asks
 * PackageManager whether a package is present. Brand constants are kept in the nested RomBrands
 * interface.
 */
package com.torvenix.pellanix.util;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.text.TextUtils;

import com.pellanix.basecommonlib.utils.BmLogUtils;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;

public final class RomUtils {

    private static final String TAG = "RomUtil";

    private RomUtils() {
    }

    /**
     * QiKU
     */
    public static boolean isQiKU() {
        // Manufacturer checks use case-sensitive contains, so the text must match the RomBrands
        // constant exactly.
        return Build.MANUFACTURER.contains(RomBrands.QIKU_MANUFACTURER);
    }

    /**
     * huawei
     */
    public static boolean isHuawei() {
        return Build.MANUFACTURER.contains(RomBrands.HUAWEI_MANUFACTURER);
    }

    /**
     * xiaomi
     */
    public static boolean isMiui() {
        // Any non-empty value of the property counts as a match; a failed read gives null, which
        // also yields false.
        String miUiName = getSystemProperty("ro.miui.ui.version.name");
        return !TextUtils.isEmpty(miUiName);
    }

    /**
     * meizu
     */
    public static boolean isFlyme() {
        final String display = getSystemProperty("ro.build.display.id");
        if (TextUtils.isEmpty(display)) {
            return false;
        }
        // The second test lowercases the display id, so any capitalisation of the mark matches.
        return display.contains(RomBrands.FLYME_MARK)
                || display.toLowerCase().contains(RomBrands.FLYME_MARK);
    }

    public static boolean isOppo() {
        return Build.MANUFACTURER.contains(RomBrands.OPPO_MANUFACTURER);
    }

    public static boolean isVivo() {
        return Build.MANUFACTURER.contains(RomBrands.VIVO_MANUFACTURER);
    }

    /**
     * Returns the first output line of getprop, null when the command fails with IOException, and
     * null when there is no output line.
     */
    public static String getSystemProperty(String propName) {
        String line;
        BufferedReader input = null;
        try {
            Process p = Runtime.getRuntime().exec("getprop " + propName);
            input = new BufferedReader(new InputStreamReader(p.getInputStream()), 1024);
            line = input.readLine();
            input.close();
        } catch (IOException ex) {
            BmLogUtils.e(TAG, "Unable to read sysprop " + propName, ex);
            return null;
        } finally {
            if (input != null) {
                try {
                    input.close();
                } catch (IOException e) {
                    BmLogUtils.e(TAG, "Exception while closing InputStream", e);
                }
            }
        }
        return line;
    }

    public static double getEmuiVersion() {
        try {
            String emuiVersion = getSystemProperty("ro.build.version.emui");
            // Takes the text after the first "_", or the whole string when there is none, since
            // indexOf gives -1 and -1 + 1 is 0; e.g. "X_9.1" gives 9.1. A null property or text
            // such as "9.1.0" fails to parse, and 4.0 is returned.
            String version = emuiVersion.substring(emuiVersion.indexOf("_") + 1);
            return Double.parseDouble(version);
        } catch (Exception e) {
            e.printStackTrace();
            return 4.0;
        }
    }

    public static int getMiuiVersion() {

        String version = getSystemProperty("ro.miui.ui.version.name");
        if (version != null) {
            try {
                // Drops the first character before parsing, e.g. "V12" gives 12; anything
                // unparseable logs and gives -1.
                int code = Integer.parseInt(version.substring(1));
                return code;
            } catch (Exception e) {
                BmLogUtils.e(TAG, "getInstance miui version code clear, version : " + version);
            }
        }
        return -1;
    }

    public static boolean isPackageInstalled(Context context, String packageName){
        PackageInfo packageInfo = null;
        try {
            // A missing package throws NameNotFoundException, which leaves packageInfo null and
            // makes the result false.
            packageInfo = context.getPackageManager().getPackageInfo(packageName, 0);

        } catch (PackageManager.NameNotFoundException e) {
        }

        if (packageInfo == null) {
            return false;
        } else {
            return true;
        }
    }

    interface RomBrands {

        String HUAWEI_MANUFACTURER = "HUAWEI";

        String QIKU_MANUFACTURER = "QiKU";

        String VIVO_MANUFACTURER = "vivo";

        String OPPO_MANUFACTURER = "OPPO";

        String FLYME_MARK = "flyme";
    }

}
