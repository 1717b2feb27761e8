/*
 * Runs the launch sequence. It checks that app resources are present, plays the splash animation,
 * then lets either a four-second timer or the Branch deep-link callback start a single app version
 * check. A current version leads to the storage permission request, and a grant leads to
 * continueStartup. continueStartup opens password reset for a deep-linked token, or else routes by
 * stored login state to sign-up or to server authentication. The fields skipNextResume,
 * permissionPending, versionCheckStarted and pendingToken carry this state across lifecycle
 * callbacks and async results.
 */
package com.mingle.twine.activities;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.net.Uri;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatDelegate;
import androidx.core.app.ActivityOptionsCompat;
import androidx.core.content.ContextCompat;
import androidx.databinding.DataBindingUtil;

import com.mingle.meetmarket.R;
import com.mingle.twine.BooleanConstants;
import com.mingle.twine.TwineApplication;
import com.mingle.twine.api.AppPreferences;
import com.mingle.twine.api.TwineApiRepository;
import com.mingle.twine.databinding.ActivitySplashScreenBinding;
import com.mingle.twine.models.User;
import com.mingle.twine.models.requests.Base;
import com.mingle.twine.models.response.BaseError;
import com.mingle.twine.net.RetrofitHelper;
import com.mingle.twine.net.config.ApiConfig;
import com.mingle.twine.utils.AppStateManager;
import com.mingle.twine.utils.ContextUtils;
import com.mingle.twine.utils.DialogUtils;
import com.mingle.twine.utils.ListUtils;
import com.mingle.twine.utils.PermissionHelper;
import com.mingle.twine.utils.PermissionRequester;
import com.mingle.twine.utils.ResetUtils;
import com.mingle.twine.utils.rx.SchedulerProvider;

import shared.common.core.utils.ErrorReporter;
import shared.common.core.utils.HttpUtils;
import shared.common.core.utils.PreferenceHelper;

import io.branch.referral.Branch;
import io.branch.referral.BranchError;

import io.reactivex.Completable;
import io.reactivex.Maybe;
import io.reactivex.Single;
import io.reactivex.SingleSource;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Action;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;

import java.lang.ref.WeakReference;
import java.util.concurrent.Callable;
import java.util.concurrent.TimeUnit;

import okhttp3.ResponseBody;

import org.json.JSONObject;

import retrofit2.HttpException;
import retrofit2.Response;

public class SplashScreenActivity extends BaseActivity {

    /**
     * Stays null when onSetupContent closes early on missing resources; goToSignUp checks for that
     * before using the logo view.
     */
    private ActivitySplashScreenBinding binding;
    /**
     * Set on a rating launch so that the first onResume skips the deep-link and timer start; that
     * resume clears it, so later resumes run them again.
     */
    private boolean skipNextResume;
    /**
     * Set when a denial could not show its dialog, or when the user was sent to app settings; the
     * next onResume then asks for the permission again.
     */
    private boolean permissionPending;
    /**
     * Ensures that the timer and the deep-link callback together start at most one version fetch.
     */
    private boolean versionCheckStarted;
    /**
     * Null while no timer is running; cancelTimer and startSplashTimer keep at most one live
     * timer.
     */
    private CountDownTimer splashTimer;
    /**
     * Reset-password token from the deep link; a null or empty value sends continueStartup down
     * the normal login route.
     */
    private String pendingToken;

