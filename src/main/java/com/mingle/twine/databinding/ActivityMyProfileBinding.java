/*
 * Wraps the my-profile layout's inflated root, exposing no child views; all construction runs in
 * the base class.
 */
package com.mingle.twine.databinding;

import android.view.View;

import androidx.databinding.DataBindingComponent;

/**
 * Binding of layout/activity_my_profile.xml: its root view only.
 */
public class ActivityMyProfileBinding extends BaseBinding {
    public ActivityMyProfileBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root);
    }
}
