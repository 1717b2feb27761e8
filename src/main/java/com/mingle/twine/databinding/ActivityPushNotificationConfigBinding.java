/*
 * Wraps the push notification config layout's root view, with no child view fields; all setup runs
 * in the base class.
 */
package com.mingle.twine.databinding;

import android.view.View;

import androidx.databinding.DataBindingComponent;

/**
 * Binding of layout/activity_push_notification_config.xml: its root view only.
 */
public class ActivityPushNotificationConfigBinding extends BaseBinding {
    public ActivityPushNotificationConfigBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root);
    }
}
