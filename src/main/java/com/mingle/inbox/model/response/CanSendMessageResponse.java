/*
 * Filled by Gson from the can_send key; when that key is absent, canSend stays false.
 */
package com.mingle.inbox.model.response;

/**
 * Whether the current user may send a message to a receiver.
 */
public class CanSendMessageResponse {
    private boolean canSend;

    public boolean isCanSend() {
        return canSend;
    }
}
