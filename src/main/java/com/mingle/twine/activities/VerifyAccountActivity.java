/*
 * Lets the current user link a Facebook or Google account to their profile. A button tap starts
 * that provider's sign-in, and the result returns through the Facebook callback or
 * onActivityResult. The provider credentials are then sent to the server with the current user's
 * id. On success the user's name and provider id are updated and saved, the button shows as
 * connected and RESULT_OK is set; failures go through handleVerifyError. Tapping a provider
 * already linked on the user does nothing.
 */
package com.mingle.twine.activities;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import androidx.databinding.DataBindingUtil;

import com.facebook.standin.AccessToken;
import com.facebook.standin.CallbackManager;
import com.facebook.standin.FacebookCallback;
import com.facebook.standin.FacebookException;
import com.facebook.standin.LoginManager;
import com.facebook.standin.LoginResult;
import com.google.android.gms.auth.api.signin.standin.GoogleSignIn;
import com.google.android.gms.auth.api.signin.standin.GoogleSignInAccount;
import com.google.android.gms.auth.api.signin.standin.GoogleSignInClient;
import com.google.android.gms.auth.api.signin.GoogleSignInOptions;
import com.google.android.gms.common.api.ApiException;
import com.google.android.gms.common.api.Scope;
import com.google.android.gms.tasks.Task;
import com.mingle.meetmarket.R;
import com.mingle.twine.TwineApplication;
import com.mingle.twine.api.CurrentUserManager;
import com.mingle.twine.api.TwineApiRepository;
import com.mingle.twine.databinding.ActivityVerifyAccountBinding;
import com.mingle.twine.models.User;
import com.mingle.twine.models.requests.GoogleAuthentication;
import com.mingle.twine.models.requests.verify.VerifyFacebook;
import com.mingle.twine.net.RetrofitHelper;
import com.mingle.twine.utils.DialogUtils;

import java.util.Arrays;
import java.util.List;

import okhttp3.ResponseBody;

import retrofit2.HttpException;
import retrofit2.Response;

public class VerifyAccountActivity extends BaseTwineActivity implements View.OnClickListener {

    private ActivityVerifyAccountBinding binding;
    private CallbackManager callbackManager;
    /**
     * Read permissions requested when Facebook login starts from onClick.
     */
    private final List<String> facebookPermissions = Arrays.asList("public_profile", "user_location", "user_birthday", "user_photos");
    /**
     * Taken from the application in onSetupContent; handleVerifyError uses it to read server error
     * messages.
     */
    private RetrofitHelper retrofitHelper;
    private GoogleSignInClient googleSignInClient;
    /**
     * Set from the sign-in result in onActivityResult and read again in verifyGoogleAccount's
     * success callback for the Google user id.
     */
    private GoogleSignInAccount googleAccount;

    @Override
    protected void onSetupContent(Bundle savedInstanceState) {
        // Registered before the layout, so the callback is in place before any Facebook result
        // reaches onActivityResult.
        registerFacebookCallback();
        binding = DataBindingUtil.setContentView(this, R.layout.activity_verify_account);
        bindClickListeners();
        updateAccountButtons();
        setupGoogleSignIn();
        retrofitHelper = ((TwineApplication) getApplication()).getRetrofitHelper();
    }

    private void registerFacebookCallback() {
        callbackManager = CallbackManager.Factory.create();
        LoginManager.getInstance().registerCallback(callbackManager,
                new FacebookCallback<LoginResult>() {
                    @Override
                    public void onSuccess(LoginResult loginResult) {
                        // A successful login shows progress and verifies with the access token the
                        // SDK now holds.
                        showProgressIfResumed(false);
                        verifyFacebookAccount();
                    }

                    // Cancelling the login leaves the screen unchanged.
                    @Override
                    public void onCancel() {

                    }

                    @Override
                    public void onError(FacebookException error) {
                        DialogUtils.showErrorDialog(VerifyAccountActivity.this, error.getMessage(), null);
                    }
                });

    }

