/*
 * Wraps the root of the feed no-video layout, passing it to the base binding without any view
 * lookups.
 */
package com.mingle.twine.databinding;

import android.view.View;

import androidx.databinding.DataBindingComponent;

/**
 * Binding of layout/view_feed_no_video.xml: its root view only.
 */
public class ViewFeedNoVideoBinding extends BaseBinding {
    public ViewFeedNoVideoBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root);
    }
}
