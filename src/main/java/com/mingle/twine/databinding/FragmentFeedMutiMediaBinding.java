/*
 * Forwards the multi-media feed fragment's root view and binding component to BaseBinding, keeping
 * no references to child views.
 */
package com.mingle.twine.databinding;

import android.view.View;

import androidx.databinding.DataBindingComponent;

/**
 * Binding of layout/fragment_feed_muti_media.xml: its root view only.
 */
public class FragmentFeedMutiMediaBinding extends BaseBinding {
    public FragmentFeedMutiMediaBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root);
    }
}
