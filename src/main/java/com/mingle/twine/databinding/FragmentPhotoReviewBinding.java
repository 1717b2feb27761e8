/*
 * Forwards the photo review fragment's root view and binding component to BaseBinding, keeping no
 * references to any child views.
 */
package com.mingle.twine.databinding;

import android.view.View;

import androidx.databinding.DataBindingComponent;

/**
 * Binding of layout/fragment_photo_review.xml: its root view only.
 */
public class FragmentPhotoReviewBinding extends BaseBinding {
    public FragmentPhotoReviewBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root);
    }
}
