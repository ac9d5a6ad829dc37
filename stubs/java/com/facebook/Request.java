/*
 * Stand-in for the Facebook SDK's graph Request (a service that can't be reached here). A request is
 * answered on the main thread with the JSON a test's own call to answer() handed in for its graph
 * path, else as a request that can't reach Facebook is: with an error and no body.
 */
package com.facebook;

import android.os.Handler;
import android.os.Looper;

import com.facebook.model.GraphUser;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class Request {

    public interface Callback {
        void onCompleted(Response response);
    }

    public interface GraphUserCallback {
        void onCompleted(GraphUser user, Response response);
    }

    private static final Map<String, String> answers = new HashMap<String, String>();
    private final String graphPath;
    private final Callback callback;

    private Request(String graphPath, Callback callback) {
        this.graphPath = graphPath;
        this.callback = callback;
    }

    /** A test's own call: the body that requests for this graph path get. */
    public static void answer(String graphPath, String json) {
        answers.put(graphPath, json);
    }

    public static Request newGraphPathRequest(Session session, String graphPath, Callback callback) {
        return new Request(graphPath, callback);
    }

    /**
     * The session is ignored here; the Facebook SDK signs the request with its access token.
     */
    public static Request newMeRequest(Session session, final GraphUserCallback callback) {
        return new Request("me", new Callback() {
            @Override
            public void onCompleted(Response response) {
                GraphUser user = null;
                try {
                    if (response.getError() == null) {
                        user = new GraphUser(new JSONObject(response.getRawResponse()));
                    }
                } catch (JSONException e) {
                    user = null;
                }
                callback.onCompleted(user, response);
            }
        });
    }

    /**
     * Returns nothing here, unlike the Facebook SDK, whose executeAsync returns the
     * RequestAsyncTask it starts.
     */
    public void executeAsync() {
        final String body = answers.get(graphPath);
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (body != null) {
                    callback.onCompleted(new Response(body, null));
                } else {
                    callback.onCompleted(new Response(null, new FacebookException("Facebook can't be reached here")));
                }
            }
        });
    }
}
