/*
 * Wraps the photo viewer layout's inflated root and looks up no children; the base constructor
 * tags the root.
 */
package com.mingle.twine.databinding;

import android.view.View;

import androidx.databinding.DataBindingComponent;

/**
 * Binding of layout/activity_photo_viewer.xml: its root view only.
 */
public class ActivityPhotoViewerBinding extends BaseBinding {
    public ActivityPhotoViewerBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root);
    }
}
