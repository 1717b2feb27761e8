/*
 * Holds one inbox user id, which is 0 when absent from the answer.
 */
package com.mingle.twine.models.response;

public class GetInboxUserIdResponse {
    private int inboxUserId;

    public int getInboxUserId() {
        return inboxUserId;
    }
}
