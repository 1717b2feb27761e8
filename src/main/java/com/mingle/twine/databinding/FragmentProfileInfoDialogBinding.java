/*
 * Hands the profile info dialog fragment's root view and binding component unchanged to
 * BaseBinding, with no child view lookups here.
 */
package com.mingle.twine.databinding;

import android.view.View;

import androidx.databinding.DataBindingComponent;

/**
 * Binding of layout/fragment_profile_info_dialog.xml: its root view only.
 */
public class FragmentProfileInfoDialogBinding extends BaseBinding {
    public FragmentProfileInfoDialogBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root);
    }
}
