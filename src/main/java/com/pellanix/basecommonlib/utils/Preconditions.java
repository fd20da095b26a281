/*
 * Throws NullPointerException for a null argument and otherwise hands the value back, so a check
 * can sit inside an assignment.
 */
package com.pellanix.basecommonlib.utils;

/**
 * 参数检查。
 */
public final class Preconditions {

    private Preconditions() {
    }

    /** 为 null 时抛出 NullPointerException，否则原样返回 */
    public static <T> T checkNotNull(T reference) {
        if (reference == null) {
            throw new NullPointerException();
        }
        return reference;
    }
}
