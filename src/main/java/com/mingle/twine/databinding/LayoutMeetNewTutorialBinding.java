/*
 * Keeps only the meet-new tutorial layout's root, handed to the base binding; no child view is
 * found by id here.
 */
package com.mingle.twine.databinding;

import android.view.View;

import androidx.databinding.DataBindingComponent;

/**
 * Binding of layout/layout_meet_new_tutorial.xml: its root view only.
 */
public class LayoutMeetNewTutorialBinding extends BaseBinding {
    public LayoutMeetNewTutorialBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root);
    }
}
