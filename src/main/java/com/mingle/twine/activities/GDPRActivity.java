/*
 * The accept flow sends the consent to the server with the device's form fields. Only on success
 * does it store the consent flags, drop the cached consent text and finish with RESULT_OK. A
 * failed request keeps the screen open with a retry dialog, so the screen never ends with
 * RESULT_OK unless the server accepted.
 */
package com.mingle.twine.activities;

import android.os.Bundle;
import android.text.method.ScrollingMovementMethod;

import androidx.databinding.DataBindingUtil;

import com.mingle.meetmarket.R;
import com.mingle.twine.TwineApplication;
import com.mingle.twine.databinding.ActivityGdprBinding;
import com.mingle.twine.models.GDPRInformation;
import com.mingle.twine.models.requests.Base;
import com.mingle.twine.utils.DialogUtils;
import com.mingle.twine.utils.rx.SchedulerProvider;

import shared.common.core.utils.PreferenceHelper;

/**
 * The consent screen BaseActivity.showGdprInformation opens for result (request code 1): it shows
 * the consent text the server sent. Accepting tells the server, stores the consent and returns
 * RESULT_OK; declining returns RESULT_CANCELED, and BaseActivity then closes the app.
 */
public class GDPRActivity extends BaseTwineActivity {
    private ActivityGdprBinding binding;

    @Override
    protected void onSetupContent(Bundle savedInstanceState) {
        binding = DataBindingUtil.setContentView(this, R.layout.activity_gdpr);
        GDPRInformation gdprInformation = TwineApplication.getInstance().getGdprInfo();
        // With no cached consent information the screen shows empty text rather than failing.
        binding.tvContent.setText(gdprInformation != null ? gdprInformation.getContent() : "");
        // Lets long consent text scroll inside the text view.
        binding.tvContent.setMovementMethod(new ScrollingMovementMethod());
        binding.btnAccept.setOnClickListener(v -> acceptConsent());
        binding.btnDecline.setOnClickListener(v -> {
            setResult(RESULT_CANCELED);
            finish();
        });
    }

    @Override
    protected boolean isAdDisabled() {
        // Ads stay off on this screen, since consent has not been given yet.
        return true;
    }

    private void acceptConsent() {
        // The progress indicator is dismissed in both the success and the error branch.
        showProgressIfResumed(false);
        Base base = new Base(getApplicationContext());
        addDisposable(TwineApplication.getInstance().getRetrofitHelper().getApi().acceptGDPR(base.getFormFields())
                .compose(SchedulerProvider.applySchedulers())
                .subscribe(result -> {
                    dismissProgress();
                    // Consent and ads are enabled together, and only after the server confirms.
                    PreferenceHelper.putBoolean(getApplicationContext(), "com.mingle.meetmarket.KEY_ACCEPT_GDPR", true);
                    PreferenceHelper.putBoolean(getApplicationContext(), "com.mingle.meetmarket.KEY_ENABLE_AD", true);
                    // The cached consent text is cleared once accepted.
                    TwineApplication.getInstance().clearGdprInfo();
                    setResult(RESULT_OK);
                    finish();
                }, error -> {
                    dismissProgress();
                    // The dialog cannot be dismissed. Its retry button calls acceptConsent again,
                    // so the user either retries or stays on the screen.
                    DialogUtils.showMessageDialog(getActivity(), null,
                            getString(R.string.tw_unknown_server_error),
                            getString(R.string.tw_retry), false,
                            false, v -> acceptConsent(), null);
                }));
    }
}
