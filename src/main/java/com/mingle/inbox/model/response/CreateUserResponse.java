/*
 * Gson fills userId from the user_id key; it stays 0 when the key is absent, and getInboxUserId
 * reads that same field.
 */
package com.mingle.inbox.model.response;

/**
 * The current user's inbox account: the inbox user id.
 */
public class CreateUserResponse {
    private int userId;

    public void setUserId(int userId) {
        this.userId = userId;
    }

    /**
     * The id set by setUserId: it is the user's inbox id.
     */
    public int getInboxUserId() {
        return userId;
    }
}
