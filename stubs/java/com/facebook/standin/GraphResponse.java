package com.facebook.standin;

import org.json.JSONObject;

/**
 * Stand-in for the Facebook SDK's GraphResponse (see GraphRequest).
 */
public class GraphResponse {
    private final JSONObject jsonObject;

    GraphResponse(JSONObject jsonObject) {
        this.jsonObject = jsonObject;
    }

    public JSONObject getJSONObject() {
        return jsonObject;
    }
}
