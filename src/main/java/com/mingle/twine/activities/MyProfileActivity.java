/*
 * Shows the user's own profile; the whole screen is the activity_my_profile layout, with no other
 * setup.
 */
package com.mingle.twine.activities;

import android.os.Bundle;

import androidx.databinding.DataBindingUtil;

import com.mingle.meetmarket.R;

/**
 * The user's own profile, opened by BaseTwineActivity.openMyProfile (for instance while an upload is
 * not possible yet). Its content is the activity_my_profile layout.
 */
public class MyProfileActivity extends BaseTwineActivity {

    @Override
    protected void onSetupContent(Bundle savedInstanceState) {
        DataBindingUtil.setContentView(this, R.layout.activity_my_profile);
    }
}
