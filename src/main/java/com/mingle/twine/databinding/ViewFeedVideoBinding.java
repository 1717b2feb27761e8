/*
 * Binds the feed video layout by its root alone; the constructor forwards to the base binding and
 * does nothing else.
 */
package com.mingle.twine.databinding;

import android.view.View;

import androidx.databinding.DataBindingComponent;

/**
 * Binding of layout/view_feed_video.xml: its root view only.
 */
public class ViewFeedVideoBinding extends BaseBinding {
    public ViewFeedVideoBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root);
    }
}
