package com.mingle.twine.activities;

import android.os.Bundle;
import android.os.Handler;

import androidx.appcompat.app.AppCompatActivity;

import com.appodeal.ads.Appodeal;
import com.mingle.twine.net.AdShowingService;
import com.mingle.twine.utils.AppodealHelper;

import shared.common.core.utils.ErrorReporter;

/**
 * Attaches the ad helper, starts ad caching, hosts the interstitial (AdShowingService opens it
 * when no screen is current) and closes after 500 ms. onDestroy detaches the helper.
 */
public class TransparentActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ErrorReporter.log("Call transparent activity");
        AppodealHelper.attach(this);
        Appodeal.getBannerView(this);
        Appodeal.cache(this, Appodeal.INTERSTITIAL);
        AdShowingService.showInterstitial(this);
        new Handler().postDelayed(TransparentActivity.this::finish, 500);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        AppodealHelper.detach();
    }
}
