/*
 * Base for server-call results. status is plain text rather than an enum, so receivers compare
 * strings. error stays null unless a setter stores one, and nothing in this class ties it to the
 * status value.
 */
package com.mingle.inbox.model.eventbus.net;

/**
 * Result of an inbox server call: status is "success", "failed" or "null".
 */
public class InboxBaseEvent {
    private String status;
    private Throwable error;

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public Throwable getError() {
        return error;
    }

    public void setError(Throwable error) {
        this.error = error;
    }
}
