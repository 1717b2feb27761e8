/*
 * Holds the progress bar and recycler view of the photo grid layout, resolved once from the
 * inflated root.
 */
package com.mingle.twine.databinding;

import android.view.View;
import android.widget.ProgressBar;

import androidx.databinding.DataBindingComponent;
import androidx.recyclerview.widget.RecyclerView;

import com.mingle.meetmarket.R;

/**
 * Binding of layout/activity_facebook_photos.xml: its views that the code uses.
 */
public class ActivityFacebookPhotosBinding extends BaseBinding {
    public final ProgressBar progressBar;
    public final RecyclerView recyclerView;

    public ActivityFacebookPhotosBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root);
        // These are the same ids, progress_bar and recycler_view, that
        // ActivityFacebookAlbumsBinding looks up; a missing id leaves the final field null for the
        // binding's whole life.
        progressBar = root.findViewById(R.id.progress_bar);
        recyclerView = root.findViewById(R.id.recycler_view);
    }
}
