/*
 * Drives what happens after a successful login. handleLoginSuccess rejects banned users, sets up
 * language, analytics and stored preferences, and saves the user in the database. After the save
 * it starts app services, uploads the push token and runs the GDPR consent check. That check
 * either asks the server for the GDPR status or, when acceptance is already stored, goes on at
 * once; a required but unaccepted consent opens GDPRActivity, whose result comes back through
 * onActivityResult. Once consent is settled, continueToApp syncs the inbox, loads app state and
 * routes to a conversation, a notification or MainActivity, using the freshLogin field set during
 * login.
 */
package com.mingle.twine.activities;

import android.annotation.SuppressLint;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.text.TextUtils;

import com.google.android.gms.tasks.Task;
import com.google.firebase.iid.FirebaseInstanceId;
import com.google.firebase.iid.InstanceIdResult;
import com.mingle.inbox.services.InboxService;
import com.mingle.meetmarket.R;
import com.mingle.twine.TwineApplication;
import com.mingle.twine.api.AppPreferences;
import com.mingle.twine.api.CurrentUserManager;
import com.mingle.twine.models.TwineConstants;
import com.mingle.twine.models.User;
import com.mingle.twine.models.requests.Base;
import com.mingle.twine.models.response.VerificationResult;
import com.mingle.twine.net.RetrofitHelper;
import com.mingle.twine.utils.ContextUtils;
import com.mingle.twine.utils.DialogUtils;
import com.mingle.twine.utils.AppStateManager;
import com.mingle.twine.utils.ListUtils;
import com.mingle.twine.utils.analytics.FlurryTracker;
import com.mingle.twine.utils.rx.SchedulerProvider;

import shared.common.core.utils.ActivityTransitions;
import shared.common.core.utils.PreferenceHelper;

import io.reactivex.Single;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

/**
 * Abstract base for screens that finish a login. Subclasses call handleLoginSuccess and may
 * override the protected navigation and setup steps.
 */
@SuppressLint("Registered")
public abstract class BaseActivity extends BaseNotificationActivity {

    /**
     * Set in handleLoginSuccess from setupLanguage. It is true when the user had no stored
     * language preference, and it makes continueToApp call syncUser.
     */
    private boolean freshLogin;

    @Override
    protected boolean isAdDisabled() {
        return true;
    }

    /**
     * Runs once consent is settled. The navigation in continueToApp is skipped whenever
     * requestPlusPayToUse returns true.
     */
    private void continueAfterConsent() {
        if (!AppStateManager.getInstance().requestPlusPayToUse()) {
            continueToApp();
        }
    }

