/*
 * Shows one selection fragment, chosen by an integer type in the launching intent, and returns the
 * user's choice when they go back. onSetupContent reads the type and the caller's current value
 * from the extras and passes them to one of the show methods, each of which swaps a fragment into
 * layoutContent. onBackPressed then calls setSelectionResult, which reads that fragment's checked
 * flags and maps each checked index onto the matching list in the current user's channel settings,
 * or onto the language code array. The checked arrays and those lists must therefore line up index
 * for index.
 */
package com.mingle.twine.activities;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.transition.Slide;

import androidx.appcompat.app.ActionBar;
import androidx.databinding.DataBindingUtil;
import androidx.fragment.app.Fragment;

import com.mingle.meetmarket.R;
import com.mingle.twine.api.CurrentUserManager;
import com.mingle.twine.charms.CountriesFragment;
import com.mingle.twine.charms.DistanceFragment;
import com.mingle.twine.charms.EthnicityFragment;
import com.mingle.twine.charms.GenderFragment;
import com.mingle.twine.charms.LanguagesFragment;
import com.mingle.twine.charms.LookingForGenderFragment;
import com.mingle.twine.charms.ReligionFragment;
import com.mingle.twine.databinding.ActivityItemsSelectionBinding;
import com.mingle.twine.models.AvailableItem;
import com.mingle.twine.models.ChannelSettings;
import com.mingle.twine.models.User;
import com.mingle.twine.utils.ContextUtils;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class ItemsSelectionActivity extends BaseTwineActivity {

    /**
     * Each key joins the literal prefix, the class's full name and a suffix with no separator, so
     * callers must use these constants rather than retyping the strings. KEY_TYPE is read from the
     * launch extras and copied into the result, so the caller can tell which setting came back.
     */
    public static final String KEY_TYPE = "com.mingle.meetmarket" + ItemsSelectionActivity.class.getName() + "KEY_TYPE";
    /**
     * setSelectionResult only checks whether this extra is present and never reads its value, so
     * putting false still turns on select-all handling for countries.
     */
    public static final String KEY_ALLOW_SELECT_ALL = "com.mingle.meetmarket" + ItemsSelectionActivity.class.getName() + "KEY_ALLOW_SELECT_ALL";

    /**
     * KEY_CURRENT_* extras carry the caller's present value into the picker. Distance is read with
     * getInt, countries and languages as string lists, and the rest as strings.
     */
    public static final String KEY_CURRENT_GENDER = "com.mingle.meetmarket" + ItemsSelectionActivity.class.getName() + "KEY_CURRENT_GENDER";
    public static final String KEY_CURRENT_RELIGION = "com.mingle.meetmarket" + ItemsSelectionActivity.class.getName() + "KEY_CURRENT_RELIGION";
    public static final String KEY_CURRENT_RELIGION_SERIOUSNESS = "com.mingle.meetmarket" + ItemsSelectionActivity.class.getName() + "KEY_CURRENT_RELIGION_SERIOUSNESS";
    public static final String KEY_CURRENT_LOOKING_FOR_GENDER = "com.mingle.meetmarket" + ItemsSelectionActivity.class.getName() + "KEY_CURRENT_LOOKING_FOR_GENDER";
    public static final String KEY_CURRENT_LOOKING_FOR_DISTANCE = "com.mingle.meetmarket" + ItemsSelectionActivity.class.getName() + "KEY_CURRENT_LOOKING_FOR_DISTANCE";
    public static final String KEY_CURRENT_LOOKING_FOR_COUNTRIES = "com.mingle.meetmarket" + ItemsSelectionActivity.class.getName() + "KEY_CURRENT_LOOKING_FOR_COUNTRIES";
    public static final String KEY_CURRENT_ETHNICITY = "com.mingle.meetmarket" + ItemsSelectionActivity.class.getName() + "KEY_CURRENT_ETHNICITY";
    public static final String KEY_CURRENT_USER_SPEAK_LANGUAGES = "com.mingle.meetmarket" + ItemsSelectionActivity.class.getName() + "KEY_CURRENT_USER_SPEAK_LANGUAGES";

    /**
     * KEY_NEW_* extras carry the chosen value back. Gender and looking-for gender hold the channel
     * settings entry itself; religion, seriousness and ethnicity hold an item's getValue();
     * distance holds a list entry or null; countries and languages hold string lists.
     */
    public static final String KEY_NEW_GENDER = "com.mingle.meetmarket" + ItemsSelectionActivity.class.getName() + "KEY_NEW_GENDER";
    public static final String KEY_NEW_RELIGION = "com.mingle.meetmarket" + ItemsSelectionActivity.class.getName() + "KEY_NEW_RELIGION";
    public static final String KEY_NEW_RELIGION_SERIOUSNESS = "com.mingle.meetmarket" + ItemsSelectionActivity.class.getName() + "KEY_NEW_RELIGION_SERIOUSNESS";
    public static final String KEY_NEW_LOOKING_FOR_GENDER = "com.mingle.meetmarket" + ItemsSelectionActivity.class.getName() + "KEY_NEW_LOOKING_FOR_GENDER";
    public static final String KEY_NEW_LOOKING_FOR_DISTANCE = "com.mingle.meetmarket" + ItemsSelectionActivity.class.getName() + "KEY_NEW_LOOKING_FOR_DISTANCE";
    public static final String KEY_NEW_LOOKING_FOR_COUNTRIES = "com.mingle.meetmarket" + ItemsSelectionActivity.class.getName() + "KEY_NEW_LOOKING_FOR_COUNTRIES";
    public static final String KEY_NEW_ETHNICITY = "com.mingle.meetmarket" + ItemsSelectionActivity.class.getName() + "KEY_NEW_ETHNICITY";
    public static final String KEY_NEW_USER_SPEAK_LANGUAGES = "com.mingle.meetmarket" + ItemsSelectionActivity.class.getName() + "KEY_NEW_USER_SPEAK_LANGUAGES";

    private ActivityItemsSelectionBinding binding;

    /**
     * Set from KEY_TYPE in onSetupContent and echoed into every result intent; it stays 0 if the
     * launch intent has no extras.
     */
    private int requestType;

    // Puts the selection of the shown fragment into the activity result.
    private void setSelectionResult() {
        // Only the fragment currently in layoutContent is inspected, which is why every show
        // method replaces rather than adds. If the fragment, the user or the channel settings is
        // missing, no result is set and the activity finishes with the default RESULT_CANCELED.
        Fragment fragment = getSupportFragmentManager().findFragmentById(R.id.layoutContent);
        User currentUser = CurrentUserManager.getInstance().getUser();
        if (fragment != null && currentUser != null && currentUser.getChannelSettings() != null) {

            Intent intent = new Intent();
            intent.putExtra(KEY_TYPE, requestType);

            ChannelSettings channelSettings = currentUser.getChannelSettings();

            // In the single-choice branches the first checked index wins and the method returns at
            // once; if nothing is checked, no result is set. Example: checked {false, true} puts
            // getGenders().get(1).
            if (fragment instanceof GenderFragment) {
                GenderFragment genderFragment = (GenderFragment) fragment;
                boolean[] checkedItems = genderFragment.getCheckedItems();
                for (int idx = 0; idx < checkedItems.length; idx++) {
                    if (checkedItems[idx] && channelSettings != null) {
                        intent.putExtra(KEY_NEW_GENDER, channelSettings.getGenders().get(idx));
                        setResult(RESULT_OK, intent);
                        return;
                    }
                }
            } else if (fragment instanceof ReligionFragment) {
                ReligionFragment religionFragment = (ReligionFragment) fragment;
                boolean[] checkedItems = religionFragment.getCheckedItems();
                // This loop breaks instead of returning, so the seriousness flags are still read.
                // If a religion is checked but no seriousness, the result already holds the
                // religion alone; if neither is checked, no result is set.
                for (int idx = 0; idx < checkedItems.length; idx++) {
                    if (checkedItems[idx]) {
                        intent.putExtra(KEY_NEW_RELIGION, channelSettings.getReligions().get(idx).getValue());
                        setResult(RESULT_OK, intent);
                        break;
                    }
                }
                checkedItems = religionFragment.getCheckedSeriousnessItems();
                for (int idx = 0; idx < checkedItems.length; idx++) {
                    if (checkedItems[idx]) {
                        intent.putExtra(KEY_NEW_RELIGION_SERIOUSNESS, channelSettings.getReligionSeriousness().get(idx).getValue());
                        setResult(RESULT_OK, intent);
                        return;
                    }
                }
            } else if (fragment instanceof LookingForGenderFragment) {
                LookingForGenderFragment lookingForGenderFragment = (LookingForGenderFragment) fragment;
                boolean[] checkedItems = lookingForGenderFragment.getCheckedItems();
                for (int idx = 0; idx < checkedItems.length; idx++) {
                    if (checkedItems[idx] && channelSettings != null) {
                        intent.putExtra(KEY_NEW_LOOKING_FOR_GENDER, channelSettings.getLookingForGenders().get(idx));
                        setResult(RESULT_OK, intent);
                        return;
                    }
                }
            } else if (fragment instanceof DistanceFragment) {
                DistanceFragment distanceFragment = (DistanceFragment) fragment;
                boolean[] checkedItems = distanceFragment.getCheckedItems();
                // The last flag is handled apart from the distance list. When it is checked the
                // extra is put as null; otherwise the first checked index below it selects
                // getDistances().get(idx). The array needs at least one element because its last
                // slot is read first. Example: {false, true, false} puts the second distance, and
                // {false, false, true} puts null.
                if (!checkedItems[checkedItems.length - 1]) {
                    for (int idx = 0; idx < checkedItems.length - 1; idx++) {
                        if (checkedItems[idx]) {
                            intent.putExtra(KEY_NEW_LOOKING_FOR_DISTANCE, (Serializable) channelSettings.getDistances().get(idx));
                            setResult(RESULT_OK, intent);
                            return;
                        }
                    }
                } else {
                    // The cast selects a putExtra overload so that null can be passed; the result
                    // code is still RESULT_OK.
                    intent.putExtra(KEY_NEW_LOOKING_FOR_DISTANCE, (String) null);
                    setResult(RESULT_OK, intent);
                }
            } else if (fragment instanceof CountriesFragment) {
                CountriesFragment countriesFragment = (CountriesFragment) fragment;
                boolean[] checkedItems = countriesFragment.getCheckedItems();
                ArrayList<String> locations = new ArrayList<>();
                // With select-all allowed, or with no launch intent, every checked index maps to a
                // country. Otherwise countries are collected only when the last flag is checked,
                // and that last flag itself is skipped. Example with {true, false, true}:
                // select-all gives countries 0 and 2, and without it only country 0.
                if (getIntent() == null || getIntent().hasExtra(KEY_ALLOW_SELECT_ALL)) {
                    if (checkedItems.length > 0) {
                        for (int idx = 0; idx < checkedItems.length; idx++) {
                            if (checkedItems[idx]) {
                                locations.add(channelSettings.getCountries().get(idx));
                            }
                        }
                    }
                } else {
                    if (checkedItems[checkedItems.length - 1]) {
                        for (int idx = 0; idx < checkedItems.length - 1; idx++) {
                            if (checkedItems[idx]) {
                                locations.add(channelSettings.getCountries().get(idx));
                            }
                        }
                    }
                }
                // Unlike the single-choice branches, this always sets a result, even an empty
                // list. For example, without select-all and with {true, true, false}, the caller
                // receives an empty list.
                intent.putExtra(KEY_NEW_LOOKING_FOR_COUNTRIES, locations);
                setResult(RESULT_OK, intent);
            } else if (fragment instanceof EthnicityFragment) {
                EthnicityFragment ethnicityFragment = (EthnicityFragment) fragment;
                boolean[] checkedItems = ethnicityFragment.getCheckedItems();
                List<AvailableItem> ethnicities = channelSettings.getEthnicities();
                for (int idx = 0; idx < checkedItems.length; idx++) {
                    if (checkedItems[idx]) {
                        intent.putExtra(KEY_NEW_ETHNICITY, ethnicities.get(idx).getValue());
                        setResult(RESULT_OK, intent);
                        return;
                    }
                }
            } else if (fragment instanceof LanguagesFragment) {
                LanguagesFragment languagesFragment = (LanguagesFragment) fragment;
                boolean[] checkedItems = languagesFragment.getCheckedItems();
                // Indices map onto the ContextUtils code array rather than the channel settings,
                // so the fragment's flags must follow that order. Every checked code is returned,
                // and an empty list is still sent.
                String[] languages = ContextUtils.getLanguageCodes();
                ArrayList<String> selectedLanguages = new ArrayList<>();
                for (int idx = 0; idx < checkedItems.length; idx++) {
                    if (checkedItems[idx]) {
                        selectedLanguages.add(languages[idx]);
                    }
                }
                intent.putExtra(KEY_NEW_USER_SPEAK_LANGUAGES, selectedLanguages);
                setResult(RESULT_OK, intent);
            }
        }
    }

    // Sets up the toolbar as the action bar.
    private void setupToolbar() {
        // The built-in title is turned off, so the text view that setTitleText fills is the only
        // title shown.
        setSupportActionBar(binding.layoutToolbar.toolbar);
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setDisplayHomeAsUpEnabled(true);
            actionBar.setDisplayShowTitleEnabled(false);
        }
    }

    // Slide-in enter transition.
    private void setupEnterTransition() {
        // Slide and window enter transitions need API 21, so older devices open without the
        // animation.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Slide slide = new Slide();
            slide.setDuration(1000);
            getWindow().setEnterTransition(slide);
        }
    }

    @Override
    protected void onSetupContent(Bundle savedInstanceState) {
        // The binding must exist before setupToolbar and setTitleText, since both go through it.
        binding = DataBindingUtil.setContentView(this, R.layout.activity_items_selection);

        setupToolbar();

        setupEnterTransition();

        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            // getInt yields 0 when KEY_TYPE is missing, so such a launch shows the gender picker.
            // Type 3 and values above 7 match no branch and leave layoutContent empty, so going
            // back returns no result.
            requestType = bundle.getInt(KEY_TYPE);
            if (requestType == 0) {
                String currentGender = bundle.getString(KEY_CURRENT_GENDER);
                showGenderFragment(currentGender);
            } else if (requestType == 1) {
                String currentReligion = bundle.getString(KEY_CURRENT_RELIGION);
                String seriousness = bundle.getString(KEY_CURRENT_RELIGION_SERIOUSNESS);
                showReligionFragment(currentReligion, seriousness);
            } else if (requestType == 2) {
                String currentGender = bundle.getString(KEY_CURRENT_LOOKING_FOR_GENDER);
                showLookingForGenderFragment(currentGender);
            } else if (requestType == 4) {
                // getInt returns 0 when the extra is missing; the value is boxed to Integer for
                // showDistanceFragment.
                int currentDistance = bundle.getInt(KEY_CURRENT_LOOKING_FOR_DISTANCE);
                showDistanceFragment(currentDistance);
            } else if (requestType == 5) {
                ArrayList<String> countries = bundle.getStringArrayList(KEY_CURRENT_LOOKING_FOR_COUNTRIES);
                showCountriesFragment(countries);
            } else if (requestType == 6) {
                String currentEthnicity = bundle.getString(KEY_CURRENT_ETHNICITY);
                showEthnicityFragment(currentEthnicity);
            } else if (requestType == 7) {
                ArrayList<String> selectedLanguages = bundle.getStringArrayList(KEY_CURRENT_USER_SPEAK_LANGUAGES);
                showLanguagesFragment(selectedLanguages);
            }
        }
    }

    public void showDistanceFragment(Integer distance) {
        DistanceFragment fragment = DistanceFragment.newInstance(distance);

        // replace keeps exactly one fragment in layoutContent, which is what setSelectionResult
        // reads back. commitAllowingStateLoss avoids an exception after state has been saved, but
        // the change may then be lost on restore.
        getSupportFragmentManager()
                .beginTransaction()
                .replace(R.id.layoutContent, fragment)
                .commitAllowingStateLoss();
    }

    public void showReligionFragment(String religion, String seriousness) {
        ReligionFragment fragment = ReligionFragment.newInstance(religion, seriousness);

        getSupportFragmentManager()
                .beginTransaction()
                .replace(R.id.layoutContent, fragment)
                .commitAllowingStateLoss();
    }

    public void showGenderFragment(String gender) {
        GenderFragment fragment = GenderFragment.newInstance(gender);

        getSupportFragmentManager()
                .beginTransaction()
                .replace(R.id.layoutContent, fragment)
                .commitAllowingStateLoss();
    }

    public void setTitleText(String strTitle) {
        binding.layoutToolbar.tvTitle.setText(strTitle);
    }

    @Override
    public void onBackPressed() {

        // The result has to be set before super.onBackPressed finishes the activity, or the caller
        // would not receive it.
        setSelectionResult();

        super.onBackPressed();
    }

    public void showCountriesFragment(ArrayList<String> countries) {
        CountriesFragment fragment = CountriesFragment.newInstance(countries);

        getSupportFragmentManager()
                .beginTransaction()
                .replace(R.id.layoutContent, fragment)
                .commitAllowingStateLoss();
    }

    public void showLookingForGenderFragment(String gender) {
        LookingForGenderFragment fragment = LookingForGenderFragment.newInstance(gender);

        getSupportFragmentManager()
                .beginTransaction()
                .replace(R.id.layoutContent, fragment)
                .commitAllowingStateLoss();
    }

    public void showEthnicityFragment(String ethnicity) {
        EthnicityFragment fragment = EthnicityFragment.newInstance(ethnicity);

        getSupportFragmentManager()
                .beginTransaction()
                .replace(R.id.layoutContent, fragment)
                .commitAllowingStateLoss();
    }

    public void showLanguagesFragment(ArrayList<String> selectedLanguages) {
        LanguagesFragment languagesFragment = LanguagesFragment.newInstance(selectedLanguages);

        getSupportFragmentManager()
                .beginTransaction()
                .replace(R.id.layoutContent, languagesFragment)
                .commitAllowingStateLoss();
    }
}
