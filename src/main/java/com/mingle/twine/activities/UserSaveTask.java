/*
 * Callable that saves the given user in the database and returns that same user instance, so it
 * can be run on a background scheduler with Single.fromCallable.
 */
package com.mingle.twine.activities;

import com.mingle.twine.models.User;
import com.mingle.twine.room.AppDatabase;

import java.util.concurrent.Callable;

public final  class UserSaveTask implements Callable<User> {
    private final User user;

    public UserSaveTask(User user) {
        this.user = user;
    }

    @Override
    public final User call() throws Exception {
        AppDatabase.saveUser(user);
        return user;
    }
}
