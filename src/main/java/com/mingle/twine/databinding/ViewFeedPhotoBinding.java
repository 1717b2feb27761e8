/*
 * Keeps only the feed photo layout's root, handed to the base binding; no child view is found by
 * id.
 */
package com.mingle.twine.databinding;

import android.view.View;

import androidx.databinding.DataBindingComponent;

/**
 * Binding of layout/view_feed_photo.xml: its root view only.
 */
public class ViewFeedPhotoBinding extends BaseBinding {
    public ViewFeedPhotoBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root);
    }
}
