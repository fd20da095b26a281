/*
 * payV2 opens no cashier screen and ignores showPayLoading, unlike the Alipay SDK, which shows its
 * payment screen and waits for the user. Here a paid answer also needs the notify_url reply to
 * contain "status":1; otherwise, or on an IOException, the call answers 6001 and the paid flag is
 * still used up.
 */
package com.alipay.sdk.app;

import android.app.Activity;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;

/**
 * Stand-in for the Alipay app-payment SDK (a billing service, which is not rebuilt). payV2 answers
 * "6001", the user left the cashier without paying, for every order. Only a test may make it answer
 * paid, with payNextOrder(): the next payment then answers "9000" and, as the provider's server
 * does, posts the paid notice to the order's notify_url.
 */
public class PayTask {

    private static boolean payNext;

    public PayTask(Activity activity) {
    }

    /** For a test: the next payment is paid. */
    public static synchronized void payNextOrder() {
        payNext = true;
    }

    private static synchronized boolean takePaid() {
        boolean paid = payNext;
        payNext = false;
        return paid;
    }

    /** Pays the order string (key=value pairs joined by &amp;, values URL-encoded). */
    public Map<String, String> payV2(String orderInfo, boolean showPayLoading) {
        Map<String, String> answer = new HashMap<>();
        answer.put("result", "");
        if (takePaid() && notifyPaid(orderInfo)) {
            answer.put("resultStatus", "9000");
            answer.put("memo", "支付成功");
        } else {
            answer.put("resultStatus", "6001");
            answer.put("memo", "用户中途取消");
        }
        return answer;
    }

    private static boolean notifyPaid(String orderInfo) {
        Map<String, String> order = new HashMap<>();
        for (String pair : orderInfo.split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) {
                order.put(pair.substring(0, eq), URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
            }
        }
        String body = "out_trade_no=" + URLEncoder.encode(order.get("out_trade_no"), StandardCharsets.UTF_8)
                + "&total_amount=" + URLEncoder.encode(order.get("total_amount"), StandardCharsets.UTF_8)
                + "&trade_status=TRADE_SUCCESS";
        try {
            HttpURLConnection connection = (HttpURLConnection) new URL(order.get("notify_url")).openConnection();
            connection.setRequestMethod("POST");
            connection.setDoOutput(true);
            connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
            try (OutputStream out = connection.getOutputStream()) {
                out.write(body.getBytes(StandardCharsets.UTF_8));
            }
            boolean accepted;
            try (InputStream in = connection.getInputStream()) {
                accepted = new String(in.readAllBytes(), StandardCharsets.UTF_8).contains("\"status\":1");
            }
            connection.disconnect();
            return accepted;
        } catch (IOException e) {
            return false;
        }
    }
}
