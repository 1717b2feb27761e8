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
import com.mingle.twine.utils.AppStateManager;
import com.mingle.twine.utils.analytics.FlurryTracker;

import java.util.List;

import billing.service.StoreBillingService;
import shared.common.core.utils.PreferenceHelper;

/**
 * The pay-to-use gate (AppStateManager.requestPlusPayToUse): a pay-to-use user sees how many people
 * are around and the server's packages, and gets into the app only once the store reports a
 * purchase. Back closes the app.
 */
public class PlusPayToUseActivity extends BaseActivity2 implements BillingHelper.BillingListener {
    private ActivityPlusPayToUseBinding binding;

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
        AppStateManager.getInstance().initBilling(this, this);
        AppStateManager.getInstance().refreshBilling();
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
        finishAffinity();
    }

    private void loadPackages() {
        String countryCode = PreferenceHelper.getString(this, "com.mingle.meetmarket.KEY_COUNTRY_CODE", "");
        addDisposable(TwineApiRepository.getInstance().getRichPackagesAvailable(countryCode, "pay_to_use")
                .subscribe(this::showPackages, error -> binding.tvStatus.setText(R.string.tw_unknown_server_error)));
    }

    private void showPackages(List<CreditProduct> packages) {
        binding.packagesContainer.removeAllViews();
        for (CreditProduct product : packages) {
            Button button = new Button(this);
            button.setText(getString(R.string.tw_package_price, product.getName(), product.getPrice()));
            button.setOnClickListener(v -> {
                FlurryTracker.logCheckPtuPackage(product.getProductId());
                BillingHelper helper = AppStateManager.getInstance().getBillingHelper();
                if (helper != null && helper.isReady()) {
                    helper.purchase(product.getProductId());
                }
            });
            binding.packagesContainer.addView(button);
        }
    }

    @Override
    public void onPurchasesLoaded(List<StoreBillingService.Purchase> purchases) {
        if (!purchases.isEmpty()) {
            startActivity(new Intent(this, MainActivity.class)
                    .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK));
            finish();
        }
    }

    @Override
    public void onProductDetailsLoaded(List<String> productIds) {
    }

    @Override
    public void onPurchaseFinished(String productId, boolean paid) {
        if (paid) {
            FlurryTracker.logPtuEnabled(productId);
        } else {
            binding.tvStatus.setText(R.string.tw_purchase_not_completed);
        }
    }
}
