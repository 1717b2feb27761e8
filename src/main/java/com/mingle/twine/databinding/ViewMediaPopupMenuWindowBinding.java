/*
 * Wraps the media popup menu window layout's root; the constructor forwards to the base binding
 * and looks up nothing.
 */
package com.mingle.twine.databinding;

import android.view.View;

import androidx.databinding.DataBindingComponent;

/**
 * Binding of layout/view_media_popup_menu_window.xml: its root view only.
 */
public class ViewMediaPopupMenuWindowBinding extends BaseBinding {
    public ViewMediaPopupMenuWindowBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root);
    }
}
