/*
 * Stand-in for the Facebook SDK's Session (a sign-in service that can't be reached here). Opening
 * the active session keeps its callback and answers CLOSED_LOGIN_FAILED; only a test's own call to
 * completeLogin() opens it, which tells the kept callback OPENED.
 */
package com.facebook;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

public class Session {

    public interface StatusCallback {
        void call(Session session, SessionState state, Exception exception);
    }

    private static Session activeSession;
    private final StatusCallback callback;

    private Session(StatusCallback callback) {
        this.callback = callback;
    }

    public static Session getActiveSession() {
        return activeSession;
    }

    /**
     * allowLoginUI is ignored and no login screen is shown here, unlike the Facebook SDK, which
     * can start its login activity.
     */
    public static Session openActiveSession(Activity activity, boolean allowLoginUI, StatusCallback callback) {
        final Session session = new Session(callback);
        activeSession = session;
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                session.callback.call(session, SessionState.CLOSED_LOGIN_FAILED,
                        new FacebookException("Facebook can't be reached here"));
            }
        });
        return session;
    }

    /** A test's own call: the login succeeds. */
    public void completeLogin() {
        callback.call(this, SessionState.OPENED, null);
    }
}
