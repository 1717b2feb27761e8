/*
 * Adds conversation_id and top_message_id to the identity parameters, each left out on its own
 * when null. For example, setting only the conversation id yields a query without top_message_id,
 * the same keys GetLatestMessages produces.
 */
package com.mingle.inbox.model.request;

import java.util.Map;

/**
 * The page of a conversation's messages older than the top message id.
 */
public class GetMoreMessages extends BaseRequest {
    private String conversationId;
    private String topMessageId;

    public GetMoreMessages(String apiKey, int userId, String appName, String appSecret, String authToken) {
        super(apiKey, userId, appName, appSecret, authToken);
    }

    public void setConversationId(String conversationId) {
        this.conversationId = conversationId;
    }

    public void setTopMessageId(String topMessageId) {
        this.topMessageId = topMessageId;
    }

    @Override
    public Map<String, Object> toParams() {
        Map<String, Object> params = super.toParams();
        put(params, "conversation_id", conversationId);
        put(params, "top_message_id", topMessageId);
        return params;
    }
}
