package com.mingle.twine.databinding;

import android.view.View;

import androidx.databinding.DataBindingComponent;

/**
 * Binding of layout/fragment_account_settings.xml: its root view only.
 */
public class FragmentAccountSettingsBinding extends BaseBinding {
    public FragmentAccountSettingsBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root);
    }
}
