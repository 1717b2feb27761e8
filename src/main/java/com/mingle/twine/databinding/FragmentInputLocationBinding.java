/*
 * Finds the next and search buttons, the location text field and the places list once, in the
 * constructor, and holds them in final fields.
 */
package com.mingle.twine.databinding;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;

import androidx.databinding.DataBindingComponent;

import com.mingle.meetmarket.R;

/**
 * Binding of layout/fragment_input_location.xml: its views that the code uses.
 */
public class FragmentInputLocationBinding extends BaseBinding {
    public final Button btnNext;
    public final Button btnSearch;
    public final EditText etLocation;
    public final ListView lvPlaces;

    public FragmentInputLocationBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root);
        // Each lookup searches the tree under root; an id the layout lacks leaves that final field
        // null, and it never changes afterward.
        btnNext = root.findViewById(R.id.btnNext);
        btnSearch = root.findViewById(R.id.btnSearch);
        etLocation = root.findViewById(R.id.etLocation);
        lvPlaces = root.findViewById(R.id.lvPlaces);
    }
}
