/*
 * A started service that picks a screen to host an interstitial, does all its work at once in
 * onStartCommand, and then stops itself. showInterstitial is static, so an activity can also call
 * it directly.
 */
package com.mingle.twine.net;

import android.app.Activity;
import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import com.appodeal.ads.Appodeal;
import com.mingle.twine.TwineApplication;
import com.mingle.twine.activities.TransparentActivity;
import com.mingle.twine.utils.AppodealHelper;

import shared.common.core.utils.PreferenceHelper;

/**
 * Shows the cached interstitial on the app's current screen (else on the ad helper's activity);
 * with neither, TransparentActivity opens to host it. Once it is shown, the page views and the
 * interval are counted again from now.
 */
public class AdShowingService extends Service {

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        Activity activity = TwineApplication.getInstance().getCurrentActivity();
        // When the app reports no current activity, the ad helper's activity is tried next.
        if (activity == null) {
            activity = AppodealHelper.getActivity();
        }
        if (activity != null) {
            showInterstitial(activity);
        } else {
            // An activity started from a Service context needs FLAG_ACTIVITY_NEW_TASK, because the
            // service has no task of its own.
            startActivity(new Intent(this, TransparentActivity.class).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
        }
        // stopSelf(startId) stops the service only if no later start has arrived, so a request
        // queued in the meantime still runs.
        stopSelf(startId);
        // If the process dies, the system does not restart the service to redeliver this request.
        return START_NOT_STICKY;
    }

    /** Shows the cached interstitial on activity, then counts the page views and the interval from now. */
    public static void showInterstitial(Activity activity) {
        // show is reached only when an interstitial is loaded, and the counters reset only if show
        // reports success, so a failed show keeps counting toward the next ad.
        if (Appodeal.isLoaded(Appodeal.INTERSTITIAL) && Appodeal.show(activity, Appodeal.INTERSTITIAL)) {
            PreferenceHelper.putInt(activity, "PREFERENCE_NUM_PAGE_VIEW_FROM_LAST_SHOWED_ADS", 0);
            PreferenceHelper.putLong(activity, "PREF_KEY_TIME_SHOWED_INTERSTITIAL_ADS", System.currentTimeMillis());
        }
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
