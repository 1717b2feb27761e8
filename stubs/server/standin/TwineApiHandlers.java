package standin;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.util.Arrays;
import java.util.Calendar;
import java.util.Collections;
import java.util.HashSet;
import java.util.Set;
import java.util.concurrent.atomic.AtomicInteger;

import standin.Accounts.Account;
import standin.StandInServer.ApiError;
import standin.StandInServer.Call;

/**
 * The app's API (RetrofitHelper.TwineApi) on the stand-in's in-memory accounts: sign-in,
 * sign-up, the user, channel settings, onboarding, passwords, and the interactions with other
 * users (like, remind, charms, block, flag) with their credit costs.
 */
public final class TwineApiHandlers {
    static final String APP_NAME = "meetmarket";
    static final int CHARM_COST = 1;
    static final int KISS_COST = 2;
    static final int REMIND_COST = 1;
    static final int MAX_CHARMS_PER_RECEIVER = 10;
    static final int CHARMS_PAGE_SIZE = 20;
    /** Charm ids, unique across receivers and deletes. */
    private static final AtomicInteger CHARM_IDS = new AtomicInteger();
    /** Fields a user may change about themselves with PUT /v2/users/{id}. */
    static final Set<String> EDITABLE = new HashSet<>(Arrays.asList("name", "about_you", "gender", "looking_for",
            "occupation", "education", "ethnicity", "religion", "religion_seriousness", "language_preference",
            "looking_for_min_age", "looking_for_max_age", "looking_for_distance", "looking_globally",
            "looking_for_countries", "ispeak_languages", "year_of_birth", "phone_number", "label_ids"));

    private TwineApiHandlers() {
    }

