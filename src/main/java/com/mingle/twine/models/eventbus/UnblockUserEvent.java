/*
 * Built empty and filled by setStatus and setUserId; until those calls, the fields stay null and
 * 0.
 */
package com.mingle.twine.models.eventbus;

/**
 * Result of unblocking a user ("unblock_user_success" / "unblock_user_failed").
 */
public class UnblockUserEvent {
    private String status;
    private int userId;

    public void setStatus(String status) {
        this.status = status;
    }

    public void setUserId(int userId) {
        this.userId = userId;
    }
}
