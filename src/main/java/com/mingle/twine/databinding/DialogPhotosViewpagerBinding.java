/*
 * Hands the photos pager dialog's root view and binding component unchanged to BaseBinding, with
 * no child view fields here.
 */
package com.mingle.twine.databinding;

import android.view.View;

import androidx.databinding.DataBindingComponent;

/**
 * Binding of layout/dialog_photos_viewpager.xml: its root view only.
 */
public class DialogPhotosViewpagerBinding extends BaseBinding {
    public DialogPhotosViewpagerBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root);
    }
}
