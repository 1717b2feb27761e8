/*
 * Hosts a ViewedMeFragment for a user id passed in the intent, under an up-enabled toolbar, and
 * refreshes the list on reenter.
 */
package com.mingle.twine.activities;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import androidx.appcompat.app.ActionBar;
import androidx.databinding.DataBindingUtil;

import com.mingle.meetmarket.R;
import com.mingle.twine.charms.ViewedMeFragment;
import com.mingle.twine.databinding.ActivityWhoViewedMeBinding;
import com.mingle.twine.utils.analytics.FlurryTracker;

public class WhoViewedMeActivity extends BaseTwineActivity {

    private ActivityWhoViewedMeBinding binding;
    private ViewedMeFragment listFragment;
    /**
     * Read from the extra that createIntent stores; stays null when the intent has no extras.
     */
    private String targetUserId;

    @Override
    protected void onSetupContent(Bundle savedInstanceState) {
        binding = DataBindingUtil.setContentView(this, R.layout.activity_who_viewed_me);
        Bundle intent = getIntent().getExtras();
        if (intent != null) {
            // The id travels under FlurryTracker.screenNameKey, the same key createIntent writes.
            targetUserId = intent.getString(FlurryTracker.screenNameKey);
        }
        setupToolbar();
        showListFragment();
    }

    private void showListFragment() {
        // The fragment is kept in a field so onActivityReenter can refresh it.
        listFragment = ViewedMeFragment.newInstance(targetUserId);
        getSupportFragmentManager().beginTransaction()
                .replace(R.id.layoutContent, listFragment)
                .commitAllowingStateLoss();
    }

    private void setupToolbar() {
        setSupportActionBar(binding.toolbar);
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setDisplayHomeAsUpEnabled(true);
            actionBar.setDisplayShowTitleEnabled(false);
        }
    }

    public static Intent createIntent(Context context, String userId) {
        Intent intent = new Intent(context, WhoViewedMeActivity.class);
        // Pairs with the extras read in onSetupContent.
        intent.putExtra(FlurryTracker.screenNameKey, userId);
        return intent;
    }

    @Override
    public void onActivityReenter(int resultCode, Intent data) {
        if (listFragment != null) {
            listFragment.refresh();
        }
    }
}
