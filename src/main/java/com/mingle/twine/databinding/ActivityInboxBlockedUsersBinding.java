/*
 * Wraps the blocked-users layout's inflated root and looks up no child views, leaving construction
 * entirely to the base class.
 */
package com.mingle.twine.databinding;

import android.view.View;

import androidx.databinding.DataBindingComponent;

/**
 * Binding of layout/activity_inbox_blocked_users.xml: its root view only.
 */
public class ActivityInboxBlockedUsersBinding extends BaseBinding {
    public ActivityInboxBlockedUsersBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root);
    }
}
