/*
 * Checks when interstitial ads are shown, using a ReviewUsActivity and a user whose channel
 * settings enable interstitials with a minimum of 3 page views. The page-view count and the time
 * of the last interstitial are kept through PreferenceHelper, and the tests set and read them
 * directly. Each onPageViewed raises the count, and once the rules allow it an ad is shown, which
 * resets the count to 0. The overlay permission from ShadowSettings decides how it is shown: by
 * starting AdShowingService, or on the screen itself after a LoadingDialogFragment pause. With no
 * current activity the service opens TransparentActivity to host the ad.
 */
package com.mingle.twine.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;

import org.robolectric.RuntimeEnvironment;

import com.mingle.twine.TwineApplication;
import com.mingle.twine.api.CurrentUserManager;
import com.mingle.twine.charms.dialogs.LoadingDialogFragment;
import com.mingle.twine.models.User;
import com.mingle.twine.net.AdShowingService;
import com.mingle.twine.utils.AdManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowSettings;

import java.util.concurrent.TimeUnit;

import shared.common.core.utils.PreferenceHelper;
import standin.StandInServer;

@RunWith(RobolectricTestRunner.class)
public class InterstitialRulesTest {
    /**
     * Counts page views since the last interstitial, and reads 0 right after one is shown.
     */
    private static final String PAGE_VIEWS = "PREFERENCE_NUM_PAGE_VIEW_FROM_LAST_SHOWED_ADS";

    /**
     * A cached interstitial is shown once enough pages were viewed since the last one and the
     * interval has passed; showing it starts both counts again.
     */
    @Test
    public void showsTheInterstitialAfterThePageViewsAndTheInterval() {
        ShadowSettings.setCanDrawOverlays(true);
        ReviewUsActivity activity = screenDueForAnAd();

        // The count goes from 1 to 2, below the minimum of 3, so no ad service is started.
        activity.onPageViewed();
        assertNull(adService(activity));
        // The third view reaches the minimum of 3, and the last ad was two hours ago, past the
        // one-hour interval.
        activity.onPageViewed();
        Intent service = adService(activity);
        assertEquals(AdShowingService.class.getName(), service.getComponent().getClassName());

        // Running the service is what resets the count, not the page view that asked for it.
        Robolectric.buildService(AdShowingService.class, service).create().startCommand(0, 1);
        assertEquals(0, PreferenceHelper.getInt(activity, PAGE_VIEWS, -1));
        // These views bring the count back up to 3, but showing the ad also restarted the
        // interval, so no service starts.
        for (int i = 0; i < 3; i++) {
            activity.onPageViewed();
        }
        assertNull(adService(activity));
    }

    /** Without the overlay permission, the interstitial shows on the screen once the loading pause ends. */
    @Test
    public void withoutTheOverlayPermissionTheInterstitialShowsAfterThePause() {
        ShadowSettings.setCanDrawOverlays(false);
        ReviewUsActivity activity = screenDueForAnAd();
        activity.onPageViewed();
        activity.onPageViewed();
        // Without the overlay permission AdShowingService is not started at all.
        assertNull(adService(activity));
        // Running the tasks already due puts up the loading dialog, and the count stays at 3 until
        // the ad is shown.
        ShadowLooper.idleMainLooper();
        assertNotNull(activity.getSupportFragmentManager().findFragmentByTag(LoadingDialogFragment.class.getName()));
        assertEquals(3, PreferenceHelper.getInt(activity, PAGE_VIEWS, -1));

        // Three more seconds end the pause: the ad shows, the count returns to 0 and the dialog is
        // gone.
        ShadowLooper.idleMainLooper(3, TimeUnit.SECONDS);

        assertEquals(0, PreferenceHelper.getInt(activity, PAGE_VIEWS, -1));
        assertNull(activity.getSupportFragmentManager().findFragmentByTag(LoadingDialogFragment.class.getName()));
    }

    /** With no current screen, TransparentActivity opens and the interstitial shows on it. */
    @Test
    public void withNoCurrentScreenTheInterstitialShowsOnTheTransparentScreen() {
        // The count is set directly, and the service is started without any page view.
        PreferenceHelper.putInt(RuntimeEnvironment.getApplication(), PAGE_VIEWS, 4);
        // With no current activity the service has no screen to show the ad on.
        TwineApplication.getInstance().setCurrentActivity(null);

        Robolectric.buildService(AdShowingService.class).create().startCommand(0, 1);
        Intent host = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(TransparentActivity.class.getName(), host.getComponent().getClassName());
        // Creating the host screen is what shows the ad and resets the count.
        Robolectric.buildActivity(TransparentActivity.class, host).create();

        assertEquals(0, PreferenceHelper.getInt(RuntimeEnvironment.getApplication(), PAGE_VIEWS, -1));
    }

    /** A signed-in user whose interval has passed, on a screen with the ad SDK started; one page viewed. */
    private static ReviewUsActivity screenDueForAnAd() {
        // Interstitials are enabled with a minimum of 3 page views, and both the min-hours and
        // interval settings are 1.
        CurrentUserManager.getInstance().setUser(StandInServer.GSON.fromJson("{\"id\":3,\"created_at\":\"2020-01-01T00:00:00.000Z\","
                + "\"channel_setting\":{\"interstitial_enabled\":true,\"interstitial_min_hours\":1,"
                + "\"interstitial_interval_hours\":1,\"interstitial_min_page_views\":3}}", User.class));
        Context app = RuntimeEnvironment.getApplication();
        PreferenceHelper.putBoolean(app, "com.mingle.meetmarket.KEY_ENABLE_AD", true);
        // The last interstitial is recorded two hours back, beyond the one-hour interval.
        PreferenceHelper.putLong(app, "PREF_KEY_TIME_SHOWED_INTERSTITIAL_ADS", System.currentTimeMillis() - TimeUnit.HOURS.toMillis(2));
        ReviewUsActivity activity = Robolectric.buildActivity(ReviewUsActivity.class).setup().get();
        // The ad SDK is started on the activity after setup has run.
        AdManager.init(activity);
        return activity;
    }

    /** The next AdShowingService start, passing over the app's other services. */
    private static Intent adService(ReviewUsActivity activity) {
        Intent intent;
        // Each getNextStartedService call consumes one entry, so this skips other services until
        // an AdShowingService start or none is left. A later call therefore sees only newer
        // starts.
        do {
            intent = shadowOf(activity).getNextStartedService();
        } while (intent != null && !AdShowingService.class.getName().equals(intent.getComponent().getClassName()));
        return intent;
    }
}