    static void register(StandInServer server) {
        Accounts accounts = server.accounts;

        server.route("POST", "/v2/authentication/login_with_email", call -> {
            Account account = accounts.byEmail(call.param("email"));
            if (account == null) {
                throw new ApiError(404, "account_is_not_found", "No account uses this email");
            }
            if (account.password == null || !account.password.equals(call.param("password"))) {
                throw new ApiError(401, "wrong_password", "The password is not correct");
            }
            return signIn(account);
        });

        server.route("POST", "/v2/authentication", call -> {
            Account account = accounts.byAuthToken(call.header("Auth-Token"));
            if (account == null) {
                throw new ApiError(404, "account_is_not_found", "No account for this session");
            }
            return account.toOwnerJson();
        });

        server.route("POST", "/v2/authentication/logout", call -> {
            currentUser(accounts, call).authToken = null;
            return null;
        });

        server.route("POST", "/v2/users", call -> {
            StandInServer.checkSignature(call, "v2/users/create", null, Collections.emptySet());
            return register(accounts, call);
        });

        server.route("POST", "/v2/users/register_with_google", call -> {
            StandInServer.checkSignature(call, "v2/users/register_with_google", null, Collections.emptySet());
            String googleId = SignUpHandlers.googleSubject(call.param("google_token"));
            if (googleId == null) {
                throw new ApiError(422, "cannot_verify_google_account", "The Google account could not be verified");
            }
            JsonObject user = register(accounts, call);
            accounts.byId(user.get("id").getAsInt()).user.addProperty("google_user_id", googleId);
            user.addProperty("google_user_id", googleId);
            return user;
        });

        server.route("PUT", "/v2/users/{user_id}", call -> {
            Account account = self(accounts, call);
            for (String key : call.body.keySet()) {
                if (EDITABLE.contains(key)) {
                    account.user.add(key, call.body.get(key));
                }
            }
            return account.toOwnerJson();
        });

        server.route("GET", "/v2/users/{user_id}/current_user_info", call -> self(accounts, call).toOwnerJson());

        server.route("DELETE", "/v2/users/{user_id}", call -> {
            accounts.delete(self(accounts, call).id);
            return null;
        });

        server.route("PUT", "/v2/users/{user_id}/update_push_token", call -> {
            self(accounts, call).pushToken = call.param("push_token");
            return null;
        });

        server.route("PUT", "/users/{user_id}/update_location", call -> {
            Account account = self(accounts, call);
            for (String key : new String[]{"latitude", "longitude", "country_code", "country", "region", "timezone"}) {
                if (call.body.has(key)) {
                    account.user.add(key, call.body.get(key));
                }
            }
            if (call.body.has("location_name")) {
                account.user.add("location", call.body.get("location_name"));
            }
            return null;
        });

        server.route("PUT", "/v2/users/{id}/change_email_password", call -> {
            Account account = self(accounts, call);
            String email = call.param("email");
            Account owner = accounts.byEmail(email);
            if (email == null || !email.contains("@") || (owner != null && owner != account)) {
                throw new ApiError(422, "email_already_taken", "This email cannot be used");
            }
            String password = call.param("password");
            if (password == null || password.length() < 6) {
                throw new ApiError(422, "invalid_password", "The password needs at least 6 characters");
            }
            account.user.addProperty("email", email.toLowerCase());
            account.password = password;
            return account.toOwnerJson();
        });

        server.route("POST", "/v2/authentication/forgot_password", call -> {
            StandInServer.checkSignature(call, "v2/authentication/forgot_password", call.param("email"), Collections.emptySet());
            Account account = accounts.byEmail(call.param("email"));
            if (account == null) {
                throw new ApiError(404, "account_is_not_found", "No account uses this email");
            }
            // The mail's link is a Branch link with the token; both stay on the account.
            account.resetPasswordToken = Accounts.newToken();
            JsonObject linkData = new JsonObject();
            linkData.addProperty("reset_password_token", account.resetPasswordToken);
            account.resetPasswordLink = server.branch.createLink(linkData);
            return null;
        });

        server.route("POST", "/v2/authentication/reset_password", call -> {
            String token = call.param("reset_password_token");
            // The app signs before it adds the password.
            StandInServer.checkSignature(call, "v2/authentication/reset_password", token, Collections.singleton("password"));
            Account account = accounts.byResetToken(token);
            if (account == null) {
                throw new ApiError(422, "invalid_reset_password_token", "This reset link is no longer valid");
            }
            String password = call.param("password");
            if (password == null || password.length() < 6) {
                throw new ApiError(422, "invalid_password", "The password needs at least 6 characters");
            }
            account.password = password;
            account.resetPasswordToken = null;
            return null;
        });

        // A user who came through another member's invitation link names that member once.
        server.route("POST", "/users/{user_id}/branchio_invited", call -> {
            Account account = self(accounts, call);
            String inviterId = call.param("invitee_id");
            Account inviter = inviterId == null || !inviterId.matches("\\d+") ? null : accounts.byId(Integer.parseInt(inviterId));
            if (inviter == null || inviter == account) {
                throw new ApiError(404, "user_not_found", "The inviting member does not exist");
            }
            if (account.user.has("invited_by")) {
                throw new ApiError(422, "already_invited", "The invitation was already counted");
            }
            account.user.addProperty("invited_by", inviter.id);
            return null;
        });

        server.route("GET", "/v2/channels/{app_name}", call -> {
            if (!APP_NAME.equals(call.path.get("app_name"))) {
                throw new ApiError(404, "channel_not_found", "No such channel");
            }
            return channelSettings();
        });

        server.route("GET", "/v3/onboarding", call -> JsonParser.parseString("{\"enabled_logins\":[\"email\",\"facebook\",\"google\"],"
                + "\"genders\":[\"Male\",\"Female\"],\"looking_for_genders\":[\"male\",\"female\",\"both\"],\"age_range\":\"18,99\"}"));

        server.route("POST", "/v3/public_users/{target_user_id}/vote", call -> {
            StandInServer.checkSignature(call, "v3/public_users/vote", call.path.get("target_user_id"), Collections.emptySet());
            Account account = currentUser(accounts, call);
            Account target = target(accounts, call, "target_user_id");
            account.addToList("liked_user_ids", target.id);
            UserEvents.vote(server, account, target);
            return null;
        });

        server.route("POST", "/v3/public_users/{target_user_id}/remind", call -> {
            StandInServer.checkSignature(call, "v3/public_users/remind", call.path.get("target_user_id"), Collections.emptySet());
            Account account = currentUser(accounts, call);
            Account target = target(accounts, call, "target_user_id");
            spend(account, REMIND_COST);
            account.addToList("remined_user_ids", target.id);
            return null;
        });

        server.route("POST", "/v3/charms", call -> {
            String receiverId = call.param("receiver_id");
            StandInServer.checkSignature(call, "v3/charms/create", receiverId, Collections.emptySet());
            Account account = currentUser(accounts, call);
            Account receiver = receiverId == null ? null : accounts.byId(Integer.parseInt(receiverId));
            if (receiver == null) {
                throw new ApiError(404, "user_not_found", "This user does not exist");
            }
            boolean kiss = "kiss".equals(call.param("charm_type"));
            synchronized (account) {
                int sent = account.charmsSentTo.getOrDefault(receiver.id, 0);
                if (sent >= MAX_CHARMS_PER_RECEIVER) {
                    throw new ApiError(422, "max_charm_per_receiver", "You cannot send more to this user");
                }
                spend(account, kiss ? KISS_COST : CHARM_COST);
                account.charmsSentTo.put(receiver.id, sent + 1);
            }
            account.addToList(kiss ? "kissed_user_ids" : "charmed_user_ids", receiver.id);
            JsonObject charm = new JsonObject();
            charm.addProperty("id", CHARM_IDS.incrementAndGet());
            charm.addProperty("user_id", account.id);
            charm.add("user_name", account.user.get("name"));
            charm.addProperty("charm_type", kiss ? "kiss" : "hi");
            charm.addProperty("created_at", Accounts.now());
            charm.addProperty("unread_count", 1);
            // A hi gives the receiver a credit to collect; a kiss gives none.
            charm.addProperty("reward_credits", kiss ? 0 : 1);
            synchronized (receiver) {
                receiver.charmsReceived.add(charm);
            }
            UserEvents.charm(server, account, receiver, kiss);
            return null;
        });

        server.route("GET", "/v3/charmed_by/charm_unviewed_count", call -> {
            Account account = currentUser(accounts, call);
            int count = 0;
            synchronized (account) {
                for (JsonObject charm : account.charmsReceived) {
                    count += charm.has("seen_at") ? 0 : 1;
                }
            }
            JsonObject body = new JsonObject();
            body.addProperty("count", count);
            return body;
        });

        server.route("GET", "/v3/charmed_by/history", call -> {
            // Newest first, a page at a time: older than oldest_charmed_at, or newer than
            // newest_charmed_at (server time stamps compare as text).
            Account account = currentUser(accounts, call);
            String olderThan = call.param("oldest_charmed_at");
            String newerThan = call.param("newest_charmed_at");
            JsonArray charms = new JsonArray();
            synchronized (account) {
                for (int i = account.charmsReceived.size() - 1; i >= 0 && charms.size() < CHARMS_PAGE_SIZE; i--) {
                    JsonObject charm = account.charmsReceived.get(i);
                    String createdAt = charm.get("created_at").getAsString();
                    if ((olderThan == null || createdAt.compareTo(olderThan) < 0)
                            && (newerThan == null || createdAt.compareTo(newerThan) > 0)) {
                        charms.add(charm);
                    }
                }
            }
            JsonObject body = new JsonObject();
            body.add("charms", charms);
            return body;
        });

        server.route("POST", "/v2/public_users/{user_id}/block", call -> {
            currentUser(accounts, call).addToList("blocked_user_ids", target(accounts, call, "user_id").id);
            return null;
        });

        server.route("POST", "/v2/public_users/{user_id}/unblock", call -> {
            currentUser(accounts, call).removeFromList("blocked_user_ids", call.pathInt("user_id"));
            return null;
        });

        StandInServer.Handler flag = call -> {
            Account account = currentUser(accounts, call);
            Account target = target(accounts, call, "flag_user_id");
            if (!account.user.has("flagged_user_ids")) {
                account.user.add("flagged_user_ids", new JsonArray());
            }
            if (account.inList("flagged_user_ids", target.id)) {
                throw new ApiError(422, "already_flagged_user", "You already reported this user");
            }
            account.addToList("flagged_user_ids", target.id);
            return null;
        };
        server.route("POST", "/v2/public_users/{flag_user_id}/flag", flag);
        server.route("POST", "/v3/public_users/{flag_user_id}/flag", flag);

        server.route("GET", "/v2/users/{user_id}/inbox_user_info", call -> {
            currentUser(accounts, call);
            JsonObject body = new JsonObject();
            body.addProperty("inbox_user_id", target(accounts, call, "user_id").inboxUserId());
            return body;
        });

        server.route("POST", "/users/users_by_inbox_ids", call -> {
            currentUser(accounts, call);
            JsonArray users = new JsonArray();
            JsonArray ids = call.body.getAsJsonArray("inbox_user_ids");
            for (int i = 0; ids != null && i < ids.size(); i++) {
                Account account = accounts.byInboxUserId(ids.get(i).getAsInt());
                if (account != null) {
                    JsonObject user = account.toProfileJson();
                    user.addProperty("id", account.inboxUserId());
                    users.add(user);
                }
            }
            return users;
        });

        server.route("GET", "/users/users_by_ids", call -> {
            currentUser(accounts, call);
            JsonArray users = new JsonArray();
            for (String id : call.queryLists.getOrDefault("ids[]", Collections.emptyList())) {
                Account account = accounts.byId(Integer.parseInt(id));
                if (account != null) {
                    users.add(account.toProfileJson());
                }
            }
            return users;
        });

        server.route("GET", "/v4/feeds", call -> {
            Account me = currentUser(accounts, call);
            JsonArray users = new JsonArray();
            for (Account account : accounts.all()) {
                if (account != me && !me.inList("blocked_user_ids", account.id)) {
                    users.add(account.toProfileJson());
                }
            }
            return users;
        });
    }

