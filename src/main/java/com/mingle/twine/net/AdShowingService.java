package com.mingle.twine.net;

import android.app.Activity;
import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import com.appodeal.ads.Appodeal;
import com.mingle.twine.TwineApplication;
import com.mingle.twine.utils.AppodealHelper;

import shared.common.core.utils.PreferenceHelper;

/**
 * Shows the cached interstitial on the app's current screen (else on the ad helper's activity).
 * Once it is shown, the page views and the interval are counted again from now.
 */
public class AdShowingService extends Service {

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        Activity activity = TwineApplication.getInstance().getCurrentActivity();
        if (activity == null) {
            activity = AppodealHelper.getActivity();
        }
        if (activity != null && Appodeal.isLoaded(Appodeal.INTERSTITIAL) && Appodeal.show(activity, Appodeal.INTERSTITIAL)) {
            PreferenceHelper.putInt(this, "PREFERENCE_NUM_PAGE_VIEW_FROM_LAST_SHOWED_ADS", 0);
            PreferenceHelper.putLong(this, "PREF_KEY_TIME_SHOWED_INTERSTITIAL_ADS", System.currentTimeMillis());
        }
        stopSelf(startId);
        return START_NOT_STICKY;
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
