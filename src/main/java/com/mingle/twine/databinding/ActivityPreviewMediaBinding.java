/*
 * Binds the preview-media layout through its root alone; it exposes no child views and relies
 * wholly on BaseBinding.
 */
package com.mingle.twine.databinding;

import android.view.View;

import androidx.databinding.DataBindingComponent;

/**
 * Binding of layout/activity_preview_media.xml: its root view only.
 */
public class ActivityPreviewMediaBinding extends BaseBinding {
    public ActivityPreviewMediaBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root);
    }
}
