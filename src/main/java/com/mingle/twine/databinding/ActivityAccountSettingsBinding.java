/*
 * Adds nothing to BaseBinding but its type: the constructor passes the binding component and root
 * view straight up.
 */
package com.mingle.twine.databinding;

import android.view.View;

import androidx.databinding.DataBindingComponent;

/**
 * Binding of layout/activity_account_settings.xml: its root view only.
 */
public class ActivityAccountSettingsBinding extends BaseBinding {
    public ActivityAccountSettingsBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root);
    }
}
