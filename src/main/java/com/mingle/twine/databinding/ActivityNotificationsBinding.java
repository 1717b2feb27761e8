/*
 * Wraps the notifications layout's root view without any child view fields; the base class
 * constructor does the setup.
 */
package com.mingle.twine.databinding;

import android.view.View;

import androidx.databinding.DataBindingComponent;

/**
 * Binding of layout/activity_notifications.xml: its root view only.
 */
public class ActivityNotificationsBinding extends BaseBinding {
    public ActivityNotificationsBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root);
    }
}
