/*
 * Collects the remaining sign-up details for a new account and registers it with the server. The
 * login type and any profile data already known come in the launching intent. The onboarding
 * options (gender lists and age range) are fetched once and cached in AppStateManager before any
 * step fragment is shown. Fragments read and change the shared state through the public getters,
 * setters and index-based select methods. onNavigateNext either moves from the first step to the
 * location step or calls submitSignUp, which builds a Register request, sends it, and on success
 * stores the user, tokens and location before continuing into the app.
 */
package com.mingle.twine.activities;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.transition.Slide;
import android.transition.Transition;
import android.view.Gravity;

import androidx.databinding.DataBindingUtil;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import com.mingle.meetmarket.R;
import com.mingle.twine.TwineApplication;
import com.mingle.twine.api.AppPreferences;
import com.mingle.twine.api.CurrentUserManager;
import com.mingle.twine.api.TwineApiRepository;
import com.mingle.twine.charms.FirstStepFragment;
import com.mingle.twine.charms.GenderFragment;
import com.mingle.twine.charms.LocationFragment;
import com.mingle.twine.charms.LookingForGenderFragment;
import com.mingle.twine.charms.UserInfoFragment;
import com.mingle.twine.models.OnBoarding;
import com.mingle.twine.models.User;
import com.mingle.twine.models.requests.Base;
import com.mingle.twine.models.requests.Register;
import com.mingle.twine.models.requests.TwineLocation;
import com.mingle.twine.utils.ContextUtils;
import com.mingle.twine.utils.DialogUtils;
import com.mingle.twine.utils.ResetUtils;
import com.mingle.twine.utils.PermissionHelper;
import com.mingle.twine.utils.AppStateManager;
import com.mingle.twine.utils.ListUtils;
import com.mingle.twine.utils.analytics.FlurryTracker;
import com.mingle.twine.utils.observer.SimpleCompletableObserver;

import shared.common.core.utils.ActivityTransitions;
import shared.common.core.utils.ErrorReporter;
import shared.common.core.utils.PermissionUtils;
import shared.common.core.utils.PreferenceHelper;

import io.reactivex.SingleSource;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;
import io.reactivex.Single;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import retrofit2.HttpException;
import retrofit2.Response;

/**
 * Sign-up state lives in fields that start empty or -1 and are filled from intent extras, fragment
 * setters and the onboarding options. The two boolean arrays run parallel to the option lists:
 * entry i marks option i as chosen, and the select methods keep exactly one entry true.
 */
public class SignUpInfoActivity extends BaseActivity {

    // 0 = email, 1 = phone number, 2 = Facebook, 3 = Google
    private int loginType = 0;
    private String facebookId = "";
    private String facebookToken = "";
    private String userName = "";
    private String email = "";
    private String gender = "";
    private String phoneNumber = "";
    private String googleToken = "";
    /**
     * Unlike the other strings this has no default, so it stays null unless a Google login
     * supplies it.
     */
    private String googleUserId;
    private String referrerCode = "";
    /**
     * -1 marks an age not yet known; it is sent as is if no fragment calls setAge.
     */
    private int age = -1;

    private UserInfoFragment userInfoFragment;
    private FirstStepFragment firstStepFragment;
    private LocationFragment locationFragment;

    /**
     * Taken from the onboarding object, so index i here matches index i of genderSelection;
     * likewise for secondaryOptions and secondarySelection.
     */
    private ArrayList<String> genderOptions;
    private ArrayList<String> secondaryOptions;

    private int minAge;
    private int maxAge;
    /**
     * Stays null until a TwineLocation event arrives or buildRegisterRequest builds one from the
     * location fragment; while it is non-null the location step is skipped.
     */
    private TwineLocation location;
    private String loginTypeName = "";
    /**
     * True when the intent supplied a gender; fragments read it through isGenderPreset.
     */
    private boolean hasGenderPreset;
    /**
     * Makes the step-two analytics event fire at most once per activity instance, however often
     * showLocationStep runs.
     */
    private boolean hasTrackedStart = false;

    protected boolean[] genderSelection;
    protected boolean[] secondarySelection;


