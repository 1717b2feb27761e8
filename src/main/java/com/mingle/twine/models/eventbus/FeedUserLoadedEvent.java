/*
 * Keeps the list it was given by reference and returns that same list, so every holder sees
 * changes made to it.
 */
package com.mingle.twine.models.eventbus;

import com.mingle.twine.models.FeedUser;

import java.util.List;

/**
 * Profiles of other users were loaded from the server.
 */
public class FeedUserLoadedEvent {
    private final List<FeedUser> users;

    public FeedUserLoadedEvent(List<FeedUser> users) {
        this.users = users;
    }

    public List<FeedUser> getUsers() {
        return users;
    }
}
