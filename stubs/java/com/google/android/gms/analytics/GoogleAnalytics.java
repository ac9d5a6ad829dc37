/*
 * Stand-in for Google Analytics (a service that can't be reached here): hands out trackers whose
 * hits are written to the log.
 */
package com.google.android.gms.analytics;

import android.content.Context;

public final class GoogleAnalytics {

    private static GoogleAnalytics instance;
    private final Logger logger = new Logger() {
        @Override
        public void setLogLevel(int level) {
        }
    };

    public static synchronized GoogleAnalytics getInstance(Context context) {
        if (instance == null) {
            instance = new GoogleAnalytics();
        }
        return instance;
    }

    public Tracker newTracker(String trackingId) {
        return new Tracker(trackingId);
    }

    public Logger getLogger() {
        return logger;
    }

    /**
     * Ignored here; in Google Analytics a dry run stops hits being sent.
     */
    public void setDryRun(boolean dryRun) {
    }
}
