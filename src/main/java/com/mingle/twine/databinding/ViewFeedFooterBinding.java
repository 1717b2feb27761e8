/*
 * Binds the feed footer layout at its root and stores none of its child views.
 */
package com.mingle.twine.databinding;

import android.view.View;

import androidx.databinding.DataBindingComponent;

/**
 * Binding of layout/view_feed_footer.xml: its root view only.
 */
public class ViewFeedFooterBinding extends BaseBinding {
    public ViewFeedFooterBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root);
    }
}
