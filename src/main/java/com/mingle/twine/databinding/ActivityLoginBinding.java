/*
 * Exposes the login layout's email and password inputs, login button and forgot-password link,
 * each found once under the inflated root and held in a final field.
 */
package com.mingle.twine.databinding;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import androidx.databinding.DataBindingComponent;

import com.mingle.meetmarket.R;

/**
 * Binding of layout/activity_login.xml: its views that the code uses.
 */
public class ActivityLoginBinding extends BaseBinding {
    public final Button btnLogin;
    public final EditText etEmail;
    public final EditText etPassword;
    public final TextView tvForgotPassword;

    public ActivityLoginBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root);
        // Each findViewById searches the whole tree under root; an id the layout lacks leaves its
        // field null.
        btnLogin = root.findViewById(R.id.btnLogin);
        etEmail = root.findViewById(R.id.etEmail);
        etPassword = root.findViewById(R.id.etPassword);
        tvForgotPassword = root.findViewById(R.id.tvForgotPassword);
    }
}
