/*
 * Stand-in for Google Analytics' Tracker: send() writes the hit's fields, with the tracker's own,
 * to the log (tag "Tracker") instead of the analytics service.
 */
package com.google.android.gms.analytics;

import android.util.Log;

import java.util.Map;
import java.util.TreeMap;

public class Tracker {

    private final Map<String, String> fields = new TreeMap<String, String>();

    Tracker(String trackingId) {
        fields.put("&tid", trackingId);
    }

    /**
     * These three do nothing here; the real ones switch ad-ID collection, crash reporting and
     * automatic screen hits.
     */
    public void enableAdvertisingIdCollection(boolean enabled) {
    }

    public void enableExceptionReporting(boolean enabled) {
    }

    public void enableAutoActivityTracking(boolean enabled) {
    }

    public void setClientId(String clientId) {
        fields.put("&cid", clientId);
    }

    public void setSampleRate(double sampleRate) {
        fields.put("&sf", String.valueOf(sampleRate));
    }

    public void send(Map<String, String> hit) {
        Map<String, String> sent = new TreeMap<String, String>(fields);
        sent.putAll(hit);
        Log.i("Tracker", "hit " + sent);
    }
}
