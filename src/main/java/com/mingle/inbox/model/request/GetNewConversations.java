/*
 * Adds last_message_id, a String, to the identity parameters; when it was never set, the key is
 * omitted and the query carries identity keys only.
 */
package com.mingle.inbox.model.request;

import java.util.Map;

/**
 * The conversations with messages newer than the last message id.
 */
public class GetNewConversations extends BaseRequest {
    private String lastMessageId;

    public GetNewConversations(String apiKey, int userId, String appName, String appSecret, String authToken) {
        super(apiKey, userId, appName, appSecret, authToken);
    }

    public void setLastMessageId(String lastMessageId) {
        this.lastMessageId = lastMessageId;
    }

    @Override
    public Map<String, Object> toParams() {
        Map<String, Object> params = super.toParams();
        put(params, "last_message_id", lastMessageId);
        return params;
    }
}
