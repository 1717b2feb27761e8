/*
 * Shows the terms-of-service page in a WebFragment in the user's language, with an up-enabled
 * toolbar and the app name and installed version shown below it.
 */
package com.mingle.twine.activities;

import android.content.pm.PackageManager;
import android.os.Bundle;

import androidx.appcompat.app.ActionBar;
import androidx.databinding.DataBindingUtil;

import com.mingle.meetmarket.R;
import com.mingle.twine.api.CurrentUserManager;
import com.mingle.twine.charms.WebFragment;
import com.mingle.twine.databinding.ActivityTermConditionsBinding;
import com.mingle.twine.models.User;
import com.mingle.twine.net.config.ApiConfig;
import com.mingle.twine.utils.ContextUtils;

import java.util.Locale;

public class TermConditionsActivity extends BaseTwineActivity {

    private ActivityTermConditionsBinding binding;

    @Override
    protected void onSetupContent(Bundle savedInstanceState) {

        binding = DataBindingUtil.setContentView(this, R.layout.activity_term_conditions);
        setupToolbar();
        showTerms();
    }

    /**
     * Prefers the loaded user's language preference and falls back to the locally saved language
     * when no user is loaded.
     */
    private String getLanguagePreference() {
        User user = CurrentUserManager.getInstance().getUser();
        if (user != null) {
            return user.getLanguagePreference();
        } else {
            return ContextUtils.getSavedLanguage(this);
        }
    }

    private void setupToolbar() {
        setSupportActionBar(this.binding.toolbar);
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setDisplayHomeAsUpEnabled(true);
            actionBar.setDisplayShowTitleEnabled(false);
        }
    }

    private void showTerms() {
        // The app name.
        String appName = getString(R.string.app_name);
        String url = "meetmarket";
        // Example: language en gives BASE_URL +
        // "/info/meetmarket/term_of_service?language_preference=en"; Locale.US keeps the
        // formatting independent of the device locale.
        url = ApiConfig.BASE_URL + String.format(Locale.US, "/info/%s/term_of_service", url) + "?language_preference=" + this.getLanguagePreference();
        // commitAllowingStateLoss lets the replace run even after state was saved, at the cost of
        // the transaction being lost if the activity is restored.
        getSupportFragmentManager().beginTransaction()
                .replace(R.id.layoutWebContent, WebFragment.newInstance(url),
                        WebFragment.class.getName())
                .commitAllowingStateLoss();
        try {
            String versionName = getPackageManager().getPackageInfo(getPackageName(), 0).versionName;
            // Shows the app name, a space, then the version name; if the package lookup fails, the
            // text keeps its layout value.
            this.binding.textVersion.setText(String.format(Locale.US, "%s %s", appName, versionName));
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
    }
}
