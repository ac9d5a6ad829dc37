/* Stand-in for Google Analytics' Logger. */
package com.google.android.gms.analytics;

public interface Logger {

    /**
     * Real LogLevel also has INFO, WARNING, ERROR.
     */
    final class LogLevel {
        public static final int VERBOSE = 0;
    }

    void setLogLevel(int level);
}
