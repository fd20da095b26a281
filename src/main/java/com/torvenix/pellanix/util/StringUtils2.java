/*
 * Null-tolerant wrappers over text checks: null is never a phone number, and removing line breaks
 * from null gives null.
 */
package com.torvenix.pellanix.util;

import com.pellanix.basecommonlib.download.StringUtils;

/**
 * Text checks of the account screens.
 */
public class StringUtils2 {

    /** 是否手机号码（登录时据此按手机号或用户名登录） */
    public static boolean isPhoneNumber(String text) {
        return text != null && StringUtils.checkTel(text);
    }

    /** 去掉文本中的换行 */
    public static String removeBlankLines(String text) {
        // Removes every CR and LF character, so "a", CR, LF, "b" becomes "ab"; spaces and tabs
        // stay.
        return text == null ? null : text.replaceAll("[\\r\\n]", "");
    }
}
