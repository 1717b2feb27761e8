/*
 * Resets a forgotten password with the token from the intent. The new password is checked locally
 * for length and for a match with the confirmation before the server call is made. While the call
 * runs a progress indicator shows. Success restarts the app at the splash screen in a fresh task;
 * failure shows a message and keeps the form.
 */
package com.mingle.twine.activities;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import androidx.databinding.DataBindingUtil;

import com.mingle.meetmarket.R;
import com.mingle.twine.api.TwineApiRepository;
import com.mingle.twine.databinding.ActivityResetPasswordBinding;
import com.mingle.twine.utils.DialogUtils;

/**
 * Opened by SplashScreenActivity with the "token" of a reset-password deep link: the user types a
 * new password twice and it is reset on the server with that token. Success returns to the splash
 * screen, which routes the user from there.
 */
public class ResetPasswordActivity extends BaseTwineActivity {
    private ActivityResetPasswordBinding binding;
    private String token;

    @Override
    protected void onSetupContent(Bundle savedInstanceState) {
        binding = DataBindingUtil.setContentView(this, R.layout.activity_reset_password);
        // Null when the intent lacks the extra; the value goes to the server unchanged.
        token = getIntent().getStringExtra("token");
        binding.btnReset.setOnClickListener(v -> resetPassword());
    }

    @Override
    protected boolean isAdDisabled() {
        return true;
    }

    private void resetPassword() {
        String password = binding.etPassword.getText().toString();
        // At least six characters: "abc12" (5) is rejected here, before the match check runs.
        if (TextUtils.isEmpty(password) || password.length() < 6) {
            binding.etPassword.setError(getString(R.string.tw_password_too_short));
            return;
        }
        // Checked only after the length passes, so the user sees one error at a time.
        if (!password.equals(binding.etConfirmPassword.getText().toString())) {
            binding.etConfirmPassword.setError(getString(R.string.tw_password_not_match));
            return;
        }
        // Both outcomes below dismiss this progress indicator.
        showProgressIfResumed(false);
        addDisposable(TwineApiRepository.getInstance().resetPassword(token, password)
                .subscribe(() -> {
                    dismissProgress();
                    Intent intent = new Intent(this, SplashScreenActivity.class);
                    // CLEAR_TASK together with NEW_TASK empties the task, so back from the splash
                    // screen cannot return to this form.
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                    startActivity(intent);
                    finish();
                }, error -> {
                    dismissProgress();
                    // The fields stay filled, so the user can retry with the same token.
                    DialogUtils.showMessage(this, getString(R.string.tw_reset_password_failed), null);
                }));
    }
}
