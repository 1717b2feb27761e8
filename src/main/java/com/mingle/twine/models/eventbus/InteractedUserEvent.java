/*
 * Immutable event carrying one user id, fixed at construction.
 */
package com.mingle.twine.models.eventbus;

public class InteractedUserEvent {
    private final int userId;

    public InteractedUserEvent(int userId) {
        this.userId = userId;
    }

    public int getUserId() {
        return userId;
    }
}
