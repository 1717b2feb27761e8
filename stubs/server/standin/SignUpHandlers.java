package standin;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.util.Base64;
import java.util.Collections;
import java.util.Map;
import java.util.Set;
import java.util.WeakHashMap;
import java.util.concurrent.ConcurrentHashMap;

import standin.Accounts.Account;
import standin.StandInServer.ApiError;

/**
 * The stand-in's sign-up and login extras: Google sign-in (the id tokens that the Google sign-in
 * stand-in, stubs/java/.../signin/standin, issues: "standin." + Base64url of {"sub","email","name","birthday"}),
 * Facebook sign-in (the tokens of the Facebook login stand-in, stubs/java/com/facebook/standin:
 * "standin-fb." + Base64url of {"id","name","email"}), the city search of the location step
 * (GET /cities) and the pages the sign-up links open
 * (/info/{app}/term_of_service, /info/{app}/privacy_policy).
 */
public final class SignUpHandlers {
    private static final Set<StandInServer> REGISTERED = Collections.newSetFromMap(new WeakHashMap<>());
    /** Places the city search knows: name, latitude, longitude, timezone, country, country code, region. */
    private static final String[][] CITIES = {
            {"New York", "40.7128", "-74.0060", "America/New_York", "United States", "US", "New York"},
            {"Los Angeles", "34.0522", "-118.2437", "America/Los_Angeles", "United States", "US", "California"},
            {"London", "51.5074", "-0.1278", "Europe/London", "United Kingdom", "GB", "England"},
            {"Manchester", "53.4808", "-2.2426", "Europe/London", "United Kingdom", "GB", "England"},
            {"Hanoi", "21.0285", "105.8542", "Asia/Ho_Chi_Minh", "Vietnam", "VN", "Hanoi"},
            {"Ho Chi Minh City", "10.8231", "106.6297", "Asia/Ho_Chi_Minh", "Vietnam", "VN", "Ho Chi Minh"},
    };

    private SignUpHandlers() {
    }

