/*
 * Passes the out-of-coins rewarded video dialog's root view and binding component straight to
 * BaseBinding, adding no fields of its own.
 */
package com.mingle.twine.databinding;

import android.view.View;

import androidx.databinding.DataBindingComponent;

/**
 * Binding of layout/dialog_rewarded_video_outofcoins.xml: its root view only.
 */
public class DialogRewardedVideoOutofcoinsBinding extends BaseBinding {
    public DialogRewardedVideoOutofcoinsBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root);
    }
}
