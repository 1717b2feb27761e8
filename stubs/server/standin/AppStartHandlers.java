/*
 * Answers the app's start-up and pay-to-use calls from memory with fixed content: consent is
 * always required, accepted consent is remembered only per device id in a set that lives as long
 * as the routes registered here, the people-near-me count is every account except the caller with
 * no location filter, and the ice-breaker texts and packages never change.
 */
package standin;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.HashSet;
import java.util.Set;

import standin.Accounts.Account;
import standin.StandInServer.ApiError;

/**
 * The stand-in's routes for the app start and the pay-to-use screen: consent (GDPR) per device,
 * the people-near-me count, the rich packages, ice-breaker messages and purchase verification.
 */
public final class AppStartHandlers {
    /** The store's packages: product id, name, price and payment type. */
    private static final String[][] PACKAGES = {{"ptu_1_month", "1 month", "$9.99", "pay_to_use"},
            {"ptu_3_months", "3 months", "$24.99", "pay_to_use"}, {"coins_100", "100 coins", "$4.99", "credits"}};

    private AppStartHandlers() {
    }

    static void register(StandInServer server) {
        Accounts accounts = server.accounts;
        Set<String> consentingDevices = new HashSet<>();

        server.route("GET", "/gdprs/status", call -> {
            JsonObject body = new JsonObject();
            body.addProperty("consent_required", true);
            synchronized (consentingDevices) {
                body.addProperty("accepted", consentingDevices.contains(call.param("device_id")));
            }
            return body;
        });

        server.route("GET", "/gdprs/configuration", call -> {
            JsonObject body = new JsonObject();
            body.addProperty("content", "We keep your profile, your messages and how you use the app to run the"
                    + " service. You can delete your account at any time.");
            return body;
        });

        server.route("POST", "/v2/users/accepted_gdpr", call -> {
            String deviceId = call.param("device_id");
            if (deviceId == null) {
                throw new ApiError(422, "invalid_parameter", "device_id is missing");
            }
            synchronized (consentingDevices) {
                consentingDevices.add(deviceId);
            }
            return new JsonObject();
        });

        server.route("GET", "/v4/feeds/people_near_me_count", call -> {
            Account me = accounts.byAuthToken(call.header("Auth-Token"));
            int count = 0;
            for (Account account : accounts.all()) {
                count += account == me ? 0 : 1;
            }
            JsonObject body = new JsonObject();
            body.addProperty("count", count);
            return body;
        });

        server.route("GET", "/v2/channels/{app_name}/rich_packages", call -> {
            if (!TwineApiHandlers.APP_NAME.equals(call.path.get("app_name"))) {
                throw new ApiError(404, "channel_not_found", "No such channel");
            }
            // The packages of the payment type asked for; all of them when none is asked.
            String paymentType = call.param("payment_type");
            JsonArray packages = new JsonArray();
            for (String[] item : PACKAGES) {
                if (paymentType == null || paymentType.equals(item[3])) {
                    JsonObject product = new JsonObject();
                    product.addProperty("product_id", item[0]);
                    product.addProperty("name", item[1]);
                    product.addProperty("price", item[2]);
                    packages.add(product);
                }
            }
            return packages;
        });

        server.route("GET", "/prewritten_messages", call -> {
            JsonArray messages = new JsonArray();
            String[] texts = {"Hi! How is your day going?", "What do you like to do on weekends?", "Coffee or tea?"};
            for (int i = 0; i < texts.length; i++) {
                JsonObject message = new JsonObject();
                message.addProperty("id", i + 1);
                message.addProperty("message", texts[i]);
                messages.add(message);
            }
            return messages;
        });

        // The store cannot be asked here: the purchase token is recorded on the buyer's account.
        server.route("POST", "/v2/transactions/verify", call -> {
            Account account = TwineApiHandlers.currentUser(accounts, call);
            String token = call.param("purchase_token");
            if (token == null) {
                throw new ApiError(422, "invalid_purchase", "The purchase token is missing");
            }
            synchronized (account) {
                if (!account.user.has("purchase_tokens")) {
                    account.user.add("purchase_tokens", new JsonArray());
                }
                account.user.getAsJsonArray("purchase_tokens").add(token);
            }
            return null;
        });
    }
}
