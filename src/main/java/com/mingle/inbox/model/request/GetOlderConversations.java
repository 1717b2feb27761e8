/*
 * Same cursor paging as the all-older request: the String given to setLastMessageCreatedAt is sent
 * unchanged as last_message_created_at, and a null cursor drops the key.
 */
package com.mingle.inbox.model.request;

import java.util.Map;

/**
 * One page of the open conversations whose last message is older than the cursor.
 */
public class GetOlderConversations extends BaseRequest {
    private String lastMessageCreatedAt;

    public GetOlderConversations(String apiKey, int userId, String appName, String appSecret, String authToken) {
        super(apiKey, userId, appName, appSecret, authToken);
    }

    public void setLastMessageCreatedAt(String lastMessageCreatedAt) {
        this.lastMessageCreatedAt = lastMessageCreatedAt;
    }

    @Override
    public Map<String, Object> toParams() {
        Map<String, Object> params = super.toParams();
        put(params, "last_message_created_at", lastMessageCreatedAt);
        return params;
    }
}
