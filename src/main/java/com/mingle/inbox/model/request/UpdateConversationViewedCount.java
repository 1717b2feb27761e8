/*
 * Adds viewed_count, a String, to the identity parameters; for example, setViewedCount("3") yields
 * viewed_count=3 beside the identity keys, and a null count drops the key.
 */
package com.mingle.inbox.model.request;

import java.util.Map;

/**
 * Tells how many of the other user's messages the caller has now viewed.
 */
public class UpdateConversationViewedCount extends BaseRequest {
    private String viewedCount;

    public UpdateConversationViewedCount(String apiKey, int userId, String appName, String appSecret, String authToken) {
        super(apiKey, userId, appName, appSecret, authToken);
    }

    public void setViewedCount(String viewedCount) {
        this.viewedCount = viewedCount;
    }

    @Override
    public Map<String, Object> toParams() {
        Map<String, Object> params = super.toParams();
        put(params, "viewed_count", viewedCount);
        return params;
    }
}
