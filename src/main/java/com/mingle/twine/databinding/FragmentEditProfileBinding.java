/*
 * Passes the edit profile fragment's root view and binding component straight to BaseBinding,
 * adding no child view fields.
 */
package com.mingle.twine.databinding;

import android.view.View;

import androidx.databinding.DataBindingComponent;

/**
 * Binding of layout/fragment_edit_profile.xml: its root view only.
 */
public class FragmentEditProfileBinding extends BaseBinding {
    public FragmentEditProfileBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root);
    }
}
