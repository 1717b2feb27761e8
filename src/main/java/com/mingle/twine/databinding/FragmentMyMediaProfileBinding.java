/*
 * Hands the my media profile fragment's root view and binding component unchanged to BaseBinding,
 * with no child view lookups.
 */
package com.mingle.twine.databinding;

import android.view.View;

import androidx.databinding.DataBindingComponent;

/**
 * Binding of layout/fragment_my_media_profile.xml: its root view only.
 */
public class FragmentMyMediaProfileBinding extends BaseBinding {
    public FragmentMyMediaProfileBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root);
    }
}
