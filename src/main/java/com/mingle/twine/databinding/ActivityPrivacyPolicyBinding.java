/*
 * Holds only the AndroidX Toolbar of the privacy policy layout, found once from the inflated root.
 */
package com.mingle.twine.databinding;

import android.view.View;

import androidx.appcompat.widget.Toolbar;
import androidx.databinding.DataBindingComponent;

import com.mingle.meetmarket.R;

/**
 * Binding of layout/activity_privacy_policy.xml: its views that the code uses.
 */
public class ActivityPrivacyPolicyBinding extends BaseBinding {
    public final Toolbar toolbar;

    public ActivityPrivacyPolicyBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root);
        // The id must name an androidx.appcompat Toolbar; a platform android.widget.Toolbar there
        // would fail the implicit cast.
        toolbar = root.findViewById(R.id.toolbar);
    }
}
