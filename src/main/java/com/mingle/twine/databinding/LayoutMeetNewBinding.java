/*
 * Passes the component and root of the meet-new layout to the base binding; it looks up no child
 * views.
 */
package com.mingle.twine.databinding;

import android.view.View;

import androidx.databinding.DataBindingComponent;

/**
 * Binding of layout/layout_meet_new.xml: its root view only.
 */
public class LayoutMeetNewBinding extends BaseBinding {
    public LayoutMeetNewBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root);
    }
}
