/*
 * Hands the redesigned profile info dialog fragment's root view and binding component unchanged to
 * BaseBinding, with no child view fields here.
 */
package com.mingle.twine.databinding;

import android.view.View;

import androidx.databinding.DataBindingComponent;

/**
 * Binding of layout/fragment_redesign_profile_info_dialog.xml: its root view only.
 */
public class FragmentRedesignProfileInfoDialogBinding extends BaseBinding {
    public FragmentRedesignProfileInfoDialogBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root);
    }
}
