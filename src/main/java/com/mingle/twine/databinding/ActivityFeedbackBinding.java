/*
 * Binds the feedback layout through its root view alone; it looks up no child views, so
 * BaseBinding does all setup.
 */
package com.mingle.twine.databinding;

import android.view.View;

import androidx.databinding.DataBindingComponent;

/**
 * Binding of layout/activity_feedback.xml: its root view only.
 */
public class ActivityFeedbackBinding extends BaseBinding {
    public ActivityFeedbackBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root);
    }
}
