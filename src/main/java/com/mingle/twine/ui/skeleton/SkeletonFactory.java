/*
 * Holds no state and cannot be instantiated; bind starts a SkeletonBuilder for a list and a row
 * layout resource, which the builder inflates for every placeholder row.
 */
package com.mingle.twine.ui.skeleton;

import androidx.recyclerview.widget.RecyclerView;

import com.mingle.twine.ui.skeleton.recycler.SkeletonBuilder;

/**
 * Entry point of the loading skeletons: placeholder rows shown in a list until its data arrives.
 */
public final class SkeletonFactory {
    private SkeletonFactory() {
    }

    public static SkeletonBuilder bind(RecyclerView recyclerView, int itemLayout) {
        return new SkeletonBuilder(recyclerView, itemLayout);
    }
}
