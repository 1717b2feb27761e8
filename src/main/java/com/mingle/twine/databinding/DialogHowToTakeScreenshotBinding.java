/*
 * Hands the screenshot help dialog's root view and binding component unchanged to BaseBinding,
 * adding no child view lookups here.
 */
package com.mingle.twine.databinding;

import android.view.View;

import androidx.databinding.DataBindingComponent;

/**
 * Binding of layout/dialog_how_to_take_screenshot.xml: its root view only.
 */
public class DialogHowToTakeScreenshotBinding extends BaseBinding {
    public DialogHowToTakeScreenshotBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root);
    }
}
