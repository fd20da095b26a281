// Stand-in for the TalkingData analytics SDK (com.tendcloud.tenddata.TCAgent): not served by any registry
// here. It records the events in memory and sends nothing.
package com.tendcloud.tenddata;

import android.content.Context;
import android.util.Log;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

/** Records each event as "id|label|params" in the order they arrive. */
public final class TCAgent {
    private static final List<String> EVENTS = Collections.synchronizedList(new ArrayList<>());

    private TCAgent() {
    }

    public static void onEvent(Context context, String eventId) {
        onEvent(context, eventId, null, null);
    }

    public static void onEvent(Context context, String eventId, String label) {
        onEvent(context, eventId, label, null);
    }

    /**
     * The context argument is ignored in this stub.
     */
    public static void onEvent(Context context, String eventId, String label, Map<String, Object> params) {
        String event = eventId + "|" + (label == null ? "" : label) + "|" + (params == null ? "" : params);
        EVENTS.add(event);
        Log.d("TCAgent", event);
    }

    /** The events recorded so far, oldest first. */
    public static List<String> getEvents() {
        synchronized (EVENTS) {
            return new ArrayList<>(EVENTS);
        }
    }
}
