/*
 * Forwards the video review fragment's root view and binding component to BaseBinding, keeping no
 * references to child views.
 */
package com.mingle.twine.databinding;

import android.view.View;

import androidx.databinding.DataBindingComponent;

/**
 * Binding of layout/fragment_video_review.xml: its root view only.
 */
public class FragmentVideoReviewBinding extends BaseBinding {
    public FragmentVideoReviewBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root);
    }
}
