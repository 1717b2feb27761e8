/*
 * Builds AccountSettingsActivity and checks that its viewModelFactory field has been filled in by
 * the end of create. The factory is used through ViewModelProvider, where it builds
 * SettingsViewModel, and called directly with a class it does not hold, where it must throw
 * IllegalArgumentException.
 */
package com.mingle.twine.activities;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import androidx.lifecycle.ViewModel;
import androidx.lifecycle.ViewModelProvider;

import com.mingle.twine.base.viewmodel.ViewModelFactory;
import com.mingle.twine.viewmodel.SettingsViewModel;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class InjectedActivityTest {

    /**
     * The activity's factory comes from the application's graph and builds the graph's view
     * models; a class the graph does not hold is refused.
     */
    @Test
    public void injectedActivityGetsTheGraphsViewModelFactory() {
        // create() alone is used, so the field must be set without start or resume.
        AccountSettingsActivity activity = Robolectric.buildActivity(AccountSettingsActivity.class).create().get();

        assertTrue(activity.viewModelFactory instanceof ViewModelFactory);
        assertNotNull(new ViewModelProvider(activity, activity.viewModelFactory).get(SettingsViewModel.class));
        assertThrows(IllegalArgumentException.class,
                () -> activity.viewModelFactory.create(UnknownViewModel.class));
    }

    /**
     * A valid public ViewModel that nothing registers with the factory.
     */
    public static class UnknownViewModel extends ViewModel {
    }
}