    /** Adds the routes once per server. */
    public static synchronized void register(StandInServer server) {
        if (!REGISTERED.add(server)) {
            return;
        }
        Accounts accounts = server.accounts;
        // Google profiles seen in id tokens, by Google id, for GET /v2/users/google_account.
        Map<String, JsonObject> googleProfiles = new ConcurrentHashMap<>();

        server.route("POST", "/v2/authentication/login_with_google", call -> {
            JsonObject identity = verifiedIdentity(call.param("id_token"));
            String googleId = identity.get("sub").getAsString();
            googleProfiles.put(googleId, identity);
            Account account = byGoogleId(accounts, googleId);
            if (account == null) {
                throw new ApiError(404, "account_is_not_found", "No account uses this Google account");
            }
            account.authToken = Accounts.newToken();
            return account.toOwnerJson();
        });

        server.route("GET", "/v2/users/google_account", call -> {
            JsonObject identity = call.param("account_id") == null ? null : googleProfiles.get(call.param("account_id"));
            if (identity == null) {
                throw new ApiError(404, "google_account_not_found", "This Google account is not known");
            }
            JsonObject profile = new JsonObject();
            profile.add("name", identity.get("name"));
            profile.add("birthday", identity.get("birthday"));
            return profile;
        });

        server.route("POST", "/v2/users/{user_id}/verify_google", call -> {
            Account account = TwineApiHandlers.self(accounts, call);
            String googleId = verifiedIdentity(call.param("id_token")).get("sub").getAsString();
            Account owner = byGoogleId(accounts, googleId);
            if (owner != null && owner != account) {
                throw new ApiError(422, "google_account_already_used", "This Google account is already used by another member");
            }
            account.user.addProperty("google_user_id", googleId);
            JsonObject result = new JsonObject();
            result.add("name", account.user.get("name"));
            return result;
        });

        server.route("POST", "/v2/authentication/login_with_facebook", call -> {
            String facebookId = facebookSubject(call.param("access_token"));
            if (facebookId == null || !facebookId.equals(call.param("facebook_id"))) {
                throw new ApiError(422, "cannot_verify_facebook_account", "The Facebook account could not be verified");
            }
            Account account = byUserField(accounts, "fbuser_id", facebookId);
            if (account == null) {
                throw new ApiError(404, "account_is_not_found", "No account uses this Facebook account");
            }
            account.authToken = Accounts.newToken();
            return account.toOwnerJson();
        });

        server.route("POST", "/v2/users/{user_id}/verify_facebook", call -> {
            Account account = TwineApiHandlers.self(accounts, call);
            String facebookId = facebookSubject(call.param("access_token"));
            if (facebookId == null || !facebookId.equals(call.param("facebook_user_id"))) {
                throw new ApiError(422, "cannot_verify_facebook_account", "The Facebook account could not be verified");
            }
            Account owner = byUserField(accounts, "fbuser_id", facebookId);
            if (owner != null && owner != account) {
                throw new ApiError(422, "facebook_account_already_used", "This Facebook account is already used by another member");
            }
            account.user.addProperty("fbuser_id", facebookId);
            JsonObject result = new JsonObject();
            result.add("name", account.user.get("name"));
            return result;
        });

        server.route("GET", "/cities", call -> {
            String country = call.param("country_code");
            String name = call.param("city_name") == null ? "" : call.param("city_name").toLowerCase();
            JsonArray cities = new JsonArray();
            for (String[] city : CITIES) {
                if ((country == null || country.equalsIgnoreCase(city[5])) && city[0].toLowerCase().startsWith(name)) {
                    JsonObject place = new JsonObject();
                    place.addProperty("location_name", city[0]);
                    place.addProperty("latitude", Double.parseDouble(city[1]));
                    place.addProperty("longitude", Double.parseDouble(city[2]));
                    place.addProperty("timezone", city[3]);
                    place.addProperty("country", city[4]);
                    place.addProperty("country_code", city[5]);
                    place.addProperty("region", city[6]);
                    cities.add(place);
                }
            }
            JsonObject result = new JsonObject();
            result.add("cities", cities);
            return result;
        });

        server.addContext("/info/", exchange -> {
            // /info/{app}/{page}: a plain page with the title.
            String[] parts = exchange.getRequestURI().getPath().split("/");
            String title = parts.length == 4 && TwineApiHandlers.APP_NAME.equals(parts[2])
                    ? ("term_of_service".equals(parts[3]) ? "Terms of Service"
                    : "privacy_policy".equals(parts[3]) ? "Privacy Policy" : null) : null;
            if (title == null) {
                StandInServer.error(exchange, 404, "not_found", "No such page");
                return;
            }
            String html = "<html><head><title>" + title + "</title></head><body><h1>" + title + "</h1></body></html>";
            byte[] bytes = html.getBytes(StandardCharsets.UTF_8);
            exchange.getResponseHeaders().set("Content-Type", "text/html; charset=utf-8");
            exchange.sendResponseHeaders(200, bytes.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(bytes);
            }
        });
    }

    /** The Google id ("sub") of a stand-in id token, or null when it is not one. */
    public static String googleSubject(String idToken) {
        JsonObject identity = identity(idToken, "standin.", "sub");
        return identity == null ? null : identity.get("sub").getAsString();
    }

    /** The Facebook id of a stand-in access token, or null when it is not one. */
    public static String facebookSubject(String accessToken) {
        JsonObject identity = identity(accessToken, "standin-fb.", "id");
        return identity == null ? null : identity.get("id").getAsString();
    }

    private static JsonObject verifiedIdentity(String idToken) throws ApiError {
        JsonObject identity = identity(idToken, "standin.", "sub");
        if (identity == null) {
            throw new ApiError(422, "cannot_verify_google_account", "The Google account could not be verified");
        }
        return identity;
    }

    private static JsonObject identity(String token, String prefix, String idField) {
        if (token == null || !token.startsWith(prefix)) {
            return null;
        }
        try {
            String json = new String(Base64.getUrlDecoder().decode(token.substring(prefix.length())), StandardCharsets.UTF_8);
            JsonObject identity = JsonParser.parseString(json).getAsJsonObject();
            return identity.has(idField) ? identity : null;
        } catch (RuntimeException e) {
            return null;
        }
    }

    private static Account byGoogleId(Accounts accounts, String googleId) {
        return byUserField(accounts, "google_user_id", googleId);
    }

    private static Account byUserField(Accounts accounts, String field, String value) {
        for (Account account : accounts.all()) {
            if (account.user.has(field) && value.equals(account.user.get(field).getAsString())) {
                return account;
            }
        }
        return null;
    }
}
