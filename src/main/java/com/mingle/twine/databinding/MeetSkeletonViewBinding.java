/*
 * Wraps the meet skeleton view layout by its root only; the constructor just hands both arguments
 * to the base binding.
 */
package com.mingle.twine.databinding;

import android.view.View;

import androidx.databinding.DataBindingComponent;

/**
 * Binding of layout/meet_skeleton_view.xml: its root view only.
 */
public class MeetSkeletonViewBinding extends BaseBinding {
    public MeetSkeletonViewBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root);
    }
}
