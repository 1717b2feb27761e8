/*
 * Hands the verify photo fragment's root view and binding component unchanged to BaseBinding, with
 * no child view lookups.
 */
package com.mingle.twine.databinding;

import android.view.View;

import androidx.databinding.DataBindingComponent;

/**
 * Binding of layout/fragment_verify_photo.xml: its root view only.
 */
public class FragmentVerifyPhotoBinding extends BaseBinding {
    public FragmentVerifyPhotoBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root);
    }
}
