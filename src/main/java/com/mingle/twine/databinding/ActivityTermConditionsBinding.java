/*
 * Holds the version text and the AndroidX toolbar of the terms layout, found once from its
 * inflated root.
 */
package com.mingle.twine.databinding;

import android.view.View;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.databinding.DataBindingComponent;

import com.mingle.meetmarket.R;

/**
 * Binding of layout/activity_term_conditions.xml: its views that the code uses.
 */
public class ActivityTermConditionsBinding extends BaseBinding {
    public final TextView textVersion;
    public final Toolbar toolbar;

    public ActivityTermConditionsBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root);
        // textVersion is only a reference here; this binding never writes text into it.
        textVersion = root.findViewById(R.id.textVersion);
        toolbar = root.findViewById(R.id.toolbar);
    }
}
