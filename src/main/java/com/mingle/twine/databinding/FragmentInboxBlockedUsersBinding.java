/*
 * Passes the blocked users inbox fragment's root view and binding component straight to
 * BaseBinding, adding no fields of its own.
 */
package com.mingle.twine.databinding;

import android.view.View;

import androidx.databinding.DataBindingComponent;

/**
 * Binding of layout/fragment_inbox_blocked_users.xml: its root view only.
 */
public class FragmentInboxBlockedUsersBinding extends BaseBinding {
    public FragmentInboxBlockedUsersBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root);
    }
}
