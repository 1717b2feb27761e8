/*
 * Forwards the verify photo dialog's root view and binding component to BaseBinding, keeping no
 * references to child views.
 */
package com.mingle.twine.databinding;

import android.view.View;

import androidx.databinding.DataBindingComponent;

/**
 * Binding of layout/dialog_verify_photo.xml: its root view only.
 */
public class DialogVerifyPhotoBinding extends BaseBinding {
    public DialogVerifyPhotoBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root);
    }
}
