/*
 * Wraps the signup-info layout's inflated root and exposes no child views; the base class performs
 * construction and tagging.
 */
package com.mingle.twine.databinding;

import android.view.View;

import androidx.databinding.DataBindingComponent;

/**
 * Binding of layout/activity_signup_info.xml: its root view only.
 */
public class ActivitySignupInfoBinding extends BaseBinding {
    public ActivitySignupInfoBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root);
    }
}