    @Override
    protected void onSetupContent(Bundle savedInstanceState) {
        // The layout must be in place before any fragment is put into layoutContent.
        DataBindingUtil.setContentView(this, R.layout.activity_signup_info);
        // The stored age range; getMinAge, getMaxAge and getInvalidAgeMessage return it.
        minAge = AppPreferences.getMinAge(getApplicationContext());
        maxAge = AppPreferences.getMaxAge(getApplicationContext());

        // With no extras every field keeps its default: login type 0 (email) and an empty
        // loginTypeName.
        if (getIntent() != null && getIntent().getExtras() != null) {
            Bundle bundle = getIntent().getExtras();
            loginType = bundle.getInt("com.mingle.meetmarket.KEY_LOGIN_TYPE", 0);
            if (loginType == 2) {
                userName = bundle.getString("com.mingle.meetmarket.KEY_FB_USER_NAME", "");
                email = bundle.getString("com.mingle.meetmarket.KEY_FB_USER_EMAIL", "");
                gender = bundle.getString("com.mingle.meetmarket.KEY_FB_GENDER", "");
                age = bundle.getInt("com.mingle.meetmarket.KEY_FB_USER_AGE", -1);
                facebookToken = bundle.getString("com.mingle.meetmarket.KEY_FB_TOKEN", "");
                facebookId = bundle.getString("com.mingle.meetmarket.KEY_FB_ID", "");

            } else if (loginType == 1) {
                phoneNumber = bundle.getString("com.mingle.meetmarket.KEY_SMS_PHONE_NUMBER", "");
                bundle.getString("com.mingle.meetmarket.KEY_SMS_CALLING_COUNTRY_NUMBER", "");
            } else if (loginType == 3) {
                userName = bundle.getString("com.mingle.meetmarket.KEY_GG_USER_NAME", "");
                email = bundle.getString("com.mingle.meetmarket.KEY_GG_USER_EMAIL", "");
                gender = bundle.getString("com.mingle.meetmarket.KEY_GG_GENDER", "");
                age = bundle.getInt("com.mingle.meetmarket.KEY_GG_USER_AGE", -1);
                // Read without a default, so a missing extra leaves the token null rather than
                // empty.
                googleToken = bundle.getString("com.mingle.meetmarket.KEY_GG_TOKEN");
                googleUserId = bundle.getString("com.mingle.meetmarket.KEY_GG_ID");
            }
            loginTypeName = getLoginTypeName(loginType);
        }
        // Either shows the first fragment right away or fetches the options and shows it later.
        loadOnboarding();
    }

    /**
     * A valid preset email lets loadOnboarding skip the user info screen.
     */
    private boolean isEmailValid() {
        return ListUtils.isValidEmail(email);
    }

    /**
     * Called on the computation scheduler inside submitSignUp. Each choice is read from the first
     * true entry of its selection array; if no entry is true, that field is left unset on the
     * request.
     */
    private Register buildRegisterRequest() {
        Register request = new Register(getApplicationContext());
        request.setName(userName);
        request.setEmail(email);
        request.setAge(age);
        request.setReferrerCode(referrerCode);
        if (loginType == 2) {
            request.setFacebookToken(facebookToken);
            request.setFacebookId(facebookId);
        } else if (loginType == 1) {
            request.setPhoneNumber(phoneNumber);
        } else if (loginType == 3) {
            request.setGoogleToken(googleToken);
        }
        // With options ["Man", "Woman"] and genderSelection {false, true}, the loop stops at index
        // 1 and sends "woman".
        for (int i = 0; i < genderSelection.length; i++) {
            if (genderSelection[i]) {
                request.setGender(genderOptions.get(i).toLowerCase());
                break;
            }
        }
        for (int i = 0; i < secondarySelection.length; i++) {
            if (secondarySelection[i]) {

                // Prefers the cached onboarding list entry at the same index and falls back to
                // secondaryOptions when that list is missing or too short for the index.
                if (AppStateManager.getInstance().getOnBoarding() != null &&
                        AppStateManager.getInstance().getOnBoarding().getLookingForGenders() != null
                        && i < AppStateManager.getInstance().getOnBoarding().getLookingForGenders().size()) {

                    request.setLookingFor(AppStateManager.getInstance().getOnBoarding()
                            .getLookingForGenders().get(i).toLowerCase());
                } else {
                    request.setLookingFor(secondaryOptions.get(i).toLowerCase());
                }
                break;
            }
        }
        // No location event came, so the fragment's selection is turned into a TwineLocation and
        // its country code and name are saved. Assigning the field here also keeps it non-null for
        // handleSignUpSuccess.
        if (location == null) {
            location = new TwineLocation(this, locationFragment.getSelectedLocation());
            PreferenceHelper.putString(this, "com.mingle.meetmarket.KEY_COUNTRY_CODE", location.getCountryCode());
            PreferenceHelper.putString(this, "com.mingle.meetmarket.KEY_LOCATION_NAME", location.getLocationName());
        }
        request.setLocationName(location.getLocationName());
        request.setLatitude(location.getLatitude());
        request.setLongitude(location.getLongitude());
        request.setTimezone(location.getTimezone());
        request.setCountry(location.getCountry());
        request.setCountryCode(location.getCountryCode());
        request.setRegion(location.getRegion());
        return request;
    }

