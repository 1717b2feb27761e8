/*
 * Hands the notifications list fragment's root view and binding component unchanged to
 * BaseBinding, with no child view fields.
 */
package com.mingle.twine.databinding;

import android.view.View;

import androidx.databinding.DataBindingComponent;

/**
 * Binding of layout/fragment_notifications.xml: its root view only.
 */
public class FragmentNotificationsBinding extends BaseBinding {
    public FragmentNotificationsBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root);
    }
}
