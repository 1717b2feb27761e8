/*
 * Only a distinct type over BaseBinding, whose constructor receives this binding's component and
 * root view as they are.
 */
package com.mingle.twine.databinding;

import android.view.View;

import androidx.databinding.DataBindingComponent;

/**
 * Binding of layout/activity_edit_profile.xml: its root view only.
 */
public class ActivityEditProfileBinding extends BaseBinding {
    public ActivityEditProfileBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root);
    }
}
