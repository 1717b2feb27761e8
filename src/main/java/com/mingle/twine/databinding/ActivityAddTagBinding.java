/*
 * A typed wrapper only; the constructor hands its component and root to BaseBinding and keeps
 * nothing itself.
 */
package com.mingle.twine.databinding;

import android.view.View;

import androidx.databinding.DataBindingComponent;

/**
 * Binding of layout/activity_add_tag.xml: its root view only.
 */
public class ActivityAddTagBinding extends BaseBinding {
    public ActivityAddTagBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root);
    }
}