    @Override
    public AppCompatDelegate getDelegate() {
        try {
            return super.getDelegate();
        } catch (Throwable ex) {
            // Restore the window callback and retry if creating the delegate fails
            getWindow().setCallback(this);
            // A second failure is not caught and propagates to the caller.
            return super.getDelegate();
        }
    }

    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        PermissionHelper.getInstance().checkPermissions();
    }

    @Override
    public void onRequestPermissionsResult(final int requestCode, String[] permissions, int[] grantResults) {
        // 9001 is the request code that requestStoragePermission passes; other codes go to the
        // parent class.
        if (requestCode == 9001) {
            // An empty result array, as when the request is interrupted, counts as a denial and
            // asks again.
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                continueStartup();
            } else {
                requestStoragePermission();
            }
        } else {
            super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Each normal resume restarts the deep-link session and a fresh four-second timer; a
        // rating launch skips this once.
        if (!skipNextResume) {
            handleBranchLink();
            startSplashTimer();
        } else {
            skipNextResume = false;
        }
        // Covers the return from app settings and a denial that arrived while the screen was
        // paused.
        if (permissionPending) {
            requestStoragePermission();
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Tells Branch to wait for the explicit session init that handleBranchLink performs in
        // onResume.
        Branch.expectDelayedSessionInitialization(true);
    }

    @Override
    protected void onSetupContent(Bundle savedInstanceState) {
        try {
            // The lookup only probes for the drawable. A NotFoundException closes the activity
            // with a toast before any layout or startup work runs.
            ContextCompat.getDrawable(this, R.drawable.tw_splash_screen_window_background);
        } catch (Resources.NotFoundException ne) {
            Toast.makeText(this, "You should install the app from Google Play Store.", Toast.LENGTH_LONG).show();
            finish();
            return;
        }
        binding = DataBindingUtil.setContentView(this, R.layout.activity_splash_screen);
        binding.animationView.playAnimation();
        AppStateManager.getInstance().fetchAdvertisingId();
        AppStateManager.getInstance().clearLocalDatabase();
        // With the is_rating_app extra, the rate dialog appears after 300 ms and the next onResume
        // does not start the timer or the deep link.
        boolean rating = getIntent().getBooleanExtra("is_rating_app", false);
        if (rating) {
            skipNextResume = true;
            runDelayed(300, TimeUnit.MILLISECONDS, () -> {
                // The delayed action can fire after the activity has begun closing, so it checks
                // isFinishing first.
                if (!isFinishing()) {
                    ListUtils.showRateDialog(getActivity());
                }
            });
        }
    }

    /**
     * Completes after the delay and runs the action on the main thread; errors from the action are
     * dropped. The subscription is registered through addDisposable like the activity's other
     * async work.
     */
    private void runDelayed(long delay, TimeUnit unit, final Action action) {
        addDisposable(Completable.complete()
                .delay(delay, unit)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(action, e -> {}));
    }

    /**
     * Reached after the storage permission is granted. A deep-link token takes priority over login
     * state; otherwise the first-install flags are updated and the stored auth token is read
     * through the scheduler provider to choose between authentication and sign-up.
     */
    private void continueStartup() {
        if (TextUtils.isEmpty(pendingToken)) {
            // The key defaults to true, so only the first launch after install takes this branch:
            // it writes false for later launches and marks first_time_on_app true. Every later
            // launch writes first_time_on_app false.
            if (PreferenceHelper.getBoolean(this, "com.mingle.meetmarket.KEY_FIRST_INSTALL", true)) {
                PreferenceHelper.putBoolean(this, "com.mingle.meetmarket.KEY_FIRST_INSTALL", false);
                PreferenceHelper.putBoolean(this.getApplicationContext(), "first_time_on_app", true);
            } else {
                PreferenceHelper.putBoolean(this.getApplicationContext(), "first_time_on_app", false);
            }
            // No stored token is "", as the Single takes no null.
            addDisposable(Single.fromCallable(() -> TextUtils.isEmpty(RetrofitHelper.getAuthToken()) ? "" : RetrofitHelper.getAuthToken())
                    .compose(SchedulerProvider.applySchedulers())
                    .subscribe(token -> {
                        // Either the logged-in preference or a non-empty stored token is enough to
                        // try authentication; with neither, the user goes to sign-up.
                        if (AppPreferences.isLoggedIn(this.getApplicationContext())
                                || (token != null && !"".equalsIgnoreCase(token))) {
                            fetchUser();
                        } else {
                            goToSignUp();
                        }
                    }, e -> {}));
        } else {
            openResetPassword(pendingToken);
        }
    }

    /**
     * Cancels and forgets the timer so that its onFinish cannot start the version check
     * afterwards; does nothing when no timer is set.
     */
    private void cancelTimer() {
        if (splashTimer != null) {
            splashTimer.cancel();
            splashTimer = null;
        }
    }

    private void requestStoragePermission() {
        // Clears the flag before asking, so the next onResume does not repeat a request already in
        // flight; a denial may set it again.
        permissionPending = false;
        PermissionRequester.request(this, "android.permission.WRITE_EXTERNAL_STORAGE", 9001,
                new PermissionRequester.Callback() {
                    // A denial explains the need and offers the settings; a grant goes on with startup.
                    @Override
                    public void onDenied() {
                        // resumed comes from the parent class. When it is false, no dialog is
                        // shown and the flag makes onResume repeat the request.
                        if (resumed) {
                            DialogUtils.showConfirmDialog(SplashScreenActivity.this, "",
                                    getString(R.string.tw_permission_storage_authentication, getString(R.string.tw_app_name)) + " "
                                            + getString(R.string.tw_permission_grant_recommend),
                                    view -> {
                                        // Sending the user to settings leaves the flag set, so
                                        // coming back to this screen asks again.
                                        permissionPending = true;
                                        ListUtils.openAppSettings(SplashScreenActivity.this);
                                    },
                                    view -> requestStoragePermission());
                        } else {
                            permissionPending = true;
                        }
                    }

                    @Override
                    public void onGranted() {
                        continueStartup();
                    }
                });
    }

    /**
     * Each call discards any earlier timer, so repeated resumes never leave two timers running.
     * After 4000 ms onFinish starts the version check; the one-second ticks do nothing.
     */
    private void startSplashTimer() {
        cancelTimer();
        splashTimer = new CountDownTimer(4000, 1000) {
            @Override
            public void onFinish() {
                checkAppVersion();
            }

            @Override
            public void onTick(long millisUntilFinished) {
                
            }
        };
        splashTimer.start();
    }

    // The storage address is a setting (ApiConfig.storageUrl).
    private String getVersionUrl() {
        // Staging builds replace the app-staging path segment with app-real-staging; other builds
        // use the path as written.
        if (BooleanConstants.STAGING) {
            return (ApiConfig.storageUrl + "/app-staging/version/app_version.jsh").replace("app-staging", "app-real-staging");
        }
        return ApiConfig.storageUrl + "/app-staging/version/app_version.jsh";
    }

    private void handleBranchLink() {
        // The intent's data URI is passed to the Branch session, and the callback holds the
        // activity only weakly, so a late result does not keep a closed splash screen alive.
        if (getIntent() != null) {
            Branch.InitSessionBuilder branch = Branch.sessionBuilder(this);
            branch.withCallback(new BranchInitCallback(this));
            branch.withData(getIntent().getData());
            branch.init();
        }
    }

    /**
     * Success goes to handleAuthenticatedUser and any failure to handleLoginError.
     */
    private void fetchUser() {
        // No observeOn is applied here, so both handlers run on whichever thread authenticate's
        // Single emits on.
        addDisposable(Single.fromCallable(() -> new Base(getApplicationContext()))
                .subscribeOn(Schedulers.computation())
                .flatMap((Function<Base, SingleSource<? extends User>>) base -> TwineApiRepository.getInstance().authenticate(base.getFormFields()))
                .subscribe(this::handleAuthenticatedUser, this::handleLoginError));
    }

    private void goToSignUp() {
        // After one second, starts sign-up with a shared-element transition of the logo under the
        // name image, then finishes this screen.
        runDelayed(1, TimeUnit.SECONDS, () -> {
            if (!isFinishing() && binding != null) {
                Intent intent = new Intent(SplashScreenActivity.this, SignUpActivity.class);
                ActivityOptionsCompat compat = ActivityOptionsCompat.makeSceneTransitionAnimation(SplashScreenActivity.this, binding.imageLogo, "image");
                startActivity(intent, compat.toBundle());
                finish();
            }
        });
    }

    private void openResetPassword(String token) {
        Intent intent = new Intent(this, ResetPasswordActivity.class);
        intent.putExtra("token", token);
        // NEW_TASK together with CLEAR_TASK clears the existing task, removing this splash screen
        // and anything beneath it.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        startActivity(intent);
    }

    /**
     * A null user is ignored. Banned users get the stored ban flag and an alert whose button
     * closes this screen. Other users have their auth saved and profile preferences cached before
     * handleLoginSuccess from the parent class runs.
     */
    private void handleAuthenticatedUser(User user) {
        if (user != null) {
            if (user.isBanned()) {
                AppPreferences.setBanned(SplashScreenActivity.this, true);
                DialogUtils.showAlertDialog(SplashScreenActivity.this, getString(R.string.tw_banned), getString(R.string.tw_support_email),
                        view -> finish(), false);
            } else {
                AppPreferences.setBanned(SplashScreenActivity.this, false);
                // The device id and the new auth token are saved before handleLoginSuccess runs.
                ResetUtils.saveAuth(AppPreferences.getDeviceId(getApplicationContext()), user.getAuthToken());
                if (user.getChannelSettings() != null) {
                    if (user.getChannelSettings().getAgeRange() != null && !TextUtils.isEmpty(user.getChannelSettings().getAgeRange())) {
                        // The age range must be two comma-separated integers: "18,35" stores min
                        // 18 and max 35. "18" gives one token and is skipped. "18,x" throws
                        // NumberFormatException before either value is stored, and the exception
                        // is logged.
                        String[] tokens = user.getChannelSettings().getAgeRange().split(",");
                        if (tokens.length == 2) {
                            try {
                                int minAge = Integer.parseInt(tokens[0]);
                                int maxAge = Integer.parseInt(tokens[1]);
                                AppPreferences.setMinAge(getApplicationContext(), minAge);
                                AppPreferences.setMaxAge(getApplicationContext(), maxAge);
                            } catch (Exception e) {
                                ErrorReporter.log(e);
                            }
                        }
                    }
                }
                // Country and location are written only when present, so an empty value keeps
                // whatever was stored before.
                if (!TextUtils.isEmpty(user.getCountryCode())) {
                    PreferenceHelper.putString(TwineApplication.getInstance(), "com.mingle.meetmarket.KEY_COUNTRY_CODE", user.getCountryCode());
                }
                if (!TextUtils.isEmpty(user.getLocation())) {
                    PreferenceHelper.putString(TwineApplication.getInstance(), "com.mingle.meetmarket.KEY_LOCATION_NAME", user.getLocation());
                }
                handleLoginSuccess(user);
            }
        }
    }

    private void handleLoginError(Throwable throwable) {
        // Only HTTP errors carry a body to parse; any other throwable gets the retry dialog.
        if (throwable instanceof HttpException) {
            Response response = ((HttpException) throwable).response();
            ResponseBody errorBody = response != null ? response.errorBody() : null;
            BaseError apiError = TwineApplication.getInstance().getRetrofitHelper().parseError(errorBody);
            // account_is_not_found wipes app state, restores the saved language afterwards, then
            // sends the user to sign-up; under_maintenance shows nothing.
            if (apiError != null && "account_is_not_found".equals(apiError.getCode())) {
                // keep the saved language across the state reset
                String savedLanguage = ContextUtils.getSavedLanguage(this);
                TwineApplication.getInstance().resetState();
                ContextUtils.setSavedLanguage(this, savedLanguage);

                goToSignUp();
            } else if (apiError != null && "under_maintenance".equals(apiError.getCode())) {
                // under maintenance: no retry dialog
            } else {
                // Any other HTTP error, including a body that parses to null, offers a retry.
                showRetryDialog();
            }
        } else {
            showRetryDialog();
        }
    }

    /**
     * Retry runs fetchUser again, which can lead back here on another failure; cancel closes the
     * splash screen.
     */
    private void showRetryDialog() {
        DialogUtils.showConfirmDialog(this, getString(R.string.tw_error), getString(R.string.tw_confirm_retry),
                positiveClickView -> {
                    fetchUser();
                },
                negativeClickView -> {
                    finish();
                });
    }

    public void checkAppVersion() {
        // The timer and the deep-link callback both call this. Only the first call fetches the
        // version, and the flag is never cleared. A failed fetch moves on to the permission step.
        if (versionCheckStarted) {
            return;
        }
        versionCheckStarted = true;
        // The response is parsed as a JSON object with an integer versionCode, compared against
        // the installed package.
        addDisposable(Maybe.fromCallable((Callable<String>) () -> HttpUtils.get(getVersionUrl()))
                .compose(SchedulerProvider.applySchedulers())
                .subscribe(
                        response -> {
                            try {
                                JSONObject object = new JSONObject(response);
                                int newVersionCode = object.getInt("versionCode");
                                int currentVersionCode = getPackageManager().getPackageInfo(getPackageName(), 0).versionCode;
                                String currentVersionName = getPackageManager().getPackageInfo(getPackageName(), 0).versionName;
                                // Example: installed 41 against published 42 shows the update
                                // dialog, and startup goes no further. 42 against 42 continues to
                                // the permission request.
                                if (currentVersionCode < newVersionCode) {
                                    DialogUtils.showUpdateDialog(getActivity(), getString(R.string.tw_dialog_title_update, getString(R.string.tw_app_name)),
                                            getString(R.string.tw_dialog_message_update, currentVersionName),
                                            getString(R.string.tw_upgrade), false, v -> {
                                                try {
                                                    // Falls back to the web store page when no app
                                                    // handles market links.
                                                    startActivity(new Intent("android.intent.action.VIEW", Uri.parse("market://details?id=" + "com.mingle.meetmarket")));
                                                } catch (ActivityNotFoundException ae) {
                                                    startActivity(new Intent("android.intent.action.VIEW", Uri.parse("https://play.google.com/store/apps/details?id=" + "com.mingle.meetmarket")));
                                                }
                                            });
                                } else {
                                    requestStoragePermission();
                                }
                            } catch (Exception e) {
                                Toast.makeText(this, "processData error " + e, Toast.LENGTH_LONG).show();
                                ErrorReporter.log(e);
                            }
                        }, e -> requestStoragePermission()));
    }

    /**
     * Static, so the listener kept by the Branch SDK holds the activity only through the weak
     * reference.
     */
    private static class BranchInitCallback implements Branch.BranchReferralInitListener {
        private final WeakReference<SplashScreenActivity> activityRef;

        BranchInitCallback(SplashScreenActivity activity) {
            activityRef = new WeakReference<>(activity);
        }

        @Override
        public void onInitFinished(JSONObject referringParams, BranchError error) {
            String resetPasswordToken = null;
            // On an error, the token stays null and no invitee id is stored.
            if (error == null) {
                String inviteeId = referringParams.optString("inviteeID");
                // optString returns an empty string for absent keys, so a link without a reset
                // token leaves pendingToken empty and startup takes the login route.
                resetPasswordToken = referringParams.optString("reset_password_token");
                if (!TextUtils.isEmpty(inviteeId)) {
                    // The invitee id is saved even when the activity is already gone.
                    PreferenceHelper.putString(TwineApplication.getInstance(), "KEY_BRANCH_IO_INVITEE_ID", inviteeId);
                }
            }

            SplashScreenActivity activity = activityRef.get();
            if (activity == null) {
                return;
            }
            // The token is stored before checkAppVersion. If the check already started, the
            // call returns at once and the token is read when routing runs.
            activity.cancelTimer();
            activity.pendingToken = resetPasswordToken;
            activity.checkAppVersion();
        }
    }
}