    /**
     * Runs on two paths: with no cached onboarding it fetches, and applyOnboarding calls it again;
     * with a cache it builds the selections and shows the first fragment.
     */
    private void loadOnboarding() {
        OnBoarding onBoarding = AppStateManager.getInstance().getOnBoarding();
        if (onBoarding == null) {
            // Fetch the onboarding options first, then come back here; a failure offers a retry
            Map<String, Object> params = new HashMap<>();
            params.put("app_name", "meetmarket");
            params.put("support_login_email", true);
            addDisposable(TwineApiRepository.getInstance()
                    .getOnBoarding(params)
                    .doOnSubscribe((Consumer<Disposable>) disposable -> {
                        showProgress(false);
                    })
                    .doOnEvent((fetched, throwable) -> hideProgress())
                    .subscribe(this::applyOnboarding, throwable -> DialogUtils.showConfirmDialog(this,
                            getString(R.string.tw_error), getString(R.string.tw_confirm_retry), view -> loadOnboarding(), view -> finish())));

        } else {
            // Both lists come straight from the onboarding object, so the getters return the same
            // lists.
            genderOptions = onBoarding.getGenders();
            secondaryOptions = onBoarding.getLookingForGenders();

            genderSelection = new boolean[genderOptions.size()];

            // A preset gender is matched case-insensitively and then replaced by the option's
            // exact spelling. If nothing matches, every entry stays false and gender keeps the raw
            // preset value.
            hasGenderPreset = !TextUtils.isEmpty(gender);
            // With one option or no preset, the first option is chosen and the preset is not
            // checked against the list.
            if (hasGenderPreset && genderOptions.size() > 1) {
                for (int i = 0; i < genderOptions.size(); i++) {
                    if (gender.equalsIgnoreCase(genderOptions.get(i))) {
                        genderSelection[i] = true;
                        gender = genderOptions.get(i);
                        break;

                    } else {
                        genderSelection[i] = false;
                    }
                }

            } else {
                Arrays.fill(genderSelection, false);
                // Requires at least one gender option, because index 0 is set unconditionally.
                genderSelection[0] = true;
                gender = genderOptions.get(0);
            }

            // The looking-for choice always starts on the first option; this requires a non-empty
            // list.
            secondarySelection = new boolean[secondaryOptions.size()];
            Arrays.fill(secondarySelection, false);
            secondarySelection[0] = true;

            checkPlayServices();
            // New fragment instances are made each time this branch runs.
            firstStepFragment = new FirstStepFragment();
            locationFragment = LocationFragment.newInstance(false);
            // A valid email from the intent skips the user info step. The first step is then shown
            // without a back stack entry, so Back leaves the activity.
            if (isEmailValid()) {
                showLocationStep(false);

            } else {
                showUserInfoFragment();
            }
        }
    }

    /**
     * Handles the fetched onboarding: it stores the age range, caches the object and reruns
     * loadOnboarding.
     */
    private void applyOnboarding(OnBoarding onBoarding) {
        // The age range comes as "start,end"
        if (onBoarding.getAgeRange() != null && !TextUtils.isEmpty(onBoarding.getAgeRange())) {
            try {
                // Parsing accepts exactly two comma-separated integers, so "18,99" stores 18 as
                // the start age and 99 as the end age, in the preferences and the fields. Any
                // other count is ignored, and a non-numeric part is reported without changing
                // the stored ages.
                String[] array = onBoarding.getAgeRange().split(",");
                if (array.length == 2) {
                    int startAge = Integer.parseInt(array[0]);
                    int endAge = Integer.parseInt(array[1]);
                    AppPreferences.setMinAge(getApplicationContext(), startAge);
                    AppPreferences.setMaxAge(getApplicationContext(), endAge);
                    minAge = startAge;
                    maxAge = endAge;
                }

            } catch (Exception e) {
                ErrorReporter.report(e);
            }
        }
        // Must be cached before the call below; otherwise loadOnboarding would find no onboarding
        // and fetch again without end.
        AppStateManager.getInstance().setOnBoarding(onBoarding);
        loadOnboarding();
    }

