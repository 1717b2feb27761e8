/*
 * Links the store's billing service to the server and to the screen. queryPurchases sends each
 * unacknowledged purchase to verifyTransactions, then reports the full list. A successful
 * verification posts a ConsumeAfterPurchaseEvent carrying the token. purchase launches the store
 * flow, re-queries on payment so the new purchase is verified, and tells the listener the outcome.
 */
package com.mingle.twine.billing;

import android.app.Activity;

import com.mingle.twine.api.TwineApiRepository;
import com.mingle.twine.models.eventbus.ConsumeAfterPurchaseEvent;
import com.mingle.twine.utils.rx.SchedulerProvider;

import org.greenrobot.eventbus.EventBus;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import billing.service.StoreBillingService;

/**
 * The app's side of the store's billing service. Purchases the store reports are sent to the
 * server for verification; a verified one is then consumed or acknowledged through
 * ConsumeAfterPurchaseEvent (AppStateManager.onConsumePurchase). The listener learns what the
 * user owns and whether a purchase went through.
 */
public class BillingHelper {

    public interface BillingListener {
        void onPurchasesLoaded(List<StoreBillingService.Purchase> purchases);

        void onProductDetailsLoaded(List<String> productIds);

        void onPurchaseFinished(String productId, boolean paid);
    }

    private final Activity activity;
    private final StoreBillingService service;
    /**
     * May be null or swapped through setListener; every callback is skipped while it is null.
     */
    private BillingListener listener;

    public BillingHelper(Activity activity, BillingListener listener) {
        this.activity = activity;
        this.listener = listener;
        // The service is connected as the helper is built; isReady tells whether it can be used
        // yet.
        this.service = StoreBillingService.connect(activity);
    }

    public boolean isReady() {
        return service.isReady();
    }

    public void setListener(BillingListener listener) {
        this.listener = listener;
    }

    public void queryPurchases() {
        List<StoreBillingService.Purchase> purchases = service.queryPurchases();
        for (StoreBillingService.Purchase purchase : purchases) {
            // Only unacknowledged purchases are sent to the server; acknowledged ones are only
            // reported to the listener.
            if (!purchase.acknowledged) {
                verify(purchase);
            }
        }
        // The listener gets the full list at once, while the verifications started above are still
        // running.
        if (listener != null) {
            listener.onPurchasesLoaded(purchases);
        }
    }

    public void querySkuDetails() {
        if (listener != null) {
            // null is passed to the service as the product query, and the ids it returns go
            // straight to the listener.
            listener.onProductDetailsLoaded(service.queryProductDetails(null));
        }
    }

    public void purchase(String productId) {
        boolean paid = service.launchPurchase(activity, productId);
        // On payment the purchases are re-queried, so the new one is verified before the listener
        // hears that the purchase finished.
        if (paid) {
            queryPurchases();
        }
        if (listener != null) {
            listener.onPurchaseFinished(productId, paid);
        }
    }

    public void consumePurchase(String token) {
        service.consume(token);
    }

    public void acknowledgePurchase(String token) {
        service.acknowledge(token);
    }

    private void verify(StoreBillingService.Purchase purchase) {
        Map<String, Object> params = new HashMap<>();
        params.put("product_id", purchase.productId);
        params.put("purchase_token", purchase.token);
        // A failed verification posts nothing, so the purchase is verified again the next time
        // queryPurchases finds it unacknowledged.
        TwineApiRepository.getInstance().verifyTransactions(params)
                .compose(SchedulerProvider.applySchedulers())
                .subscribe(() -> EventBus.getDefault().post(new ConsumeAfterPurchaseEvent(purchase.token, false)),
                        error -> {
                        });
    }
}
