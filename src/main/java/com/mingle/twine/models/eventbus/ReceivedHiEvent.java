/*
 * Immutable: all five values are set in the constructor and returned unchanged. Nothing is copied
 * or checked, so a null name, message or image url passes straight to subscribers.
 */
package com.mingle.twine.models.eventbus;

/**
 * A hi from another user arrived; notificationId is the stored in-app notification.
 */
public class ReceivedHiEvent {
    private final int userId;
    private final String name;
    private final String message;
    private final String imageUrl;
    private final long notificationId;

    /**
     * The argument order is user id, name, message, image url, id; the three strings share a type,
     * so swapping two still compiles.
     */
    public ReceivedHiEvent(int userId, String name, String message, String imageUrl, long notificationId) {
        this.userId = userId;
        this.name = name;
        this.message = message;
        this.imageUrl = imageUrl;
        this.notificationId = notificationId;
    }

    public int getUserId() {
        return userId;
    }

    public String getName() {
        return name;
    }

    public String getMessage() {
        return message;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public long getNotificationId() {
        return notificationId;
    }
}
