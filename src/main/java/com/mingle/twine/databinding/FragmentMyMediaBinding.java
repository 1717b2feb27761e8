/*
 * Passes the my media fragment's root view and binding component straight to BaseBinding, adding
 * no fields of its own.
 */
package com.mingle.twine.databinding;

import android.view.View;

import androidx.databinding.DataBindingComponent;

/**
 * Binding of layout/fragment_my_media.xml: its root view only.
 */
public class FragmentMyMediaBinding extends BaseBinding {
    public FragmentMyMediaBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root);
    }
}
