/*
 * Binds the image detail layout through its root alone, with no child view fields; BaseBinding
 * performs all setup.
 */
package com.mingle.twine.databinding;

import android.view.View;

import androidx.databinding.DataBindingComponent;

/**
 * Binding of layout/activity_image_detail_view.xml: its root view only.
 */
public class ActivityImageDetailViewBinding extends BaseBinding {
    public ActivityImageDetailViewBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root);
    }
}
