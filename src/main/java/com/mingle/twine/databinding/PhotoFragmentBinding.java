/*
 * Binds the photo fragment layout at its root, declaring no fields for any views inside it.
 */
package com.mingle.twine.databinding;

import android.view.View;

import androidx.databinding.DataBindingComponent;

/**
 * Binding of layout/photo_fragment.xml: its root view only.
 */
public class PhotoFragmentBinding extends BaseBinding {
    public PhotoFragmentBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root);
    }
}
