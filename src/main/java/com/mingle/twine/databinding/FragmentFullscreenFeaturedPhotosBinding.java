/*
 * Hands the fullscreen featured photos fragment's root view and binding component unchanged to
 * BaseBinding, with no child view lookups here.
 */
package com.mingle.twine.databinding;

import android.view.View;

import androidx.databinding.DataBindingComponent;

/**
 * Binding of layout/fragment_fullscreen_featured_photos.xml: its root view only.
 */
public class FragmentFullscreenFeaturedPhotosBinding extends BaseBinding {
    public FragmentFullscreenFeaturedPhotosBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root);
    }
}
