/*
 * Binds the media viewer layout through its root alone; no child views are looked up, so
 * BaseBinding does everything.
 */
package com.mingle.twine.databinding;

import android.view.View;

import androidx.databinding.DataBindingComponent;

/**
 * Binding of layout/activity_media_viewer.xml: its root view only.
 */
public class ActivityMediaViewerBinding extends BaseBinding {
    public ActivityMediaViewerBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root);
    }
}
