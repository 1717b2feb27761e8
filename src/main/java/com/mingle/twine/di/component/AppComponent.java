/*
 * Lists what the singleton-scoped graph provides: member injection for five activities, plus a
 * ViewModelProvider built for an activity module; DaggerAppComponent implements every method.
 */
package com.mingle.twine.di.component;

import androidx.lifecycle.ViewModelProvider;

import com.mingle.twine.activities.AccountSettingsActivity;
import com.mingle.twine.activities.FacebookAlbumActivity;
import com.mingle.twine.activities.FeedFilterActivity;
import com.mingle.twine.activities.NotificationsActivity;
import com.mingle.twine.activities.PushNotificationConfigActivity;
import com.mingle.twine.di.module.ActivityViewModelProvider;

import javax.inject.Singleton;

/**
 * The application's graph, built from AppModule by DaggerAppComponent.
 */
@Singleton
public interface AppComponent {

    /**
     * Overloads are picked by the static argument type, so an activity subclass passed here gets
     * only the members that this activity type's injector knows.
     */
    void inject(AccountSettingsActivity activity);

    void inject(FeedFilterActivity activity);

    void inject(NotificationsActivity activity);

    void inject(PushNotificationConfigActivity activity);

    void inject(FacebookAlbumActivity activity);

    /**
     * View models of the graph, kept in the given activity's store.
     */
    ViewModelProvider activityViewModelProvider(ActivityViewModelProvider module);
}
