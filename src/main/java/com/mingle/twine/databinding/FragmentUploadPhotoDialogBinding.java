/*
 * Passes the upload photo dialog fragment's root view and binding component straight to
 * BaseBinding, adding no fields of its own.
 */
package com.mingle.twine.databinding;

import android.view.View;

import androidx.databinding.DataBindingComponent;

/**
 * Binding of layout/fragment_upload_photo_dialog.xml: its root view only.
 */
public class FragmentUploadPhotoDialogBinding extends BaseBinding {
    public FragmentUploadPhotoDialogBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root);
    }
}
