/*
 * Binds the forgot-password layout by its root only, exposing no child views; setup happens wholly
 * in BaseBinding's constructor.
 */
package com.mingle.twine.databinding;

import android.view.View;

import androidx.databinding.DataBindingComponent;

/**
 * Binding of layout/activity_forgot_password.xml: its root view only.
 */
public class ActivityForgotPasswordBinding extends BaseBinding {
    public ActivityForgotPasswordBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root);
    }
}
