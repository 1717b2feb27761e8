/*
 * Binds the activity_scammed_reviewing_verify_photo layout by its root view only; it looks up no
 * child views and leaves setup to BaseBinding.
 */
package com.mingle.twine.databinding;

import android.view.View;

import androidx.databinding.DataBindingComponent;

/**
 * Binding of layout/activity_scammed_reviewing_verify_photo.xml: its root view only.
 */
public class ActivityScammedReviewingVerifyPhotoBinding extends BaseBinding {
    public ActivityScammedReviewingVerifyPhotoBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root);
    }
}
