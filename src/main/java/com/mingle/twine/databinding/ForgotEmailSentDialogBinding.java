/*
 * Passes the forgot-email-sent dialog's root view and binding component straight to BaseBinding,
 * adding no child view fields.
 */
package com.mingle.twine.databinding;

import android.view.View;

import androidx.databinding.DataBindingComponent;

/**
 * Binding of layout/forgot_email_sent_dialog.xml: its root view only.
 */
public class ForgotEmailSentDialogBinding extends BaseBinding {
    public ForgotEmailSentDialogBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root);
    }
}
