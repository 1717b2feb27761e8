/*
 * Binds the my-view-profile layout by its root only; it finds no child views and defers all setup
 * to BaseBinding.
 */
package com.mingle.twine.databinding;

import android.view.View;

import androidx.databinding.DataBindingComponent;

/**
 * Binding of layout/activity_my_view_profile.xml: its root view only.
 */
public class ActivityMyViewProfileBinding extends BaseBinding {
    public ActivityMyViewProfileBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root);
    }
}
