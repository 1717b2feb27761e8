/*
 * Plain Gson model of an inbox participant with profile and presence fields. InboxHelper and
 * InboxConversation match participants by id, not by userId, so the two must not be mixed up.
 */
package com.mingle.inbox.model;

/**
 * A participant of the inbox. The id is the inbox user id; userId is the app's own user id.
 */
public class InboxUser {
    /**
     * Compared with InboxSeenTime.userId and with message creators' ids.
     */
    private int id;
    /**
     * Read-only here; there is no setter.
     */
    private int userId;
    private String name;
    private int avatarId;
    private String avatarUrl;
    private String lastSeenAt;
    private boolean online;
    private boolean verified;
    /**
     * Written only through setLastUpdated; as a Gson field it goes into any JSON the user is
     * serialized to, such as a stored conversation.
     */
    private long lastUpdated;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public int getUserId() {
        return userId;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public int getAvatarId() {
        return avatarId;
    }

    public void setAvatarId(int avatarId) {
        this.avatarId = avatarId;
    }

    public String getAvatarUrl() {
        return avatarUrl;
    }

    public void setAvatarUrl(String avatarUrl) {
        this.avatarUrl = avatarUrl;
    }

    public String getLastSeenAt() {
        return lastSeenAt;
    }

    public void setLastSeenAt(String lastSeenAt) {
        this.lastSeenAt = lastSeenAt;
    }

    public boolean isOnline() {
        return online;
    }

    public void setOnline(boolean online) {
        this.online = online;
    }

    public boolean isVerified() {
        return verified;
    }

    public void setVerified(boolean verified) {
        this.verified = verified;
    }

    public void setLastUpdated(long lastUpdated) {
        this.lastUpdated = lastUpdated;
    }
}
