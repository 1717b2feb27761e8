package com.mingle.twine.activities;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;
import androidx.lifecycle.ViewModelProvider;

import com.mingle.twine.TwineApplication;

import javax.inject.Inject;

/**
 * The account settings screen. Its view model factory comes from the application's graph
 * (AccountSettingsActivityInjector).
 */
public class AccountSettingsActivity extends AppCompatActivity {

    @Inject
    ViewModelProvider.Factory viewModelFactory;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        ((TwineApplication) getApplication()).getAppComponent().inject(this);
        super.onCreate(savedInstanceState);
    }
}
