/*
 * Holds the fan list and its empty-state text from the my-fans layout, both found once from the
 * root.
 */
package com.mingle.twine.databinding;

import android.view.View;
import android.widget.TextView;

import androidx.databinding.DataBindingComponent;
import androidx.recyclerview.widget.RecyclerView;

import com.mingle.meetmarket.R;

/**
 * Binding of layout/activity_my_fans.xml: its views that the code uses.
 */
public class ActivityMyFansBinding extends BaseBinding {
    public final RecyclerView recyclerView;
    public final TextView tvEmpty;

    public ActivityMyFansBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root);
        // Unlike the Facebook album and photo bindings, this layout uses the camel-case id
        // recyclerView, not recycler_view.
        recyclerView = root.findViewById(R.id.recyclerView);
        tvEmpty = root.findViewById(R.id.tvEmpty);
    }
}
