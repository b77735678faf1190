// Stand-in for the analytics SDK, which can't be had here: a hit is the tracker's own fields with
// the hit's fields over them, written to the log. Nothing is sent.
package com.google.analytics.tracking.android;

import android.util.Log;

import java.util.HashMap;
import java.util.Map;

public class Tracker {
    private final Map<String, String> fields = new HashMap<String, String>();

    Tracker(String trackingId) {
        fields.put("&tid", trackingId);
    }

    public void set(String key, String value) {
        fields.put(key, value);
    }

    public void send(Map<String, String> params) {
        Map<String, String> hit = new HashMap<String, String>(fields);
        hit.putAll(params);
        Log.v("Tracker", "hit " + hit);
    }
}
