/*
 * A charm record whose identity is its id alone. equals and hashCode ignore every other field, so
 * two copies with the same id match in sets and maps whatever their seenAt, unreadCount or
 * cachedAt.
 */
package com.mingle.twine.models;

/**
 * A charm (hi / kiss) another user sent to the current user.
 */
public class Charm {
    private int id;
    private int userId;
    private String userName;
    private String createdAt;
    private String seenAt;
    private int unreadCount;
    private int rewardCredits;
    /**
     * Nothing here sets cachedAt on its own, so it stays 0 until setCachedAt is called.
     */
    private long cachedAt;

    public int getId() {
        return id;
    }

    public int getUserId() {
        return userId;
    }

    public String getUserName() {
        return userName;
    }

    public String getCreatedAt() {
        return createdAt;
    }

    public String getSeenAt() {
        return seenAt;
    }

    public void setSeenAt(String seenAt) {
        this.seenAt = seenAt;
    }

    public int getUnreadCount() {
        return unreadCount;
    }

    public void setUnreadCount(int unreadCount) {
        this.unreadCount = unreadCount;
    }

    public int getRewardCredits() {
        return rewardCredits;
    }

    public long getCachedAt() {
        return cachedAt;
    }

    public void setCachedAt(long cachedAt) {
        this.cachedAt = cachedAt;
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof Charm && ((Charm) o).id == id;
    }

    @Override
    public int hashCode() {
        // Returning the id keeps hashCode consistent with equals. Because id has no setter, a
        // charm's hash never changes while it sits in a set.
        return id;
    }
}
