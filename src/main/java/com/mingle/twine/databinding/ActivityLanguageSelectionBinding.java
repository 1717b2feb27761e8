/*
 * Holds the language list and done button of the language selection layout, resolved once from its
 * root.
 */
package com.mingle.twine.databinding;

import android.view.View;
import android.widget.Button;
import android.widget.ListView;

import androidx.databinding.DataBindingComponent;

import com.mingle.meetmarket.R;

/**
 * Binding of layout/activity_language_selection.xml: its views that the code uses.
 */
public class ActivityLanguageSelectionBinding extends BaseBinding {
    public final Button btnDone;
    public final ListView lvLanguages;

    public ActivityLanguageSelectionBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root);
        // Both views are fixed for the binding's life; if the layout lacks either id, that field
        // is null and dereferencing it throws.
        btnDone = root.findViewById(R.id.btnDone);
        lvLanguages = root.findViewById(R.id.lvLanguages);
    }
}
