/*
 * Binds the tutorial layout through its root alone, with no child view fields; BaseBinding does
 * all of the setup.
 */
package com.mingle.twine.databinding;

import android.view.View;

import androidx.databinding.DataBindingComponent;

/**
 * Binding of layout/activity_tutorial.xml: its root view only.
 */
public class ActivityTutorialBinding extends BaseBinding {
    public ActivityTutorialBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root);
    }
}
