/*
 * Holds the reset button and the password and confirm-password inputs of the reset layout, found
 * once from its root.
 */
package com.mingle.twine.databinding;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import androidx.databinding.DataBindingComponent;

import com.mingle.meetmarket.R;

/**
 * Binding of layout/activity_reset_password.xml: its views that the code uses.
 */
public class ActivityResetPasswordBinding extends BaseBinding {
    public final Button btnReset;
    public final EditText etConfirmPassword;
    public final EditText etPassword;

    public ActivityResetPasswordBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root);
        btnReset = root.findViewById(R.id.btnReset);
        // The two password fields are separate EditText references; nothing here compares their
        // contents.
        etConfirmPassword = root.findViewById(R.id.etConfirmPassword);
        etPassword = root.findViewById(R.id.etPassword);
    }
}
