package com.facebook.standin;

import android.util.Base64;

import org.json.JSONException;
import org.json.JSONObject;

import java.nio.charset.StandardCharsets;
import java.util.Collection;
import java.util.HashSet;
import java.util.Set;

/**
 * Stand-in for the Facebook SDK's AccessToken (Facebook login is a sign-in service this build does
 * not reach; see StandInFacebookLoginActivity). The token is "standin-fb." followed by the
 * URL-safe Base64 of the profile it was issued for ({"id","name","email","permissions"}, and "birthday" as Graph writes it, MM/dd/yyyy, when
 * user_birthday is granted); the stand-in server
 * (stubs/server/standin/SignUpHandlers) and GraphRequest read it back.
 */
public class AccessToken {
    /**
     * The current token lives only in this static field, so a new process starts with null, unlike
     * the Facebook SDK, which caches the current token in shared preferences and restores it at
     * start.
     */
    private static AccessToken current;

    private final String token;
    private final String userId;
    private final Set<String> permissions;

    AccessToken(String token, String userId, Collection<String> permissions) {
        this.token = token;
        this.userId = userId;
        this.permissions = new HashSet<>(permissions);
    }

    /**
     * The token for a device account's email, granting the asked permissions: a stable id from the
     * email, the name before '@', the birthday ("yyyy-MM-dd") when the device account has one.
     */
    static AccessToken forEmail(String email, Collection<String> permissions, String birthday) {
        String id = String.valueOf(Math.abs((long) email.toLowerCase().hashCode()));
        try {
            JSONObject profile = new JSONObject().put("id", id)
                    .put("name", email.substring(0, Math.max(email.indexOf('@'), 0))).put("email", email)
                    .put("permissions", new org.json.JSONArray(permissions));
            if (birthday != null && permissions.contains("user_birthday")) {
                String[] date = birthday.split("-");
                profile.put("birthday", date[1] + "/" + date[2] + "/" + date[0]);
            }
            return new AccessToken("standin-fb." + Base64.encodeToString(profile.toString().getBytes(StandardCharsets.UTF_8),
                    Base64.URL_SAFE | Base64.NO_WRAP | Base64.NO_PADDING), id, permissions);
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
    }

    /** The profile the token was issued for. */
    JSONObject profile() throws JSONException {
        return new JSONObject(new String(Base64.decode(token.substring("standin-fb.".length()), Base64.URL_SAFE),
                StandardCharsets.UTF_8));
    }

    public static AccessToken getCurrentAccessToken() {
        return current;
    }

    static void setCurrentAccessToken(AccessToken token) {
        current = token;
    }

    public String getToken() {
        return token;
    }

    public String getUserId() {
        return userId;
    }

    public Set<String> getPermissions() {
        return permissions;
    }
}
