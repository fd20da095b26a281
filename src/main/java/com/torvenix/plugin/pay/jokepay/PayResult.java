/*
 * Wraps the Alipay answer map and keeps only its resultStatus entry.
 */
package com.torvenix.plugin.pay.jokepay;

import java.util.Map;

/**
 * The Alipay app's answer to a payment: resultStatus "9000" paid, "6001" left by the user, others
 * failed. Whether the order is paid is the server's to say; the screens ask it.
 */
public class PayResult {
    private final String resultStatus;

    public PayResult(Map<String, String> answer) {
        // A null map and a map without the key both leave the status null.
        resultStatus = answer == null ? null : answer.get("resultStatus");
    }

    public String getResultStatus() {
        return resultStatus;
    }
}
