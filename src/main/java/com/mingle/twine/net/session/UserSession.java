package com.mingle.twine.net.session;

import android.content.Context;
import android.text.TextUtils;

import com.mingle.twine.api.CurrentUserManager;
import com.mingle.twine.net.RetrofitHelper;
import com.mingle.twine.net.jobs.SyncUserJob;

/**
 * The signed-in user's session: its token, the stored user restored on start, and the syncs of
 * the user with the server while the session runs.
 */
public class UserSession {
    private final Context context;
    private String token;
    private boolean active;

    private UserSession(Context context) {
        this.context = context.getApplicationContext();
    }

    public static UserSession create(Context context) {
        return new UserSession(context);
    }

    /**
     * Reads the stored token; null when there is none.
     */
    public void initialize() {
        String stored = RetrofitHelper.getAuthToken();
        token = TextUtils.isEmpty(stored) ? null : stored;
    }

    public String getToken() {
        return token;
    }

    /**
     * Loads the stored user into memory.
     */
    public void restoreSession() {
        CurrentUserManager.getInstance().getUser();
    }

    public void start() {
        active = true;
    }

    /**
     * Reloads the user from the server while the session runs.
     */
    public void sync() {
        if (active) {
            SyncUserJob.enqueueSync();
        }
    }

    public void pause() {
        active = false;
    }

    public void disconnect() {
        SyncUserJob.cancel();
    }

    public void close() {
        token = null;
    }
}
