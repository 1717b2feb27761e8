/*
 * Forwards the meet fragment's root view and binding component to BaseBinding, keeping no
 * references to any child views.
 */
package com.mingle.twine.databinding;

import android.view.View;

import androidx.databinding.DataBindingComponent;

/**
 * Binding of layout/fragment_meet.xml: its root view only.
 */
public class FragmentMeetBinding extends BaseBinding {
    public FragmentMeetBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root);
    }
}