    /**
     * Reads the versionCode of this app's own package. A lookup failure becomes an unchecked
     * RuntimeException whose message carries the original exception's text but does not chain it
     * as the cause.
     */
    private static int getAppVersionCode(Context context) {
        try {
            PackageInfo packageInfo = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);

            return packageInfo.versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            throw new RuntimeException("Could not get package name: " + e);
        }
    }

    /**
     * Only language is handled here; no token is read or written. A stored preference switches the
     * app locale to it, hands the inbox the user's inbox token and returns false. With no
     * preference, the device language is
     * copied onto the user and true is returned.
     */
    private boolean setupLanguage(User user) {
        // This local shadows the field of the same name. Only the caller, handleLoginSuccess,
        // stores the result in the field.
        boolean freshLogin;

        // Make sure Language code is same as user preferences
        if (!TextUtils.isEmpty(user.getLanguagePreference())) {
            ContextUtils.setLanguage(this, user.getLanguagePreference());
            TwineApplication.getInstance().notifyInbox(user.getInboxToken());
            freshLogin = false;
        } else {
            user.setLanguagePreference(ContextUtils.getLanguage(this));
            freshLogin = true;
        }

        return freshLogin;
    }

    /**
     * With the stored acceptance flag set, ads are enabled and the flow continues without a
     * network call. Otherwise the server status decides. When consent is not required, ads are
     * enabled and the flow continues. When consent is required and accepted, the ad flag is set to
     * true and the flow continues. When consent is required and not accepted, the ad flag is set
     * to false and the GDPR information is shown.
     */
    protected void checkGdprConsent() {
        boolean acceptedGdpr = PreferenceHelper.getBoolean(getApplicationContext(), "com.mingle.meetmarket.KEY_ACCEPT_GDPR", false);
        if (!acceptedGdpr) {
            RetrofitHelper retrofitHelper = ((TwineApplication) getApplication()).getRetrofitHelper();
            Base base = new Base(getApplicationContext());
            // The request runs on the io scheduler and the result is handled on the main thread.
            // The subscription is registered through addDisposable.
            addDisposable(retrofitHelper.getApi().getGDPRStatus(base.getFormFields())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribeOn(Schedulers.io())
                    .subscribe(gdprStatus -> {
                        if (gdprStatus.isConsentRequired()) { //need to check consent
                            // When consent is required, the ad flag mirrors the acceptance, so it
                            // stays false while the GDPR information is shown.
                            PreferenceHelper.putBoolean(getApplicationContext(), "com.mingle.meetmarket.KEY_ENABLE_AD", gdprStatus.isAccepted());
                            if (gdprStatus.isAccepted()) {
                                continueAfterConsent();
                            } else {
                                showGdprInformation();
                            }
                        } else {
                            PreferenceHelper.putBoolean(getApplicationContext(), "com.mingle.meetmarket.KEY_ENABLE_AD", true);
                            continueAfterConsent();
                        }
                    }, error -> {
                        // A failed status request leaves the flow paused behind a dialog whose
                        // retry button runs the whole check again.
                        DialogUtils.showMessageDialog(getActivity(), null,
                                getString(R.string.tw_unknown_server_error),
                                getString(R.string.tw_retry), false,
                                false, v -> checkGdprConsent(), null);
                    }));

        } else {
            PreferenceHelper.putBoolean(getApplicationContext(), "com.mingle.meetmarket.KEY_ENABLE_AD", true);

            continueAfterConsent();

        }
    }

    /**
     * Fetches the Firebase instance id asynchronously. The success listener is bound to this
     * activity, so Play services drops it when the activity stops. A null result or an empty token
     * is ignored. A valid token goes both to the current-user manager and to local preferences.
     */
    protected void updatePushToken() {
        FirebaseInstanceId firebaseInstanceId = FirebaseInstanceId.getInstance();
        if (firebaseInstanceId != null) {
            Task<InstanceIdResult> instanceIdTask = firebaseInstanceId.getInstanceId();
            if (instanceIdTask != null) {
                instanceIdTask.addOnSuccessListener(this, instanceIdResult -> {
                    if (instanceIdResult != null) {
                        String token = instanceIdResult.getToken();
                        if (!TextUtils.isEmpty(token)) {
                            CurrentUserManager.getInstance().updatePushToken(token);
                            saveRegistrationId(getApplicationContext(), token);
                        }
                    }
                });
            }
        }
    }

    /**
     * Does nothing when no current user is set. A user who is scammed, unverified and has no
     * submitted verification is sent to VerifyPhotoActivity, and this screen finishes before any
     * later step runs. For example, a scammed, unverified user whose verification is already
     * submitted continues normally.
     */
    protected void continueToApp() {
        User user = CurrentUserManager.getInstance().getUser();
        if (user != null) {
            VerificationResult verification = user.getVerificationResult();
            //Redirect scammer to verify page
            if (user.isScammed() && !user.isVerified()
                    && (verification == null || !verification.isSubmitted())) {
                startActivity(VerifyPhotoActivity.newIntent(this, VerifyPhotoActivity.Source.SCAMMER_LOGIN));
                finish();
                return;
            }

            syncInboxService(user);

            // Resets the count of page views since the last ad to 0 on each entry to the app.
            PreferenceHelper.putInt(this, "PREFERENCE_NUM_PAGE_VIEW_FROM_LAST_SHOWED_ADS",
                            0);

            AppStateManager.getInstance().onUserSignedIn(user);
            AppStateManager.getInstance().loadCounter(this);
            AppStateManager.getInstance().loadRandomReward(this);
            AppStateManager.getInstance().loadIceBreakMessages();
            AppStateManager.getInstance().loadFeedUsers();

            // The user got the device language in setupLanguage, so the updated user is synced.
            if (freshLogin) {
                TwineApplication.getInstance().syncUser();
            }
            TwineApplication.getInstance().fetchCharmCount();
            // A conversation_id extra takes priority over n_type, so when both are present only
            // the conversation opens. With neither extra, MainActivity opens.
            if (getIntent() != null && getIntent().getExtras() != null && !TextUtils.isEmpty(getIntent().getExtras().getString("conversation_id"))) {
                openConversation(getIntent().getExtras().getString("conversation_id"));
            } else if (getIntent() != null && getIntent().getExtras() != null && !TextUtils.isEmpty(getIntent().getExtras().getString("n_type"))) {
                openNotification(getIntent().getExtras().getString("n_type"));
            } else {
                openMainActivity(false);
            }
        }

    }


    /**
     * The request runs on the io scheduler and the result is handled on the main thread. Only a
     * response with non-empty content is stored on the application and opens GDPRActivity with
     * request code 1, which onActivityResult handles. A failure shows a retry dialog that calls
     * this method again.
     */
    public void showGdprInformation() {
        RetrofitHelper retrofitHelper = ((TwineApplication) getApplication()).getRetrofitHelper();
        Base base = new Base(getApplicationContext());
        addDisposable(retrofitHelper.getApi().getGDPRInformation(base.getFormFields())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe(gdprInformation -> {
                    if (gdprInformation != null && !TextUtils.isEmpty(gdprInformation.getContent())) {
                        TwineApplication.getInstance().setGdprInfo(gdprInformation);
                        this.startActivityForResult(new Intent(this, GDPRActivity.class), 1);
                    }
                }, error -> {
                    DialogUtils.showMessageDialog(getActivity(), null,
                            getString(R.string.tw_unknown_server_error),
                            getString(R.string.tw_retry), false,
                            false, v -> showGdprInformation(), null);
                }));
    }

    /**
     * The calls must stay in this order, because getUserSession is used only after initUserSession
     * has created the session.
     */
    protected void initAppServices() {
        TwineApplication.getInstance().initUserSession();
        TwineApplication.getInstance().getUserSession().start();
        TwineApplication.getInstance().getUserSession().sync();
    }

    /**
     * Clears the task so that MainActivity becomes its root. The id is passed under the same
     * conversation_id key that continueToApp reads.
     */
    protected void openConversation(String id) {
        Intent intent = new Intent(this, MainActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        intent.putExtra("conversation_id", id);
        startActivityWithTransition(intent);
    }

    /**
     * With an inbox service, it is configured for this user unless the inbox user id is 0, which
     * skips configuration. The inbox takes the app secret, device token and auth token. Without a
     * service, only the logged-in flag is set on the application.
     */
    public void syncInboxService(User user) {
        if (TwineApplication.getInstance().getInboxService() != null) {
            InboxService inboxService = TwineApplication.getInstance().getInboxService();
            if (user.getInboxUserId() == 0) {
                return;
            }
            inboxService.configure(TwineConstants.INBOX_SALT, AppStateManager.getInstance().getDeviceTypeName(), "meetmarket", user.getInboxUserId(), user.getInboxSecret(), user.getMainDeviceId(), user.getInboxToken());
        } else {
            TwineApplication.getInstance().setLoggedIn(true);
        }
    }

    /**
     * Any Throwable from starting MainActivity goes to ListUtils.handleLaunchError instead of propagating.
     */
    protected void openMainActivity(boolean justRegister) {
        try {
            Intent intent = new Intent(this, MainActivity.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
            startActivityWithTransition(intent);
        } catch (Throwable e) {
            ListUtils.handleLaunchError();
        }
    }


    /**
     * Request code 1 is the code used to start GDPRActivity. Any result other than RESULT_OK, such
     * as a back press, closes every activity in this task. RESULT_OK resumes the flow. All other
     * request codes go to the superclass.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == 1) {
            if (resultCode != RESULT_OK) {
                finishAffinity();
            } else {
                continueAfterConsent();
            }
        } else {
            super.onActivityResult(requestCode, resultCode, data);
        }
    }

    /**
     * The ActivityTransitions animation is applied right after the launch, so it affects this
     * start.
     */
    private void startActivityWithTransition(Intent intent) {
        startActivity(intent);
        ActivityTransitions.apply(this);
    }

    /**
     * Uses the same task-clearing flags as openConversation and passes the type under the n_type
     * key. The click is logged after the launch.
     */
    protected void openNotification(String notificationType) {
        Intent intent = new Intent(this, MainActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        intent.putExtra("n_type", notificationType);
        startActivityWithTransition(intent);
        FlurryTracker.logPushClicked(notificationType);
    }

    /**
     * The banned check ignores case, so "BANNED" also matches. A banned user is flagged in
     * preferences and sees a dialog whose button finishes this screen; none of the login steps run
     * for that user.
     */
    @SuppressLint("CheckResult")
    public void handleLoginSuccess(User user) {
        //Handle case banned user login to application again
        //First, let's show banned dialog and disallow user from login
        if ("banned".equalsIgnoreCase(user.getUserStatus())) {
            AppPreferences.setBanned(getActivity(), true);
            DialogUtils.showAlertDialog(
                    getActivity(),
                    getString(R.string.tw_banned),
                    getString(R.string.tw_support_email),
                    v -> finish(),
                    false
            );
        } else {
            // The field is set here, before the asynchronous save, so that continueToApp sees it
            // later once consent is settled.
            freshLogin = setupLanguage(user);

            // A Flurry session starts only when channel settings exist and enable analytics.
            if (null != user.getChannelSettings() && user.getChannelSettings().isAnalyticsEnabled()) {
                FlurryTracker.startSession(this, user, false, getString(R.string.flurry_api_key));
            }
            CurrentUserManager.getInstance().reportUserToCrashlytics(user);
            AppPreferences.setBanned(this, false);

            // Country code and location are stored only when non-empty. An empty value leaves any
            // previously stored value in place.
            if (!TextUtils.isEmpty(user.getCountryCode())) {
                PreferenceHelper.putString(TwineApplication.getInstance(), "com.mingle.meetmarket.KEY_COUNTRY_CODE", user.getCountryCode());
            }
            if (!TextUtils.isEmpty(user.getLocation())) {
                PreferenceHelper.putString(TwineApplication.getInstance(), "com.mingle.meetmarket.KEY_LOCATION_NAME", user.getLocation());
            }

            // Save user on db
            addDisposable(Single.fromCallable(new UserSaveTask(user))
                    .compose(SchedulerProvider.applySchedulers())
                    .subscribe(savedUser -> {
                        CurrentUserManager.getInstance().setUser(savedUser);
                        //Store login status for application
                        AppPreferences.setLoggedIn(getApplicationContext(), true);
                        //Store Auth token for application
                        AppPreferences.setAuthToken(getApplicationContext(), savedUser.getAuthToken());
                        // The session is reset before initAppServices starts and syncs the new
                        // one.
                        AppStateManager.getInstance().getSession().reset();
                        initAppServices();

                        ((NotificationManager)getSystemService(Context.NOTIFICATION_SERVICE)).cancel(888);

                        updatePushToken();
                        // The consent check starts the chain that ends in navigation, through
                        // continueAfterConsent and continueToApp.
                        checkGdprConsent();
                        FlurryTracker.logLoginVerifiedChat();
                    })
            );
        }
    }

    /**
     * Stores the token together with the current version code. getAppVersionCode can throw if this
     * package cannot be looked up.
     */
    private void saveRegistrationId(Context context, String registrationId) {
        PreferenceHelper.putString(context, "com.mingle.meetmarket.KEY_REGISTRATION_ID", registrationId);
        int appVersion = getAppVersionCode(context);
        PreferenceHelper.putInt(context, "com.mingle.meetmarket.KEY_APP_VERSION", appVersion);
    }


}
