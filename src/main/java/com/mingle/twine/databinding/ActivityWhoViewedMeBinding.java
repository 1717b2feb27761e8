/*
 * Holds only the AndroidX toolbar of the who-viewed-me layout, found once from the inflated root.
 */
package com.mingle.twine.databinding;

import android.view.View;

import androidx.appcompat.widget.Toolbar;
import androidx.databinding.DataBindingComponent;

import com.mingle.meetmarket.R;

/**
 * Binding of layout/activity_who_viewed_me.xml: its views that the code uses.
 */
public class ActivityWhoViewedMeBinding extends BaseBinding {
    public final Toolbar toolbar;

    public ActivityWhoViewedMeBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root);
        // A missing toolbar id leaves this final field null.
        toolbar = root.findViewById(R.id.toolbar);
    }
}
