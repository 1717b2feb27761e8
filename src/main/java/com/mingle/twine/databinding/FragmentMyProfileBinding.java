/*
 * Forwards the my profile fragment's root view and binding component to BaseBinding, keeping no
 * references to child views.
 */
package com.mingle.twine.databinding;

import android.view.View;

import androidx.databinding.DataBindingComponent;

/**
 * Binding of layout/fragment_my_profile.xml: its root view only.
 */
public class FragmentMyProfileBinding extends BaseBinding {
    public FragmentMyProfileBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root);
    }
}
