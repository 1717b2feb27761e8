/*
 * Forwards the inbox fragment's root view and binding component to BaseBinding, keeping no
 * references to any child views.
 */
package com.mingle.twine.databinding;

import android.view.View;

import androidx.databinding.DataBindingComponent;

/**
 * Binding of layout/fragment_inbox.xml: its root view only.
 */
public class FragmentInboxBinding extends BaseBinding {
    public FragmentInboxBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root);
    }
}
