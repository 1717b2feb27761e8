/*
 * Hands the ad overlay dialog fragment's root view and binding component unchanged to BaseBinding,
 * with no child view fields.
 */
package com.mingle.twine.databinding;

import android.view.View;

import androidx.databinding.DataBindingComponent;

/**
 * Binding of layout/fragment_ad_overlay_dialog.xml: its root view only.
 */
public class FragmentAdOverlayDialogBinding extends BaseBinding {
    public FragmentAdOverlayDialogBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root);
    }
}
