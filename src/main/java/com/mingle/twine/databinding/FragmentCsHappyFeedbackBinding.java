/*
 * Forwards the happy feedback fragment's root view and binding component to BaseBinding, keeping
 * no references to child views.
 */
package com.mingle.twine.databinding;

import android.view.View;

import androidx.databinding.DataBindingComponent;

/**
 * Binding of layout/fragment_cs_happy_feedback.xml: its root view only.
 */
public class FragmentCsHappyFeedbackBinding extends BaseBinding {
    public FragmentCsHappyFeedbackBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root);
    }
}
