package com.facebook.standin;

import android.content.Intent;

import java.util.HashMap;
import java.util.Map;

/**
 * Stand-in for the Facebook SDK's CallbackManager (see AccessToken): it hands the login screen's
 * result to the callback registered through LoginManager or LoginButton.
 */
public class CallbackManager {
    interface ResultHandler {
        void onActivityResult(int resultCode, Intent data);
    }

    private final Map<Integer, ResultHandler> handlers = new HashMap<>();

    public static class Factory {
        public static CallbackManager create() {
            return new CallbackManager();
        }
    }

    void register(int requestCode, ResultHandler handler) {
        handlers.put(requestCode, handler);
    }

    /** True when the result belonged to a Facebook login and was handled. */
    public boolean onActivityResult(int requestCode, int resultCode, Intent data) {
        ResultHandler handler = handlers.get(requestCode);
        if (handler == null) {
            return false;
        }
        handler.onActivityResult(resultCode, data);
        return true;
    }
}
