/*
 * Passes the bad feedback fragment's root view and binding component straight to BaseBinding,
 * adding no fields of its own.
 */
package com.mingle.twine.databinding;

import android.view.View;

import androidx.databinding.DataBindingComponent;

/**
 * Binding of layout/fragment_cs_bad_feedback.xml: its root view only.
 */
public class FragmentCsBadFeedbackBinding extends BaseBinding {
    public FragmentCsBadFeedbackBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root);
    }
}
