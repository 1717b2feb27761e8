package standin;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.TimeZone;
import java.util.UUID;

/**
 * The stand-in server's users, in memory. Each account keeps its public user JSON (snake_case,
 * as the app's User reads it) beside the secrets that never leave the server.
 */
public class Accounts {
    public static final int START_CREDITS = 20;
    static final long ONLINE_MILLIS = 5 * 60 * 1000;

    public static class Account {
        public final int id;
        public final JsonObject user = new JsonObject();
        public String password;
        public String authToken;
        public String resetPasswordToken;
        /** The reset link mailed to the user (a Branch link holding the token). */
        public String resetPasswordLink;
        public String pushToken;
        /** When the user last called the API (ms), for last_seen_at / online. */
        public volatile long lastSeen;
        public final List<JsonObject> charmsReceived = new ArrayList<>();
        public final Map<Integer, Integer> charmsSentTo = new LinkedHashMap<>();

        Account(int id) {
            this.id = id;
        }

        public int inboxUserId() {
            return user.get("inbox_user_id").getAsInt();
        }

        public String inboxToken() {
            return user.get("inbox_token").getAsString();
        }

        public String email() {
            return user.has("email") ? user.get("email").getAsString() : null;
        }

        /** The user JSON with the current auth token, as sent to its owner. */
        public JsonObject toOwnerJson() {
            JsonObject json = user.deepCopy();
            json.addProperty("auth_token", authToken);
            return json;
        }

        /** The public profile, as other users see it (FeedUser / InboxUser fields). */
        public JsonObject toProfileJson() {
            JsonObject json = new JsonObject();
            json.addProperty("id", id);
            json.addProperty("user_id", id);
            json.addProperty("inbox_user_id", inboxUserId());
            for (String key : new String[]{"name", "country_code", "gender", "about_you"}) {
                if (user.has(key)) {
                    json.add(key, user.get(key));
                }
            }
            String photoUrl = primaryPhotoUrl();
            json.addProperty("photo_url", photoUrl);
            json.addProperty("avatar_url", photoUrl);
            json.addProperty("thumbnail_url", photoUrl);
            json.addProperty("verified", user.has("is_verified") && user.get("is_verified").getAsBoolean());
            if (lastSeen > 0) {
                json.addProperty("last_seen_at", format(lastSeen));
            }
            json.addProperty("online", System.currentTimeMillis() - lastSeen < ONLINE_MILLIS);
            if (user.has("year_of_birth")) {
                int year = user.get("year_of_birth").getAsInt();
                json.addProperty("birth_year", year);
                json.addProperty("age", java.util.Calendar.getInstance().get(java.util.Calendar.YEAR) - year);
            }
            return json;
        }

        /** The url of the primary photo once it is approved, else null. */
        public String primaryPhotoUrl() {
            JsonArray photos = user.getAsJsonArray("photos");
            int primary = user.has("primary_photo_id") ? user.get("primary_photo_id").getAsInt() : 0;
            for (int i = 0; photos != null && i < photos.size(); i++) {
                JsonObject photo = photos.get(i).getAsJsonObject();
                if (photo.get("id").getAsInt() == primary && photo.has("url")) {
                    return photo.get("url").getAsString();
                }
            }
            return null;
        }

        public boolean inList(String key, int value) {
            JsonArray list = user.getAsJsonArray(key);
            for (int i = 0; list != null && i < list.size(); i++) {
                if (list.get(i).getAsInt() == value) {
                    return true;
                }
            }
            return false;
        }

        public void addToList(String key, int value) {
            if (!inList(key, value)) {
                user.getAsJsonArray(key).add(value);
            }
        }

        public void removeFromList(String key, int value) {
            JsonArray list = user.getAsJsonArray(key);
            JsonArray kept = new JsonArray();
            for (int i = 0; i < list.size(); i++) {
                if (list.get(i).getAsInt() != value) {
                    kept.add(list.get(i));
                }
            }
            user.add(key, kept);
        }
    }

    private final Map<Integer, Account> byId = new LinkedHashMap<>();
    private int nextId = 1;

    public synchronized Account create() {
        Account account = new Account(nextId++);
        JsonObject user = account.user;
        user.addProperty("id", account.id);
        user.addProperty("inbox_user_id", 1000 + account.id);
        user.addProperty("inbox_token", newToken());
        user.addProperty("inbox_secret", newToken());
        user.addProperty("created_at", now());
        user.addProperty("credits", START_CREDITS);
        user.addProperty("user_status", "new_user");
        user.addProperty("can_logout", true);
        for (String list : new String[]{"liked_user_ids", "blocked_user_ids", "kissed_user_ids",
                "charmed_user_ids", "remined_user_ids"}) {
            user.add(list, new JsonArray());
        }
        account.authToken = newToken();
        byId.put(account.id, account);
        return account;
    }

    public synchronized Account byId(int id) {
        return byId.get(id);
    }

    public synchronized Account byEmail(String email) {
        for (Account account : byId.values()) {
            // Case is ignored as a server's lookup ignores it, by Locale.ROOT: the dotless ı is
            // another letter.
            if (email != null && account.email() != null
                    && email.toLowerCase(Locale.ROOT).equals(account.email().toLowerCase(Locale.ROOT))) {
                return account;
            }
        }
        return null;
    }

    public synchronized Account byAuthToken(String token) {
        for (Account account : byId.values()) {
            if (token != null && token.equals(account.authToken)) {
                return account;
            }
        }
        return null;
    }

    public synchronized Account byInboxToken(String token) {
        for (Account account : byId.values()) {
            if (token != null && token.equals(account.inboxToken())) {
                return account;
            }
        }
        return null;
    }

    public synchronized Account byInboxUserId(int inboxUserId) {
        for (Account account : byId.values()) {
            if (account.inboxUserId() == inboxUserId) {
                return account;
            }
        }
        return null;
    }

    public synchronized Account byResetToken(String token) {
        for (Account account : byId.values()) {
            if (token != null && token.equals(account.resetPasswordToken)) {
                return account;
            }
        }
        return null;
    }

    public synchronized List<Account> all() {
        return new ArrayList<>(byId.values());
    }

    public synchronized void delete(int id) {
        byId.remove(id);
    }

    public static String newToken() {
        return UUID.randomUUID().toString().replace("-", "");
    }

    /** Server time stamps: ISO-8601 in UTC. */
    public static String now() {
        return format(System.currentTimeMillis());
    }

    static String format(long millis) {
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'", Locale.US);
        format.setTimeZone(TimeZone.getTimeZone("UTC"));
        return format.format(new Date(millis));
    }
}