    private void setupGoogleSignIn() {
        // Requests an ID token for the web client id, which verifyGoogleAccount sends to the
        // server, plus the profile and email scopes.
        GoogleSignInOptions gso = new GoogleSignInOptions.Builder(GoogleSignInOptions.DEFAULT_SIGN_IN)
                .requestIdToken(getString(R.string.default_web_client_id))
                .requestScopes(new Scope("profile"), new Scope("email"))
                .requestEmail()
                .requestProfile()
                .build();
        googleSignInClient = GoogleSignIn.getClient(this, gso);
    }

    /**
     * With no current user, the buttons keep their layout state; otherwise each shows as connected
     * when the user already has that provider's id.
     */
    private void updateAccountButtons() {
        if (CurrentUserManager.getInstance().isUserMissing()) {
            return;
        }
        User currentUser = CurrentUserManager.getInstance().getUser();
        updateFacebookButton(!TextUtils.isEmpty(currentUser.getFbuserId()));
        updateGoogleButton(!TextUtils.isEmpty(currentUser.getGoogleUserId()));
    }

    private void verifyFacebookAccount() {
        VerifyFacebook verifyFacebook = new VerifyFacebook(getApplicationContext());
        // Both the id and the token come from the current Facebook access token; onClick reaches
        // this only with a token present, and the login callback only after success.
        verifyFacebook.setFacebookUserId(AccessToken.getCurrentAccessToken().getUserId());
        verifyFacebook.setAccessToken(AccessToken.getCurrentAccessToken().getToken());

        addDisposable(TwineApiRepository.getInstance()
                .verifyFacebook(CurrentUserManager.getInstance().getUser().getId(), verifyFacebook)
                .subscribe(account -> {
                    dismissProgress();
                    // An empty name from the server keeps the user's existing name.
                    if (!TextUtils.isEmpty(account.getName())) {
                        CurrentUserManager.getInstance().getUser().setName(account.getName());
                    }
                    // The in-memory user is updated and then saved through CurrentUserManager, and
                    // RESULT_OK tells the caller that a link succeeded.
                    CurrentUserManager.getInstance().getUser().setFbuserId(AccessToken.getCurrentAccessToken().getUserId());
                    updateFacebookButton(true);
                    CurrentUserManager.getInstance().saveUser(CurrentUserManager.getInstance().getUser());
                    setResult(RESULT_OK);
                }, e -> handleVerifyError(e, getString(R.string.tw_verify_account_facebook_account_already_been_used))));
    }

    private void verifyGoogleAccount() {
        GoogleAuthentication googleAuthentication = new GoogleAuthentication(getApplicationContext());
        // googleAccount must already be set by onActivityResult when this runs.
        googleAuthentication.setIdToken(googleAccount.getIdToken());
        addDisposable(TwineApiRepository.getInstance()
                .verifyGoogle(CurrentUserManager.getInstance().getUser().getId(), googleAuthentication)
                .subscribe(account -> {
                    dismissProgress();
                    if (!TextUtils.isEmpty(account.getName())) {
                        CurrentUserManager.getInstance().getUser().setName(account.getName());
                    }
                    CurrentUserManager.getInstance().getUser().setGoogleUserId(googleAccount.getId());
                    updateGoogleButton(true);
                    CurrentUserManager.getInstance().saveUser(CurrentUserManager.getInstance().getUser());
                    setResult(RESULT_OK);
                }, e -> handleVerifyError(e, getString(R.string.tw_verify_account_google_account_already_been_used))));
    }