    /**
     * Reuses one instance, so values typed into it survive being shown again.
     */
    private void showUserInfoFragment() {
        if (userInfoFragment == null) {
            userInfoFragment = new UserInfoFragment();
        }
        showFragment(userInfoFragment, false);
    }

    /**
     * Swaps the content fragment with enter, exit and pop animations. The back stack entry is
     * named after this class.
     */
    private void showFragment(Fragment fragment, boolean addToBackStack) {
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        transaction.setCustomAnimations(R.anim.fragment_enter, R.anim.fragment_exit,
                R.anim.fragment_pop_enter, R.anim.fragment_pop_exit);
        transaction.replace(R.id.layoutContent, fragment);
        if (addToBackStack) {
            transaction.addToBackStack(SignUpInfoActivity.class.getName());
        }
        // Commits even after the state has been saved, accepting that the change can be lost if
        // the activity is recreated.
        transaction.commitAllowingStateLoss();
    }

    /**
     * Retry sends the whole sign-up again through submitSignUp; cancel closes the activity.
     */
    private void showRetryError() {
        DialogUtils.showConfirmDialog(this, getString(R.string.tw_error),
                getString(R.string.tw_confirm_retry), view -> submitSignUp(), view -> finish());
    }

    /**
     * Order matters here. The last account key is read for the reset check before
     * setLastAccountKey overwrites it, and the user is saved and marked logged in before the app
     * services start.
     */
    private void handleSignUpSuccess(User user) {
        FlurryTracker.logRegistrationSuccess(loginTypeName);
        if (loginType == 3)
            user.setGoogleUserId(googleUserId);

        ResetUtils.resetIfUserChanged(AppPreferences.getLastAccountKey(getApplicationContext()), user.getAccountKey());
        // The analytics session starts only when the user's channel settings enable analytics.
        if (user.getChannelSettings() != null && user.getChannelSettings().isAnalyticsEnabled()) {
            FlurryTracker.startSession(this, user,
                    false, "YOUR_API_KEY");
        }
        user.setLanguagePreference(ContextUtils.getLanguage(this));
        CurrentUserManager.getInstance().setUser(user);
        CurrentUserManager.getInstance().reportUserToCrashlytics(user);
        CurrentUserManager.getInstance().saveUser(user);
        AppPreferences.setLoggedIn(getApplicationContext(), true);
        AppPreferences.setAuthToken(getApplicationContext(), user.getAuthToken());
        AppPreferences.setLastAccountKey(getApplicationContext(), user.getAccountKey());
        AppStateManager.getInstance().getSession().reset();
        initAppServices();

        // location is non-null here because buildRegisterRequest assigns it before the request is
        // sent.
        PreferenceHelper.putString(this, "com.mingle.meetmarket.KEY_LOCATION_NAME", location.getLocationName());
        PreferenceHelper.putString(this, "com.mingle.meetmarket.KEY_COUNTRY_CODE", location.getCountryCode());
        // A manual location is stored only when the fragment holds a selection.
        if (locationFragment.getSelectedLocation() != null) {
            AppPreferences.setManualLocation(this, locationFragment.getSelectedLocation());
        }
        updatePushToken();
        checkGdprConsent();
    }

    /**
     * Makes position the only selected entry. A position at or past the array length, or arrays
     * not yet built, leaves the selection unchanged.
     */
    public void selectSecondaryOption(int position) {
        if (secondarySelection != null && secondarySelection.length > position) {
            Arrays.fill(secondarySelection, false);
            secondarySelection[position] = true;
        }
    }

    public void selectGenderOption(int position) {
        if (genderSelection != null && genderSelection.length > position) {
            Arrays.fill(genderSelection, false);
            genderSelection[position] = true;
        }
    }

    public int getLoginType() {
        return loginType;
    }

    public int getMinAge() {
        return minAge;
    }

    public int getMaxAge() {
        return maxAge;
    }

    public int getAge() {
        return age;
    }

    public String getEmail() {
        return email;
    }

    public String getUserName() {
        return userName;
    }

    /**
     * Returns the first selected option, or "" when the arrays are not built yet or nothing is
     * selected.
     */
    public String getSelectedGender() {
        if (genderSelection == null) return "";
        for (int i = 0; i < genderSelection.length; i++) {
            if (genderSelection[i]) return genderOptions.get(i);
        }
        return "";
    }

