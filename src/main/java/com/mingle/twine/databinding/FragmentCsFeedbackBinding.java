/*
 * Hands the feedback fragment's root view and binding component unchanged to BaseBinding, with no
 * child view lookups here at all.
 */
package com.mingle.twine.databinding;

import android.view.View;

import androidx.databinding.DataBindingComponent;

/**
 * Binding of layout/fragment_cs_feedback.xml: its root view only.
 */
public class FragmentCsFeedbackBinding extends BaseBinding {
    public FragmentCsFeedbackBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root);
    }
}
