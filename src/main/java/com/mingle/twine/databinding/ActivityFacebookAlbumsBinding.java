/*
 * Holds the progress bar and recycler view of the album list layout, looked up once from the
 * inflated root.
 */
package com.mingle.twine.databinding;

import android.view.View;
import android.widget.ProgressBar;

import androidx.databinding.DataBindingComponent;
import androidx.recyclerview.widget.RecyclerView;

import com.mingle.meetmarket.R;

/**
 * Binding of layout/activity_facebook_albums.xml: its views that the code uses.
 */
public class ActivityFacebookAlbumsBinding extends BaseBinding {
    public final ProgressBar progressBar;
    public final RecyclerView recyclerView;

    public ActivityFacebookAlbumsBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root);
        // findViewById searches the whole tree under root; a field stays null if the layout lacks
        // that id, and being final it never changes.
        progressBar = root.findViewById(R.id.progress_bar);
        recyclerView = root.findViewById(R.id.recycler_view);
    }
}
