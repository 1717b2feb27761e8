/*
 * Inflates generated data binding layouts through DataBindingUtil, under a plain Application and
 * an AppCompat theme. The tests check that binding fields point at the inflated views, that
 * includes become nested bindings, and that every layout the mapper knows inflates to a binding.
 * They also check that the mapper refuses a root whose tag is missing or names another layout.
 */
package com.mingle.twine.databinding;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertThrows;

import android.app.Application;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;

import androidx.appcompat.view.ContextThemeWrapper;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.mingle.meetmarket.R;

import java.lang.reflect.Field;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class DataBindingTest {

    /**
     * AppCompat widgets need an AppCompat theme, so the application context is wrapped in one.
     * Each call builds a new wrapper.
     */
    private LayoutInflater inflater() {
        return LayoutInflater.from(new ContextThemeWrapper(RuntimeEnvironment.getApplication(),
                R.style.Theme_AppCompat_Light_NoActionBar));
    }

    @Test
    public void inflatedLayoutBindsItsViewsAndIncludes() {
        ActivitySplashScreenBinding splash = DataBindingUtil.inflate(inflater(), R.layout.activity_splash_screen, null, false);
        assertSame(splash.getRoot().findViewById(R.id.animationView), splash.animationView);
        // getBinding on the root returns the very object inflate returned.
        assertSame(splash, DataBindingUtil.getBinding(splash.getRoot()));

        ActivityItemsSelectionBinding items = DataBindingUtil.inflate(inflater(), R.layout.activity_items_selection, null, false);
        // The included toolbar becomes a nested binding, and its views are reached through
        // layoutToolbar.
        assertSame(items.getRoot().findViewById(R.id.tvTitle), items.layoutToolbar.tvTitle);
        assertSame(items.getRoot().findViewById(R.id.layoutToolbar), items.layoutToolbar.getRoot());
    }

    @Test
    public void everyMappedLayoutInflatesToItsBinding() throws Exception {
        com.mingle.twine.DataBinderMapperImpl mapper = new com.mingle.twine.DataBinderMapperImpl();
        int mapped = 0;
        // Walks every layout id in R and asks the mapper for the tag layout/<name>_0. Only layouts
        // whose tag maps back to the same id count as binding layouts.
        for (Field field : R.layout.class.getFields()) {
            int layoutId = field.getInt(null);
            if (mapper.getLayoutId("layout/" + field.getName() + "_0") == layoutId) {
                ViewDataBinding binding = DataBindingUtil.inflate(inflater(), layoutId, null, false);
                assertNotNull(field.getName(), binding);
                mapped++;
            }
        }
        // The count is exact, so adding or removing a binding layout means changing this number.
        assertEquals(180, mapped);
    }

    @Test
    public void mapperRejectsARootOfAnotherLayout() {
        com.mingle.twine.DataBinderMapperImpl mapper = new com.mingle.twine.DataBinderMapperImpl();
        View root = new FrameLayout(RuntimeEnvironment.getApplication());
        // The tag names activity_sign_up, but the request is for activity_signup_info, so
        // getDataBinder throws IllegalArgumentException.
        root.setTag("layout/activity_sign_up_0");
        assertEquals(R.layout.activity_sign_up, mapper.getLayoutId("layout/activity_sign_up_0"));
        assertThrows(IllegalArgumentException.class, () -> mapper.getDataBinder(null, root, R.layout.activity_signup_info));
        // With the tag removed, the root cannot be matched even to its own layout, and
        // getDataBinder throws a RuntimeException.
        root.setTag(null);
        assertThrows(RuntimeException.class, () -> mapper.getDataBinder(null, root, R.layout.activity_sign_up));
    }
}
