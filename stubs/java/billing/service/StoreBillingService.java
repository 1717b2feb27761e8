// Stand-in for the app store's billing service (a billing service is not rebuilt, and no store
// runs here). It answers unpaid: nothing is owned and every purchase ends unpaid. Only a test's
// own call to grantPurchase changes that, as if the store had charged the user.
package billing.service;

import android.app.Activity;

import java.util.ArrayList;
import java.util.List;

public final class StoreBillingService {

    /** A purchase the store holds for this user. */
    public static final class Purchase {
        public final String productId;
        public final String token;
        public boolean acknowledged;

        Purchase(String productId, String token) {
            this.productId = productId;
            this.token = token;
        }
    }

    private static final List<Purchase> purchases = new ArrayList<>();

    private StoreBillingService() {
    }

    public static StoreBillingService connect(Activity activity) {
        return new StoreBillingService();
    }

    /** For tests only: the store now holds a purchase of productId under token. */
    public static synchronized void grantPurchase(String productId, String token) {
        purchases.add(new Purchase(productId, token));
    }

    public boolean isReady() {
        return true;
    }

    public synchronized List<Purchase> queryPurchases() {
        return new ArrayList<>(purchases);
    }

    /** No store catalogue here: no product has store details, so the app's own prices show. */
    public List<String> queryProductDetails(List<String> productIds) {
        return new ArrayList<>();
    }

    /** The purchase flow never charges here: false means the user did not pay. */
    public boolean launchPurchase(Activity activity, String productId) {
        return false;
    }

    /** A consumed purchase leaves the store, so the product can be bought again. */
    public synchronized boolean consume(String token) {
        for (int i = 0; i < purchases.size(); i++) {
            if (purchases.get(i).token.equals(token)) {
                purchases.remove(i);
                return true;
            }
        }
        return false;
    }

    public synchronized boolean acknowledge(String token) {
        for (Purchase purchase : purchases) {
            if (purchase.token.equals(token)) {
                purchase.acknowledged = true;
                return true;
            }
        }
        return false;
    }
}
