/*
 * Gates the app behind a pay-to-use purchase. Setup starts billing with this screen as listener
 * and loads the server's packages. Showing them records their product ids and only then refreshes
 * billing, so onPurchasesLoaded can match store purchases against those ids. An acknowledged
 * matching purchase opens the app at once; an unacknowledged one is kept by token until a
 * ConsumeAfterPurchaseEvent with that token arrives.
 */
package com.mingle.twine.activities;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.widget.Button;

import androidx.databinding.DataBindingUtil;

import com.mingle.meetmarket.R;
import com.mingle.twine.api.TwineApiRepository;
import com.mingle.twine.billing.BillingHelper;
import com.mingle.twine.databinding.ActivityPlusPayToUseBinding;
import com.mingle.twine.models.CreditProduct;
import com.mingle.twine.models.eventbus.ConsumeAfterPurchaseEvent;
import com.mingle.twine.utils.AppStateManager;
import com.mingle.twine.utils.analytics.FlurryTracker;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import java.util.HashSet;
import java.util.List;
import java.util.Set;

import billing.service.StoreBillingService;
import shared.common.core.utils.PreferenceHelper;

/**
 * The pay-to-use gate (AppStateManager.requestPlusPayToUse): a pay-to-use user sees how many people
 * are around and the server's pay-to-use packages, and gets into the app only once the store holds
 * a purchase of one of them that the server has verified (BillingHelper verifies it, then it is
 * acknowledged). Back closes the app.
 */
public class PlusPayToUseActivity extends BaseTwineActivity implements BillingHelper.BillingListener {
    private ActivityPlusPayToUseBinding binding;
    /**
     * Ids of the packages shown; onPurchasesLoaded ignores purchases of any other product.
     */
    private final Set<String> payToUseProductIds = new HashSet<>();
    /**
     * Tokens of matching purchases still waiting for acknowledgement; onEvent opens the app only
     * for one of these.
     */
    private final Set<String> payToUseTokens = new HashSet<>();

    public static Intent newIntent(Activity activity, int peopleCount) {
        Intent intent = new Intent(activity, PlusPayToUseActivity.class);
        intent.putExtra("people_count", peopleCount);
        return intent;
    }

    @Override
    protected void onSetupContent(Bundle savedInstanceState) {
        binding = DataBindingUtil.setContentView(this, R.layout.activity_plus_pay_to_use);
        int peopleCount = getIntent().getIntExtra("people_count", 0);
        binding.tvPeopleCount.setText(getResources().getQuantityString(R.plurals.tw_people_near_you, peopleCount, peopleCount));
        // This screen is the billing listener; billing is disposed again in onDestroy.
        AppStateManager.getInstance().initBilling(this, this);
        loadPackages();
        FlurryTracker.logCheckPtuList();
    }

    @Override
    protected boolean isAdDisabled() {
        return true;
    }

    @Override
    protected void onDestroy() {
        AppStateManager.getInstance().disposeBilling();
        super.onDestroy();
    }

    @Override
    public void onBackPressed() {
        // finishAffinity finishes this screen and the activities below it in the task, so back
        // leaves the app instead of getting past the gate.
        finishAffinity();
    }

    private void loadPackages() {
        // An empty country code is sent when none is stored.
        String countryCode = PreferenceHelper.getString(this, "com.mingle.meetmarket.KEY_COUNTRY_CODE", "");
        addDisposable(TwineApiRepository.getInstance().getRichPackagesAvailable(countryCode, "pay_to_use")
                .subscribe(this::showPackages, error -> binding.tvStatus.setText(R.string.tw_unknown_server_error)));
    }

    private void showPackages(List<CreditProduct> packages) {
        // Cleared first so showing the packages again never duplicates the buttons.
        binding.packagesContainer.removeAllViews();
        for (CreditProduct product : packages) {
            Button button = new Button(this);
            button.setText(getString(R.string.tw_package_price, product.getName(), product.getPrice()));
            button.setOnClickListener(v -> {
                FlurryTracker.logCheckPtuPackage(product.getProductId());
                BillingHelper helper = AppStateManager.getInstance().getBillingHelper();
                // A tap before billing is ready only logs and buys nothing.
                if (helper != null && helper.isReady()) {
                    helper.purchase(product.getProductId());
                }
            });
            binding.packagesContainer.addView(button);
            payToUseProductIds.add(product.getProductId());
        }
        // Refreshed after the ids are collected; refreshing earlier would leave the id set empty,
        // so no purchase would match.
        AppStateManager.getInstance().refreshBilling();
    }

    @Override
    public void onPurchasesLoaded(List<StoreBillingService.Purchase> purchases) {
        for (StoreBillingService.Purchase purchase : purchases) {
            // One acknowledged matching purchase is enough: the app opens and the remaining
            // purchases are not examined.
            if (payToUseProductIds.contains(purchase.productId)) {
                if (purchase.acknowledged) {
                    openApp();
                    return;
                }
                payToUseTokens.add(purchase.token);
            }
        }
    }

    /** The server has verified a purchase (BillingHelper); one of a pay-to-use product opens the app. */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(ConsumeAfterPurchaseEvent event) {
        // Verification of a token not recorded from the store's purchases is ignored.
        if (payToUseTokens.contains(event.token)) {
            openApp();
        }
    }

    private void openApp() {
        // Clearing the task removes this gate, so back from the main screen cannot return to it.
        startActivity(new Intent(this, MainActivity.class)
                .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK));
        finish();
    }

    @Override
    public void onProductDetailsLoaded(List<String> productIds) {
    }

    @Override
    public void onPurchaseFinished(String productId, boolean paid) {
        // A paid purchase is only logged here; the app opens after verification, through onEvent.
        if (paid) {
            FlurryTracker.logPtuEnabled(productId);
        } else {
            binding.tvStatus.setText(R.string.tw_purchase_not_completed);
        }
    }
}
