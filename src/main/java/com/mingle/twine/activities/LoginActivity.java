/*
 * Both the login button and the forgot-password link go through one onClick. The email is checked
 * first, so neither request goes out without a valid address. Each request shows progress while it
 * runs, hides it after success or error alike, and sends any failure to showServerError.
 */
package com.mingle.twine.activities;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import androidx.databinding.DataBindingUtil;

import com.mingle.meetmarket.R;
import com.mingle.twine.TwineApplication;
import com.mingle.twine.api.TwineApiRepository;
import com.mingle.twine.databinding.ActivityLoginBinding;
import com.mingle.twine.utils.DialogUtils;
import com.mingle.twine.utils.ListUtils;

import retrofit2.HttpException;
import retrofit2.Response;

/**
 * Email login: a valid email and a password log in through login_with_email and then the shared
 * login flow (handleLoginSuccess). Forgot password sends the reset request for the email entered.
 */
public class LoginActivity extends BaseActivity implements View.OnClickListener {
    private ActivityLoginBinding binding;

    @Override
    protected void onSetupContent(Bundle savedInstanceState) {
        binding = DataBindingUtil.setContentView(this, R.layout.activity_login);
        binding.btnLogin.setOnClickListener(this);
        binding.tvForgotPassword.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Only the email is trimmed; the password is sent exactly as typed, spaces included.
        String email = binding.etEmail.getText().toString().trim();
        if (!ListUtils.isValidEmail(email)) {
            // An invalid email stops both actions, whichever view was tapped.
            binding.etEmail.setError(getString(R.string.tw_sign_up_invalid_email));
        } else if (v == binding.btnLogin) {
            String password = binding.etPassword.getText().toString();
            // An empty password stops before any request is made.
            if (TextUtils.isEmpty(password)) {
                binding.etPassword.setError(getString(R.string.tw_login_empty_password));
                return;
            }
            // doOnSubscribe shows progress as the request starts, and doFinally hides it after
            // success and after failure.
            addDisposable(TwineApiRepository.getInstance()
                    .loginWithEmail(email, password)
                    .doOnSubscribe(d -> showProgress(false))
                    .doFinally(this::hideProgress)
                    .subscribe(this::handleLoginSuccess, this::showServerError));
        } else if (v == binding.tvForgotPassword) {
            addDisposable(TwineApiRepository.getInstance()
                    .forgotPassword(email)
                    .doOnSubscribe(d -> showProgress(false))
                    .doFinally(this::hideProgress)
                    .subscribe(() -> DialogUtils.showMessage(this, getString(R.string.tw_forgot_password_sent), null),
                            this::showServerError));
        }
    }

    /**
     * The server's message when it gives one (wrong password, unknown account), else the generic
     * error.
     */
    private void showServerError(Throwable throwable) {
        // The message stays null for failures that are not HTTP errors, such as a lost connection,
        // and for error bodies without a message; those get the generic text.
        String message = null;
        if (throwable instanceof HttpException) {
            Response<?> response = ((HttpException) throwable).response();
            if (response != null) {
                message = TwineApplication.getInstance().getRetrofitHelper().getErrorMessage(response.errorBody());
            }
        }
        DialogUtils.showErrorDialog(this, TextUtils.isEmpty(message) ? getString(R.string.tw_unknown_server_error) : message, null);
    }
}
