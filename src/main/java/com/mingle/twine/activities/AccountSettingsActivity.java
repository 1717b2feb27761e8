/*
 * Shows the account settings screen, where the user can pick a language, verify the account or log
 * out. The verify row's label is set when the screen is built and set again whenever verification
 * returns RESULT_OK. Logging out asks for confirmation first, then calls the server, resets the
 * application state and restarts at the splash screen in a fresh task.
 */
package com.mingle.twine.activities;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;

import androidx.appcompat.app.AlertDialog;
import androidx.databinding.DataBindingUtil;
import androidx.lifecycle.ViewModelProvider;

import com.mingle.meetmarket.R;
import com.mingle.twine.TwineApplication;
import com.mingle.twine.api.CurrentUserManager;
import com.mingle.twine.api.TwineApiRepository;
import com.mingle.twine.databinding.FragmentAccountSettingsBinding;
import com.mingle.twine.databinding.LayoutLogoutConfirmBinding;
import com.mingle.twine.models.User;
import com.mingle.twine.utils.DialogUtils;

import javax.inject.Inject;

/**
 * The account settings screen, opened from the main screen's app bar: the language, verifying the
 * account, and logging out (after a confirmation: the server ends the session, the app's state is
 * reset and the launcher starts again in a new task). Its view model factory comes from the
 * application's graph (AccountSettingsActivityInjector).
 */
public class AccountSettingsActivity extends BaseTwineActivity implements View.OnClickListener {
    private static final int REQUEST_VERIFY_ACCOUNT = 4001;

    @Inject
    ViewModelProvider.Factory viewModelFactory;

    private FragmentAccountSettingsBinding binding;

    /**
     * Injection has to come before super.onCreate, because BaseTwineActivity.onCreate calls
     * onSetupContent straight away, and everything injected must be set by then.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        ((TwineApplication) getApplication()).getAppComponent().inject(this);
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void onSetupContent(Bundle savedInstanceState) {
        binding = DataBindingUtil.setContentView(this, R.layout.fragment_account_settings);
        binding.tvLanguage.setOnClickListener(this);
        binding.tvVerifyAccount.setOnClickListener(this);
        binding.tvLogout.setOnClickListener(this);
        User user = CurrentUserManager.getInstance().getUser();
        // The logout row is shown only when a current user exists and that user can log out; with
        // no user it is hidden.
        binding.tvLogout.setVisibility(user != null && user.canLogout() ? View.VISIBLE : View.GONE);
        showVerification();
    }

    @Override
    public void onClick(View v) {
        if (v == binding.tvLanguage) {
            startActivity(new Intent(this, LanguageSelectionActivity.class));
        } else if (v == binding.tvVerifyAccount) {
            startActivityForResult(new Intent(this, VerifyAccountActivity.class), REQUEST_VERIFY_ACCOUNT);
        } else if (v == binding.tvLogout) {
            confirmLogout();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The label is re-read only after a successful verification; a cancelled or failed
        // verification leaves the row as it was.
        if (requestCode == REQUEST_VERIFY_ACCOUNT && resultCode == RESULT_OK) {
            showVerification();
        }
    }

    /** The verify row tells whether a Facebook or Google account is linked. */
    private void showVerification() {
        User user = CurrentUserManager.getInstance().getUser();
        boolean verified = user != null
                && (!TextUtils.isEmpty(user.getFbuserId()) || !TextUtils.isEmpty(user.getGoogleUserId()));
        binding.tvVerifyAccount.setText(verified ? R.string.tw_settings_account_verified : R.string.tw_settings_verify_account);
    }

    private void confirmLogout() {
        // The layout is inflated with a null parent because an AlertDialog hosts it, so the layout
        // has no container to attach to.
        LayoutLogoutConfirmBinding confirm = DataBindingUtil.inflate(LayoutInflater.from(this),
                R.layout.layout_logout_confirm, null, false);
        AlertDialog dialog = new AlertDialog.Builder(this).setView(confirm.getRoot()).create();
        confirm.btnCancel.setOnClickListener(view -> dialog.dismiss());
        // The dialog is dismissed before logout starts, so it is closed by the time the progress
        // dialog shows and the task is cleared.
        confirm.btnLogout.setOnClickListener(view -> {
            dialog.dismiss();
            logout();
        });
        dialog.show();
    }

    private void logout() {
        // The subscription goes into the base activity's CompositeDisposable and is disposed in
        // onDestroy. The progress dialog stays up from subscribe until the call finishes or fails.
        // A failure leaves the session in place and only shows a generic server error.
        addDisposable(TwineApiRepository.getInstance().logout()
                .doOnSubscribe(d -> showProgress(false))
                .doFinally(this::hideProgress)
                .subscribe(() -> {
                    TwineApplication.getInstance().resetState();
                    Intent intent = new Intent(this, SplashScreenActivity.class);
                    // NEW_TASK together with CLEAR_TASK removes every activity in the back stack,
                    // this one included, so Back cannot return to a screen that belongs to the
                    // user who logged out.
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                    startActivity(intent);
                }, error -> DialogUtils.showErrorDialog(this, getString(R.string.tw_unknown_server_error), null)));
    }
}
