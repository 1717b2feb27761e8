/*
 * Runs the sign-up screen, which offers email, Google and Facebook entry points that end either in
 * a logged-in session or in SignUpInfoActivity with prefilled profile extras. During setup it
 * fetches onboarding settings that hide disabled login options and store an age range, and then
 * fades the form in. Google and Facebook both follow the same pattern: a provider sign-in, then a
 * server authentication call, and on an account_is_not_found answer a hand-off to sign-up with the
 * provider's profile data. Activity results go to the Facebook callback manager before the Google
 * request code is checked, and the googleAccount and accessToken fields must be filled by those
 * callbacks before any later step reads them.
 */
package com.mingle.twine.activities;

import android.app.SharedElementCallback;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Build;
import android.os.Bundle;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.text.style.UnderlineSpan;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.Toast;

import androidx.core.content.ContextCompat;
import androidx.core.view.ViewCompat;
import androidx.databinding.DataBindingUtil;

import com.facebook.standin.AccessToken;
import com.facebook.standin.CallbackManager;
import com.facebook.standin.FacebookCallback;
import com.facebook.standin.FacebookException;
import com.facebook.standin.GraphRequest;
import com.facebook.standin.LoginManager;
import com.facebook.standin.LoginResult;
import com.facebook.standin.LoginButton;
import com.google.android.gms.auth.api.signin.standin.GoogleSignIn;
import com.google.android.gms.auth.api.signin.standin.GoogleSignInAccount;
import com.google.android.gms.auth.api.signin.standin.GoogleSignInClient;
import com.google.android.gms.auth.api.signin.GoogleSignInOptions;
import com.google.android.gms.common.Scopes;
import com.google.android.gms.common.api.ApiException;
import com.google.android.gms.common.api.Scope;
import com.google.android.gms.tasks.Task;
import com.mingle.meetmarket.R;
import com.mingle.twine.TwineApplication;
import com.mingle.twine.api.AppPreferences;
import com.mingle.twine.api.TwineApiRepository;
import com.mingle.twine.databinding.ActivitySignUpBinding;
import com.mingle.twine.models.OnBoarding;
import com.mingle.twine.models.requests.Base;
import com.mingle.twine.models.requests.FBAuthentication;
import com.mingle.twine.models.requests.GoogleAuthentication;
import com.mingle.twine.models.response.BaseError;
import com.mingle.twine.utils.analytics.FlurryTracker;
import com.mingle.twine.utils.AppStateManager;
import com.mingle.twine.utils.ContextUtils;
import com.mingle.twine.utils.DialogUtils;
import com.mingle.twine.utils.SpanUtils.BoldTypefaceSpan;

import shared.common.core.utils.ErrorReporter;
import shared.common.core.utils.date.DateParser;

import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.ResponseBody;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.HttpException;
import retrofit2.Response;

public class SignUpActivity extends BaseActivity implements View.OnClickListener {
    /**
     * Request code for the Google sign-in intent, checked in onActivityResult.
     */
    private static final int RC_SIGN_IN = 123;
    private ActivitySignUpBinding binding;

    /**
     * Library login button inflated from its own layout and not attached to this screen in this
     * code; the visible btnFacebook forwards its clicks here through performClick.
     */
    private LoginButton facebookLoginButton;
    private CallbackManager callbackManager;
    /**
     * Set in the Facebook onSuccess callback and read by the profile request, the server
     * authentication and openFacebookSignUp.
     */
    private AccessToken accessToken;

    private GoogleSignInClient googleSignInClient;
    /**
     * Set from the Google sign-in result; signInWithGoogle and its account_is_not_found branch
     * both read it.
     */
    private GoogleSignInAccount googleAccount;

