/*
 * Passes the notification fragment's root view and binding component straight to BaseBinding,
 * adding no fields of its own.
 */
package com.mingle.twine.databinding;

import android.view.View;

import androidx.databinding.DataBindingComponent;

/**
 * Binding of layout/fragment_notification.xml: its root view only.
 */
public class FragmentNotificationBinding extends BaseBinding {
    public FragmentNotificationBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root);
    }
}
