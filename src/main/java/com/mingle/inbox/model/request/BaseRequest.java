/*
 * Holds the caller's identity, which reaches the server in two ways: toParams turns it into query
 * parameters, and a subclass sent as a JSON body is serialized field by field by Gson, which skips
 * the transient secret.
 */
package com.mingle.inbox.model.request;

import java.util.HashMap;
import java.util.Map;

/**
 * Who makes an inbox call: the app key and name, the inbox user and its auth token. The app secret
 * only signs calls and is never sent.
 */
public class BaseRequest {
    private final String apiKey;
    private final int userId;
    private final String appName;
    private final transient String appSecret;
    private final String authToken;

    public BaseRequest(String apiKey, int userId, String appName, String appSecret, String authToken) {
        this.apiKey = apiKey;
        this.userId = userId;
        this.appName = appName;
        this.appSecret = appSecret;
        this.authToken = authToken;
    }

    /**
     * The call's query parameters; subclasses add their own, leaving out those not set.
     */
    public Map<String, Object> toParams() {
        // A fresh map is built on every call, so a subclass can add its keys without changing the
        // parameters of any other call.
        Map<String, Object> params = new HashMap<>();
        put(params, "api_key", apiKey);
        // user_id is an int, so unlike the String fields it is always present, 0 included.
        params.put("user_id", userId);
        put(params, "app_name", appName);
        put(params, "auth_token", authToken);
        return params;
    }

    /**
     * Leaves out null values, so an unset field never appears as a key; for example, a null
     * authToken leaves no auth_token key at all.
     */
    protected static void put(Map<String, Object> params, String key, Object value) {
        if (value != null) {
            params.put(key, value);
        }
    }
}
