/*
 * Replaces Robolectric's answer for InetAddresses.isNumericAddress with a purely textual check, so
 * a host name is never taken for an IP literal however it resolves.
 */
package com.xiaoheihe.gamebox;

import android.net.InetAddresses;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/**
 * Robolectric answers InetAddresses.isNumericAddress by resolving the name, so "localhost" passes
 * as an address; Android only accepts IP literals. The OSS SDK reads it to pick how it addresses
 * a bucket, so uploads to the stand-in server need Android's answer.
 */
@Implements(InetAddresses.class)
public class NumericAddressShadow {

    @Implementation
    protected static boolean isNumericAddress(String address) {
        return address.matches("[0-9.]+") || address.contains(":");
    }
}
