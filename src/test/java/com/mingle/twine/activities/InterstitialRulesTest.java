package com.mingle.twine.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;

import org.robolectric.RuntimeEnvironment;

import com.mingle.twine.api.CurrentUserManager;
import com.mingle.twine.models.User;
import com.mingle.twine.net.AdShowingService;
import com.mingle.twine.utils.AdManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowSettings;

import java.util.concurrent.TimeUnit;

import shared.common.core.utils.PreferenceHelper;
import standin.StandInServer;

@RunWith(RobolectricTestRunner.class)
public class InterstitialRulesTest {
    private static final String PAGE_VIEWS = "PREFERENCE_NUM_PAGE_VIEW_FROM_LAST_SHOWED_ADS";

    /**
     * A cached interstitial is shown once enough pages were viewed since the last one and the
     * interval has passed; showing it starts both counts again.
     */
    @Test
    public void showsTheInterstitialAfterThePageViewsAndTheInterval() {
        CurrentUserManager.getInstance().setUser(StandInServer.GSON.fromJson("{\"id\":3,\"created_at\":\"2020-01-01T00:00:00.000Z\","
                + "\"channel_setting\":{\"interstitial_enabled\":true,\"interstitial_min_hours\":1,"
                + "\"interstitial_interval_hours\":1,\"interstitial_min_page_views\":3}}", User.class));
        Context app = RuntimeEnvironment.getApplication();
        PreferenceHelper.putBoolean(app, "com.mingle.meetmarket.KEY_ENABLE_AD", true);
        PreferenceHelper.putLong(app, "PREF_KEY_TIME_SHOWED_INTERSTITIAL_ADS", System.currentTimeMillis() - TimeUnit.HOURS.toMillis(2));
        ShadowSettings.setCanDrawOverlays(true);
        ReviewUsActivity activity = Robolectric.buildActivity(ReviewUsActivity.class).setup().get();
        AdManager.init(activity);

        activity.onPageViewed();
        assertNull(adService(activity));
        activity.onPageViewed();
        Intent service = adService(activity);
        assertEquals(AdShowingService.class.getName(), service.getComponent().getClassName());

        Robolectric.buildService(AdShowingService.class, service).create().startCommand(0, 1);
        assertEquals(0, PreferenceHelper.getInt(activity, PAGE_VIEWS, -1));
        for (int i = 0; i < 3; i++) {
            activity.onPageViewed();
        }
        assertNull(adService(activity));
    }

    /** The next AdShowingService start, passing over the app's other services. */
    private static Intent adService(ReviewUsActivity activity) {
        Intent intent;
        do {
            intent = shadowOf(activity).getNextStartedService();
        } while (intent != null && !AdShowingService.class.getName().equals(intent.getComponent().getClassName()));
        return intent;
    }
}
