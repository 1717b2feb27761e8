/*
 * Passes the matching verify photo fragment's root view and binding component straight to
 * BaseBinding, adding no fields of its own.
 */
package com.mingle.twine.databinding;

import android.view.View;

import androidx.databinding.DataBindingComponent;

/**
 * Binding of layout/fragment_matching_verify_photo.xml: its root view only.
 */
public class FragmentMatchingVerifyPhotoBinding extends BaseBinding {
    public FragmentMatchingVerifyPhotoBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root);
    }
}
