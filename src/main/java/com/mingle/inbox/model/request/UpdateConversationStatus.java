/*
 * The status field travels two ways: toParams adds it as the status query key when it is non-null,
 * and the same object sent as a body is serialized by Gson with the key status.
 */
package com.mingle.inbox.model.request;

import java.util.Map;

/**
 * Sets the conversation's read status for the caller.
 */
public class UpdateConversationStatus extends BaseRequest {
    private String status;

    public UpdateConversationStatus(String apiKey, int userId, String appName, String appSecret, String authToken) {
        super(apiKey, userId, appName, appSecret, authToken);
    }

    public void setStatus(String status) {
        this.status = status;
    }

    @Override
    public Map<String, Object> toParams() {
        Map<String, Object> params = super.toParams();
        put(params, "status", status);
        return params;
    }
}
