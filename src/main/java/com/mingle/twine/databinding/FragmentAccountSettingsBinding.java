/*
 * Looks up the language, verify account and logout text views once, in the constructor, after
 * BaseBinding has the root.
 */
package com.mingle.twine.databinding;

import android.view.View;
import android.widget.TextView;

import androidx.databinding.DataBindingComponent;

import com.mingle.meetmarket.R;

/**
 * Binding of layout/fragment_account_settings.xml: its views that the code uses.
 */
public class FragmentAccountSettingsBinding extends BaseBinding {
    public final TextView tvLanguage;
    public final TextView tvVerifyAccount;
    public final TextView tvLogout;

    public FragmentAccountSettingsBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root);
        // Every lookup runs against root; a missing id leaves that final field null for the life
        // of the binding.
        tvLanguage = root.findViewById(R.id.tvLanguage);
        tvVerifyAccount = root.findViewById(R.id.tvVerifyAccount);
        tvLogout = root.findViewById(R.id.tvLogout);
    }
}
