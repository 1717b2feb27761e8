package com.google.android.gms.auth.api.signin.standin;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.util.Base64;

import org.json.JSONException;
import org.json.JSONObject;

import java.nio.charset.StandardCharsets;
import java.util.UUID;

/**
 * Stand-in for play-services-auth's GoogleSignInAccount (see GoogleSignIn). The id token is
 * "standin." followed by the URL-safe Base64 of {"sub","email","name","birthday"}; the stand-in server
 * decodes it. Nothing is signed: no Google service is reached.
 */
public class GoogleSignInAccount {
    private static final String PREFS = "standin_google_sign_in";

    private final String id;
    private final String email;
    private final String displayName;
    private final String idToken;

    GoogleSignInAccount(String id, String email, String displayName, String idToken) {
        this.id = id;
        this.email = email;
        this.displayName = displayName;
        this.idToken = idToken;
    }

    /**
     * The account for a device account's email: a stable id from the email, the name before '@',
     * the birthday when the device account has one.
     */
    static GoogleSignInAccount forEmail(String email, String birthday) {
        // The id is a UUID string here, whereas Google's own account ids are numeric strings.
        String id = UUID.nameUUIDFromBytes(email.toLowerCase().getBytes(StandardCharsets.UTF_8)).toString();
        String name = email.substring(0, Math.max(email.indexOf('@'), 0));
        try {
            // The claims lack iss, aud and exp and add a birthday, which Google's id tokens do not
            // carry.
            JSONObject claims = new JSONObject().put("sub", id).put("email", email).put("name", name)
                    .putOpt("birthday", birthday);
            String token = "standin." + Base64.encodeToString(claims.toString().getBytes(StandardCharsets.UTF_8),
                    Base64.URL_SAFE | Base64.NO_WRAP | Base64.NO_PADDING);
            return new GoogleSignInAccount(id, email, name, token);
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
    }

    public String getId() {
        return id;
    }

    public String getEmail() {
        return email;
    }

    public String getDisplayName() {
        return displayName;
    }

    public String getIdToken() {
        return idToken;
    }

    Intent toIntent() {
        return new Intent().putExtra("standin.google.id", id).putExtra("standin.google.email", email)
                .putExtra("standin.google.name", displayName).putExtra("standin.google.token", idToken);
    }

    static GoogleSignInAccount fromIntent(Intent data) {
        if (data.getStringExtra("standin.google.id") == null) {
            return null;
        }
        return new GoogleSignInAccount(data.getStringExtra("standin.google.id"), data.getStringExtra("standin.google.email"),
                data.getStringExtra("standin.google.name"), data.getStringExtra("standin.google.token"));
    }

    void save(Context context) {
        prefs(context).edit().putString("id", id).putString("email", email).putString("name", displayName)
                .putString("token", idToken).apply();
    }

    static GoogleSignInAccount load(Context context) {
        SharedPreferences prefs = prefs(context);
        if (!prefs.contains("id")) {
            return null;
        }
        return new GoogleSignInAccount(prefs.getString("id", null), prefs.getString("email", null),
                prefs.getString("name", null), prefs.getString("token", null));
    }

    static void clear(Context context) {
        prefs(context).edit().clear().apply();
    }

    private static SharedPreferences prefs(Context context) {
        return context.getApplicationContext().getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }
}
