/*
 * Finds the next button and the gender and looking-for text views once, in the constructor, after
 * BaseBinding has the root.
 */
package com.mingle.twine.databinding;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.databinding.DataBindingComponent;

import com.mingle.meetmarket.R;

/**
 * Binding of layout/fragment_signup_info.xml: its views that the code uses.
 */
public class FragmentSignupInfoBinding extends BaseBinding {
    public final Button btnNext;
    public final TextView tvGender;
    public final TextView tvLookingFor;

    public FragmentSignupInfoBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root);
        // Each lookup searches the tree under root; an id the layout lacks leaves that final field
        // null, and it stays null.
        btnNext = root.findViewById(R.id.btnNext);
        tvGender = root.findViewById(R.id.tvGender);
        tvLookingFor = root.findViewById(R.id.tvLookingFor);
    }
}
