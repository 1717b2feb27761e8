/*
 * Adds conversation_id, held as a String rather than an int, to the identity parameters; a null id
 * leaves the key out instead of sending an empty value.
 */
package com.mingle.inbox.model.request;

import java.util.Map;

/**
 * The newest page of a conversation's messages.
 */
public class GetLatestMessages extends BaseRequest {
    private String conversationId;

    public GetLatestMessages(String apiKey, int userId, String appName, String appSecret, String authToken) {
        super(apiKey, userId, appName, appSecret, authToken);
    }

    public void setConversationId(String conversationId) {
        this.conversationId = conversationId;
    }

    @Override
    public Map<String, Object> toParams() {
        Map<String, Object> params = super.toParams();
        put(params, "conversation_id", conversationId);
        return params;
    }
}
