/*
 * Passes the who's online fragment's root view and binding component straight to BaseBinding,
 * adding no fields of its own.
 */
package com.mingle.twine.databinding;

import android.view.View;

import androidx.databinding.DataBindingComponent;

/**
 * Binding of layout/fragment_who_online.xml: its root view only.
 */
public class FragmentWhoOnlineBinding extends BaseBinding {
    public FragmentWhoOnlineBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root);
    }
}