    /**
     * Returns the array itself, so a caller's writes change the selection used for the request.
     */
    public boolean[] getGenderSelection() {
        return genderSelection;
    }

    public String getSelectedSecondary() {
        if (secondarySelection == null) return "";
        for (int i = 0; i < secondarySelection.length; i++) {
            if (secondarySelection[i]) return secondaryOptions.get(i);
        }
        return "";
    }

    public boolean[] getSecondarySelection() {
        return secondarySelection;
    }

    /**
     * Building the request inside fromCallable keeps the location and preference work off the
     * calling thread. flatMap then chains the network call to the built request, and doFinally
     * hides progress on success, error or disposal.
     */
    public void submitSignUp() {
        // handleSignUpSuccess receives the registered user and handleSignUpError any failure; the
        // keyboard is hidden only while a view has focus.
        addDisposable(Single.fromCallable(this::buildRegisterRequest)
                .subscribeOn(io.reactivex.schedulers.Schedulers.computation())
                .flatMap((Function<Register, SingleSource<? extends User>>) request ->
                        TwineApiRepository.getInstance().registerUser(request, loginType))
                .doOnSubscribe((Consumer<Disposable>) disposable -> {
                    if (getCurrentFocus() != null) {
                        ActivityTransitions.hideKeyboard(this);
                    }
                    showProgress(false);
                })
                .doFinally(this::hideProgress)
                .subscribe(this::handleSignUpSuccess, this::handleSignUpError));
    }

    // Reports the stored invitee id for the current user and clears it once confirmed
    private void sendInviteeId(String inviteeId) {
        // Nothing is sent for an empty id, when no user is loaded, or when the id equals the
        // user's own id (compared as strings, ignoring case). If the call fails, the stored id is
        // kept.
        if (!TextUtils.isEmpty(inviteeId)) {
            User user = CurrentUserManager.getInstance().getUser();
            if (user != null) {
                if (!TextUtils.isEmpty(inviteeId) && !String.valueOf(user
                        .getId()).equalsIgnoreCase(inviteeId)) {

                    Base base = new Base(getApplicationContext());
                    Map<String, Object> params = base.getFormFields();
                    params.put("invitee_id", inviteeId);

                    TwineApiRepository.getInstance()
                            .confirmBranchIOInvited(user.getId(), params)
                            .subscribe(new SimpleCompletableObserver() {
                                @Override
                                public void onComplete() {
                                    PreferenceHelper.putString(SignUpInfoActivity.this
                                            .getApplicationContext(), "KEY_BRANCH_IO_INVITEE_ID", null);
                                }
                            });
                }
            }
        }
    }

    /**
     * Runs only with a loaded user; it starts the background loads, sends any pending invitee id
     * and opens the main screen. With no user nothing happens.
     */
    @Override
    protected void continueToApp() {
        User user = CurrentUserManager.getInstance().getUser();
        if (user != null) {
            syncInboxService(user);
            AppStateManager.getInstance().shareInviteLink(user);
            AppStateManager.getInstance().loadCounter(this);
            AppStateManager.getInstance().loadRandomReward(this);
            AppStateManager.getInstance().loadIceBreakMessages();
            AppStateManager.getInstance().loadFeedUsers();
            sendInviteeId(PreferenceHelper.getString(getApplicationContext(),
                    "KEY_BRANCH_IO_INVITEE_ID", null));
            ((TwineApplication) getApplication()).fetchCharmCount();
            openMainActivity(true);
        }
    }