    /**
     * Builds the terms line from a string resource that must hold two two-character placeholders
     * starting with '%', privacy first and terms last. Each placeholder gets an underline, bold
     * type, white color and a click that opens its screen. The placeholders are then swapped for
     * the localized titles. The spans are set before these replacements, on the placeholder
     * positions.
     */
    private void setupTermsText() {
        SpannableStringBuilder builder = new SpannableStringBuilder(getString(R.string.tw_sign_up_terms_privacy));

        int startPrivacy = -1;
        int endPrivacy = -1;
        int startTerms = -1;
        int endTerms = -1;

        // Scanning backwards: the last '%' marks the terms placeholder, the one before it the privacy placeholder
        for (int i = builder.length() - 1; i >= 0; i--) {
            if (startTerms == -1 && builder.charAt(i) == '%') {
                startTerms = i;
            } else if (builder.charAt(i) == '%') {
                startPrivacy = i;
                break;
            }
        }
        // Each end index is one past its '%', so the spans first cover only the leading character
        // of each placeholder.
        endTerms = startTerms + 1;
        endPrivacy = startPrivacy + 1;

        builder.setSpan(new UnderlineSpan(), startPrivacy, endPrivacy, Spanned.SPAN_INCLUSIVE_INCLUSIVE);
        builder.setSpan(new BoldTypefaceSpan(Typeface.DEFAULT_BOLD),
                startPrivacy, endPrivacy, Spanned.SPAN_INCLUSIVE_INCLUSIVE);
        builder.setSpan(new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                startActivity(new Intent(SignUpActivity.this, PrivacyPolicyActivity.class));
            }
        }, startPrivacy, endPrivacy, Spanned.SPAN_INCLUSIVE_INCLUSIVE);
        builder.setSpan(new ForegroundColorSpan(Color.WHITE), startPrivacy, endPrivacy, Spanned.SPAN_INCLUSIVE_INCLUSIVE);

        builder.setSpan(new UnderlineSpan(), startTerms, endTerms, Spanned.SPAN_INCLUSIVE_INCLUSIVE);
        builder.setSpan(new BoldTypefaceSpan(Typeface.DEFAULT_BOLD),
                startTerms, endTerms, Spanned.SPAN_INCLUSIVE_INCLUSIVE);
        builder.setSpan(new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                startActivity(new Intent(SignUpActivity.this, TermConditionsActivity.class));
            }
        }, startTerms, endTerms, Spanned.SPAN_INCLUSIVE_INCLUSIVE);
        builder.setSpan(new ForegroundColorSpan(Color.WHITE), startTerms, endTerms, Spanned.SPAN_INCLUSIVE_INCLUSIVE);

        String privacyTitle = getString(R.string.tw_policy_privacy_title);
        // Replacing the privacy placeholder first shifts everything after it by the title length
        // minus two.
        builder.replace(startPrivacy, startPrivacy + 2, privacyTitle);

        // This is the terms placeholder's new end after that shift. With the privacy '%' at 5, the
        // terms '%' at 12 and a privacy title of 7 characters, the terms placeholder moves to
        // 17..19, so endTerms is 12 + 7 = 19 and the replace below covers 17 to 19.
        endTerms = startTerms + privacyTitle.length();
        String termTitle = getString(R.string.tw_policy_term_conditions);

        builder.replace(endTerms - 2, endTerms, termTitle);

        // LinkMovementMethod is what lets the ClickableSpans receive taps.
        binding.termsText.setMovementMethod(LinkMovementMethod.getInstance());
        binding.termsText.setText(builder);
    }

    /**
     * Sends the Google ID token and email to the server, so googleAccount must already be set by
     * onActivityResult. Success logs the user in through handleLoginSuccess. HTTP failures are
     * sorted by their parsed error code, and any other failure shows the generic server error.
     */
    private void signInWithGoogle() {
        GoogleAuthentication auth = new GoogleAuthentication(TwineApplication.getInstance());
        auth.setIdToken(googleAccount.getIdToken());
        auth.setEmail(googleAccount.getEmail());
        addDisposable(TwineApiRepository.getInstance()
                .authenticateWithGoogle(auth)
                .subscribe(response -> {
                    dismissProgress();
                    handleLoginSuccess(response);
                }, throwable -> {
                    dismissProgress();
                    if (throwable instanceof HttpException) {
                        Response<?> response = ((HttpException) throwable).response();
                        BaseError error = TwineApplication.getInstance().getRetrofitHelper()
                                .parseError(response.errorBody());
                        if (error != null && "cannot_verify_google_account".equals(error.getCode())) {
                            showGoogleVerifyError();
                        } else if (error != null && "account_is_not_found".equals(error.getCode())) {
                            // An unknown account starts sign-up instead, using the Google profile
                            // that handleGoogleAccount fetches.
                            handleGoogleAccount(googleAccount);
                        } else if (error != null && "under_maintenance".equals(error.getCode())) {
                            // Ignoring for maintenance status
                        } else {
                            showUnknownServerError();
                        }
                    } else {
                        showUnknownServerError();
                    }
                }));
    }

    /**
     * Clears any Facebook session; any throwable from the library is only logged, so setup and the
     * sign-up hand-off carry on.
     */
    private void logOutFacebook() {
        try {
            LoginManager.getInstance().logOut();
        } catch (Throwable ex) {
            ErrorReporter.log("", ex.getMessage());
        }
    }

    /**
     * Asks the Facebook Graph API for the user's id, name, gender, location, birthday and email,
     * using the token kept by the login callback; the answer, which may be null, goes to
     * onMeRequestResult.
     */
    private void requestFacebookProfile() {
        final GraphRequest request = GraphRequest.newMeRequest(accessToken, (me, response) -> onMeRequestResult(me));
        final Bundle params = new Bundle();
        params.putString("fields", "id,name,gender,location,birthday,email");
        request.setParameters(params);
        request.executeAsync();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Facebook login results are handled by the callback manager first; when it consumes one,
        // the Google branch below is skipped.
        if (callbackManager.onActivityResult(requestCode, resultCode, data)) {
            return;
        }

        if (requestCode == RC_SIGN_IN && resultCode == RESULT_OK) {
            try {
                Task<GoogleSignInAccount> task = GoogleSignIn.getSignedInAccountFromIntent(data);
                // getResult throws ApiException when sign-in failed; the catch below shows the
                // same warning as for a null account.
                googleAccount = task.getResult(ApiException.class);
                if (googleAccount == null) {
                    showWarning("Try to get your google information fail.");
                } else {
                    resumed = true;
                    showProgressIfResumed(false);
                    signInWithGoogle();
                }
            } catch (ApiException | IllegalStateException e) {
                showWarning("Try to get your google information fail.");
                e.printStackTrace();
            }
        }
    }

    @Override
    public void onBackPressed() {
        finish();
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.btnEmail) {
            startActivity(new Intent(this, LoginActivity.class));
        } else if (v.getId() == R.id.btnGoogle) {
            // A cached Google account is signed out first, and the chooser is launched only once
            // that completes, so each tap starts a fresh sign-in.
            if (GoogleSignIn.getLastSignedInAccount(this) != null) {
                googleSignInClient.signOut().addOnCompleteListener(this, task -> launchGoogleSignIn());
            } else {
                launchGoogleSignIn();
            }
        } else if (v == binding.btnFacebook) {
            facebookLoginButton.performClick();
        } else if (v == binding.btnEmailSignUp) {
            Intent intent = new Intent(this, SignUpInfoActivity.class);
            Bundle args = new Bundle();
            // Login type 0 marks email sign-up; the Facebook path passes 2 and the Google path 3
            // under the same key.
            args.putInt("com.mingle.meetmarket.KEY_LOGIN_TYPE", 0);
            intent.putExtras(args);
            startActivity(intent);
            FlurryTracker.logRegistrationStep1("email");
        } else if (v == binding.btnLanguage) {
            Intent intent = new Intent(this, LanguageSelectionActivity.class);
            intent.putExtra("started_from", SignUpActivity.class.getSimpleName());
            startActivity(intent);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Request code 3 re-runs the Facebook profile request when the first permission is
        // granted; a denial does nothing, and every other code goes to the base class.
        if (requestCode == 3) {
            if (grantResults.length > 0
                    && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                requestFacebookProfile();
            }
        } else {
            super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }

    /**
     * Shows a warning dialog whose action starts the Facebook login again when the Facebook button
     * is visible, also after a Google failure.
     */
    private void showWarning(String message) {
        DialogUtils.showAlertDialog(this, getString(R.string.tw_warning), message,
                v -> {
                    if (binding.btnFacebook != null && binding.btnFacebook.getVisibility() == View.VISIBLE) {
                        onClick(binding.btnFacebook);
                    }
                });
    }

    @Override
    protected void onSetupContent(Bundle savedInstanceState) {
        try {
            // Loads a drawable only to check that it exists; if the resource is missing, a toast
            // is shown and the activity finishes before any view is bound.
            ContextCompat.getDrawable(this, R.drawable.tw_splash_screen_window_background);
        } catch (Resources.NotFoundException e) {
            Toast.makeText(this, "You should install the app from Google Play Store.", Toast.LENGTH_LONG).show();
            finish();
            return;
        }
        // Any existing Facebook session is cleared before the login button is set up.
        logOutFacebook();
        binding = DataBindingUtil.setContentView(this, R.layout.activity_sign_up);
        setupSharedElementCallback();
        View convertView = View.inflate(getActivity(), R.layout.tw_sign_up_facebook_btn, null);
        facebookLoginButton = convertView.findViewById(R.id.btnLoginWithFB);

        ArrayAdapter<CharSequence> adapter = ArrayAdapter.createFromResource(this,
                R.array.tw_gender_array, R.layout.tw_spinner_item);
        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        // The library button's text is copied to the visible Facebook button; the Google button
        // reuses it with the word swapped only when it contains "Facebook", and otherwise keeps
        // its layout text.
        String fbText = facebookLoginButton.getText().toString();
        if (fbText.contains("Facebook")) {
            binding.btnGoogle.setText(fbText.replace("Facebook", "Google"));
        }
        binding.btnFacebook.setText(fbText);
        binding.btnEmail.setOnClickListener(this);
        binding.btnGoogle.setOnClickListener(this);
        binding.btnFacebook.setOnClickListener(this);
        binding.termsText.setOnClickListener(this);
        binding.btnEmailSignUp.setOnClickListener(this);
        binding.btnLanguage.setOnClickListener(this);

        facebookLoginButton.setReadPermissions(Arrays.asList("public_profile", "user_location",
                "user_birthday", "user_photos", "email"));

        callbackManager = CallbackManager.Factory.create();
        // On success the token is kept, progress is shown and the profile request starts; cancel
        // and error leave the screen as it is.
        facebookLoginButton.registerCallback(callbackManager, new FacebookCallback<LoginResult>() {
            @Override
            public void onSuccess(LoginResult result) {
                accessToken = result.getAccessToken();
                resumed = true;
                showProgressIfResumed(false);
                requestFacebookProfile();
            }

            @Override
            public void onCancel() {

            }

            @Override
            public void onError(FacebookException error) {
            }
        });

        // Requests an ID token for the web client id plus profile and email, which
        // signInWithGoogle and handleGoogleAccount later send to the server.
        GoogleSignInOptions gso = new GoogleSignInOptions.Builder(GoogleSignInOptions.DEFAULT_SIGN_IN)
                .requestIdToken(getString(R.string.default_web_client_id))
                .requestScopes(new Scope(Scopes.PROFILE), new Scope(Scopes.EMAIL))
                .requestEmail().requestProfile().build();

        googleSignInClient = GoogleSignIn.getClient(this, gso);

        // The onboarding request names the app and flags email login as supported; the loading
        // view is shown on subscribe and hidden in doFinally on either outcome.
        Map<String, Object> params = new HashMap<>();
        params.put("app_name", "meetmarket");
        params.put("support_login_email", true);
        // A failed request reveals the form with every login button as laid out.
        addDisposable(TwineApiRepository.getInstance()
                .getOnBoarding(params)
                .doOnSubscribe(d -> {
                    binding.loadingView.setVisibility(View.VISIBLE);
                })
                .doFinally(() -> {
                    binding.loadingView.setVisibility(View.GONE);
                })
                .subscribe(response -> applyOnBoarding(response), throwable -> showFormAnimated(true)));

        // The location label is filled only when a country code is found.
        String countryCode = ContextUtils.getCountryCode(this);
        if (!TextUtils.isEmpty(countryCode)) {
            binding.locationText.setText(ContextUtils.getCountryName(countryCode));
        }
        setupTermsText();
    }

    /**
     * Authenticates with the server using the Facebook id, the optional email and the access
     * token. The id and name are required: if either is missing, getString throws and the
     * JSONException is only printed, so no request is sent. An unknown account leads to
     * openFacebookSignUp, maintenance does nothing here, other HTTP errors show the generic error,
     * and non-HTTP failures only dismiss the progress.
     */
    private void onMeRequestResult(JSONObject me) {
        if (me == null) {
            showWarning("Try to get your facebook information fail.");
            return;
        }

        try {
            String fbId = me.getString("id");
            String name = me.getString("name");
            String email = null;
            if (me.has("email")) {
                email = me.getString("email");
            }
            FBAuthentication authentication = new FBAuthentication(TwineApplication.getInstance());
            authentication.setFacebookId(fbId);
            // The email is sent only when present and non-empty.
            if (!TextUtils.isEmpty(email)) {
                authentication.setEmail(email);
            }
            authentication.setAccessToken(accessToken.getToken());
            addDisposable(TwineApiRepository.getInstance()
                    .authenticateWithFacebook(authentication)
                    .subscribe(response -> {
                        dismissProgress();
                        handleLoginSuccess(response);
                    }, throwable -> {
                        dismissProgress();
                        if (throwable instanceof HttpException) {
                            Response<?> response = ((HttpException) throwable).response();
                            // A null response passes a null body to parseError.
                            ResponseBody responseBody = response != null ? response.errorBody() : null;
                            BaseError error = TwineApplication.getInstance().getRetrofitHelper()
                                    .parseError(responseBody);
                            if (error != null && "account_is_not_found".equals(error.getCode())) {
                                openFacebookSignUp(me, name, fbId);
                            } else if (error != null && "under_maintenance".equals(error.getCode())) {
                                // Ignoring for maintenance status
                            } else {
                                showUnknownServerError();
                            }
                        }
                    }));

        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    private void showUnknownServerError() {
        DialogUtils.showErrorDialog(this, getString(R.string.tw_unknown_server_error), null);
    }

    private void showGoogleVerifyError() {
        DialogUtils.showErrorDialog(this, getString(R.string.tw_sign_up_verify_google_account_error), null);
    }

    /**
     * Fetches the Google profile from the server, adding account_id to the base form fields when
     * the account has one. It then opens SignUpInfoActivity with login type 3 and the name, email,
     * id and ID token, plus gender and age when given.
     */
    private void handleGoogleAccount(GoogleSignInAccount account) {
        Base base = new Base(getActivity());
        Map<String, Object> params = base.getFormFields();
        if (account.getId() != null) {
            params.put("account_id", account.getId());
        }
        addDisposable(TwineApiRepository.getInstance()
                .getGoogleAccountInfo(params)
                .subscribe(response -> {
                    dismissProgress();
                    Intent intent = new Intent(this, SignUpInfoActivity.class);
                    Bundle args = new Bundle();
                    args.putInt("com.mingle.meetmarket.KEY_LOGIN_TYPE", 3);
                    // The server's name is used unless it is null or empty, in which case the
                    // account's display name fills in.
                    String name = response.getName() == null
                            || TextUtils.isEmpty(response.getName()) ? account.getDisplayName() : response.getName();
                    args.putString("com.mingle.meetmarket.KEY_GG_USER_NAME", name);

                    if (!TextUtils.isEmpty(response.getGender())) {
                        args.putString("com.mingle.meetmarket.KEY_GG_GENDER", response.getGender());
                    }
                    args.putString("com.mingle.meetmarket.KEY_GG_USER_EMAIL", account.getEmail());
                    args.putString("com.mingle.meetmarket.KEY_GG_ID", account.getId());
                    args.putString("com.mingle.meetmarket.KEY_GG_TOKEN", account.getIdToken());

                    if (!TextUtils.isEmpty(response.getBirthday())) {
                        // The birthday is split on '/' or '-' and the first part is taken as the
                        // year; the age is the current year minus that year, ignoring month and
                        // day. A non-numeric first part is logged and the age extra is left out.
                        String parts[] = response.getBirthday().split("[/-]");
                        try {
                            int birthYear = Integer.parseInt(parts[0]);
                            args.putInt("com.mingle.meetmarket.KEY_GG_USER_AGE",
                                    DateParser.getCurrentYear() - birthYear);
                        } catch (Exception e) {
                            ErrorReporter.log(e);
                        }
                    }
                    intent.putExtras(args);
                    startActivity(intent);
                    FlurryTracker.logRegistrationStep1("google");
                }, throwable -> {
                    dismissProgress();
                    showUnknownServerError();
                }));
    }

    private void launchGoogleSignIn() {
        startActivityForResult(googleSignInClient.getSignInIntent(), RC_SIGN_IN);
    }

    /**
     * From Lollipop on, the enter transition's mapping is replaced so the only shared element is
     * profileImage under the name "image", whatever names arrive; the view gets the same
     * transition name.
     */
    private void setupSharedElementCallback() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            SharedElementCallback sharedElementCallback = new SharedElementCallback() {
                @Override
                public void onMapSharedElements(List<String> names, Map<String, View> sharedElements) {
                    if (names != null) {
                        names.clear();
                        names.add("image");
                    }
                    if (sharedElements != null) {
                        sharedElements.clear();
                        sharedElements.put("image", binding.profileImage);
                    }
                }
            };
            setEnterSharedElementCallback(sharedElementCallback);
            ViewCompat.setTransitionName(binding.profileImage, "image");
        }
    }

    /**
     * Starts sign-up with the Graph profile. Gender, email and birthday are optional and default
     * to empty; a JSONException while reading them is logged, and the values read so far are kept.
     */
    private void openFacebookSignUp(JSONObject me, String userName, String id) {
        String gender = "";
        String email = "";
        String birthday = "";

        try {
            gender = me.has("gender") ? me.getString("gender") : "";
            email = me.has("email") ? me.getString("email") : "";
            if (me.has("birthday")) {
                birthday = me.getString("birthday");
            }
        } catch (JSONException e) {
            ErrorReporter.log(e);
        }
        Intent intent = new Intent(this, SignUpInfoActivity.class);
        Bundle args = new Bundle();
        args.putInt("com.mingle.meetmarket.KEY_LOGIN_TYPE", 2);
        args.putString("com.mingle.meetmarket.KEY_FB_USER_NAME", userName);
        if (!TextUtils.isEmpty(gender)) {
            args.putString("com.mingle.meetmarket.KEY_FB_GENDER", gender);
        }
        if (!TextUtils.isEmpty(email)) {
            args.putString("com.mingle.meetmarket.KEY_FB_USER_EMAIL", email);
        }
        args.putString("com.mingle.meetmarket.KEY_FB_TOKEN", accessToken.getToken());
        args.putString("com.mingle.meetmarket.KEY_FB_ID", id);

        if (!TextUtils.isEmpty(birthday)) {
            // Here the year is the third slash-separated part; a birthday with fewer than three
            // parts or a non-numeric year throws, which is logged and leaves the age extra out.
            String parts[] = birthday.split("/");
            try {
                int birthYear = Integer.parseInt(parts[2]);
                args.putInt("com.mingle.meetmarket.KEY_FB_USER_AGE",
                        DateParser.getCurrentYear() - birthYear);
            } catch (Exception e) {
                ErrorReporter.log(e);
            }
        }

        intent.putExtras(args);
        startActivity(intent);
        // The Facebook session is cleared after sign-up starts, once the token has been copied
        // into the extras.
        logOutFacebook();

        FlurryTracker.logRegistrationStep1("facebook");
    }

    /**
     * A null enabled-logins list leaves every login option as laid out; otherwise each option
     * missing from the list is hidden along with its separator.
     */
    private void applyOnBoarding(OnBoarding onBoarding) {
        if (onBoarding.getEnabledLogins() != null) {
            // handle login options
            if (!onBoarding.getEnabledLogins().contains("email")) {
                binding.btnEmail.setVisibility(View.GONE);
                binding.emailSeparator.setVisibility(View.GONE);
                binding.btnEmailSignUp.setVisibility(View.GONE);
                binding.emailLabel.setVisibility(View.GONE);
            }
            if (!onBoarding.getEnabledLogins().contains("facebook")) {
                binding.btnFacebook.setVisibility(View.GONE);
                binding.facebookSeparator.setVisibility(View.GONE);
            }

            if (!onBoarding.getEnabledLogins().contains("google")) {
                binding.btnGoogle.setVisibility(View.GONE);
                binding.googleSeparator.setVisibility(View.GONE);
            }

            // The or-divider shows only when email is visible and at least one of Facebook and
            // Google is: with email and google enabled it stays, and with only facebook enabled,
            // email is hidden and the divider goes.
            if (binding.btnEmail.getVisibility() == View.GONE
                    || (binding.btnFacebook.getVisibility() == View.GONE && binding.btnGoogle.getVisibility() == View.GONE)) {
                binding.orDivider.setVisibility(View.GONE);
            } else {
                binding.orDivider.setVisibility(View.VISIBLE);
            }
        }

        // store the age range as min/max age preferences
        if (onBoarding.getAgeRange() != null && !TextUtils.isEmpty(onBoarding.getAgeRange())) {
            // A range such as "18,60" stores 18 and 60. Anything that does not split into exactly
            // two parts is skipped. Both values are parsed before either is saved, so a
            // non-numeric part stores nothing and is only logged.
            String[] parts = onBoarding.getAgeRange().split(",");
            if (parts.length == 2) {
                try {
                    int minAge = Integer.parseInt(parts[0]);
                    int maxAge = Integer.parseInt(parts[1]);
                    AppPreferences.setMinAge(getApplicationContext(), minAge);
                    AppPreferences.setMaxAge(getApplicationContext(), maxAge);
                } catch (Exception e) {
                    ErrorReporter.log(e);
                }
            }
        }

        // The form is revealed after the onboarding response has been applied.
        showFormAnimated(true);
        // The onboarding object is kept in the AppStateManager instance after the form is shown.
        AppStateManager.getInstance().setOnBoarding(onBoarding);
    }

    /**
     * Makes the form visible and fades its alpha to 1 over 500 ms when true, or to 0 when false;
     * the view stays VISIBLE either way.
     */
    private void showFormAnimated(boolean isAnimated) {
        binding.formLayout.setVisibility(View.VISIBLE);
        if (isAnimated) {
            binding.formLayout.animate().alpha(1).setDuration(500).start();
        } else {
            binding.formLayout.animate().alpha(0).setDuration(500).start();
        }
    }
}
