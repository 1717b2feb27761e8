/*
 * Builds the privacy policy page. It inflates the layout and turns the toolbar into the action
 * bar, with an up arrow and no title. It then loads a server page in WebFragment, passing the
 * user's language as a query parameter.
 */
package com.mingle.twine.activities;

import android.os.Bundle;

import androidx.appcompat.app.ActionBar;
import androidx.databinding.DataBindingUtil;

import com.mingle.meetmarket.R;
import com.mingle.twine.api.CurrentUserManager;
import com.mingle.twine.charms.WebFragment;
import com.mingle.twine.databinding.ActivityPrivacyPolicyBinding;
import com.mingle.twine.models.User;
import com.mingle.twine.net.config.ApiConfig;
import com.mingle.twine.utils.ContextUtils;

/**
 * Shows the privacy policy in a web fragment, like TermConditionsActivity shows the terms.
 */
public class PrivacyPolicyActivity extends BaseTwineActivity {

    @Override
    protected void onSetupContent(Bundle savedInstanceState) {
        ActivityPrivacyPolicyBinding binding = DataBindingUtil.setContentView(this, R.layout.activity_privacy_policy);
        setSupportActionBar(binding.toolbar);
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setDisplayHomeAsUpEnabled(true);
            actionBar.setDisplayShowTitleEnabled(false);
        }
        // Language for the URL: the loaded user's preference, else the saved language.
        User user = CurrentUserManager.getInstance().getUser();
        // Whenever a user is loaded, that user's preference is used as it is; the saved language
        // is read only when no user is loaded.
        String language = user != null ? user.getLanguagePreference() : ContextUtils.getSavedLanguage(this);
        // For example, language "de" gives BASE_URL followed by
        // /info/meetmarket/privacy_policy?language_preference=de.
        String url = ApiConfig.BASE_URL + "/info/meetmarket/privacy_policy?language_preference=" + language;
        // replace puts the fragment in layoutWebContent and drops any fragment already there.
        // commitAllowingStateLoss lets the commit run even after state was saved, at the cost that
        // it may not be restored.
        getSupportFragmentManager().beginTransaction()
                .replace(R.id.layoutWebContent, WebFragment.newInstance(url), WebFragment.class.getName())
                .commitAllowingStateLoss();
    }
}
