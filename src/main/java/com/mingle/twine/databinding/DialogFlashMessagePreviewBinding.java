/*
 * Hands the flash message preview dialog's root view and binding component unchanged to
 * BaseBinding, adding no fields or lookups.
 */
package com.mingle.twine.databinding;

import android.view.View;

import androidx.databinding.DataBindingComponent;

/**
 * Binding of layout/dialog_flash_message_preview.xml: its root view only.
 */
public class DialogFlashMessagePreviewBinding extends BaseBinding {
    public DialogFlashMessagePreviewBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root);
    }
}