    private static JsonObject signIn(Account account) {
        account.authToken = Accounts.newToken();
        account.lastSeen = System.currentTimeMillis();
        return account.toOwnerJson();
    }

    private static JsonObject register(Accounts accounts, Call call) throws ApiError {
        String email = call.param("email");
        if (email != null && accounts.byEmail(email) != null) {
            throw new ApiError(422, "email_already_taken", "This email is already used by another account");
        }
        String name = call.param("name");
        if (name == null || name.trim().length() < 3) {
            throw new ApiError(422, "invalid_name", "The name needs at least 3 characters");
        }
        String facebookId = null;
        if (call.param("facebook_token") != null) {
            facebookId = facebookIdentity(call.param("facebook_token"), call.param("facebook_id"));
        }
        Account account = accounts.create();
        JsonObject user = account.user;
        user.addProperty("name", name.trim());
        if (facebookId != null) {
            user.addProperty("fbuser_id", facebookId);
        }
        if (email != null) {
            user.addProperty("email", email.toLowerCase());
        }
        String age = call.param("age");
        if (age != null) {
            user.addProperty("year_of_birth", Calendar.getInstance().get(Calendar.YEAR) - Integer.parseInt(age));
        }
        for (String key : new String[]{"gender", "looking_for", "country_code", "latitude", "longitude",
                "phone_number", "device_id", "language_preference"}) {
            JsonElement value = call.body.get(key);
            if (value != null) {
                user.add(key, value);
            }
        }
        if (call.body.has("location_name")) {
            user.add("location", call.body.get("location_name"));
        }
        user.add("channel_setting", channelSettings());
        return account.toOwnerJson();
    }

