/*
 * Immutable pair of a message and a long notification id, both fixed at construction and returned
 * unchanged by the getters.
 */
package com.mingle.twine.models.eventbus;

/**
 * Someone liked the current user; notificationId is the stored in-app notification.
 */
public class NewFanNotificationEvent {
    private final String message;
    private final long notificationId;

    public NewFanNotificationEvent(String message, long notificationId) {
        this.message = message;
        this.notificationId = notificationId;
    }

    public String getMessage() {
        return message;
    }

    public long getNotificationId() {
        return notificationId;
    }
}
