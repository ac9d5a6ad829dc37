/* Stand-in for the Facebook SDK's GraphUser: the user object of a "me" request. */
package com.facebook.model;

import org.json.JSONObject;

/**
 * A class here; in the Facebook SDK GraphUser is an interface.
 */
public class GraphUser {

    private final JSONObject json;

    public GraphUser(JSONObject json) {
        this.json = json;
    }

    public String getFirstName() {
        return json.optString("first_name", null);
    }

    @Override
    public String toString() {
        return json.toString();
    }
}