    public String getInvalidAgeMessage() {
        // Locale.US fixes the digit format. With an age range of 18 to 99 the string receives 18
        // as its first argument and 99 as its second.
        return String.format(Locale.US, getString(R.string.tw_setting_invalid_user_age), minAge, maxAge);
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public void setReferrerCode(String referrerCode) {
        this.referrerCode = referrerCode;
    }

    public void setAge(int age) {
        this.age = age;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Result of the services check: success runs checkPlayServices again, and every other
        // request code goes to the parent class.
        if (requestCode == 3001) {
            if (resultCode == RESULT_OK) {
                checkPlayServices();
            }
        } else {
            super.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    public void onBackPressed() {
        // Before the pop, choices made in a gender list fragment are copied back into the shared
        // arrays so they persist. Exactly the shared array's length is copied, so the fragment's
        // array must be at least that long.
        Fragment fragment = getSupportFragmentManager()
                .findFragmentById(R.id.layoutContent);

        if (fragment != null) {
            if (fragment instanceof GenderFragment) {
                boolean[] selection = ((GenderFragment) fragment).getCheckedItems();
                System.arraycopy(selection, 0, genderSelection, 0, genderSelection.length);

            } else if (fragment instanceof LookingForGenderFragment) {
                boolean[] selection = ((LookingForGenderFragment) fragment).getCheckedItems();
                System.arraycopy(selection, 0, secondarySelection, 0, secondarySelection.length);
            }

        }
        super.onBackPressed();
    }

    /**
     * Delivered on the main thread. A non-null location makes onNavigateNext submit straight from
     * the first step.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(TwineLocation location) {
        this.location = location;
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // For the location permission request: when granted but location services are off, the
        // enable dialog is shown; when granted and on, the services check runs again; when denied,
        // nothing happens.
        if (requestCode == 3003) {
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {

                if (!PermissionUtils.isLocationEnabled(this)) {
                    showLocationRequestDialog();
                } else {
                    checkPlayServices();
                }
            }
        } else {
            super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }

    @Override
    public boolean onSupportNavigateUp() {
        onBackPressed();
        return true;
    }

    @Override
    protected void showLocationRequestDialog() {
        // Here the location request is handed to PermissionHelper instead of a dialog.
        PermissionHelper.getInstance().requestPermissions(this);
    }


    /**
     * A server error message from the HTTP error body is shown as is. An empty message, or any
     * non-HTTP failure, gives the retry dialog. An HTTP error with no body shows nothing.
     */
    private void handleSignUpError(Throwable throwable) {
        if (throwable instanceof HttpException) {
            Response response = ((HttpException) throwable).response();
            if (response != null && response.errorBody() != null) {
                String errorMsg = TwineApplication.getInstance().getRetrofitHelper()
                        .getErrorMessage(response.errorBody());
                if (!TextUtils.isEmpty(errorMsg)) {
                    DialogUtils.showMessage(getActivity(), errorMsg, null);
                } else {
                    showRetryError();
                }
            }
        } else {
            showRetryError();
        }
    }

    /**
     * Shows firstStepFragment, not locationFragment. It is reached both from loadOnboarding and,
     * with a back stack entry, from other callers.
     */
    public void showLocationStep(boolean addToBackStack) {
        if (firstStepFragment != null) {
            showFragment(firstStepFragment, addToBackStack);
        }
        if (!hasTrackedStart) {
            hasTrackedStart = true;
            FlurryTracker.logRegistrationStep2(loginTypeName);
        }
    }

    /**
     * The current fragment is compared by identity with the two held instances; any other fragment
     * makes this a no-op.
     */
    public void onNavigateNext() {
        Fragment fragment = getSupportFragmentManager()
                .findFragmentById(R.id.layoutContent);

        if (fragment == firstStepFragment) {
            if (location == null) {
                // The slide transition is set only on API 21 and above, where these transition
                // classes exist.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                    Transition transition = new Slide(Gravity.RIGHT);
                    locationFragment.setEnterTransition(transition);
                }
                getSupportFragmentManager()
                        .beginTransaction()
                        .replace(R.id.layoutContent, locationFragment)
                        .addToBackStack(SignUpInfoActivity.class.getName())
                        .commitAllowingStateLoss();
                if (getCurrentFocus() != null) {
                    ActivityTransitions.hideKeyboard(this);
                }
            } else {
                submitSignUp();
            }
        } else if (fragment == locationFragment) {
            // From the location step, the sign-up is sent only once the fragment reports its
            // location ready.
            if (locationFragment.isLocationReady()) {
                submitSignUp();
            }
        }
    }

    /**
     * Maps 0, 2 and 3 to names for analytics; 1 and any other value give "".
     */
    private String getLoginTypeName(int loginType) {
        String loginTypeName = "";
        if (loginType == 3) {
            loginTypeName = "google";

        } else if (loginType == 2) {
            loginTypeName = "facebook";

        } else if (loginType == 0) {
            loginTypeName = "email";
        }
        return loginTypeName;
    }

    public ArrayList<String> getGenderOptions() {
        return genderOptions;
    }

    public ArrayList<String> getSecondaryOptions() {
        return secondaryOptions;
    }

    public boolean isGenderPreset() {
        return hasGenderPreset;
    }
}
