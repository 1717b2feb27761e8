/*
 * Hands the feed media fragment's root view and binding component unchanged to BaseBinding, with
 * no child view fields.
 */
package com.mingle.twine.databinding;

import android.view.View;

import androidx.databinding.DataBindingComponent;

/**
 * Binding of layout/fragment_feed_media.xml: its root view only.
 */
public class FragmentFeedMediaBinding extends BaseBinding {
    public FragmentFeedMediaBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root);
    }
}
