/*
 * Finds the next button and the age, email, name and referrer code fields once, in the
 * constructor, keeping each in a final field.
 */
package com.mingle.twine.databinding;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import androidx.databinding.DataBindingComponent;

import com.mingle.meetmarket.R;

/**
 * Binding of layout/fragment_name_age_selection.xml: its views that the code uses.
 */
public class FragmentNameAgeSelectionBinding extends BaseBinding {
    public final Button btnNext;
    public final EditText etAge;
    public final EditText etEmail;
    public final EditText etName;
    public final EditText etReferrerCode;

    public FragmentNameAgeSelectionBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root);
        // All five lookups search the tree under root; any id the layout lacks leaves its final
        // field null, and it is never assigned again.
        btnNext = root.findViewById(R.id.btnNext);
        etAge = root.findViewById(R.id.etAge);
        etEmail = root.findViewById(R.id.etEmail);
        etName = root.findViewById(R.id.etName);
        etReferrerCode = root.findViewById(R.id.etReferrerCode);
    }
}
