/*
 * Static holder of two process-wide mutable values: a run-mode number that defaults to 0 and a
 * token string that defaults to null.
 */
package com.pellanix.basecommonlib.utils;

/**
 * 运行模式：0 为正式环境，1 到 4 为各测试环境（决定渠道号与 H5 地址）。
 */
public class AppRunMode {
    public static int runMode = 0;
    public static String token;
}