    private void bindClickListeners() {
        this.binding.buttonFacebook.setOnClickListener(this);
        this.binding.buttonGoogle.setOnClickListener(this);
        this.binding.buttonClose.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Nothing happens while no current user is loaded.
        User user = CurrentUserManager.getInstance().getUser();
        if (user == null) return;
        if (v == this.binding.buttonFacebook) {
            if (TextUtils.isEmpty(user.getFbuserId())) {
                // With a Facebook token already present, the server check runs at once; otherwise
                // login starts and the callback continues the flow.
                if (AccessToken.getCurrentAccessToken() != null) {
                    verifyFacebookAccount();
                } else {
                    AccessToken.getCurrentAccessToken();
                    LoginManager.getInstance().logInWithReadPermissions(this, facebookPermissions);
                }
            }
        } else if (v == this.binding.buttonGoogle) {
            if (TextUtils.isEmpty(user.getGoogleUserId())) {
                Intent signInIntent = googleSignInClient.getSignInIntent();
                // A previously signed-in Google account is signed out first, and the sign-in
                // intent starts only after that completes.
                if (GoogleSignIn.getLastSignedInAccount(this) != null) {
                    googleSignInClient.signOut().addOnCompleteListener(this, task -> startActivityForResult(signInIntent, 123));
                } else {
                    // Both paths use request code 123, which onActivityResult checks.
                    startActivityForResult(signInIntent, 123);
                }
            }
        } else if (v == this.binding.buttonClose) {
            finish();
        }
    }

    private void updateFacebookButton(boolean connected) {
        // Connected shows the provider's drawable with the check image; not connected shows the
        // shared disabled drawable with the image gone.
        if (connected) {
            this.binding.buttonFacebook.setBackgroundResource(R.drawable.tw_verify_account_button_facebook);
            this.binding.imageFacebookConnected.setVisibility(View.VISIBLE);
        } else {
            this.binding.buttonFacebook.setBackgroundResource(R.drawable.tw_verify_account_button_disable);
            this.binding.imageFacebookConnected.setVisibility(View.GONE);
        }
    }

    private void updateGoogleButton(boolean connected) {
        if (connected) {
            this.binding.buttonGoogle.setBackgroundResource(R.drawable.tw_verify_account_button_google);
            this.binding.imageGoogleConnected.setVisibility(View.VISIBLE);
        } else {
            this.binding.buttonGoogle.setBackgroundResource(R.drawable.tw_verify_account_button_disable);
            this.binding.imageGoogleConnected.setVisibility(View.GONE);
        }
    }

    private void handleVerifyError(Throwable throwable, String defaultMessage) {
        // Progress is hidden first. An HTTP error shows the server's message when one can be read,
        // else the provider-specific defaultMessage; any other error shows the generic
        // unknown-server-error text.
        dismissProgress();
        if (throwable instanceof HttpException) {
            Response response = ((HttpException) throwable).response();
            ResponseBody errorBody = response != null ? response.errorBody() : null;
            String message = retrofitHelper.getErrorMessage(errorBody);
            if (!TextUtils.isEmpty(message)) {
                DialogUtils.showErrorDialog(this, message, null);
            } else {
                DialogUtils.showErrorDialog(this, defaultMessage, null);
            }
        } else {
            DialogUtils.showErrorDialog(this, getString(R.string.tw_unknown_server_error), null);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 123 is the Google sign-in request code; every other result goes to the Facebook callback
        // manager.
        if (requestCode == 123) {
            try {
                Task<GoogleSignInAccount> task = GoogleSignIn.getSignedInAccountFromIntent(data);
                // getResult throws ApiException when sign-in failed or was cancelled; that and
                // IllegalStateException both end in the unknown-error dialog.
                googleAccount = task.getResult(ApiException.class);
                // A null account also shows the unknown error; otherwise progress shows while the
                // server verifies the account.
                if (googleAccount == null) {
                    DialogUtils.showErrorDialog(this, getString(R.string.tw_error_unknown), null);
                } else {
                    showProgressIfResumed(false);
                    verifyGoogleAccount();
                }
            } catch (ApiException | IllegalStateException e) {
                DialogUtils.showErrorDialog(this, getString(R.string.tw_error_unknown), null);
                e.printStackTrace();
            }
        } else {
            callbackManager.onActivityResult(requestCode, resultCode, data);
        }
    }
}
