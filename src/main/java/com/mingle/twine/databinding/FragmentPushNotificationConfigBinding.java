/*
 * Forwards the push notification settings fragment's root view and binding component to
 * BaseBinding, keeping no references to child views.
 */
package com.mingle.twine.databinding;

import android.view.View;

import androidx.databinding.DataBindingComponent;

/**
 * Binding of layout/fragment_push_notification_config.xml: its root view only.
 */
public class FragmentPushNotificationConfigBinding extends BaseBinding {
    public FragmentPushNotificationConfigBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root);
    }
}