    /** The Facebook id an access token stands for; it must be the id the app names. */
    private static String facebookIdentity(String accessToken, String claimedId) throws ApiError {
        String facebookId = SignUpHandlers.facebookSubject(accessToken);
        if (facebookId == null || (claimedId != null && !claimedId.equals(facebookId))) {
            throw new ApiError(422, "cannot_verify_facebook_account", "The Facebook account could not be verified");
        }
        return facebookId;
    }

    private static JsonObject channelSettings() {
        return JsonParser.parseString("{\"audience\":\"all_users\",\"age_range\":\"18,99\","
                + "\"genders\":[\"male\",\"female\"],\"looking_for_genders\":[\"male\",\"female\",\"both\"],"
                + "\"religions\":[{\"value\":\"none\",\"name\":\"None\"},{\"value\":\"other\",\"name\":\"Other\"}],"
                + "\"distances\":[10,50,100],\"countries\":[\"US\",\"GB\",\"VN\"],"
                + "\"interstitial_enabled\":false,\"banner_enabled\":false,\"analytics_enabled\":false,"
                + "\"credit_rules\":{\"default_rule\":{\"limit\":{\"amount\":10}},\"seeking_rule\":{\"limit\":{\"amount\":20}}},"
                + "\"credit_costs\":{\"send_charm\":" + CHARM_COST + ",\"send_kiss\":" + KISS_COST
                + ",\"remind_user\":" + REMIND_COST + "}}").getAsJsonObject();
    }

    public static Account currentUser(Accounts accounts, Call call) throws ApiError {
        Account account = accounts.byAuthToken(call.header("Auth-Token"));
        if (account == null) {
            throw new ApiError(401, "invalid_auth_token", "Please sign in again");
        }
        if ("banned".equals(account.user.get("user_status").getAsString())) {
            throw new ApiError(403, "banned", "This account is banned");
        }
        account.lastSeen = System.currentTimeMillis();
        return account;
    }

    /** The signed-in user, who must be the one the path names. */
    public static Account self(Accounts accounts, Call call) throws ApiError {
        Account account = currentUser(accounts, call);
        if (account.id != call.pathInt(call.path.containsKey("id") ? "id" : "user_id")) {
            throw new ApiError(403, "forbidden", "You can only change your own account");
        }
        return account;
    }

    public static Account target(Accounts accounts, Call call, String pathName) throws ApiError {
        Account target = accounts.byId(call.pathInt(pathName));
        if (target == null) {
            throw new ApiError(404, "user_not_found", "This user does not exist");
        }
        return target;
    }

    public static void spend(Account account, int credits) throws ApiError {
        synchronized (account) {
            int left = account.user.get("credits").getAsInt();
            if (left < credits) {
                throw new ApiError(422, "not_enough_credits", "You do not have enough credits");
            }
            account.user.addProperty("credits", left - credits);
        }
    }
}
