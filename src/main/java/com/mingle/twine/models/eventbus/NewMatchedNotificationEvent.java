/*
 * Mutable holder built once from both sides of a match, with the notification id filled in later.
 * The getters return exactly what the constructor or setId stored, and nothing is validated.
 */
package com.mingle.twine.models.eventbus;

/**
 * Two users matched. first/second name both sides; userId, userName, avatarUrl and inboxUserId
 * name the partner of the current user, conversationId the conversation the match opened. The id
 * is the stored in-app notification's, set once it is saved.
 */
public class NewMatchedNotificationEvent {
    private int firstUserId;
    private int secondUserId;
    private int firstInboxUserId;
    private int secondInboxUserId;
    private int userId;
    private String userName;
    private String avatarUrl;
    private int inboxUserId;
    private int conversationId;
    private String photoUrl;
    private String message;
    private long id;

    public NewMatchedNotificationEvent(int firstUserId, int firstInboxUserId, int secondUserId, int secondInboxUserId,
                                       String userName, String avatarUrl, int conversationId, String message) {
        this.firstUserId = firstUserId;
        this.firstInboxUserId = firstInboxUserId;
        this.secondUserId = secondUserId;
        this.secondInboxUserId = secondInboxUserId;
        // The partner is always taken from the second side: new NewMatchedNotificationEvent(1, 11,
        // 2, 22, ...) gives getUserId 2 and getInboxUserId 22, so callers must pass the current
        // user first.
        this.userId = secondUserId;
        this.inboxUserId = secondInboxUserId;
        this.userName = userName;
        this.avatarUrl = avatarUrl;
        // photoUrl gets the same avatar reference, so getPhotoUrl and getAvatarUrl always return
        // the same string.
        this.photoUrl = avatarUrl;
        this.conversationId = conversationId;
        this.message = message;
    }

    public int getFirstUserId() {
        return firstUserId;
    }

    public int getSecondUserId() {
        return secondUserId;
    }

    public int getFirstInboxUserId() {
        return firstInboxUserId;
    }

    public int getSecondInboxUserId() {
        return secondInboxUserId;
    }

    public int getUserId() {
        return userId;
    }

    public String getUserName() {
        return userName;
    }

    public String getAvatarUrl() {
        return avatarUrl;
    }

    public int getInboxUserId() {
        return inboxUserId;
    }

    public int getConversationId() {
        return conversationId;
    }

    public String getPhotoUrl() {
        return photoUrl;
    }

    public String getMessage() {
        return message;
    }

    /**
     * Returns 0 until setId has been called.
     */
    public long getNotificationId() {
        return id;
    }

    /**
     * The only setter; every other field is fixed by the constructor.
     */
    public void setId(long id) {
        this.id = id;
    }
}
