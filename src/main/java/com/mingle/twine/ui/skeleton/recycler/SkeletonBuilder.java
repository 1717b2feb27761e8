/*
 * Collects the settings for a list's placeholders, and in build pairs the list's real adapter with
 * a private adapter whose rows are never bound. That private adapter reads itemLayout,
 * shimmerEnabled, shimmer and itemCount from the builder each time rows are created or counted, so
 * setter calls made after build still reach it. The real adapter is taken once, at build time.
 */
package com.mingle.twine.ui.skeleton.recycler;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.facebook.shimmer.Shimmer;
import com.facebook.shimmer.ShimmerFrameLayout;
import com.mingle.twine.ui.skeleton.SkeletonController;

/**
 * Builds the skeleton of a list: itemCount rows of the given layout, each wrapped in a shimmer
 * when shimmering is enabled.
 */
public class SkeletonBuilder {
    private final RecyclerView recyclerView;
    private final int itemLayout;
    private RecyclerView.Adapter<?> adapter;
    /**
     * Defaults are shimmering on and ten rows; with no Shimmer set, the frame keeps
     * ShimmerFrameLayout's own default effect.
     */
    private boolean shimmerEnabled = true;
    private Shimmer shimmer;
    private int itemCount = 10;

    public SkeletonBuilder(RecyclerView recyclerView, int itemLayout) {
        this.recyclerView = recyclerView;
        this.itemLayout = itemLayout;
    }

    public void setAdapter(RecyclerView.Adapter<?> adapter) {
        this.adapter = adapter;
    }

    public void setShimmerEnabled(boolean shimmerEnabled) {
        this.shimmerEnabled = shimmerEnabled;
    }

    public void setShimmer(Shimmer shimmer) {
        this.shimmer = shimmer;
    }

    public void setItemCount(int itemCount) {
        this.itemCount = itemCount;
    }

    public SkeletonController build() {
        return new SkeletonController(recyclerView, adapter, new SkeletonAdapter());
    }

    private class SkeletonAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View row = LayoutInflater.from(parent.getContext()).inflate(itemLayout, parent, false);
            if (shimmerEnabled) {
                ShimmerFrameLayout frame = new ShimmerFrameLayout(parent.getContext());
                // The frame takes the row's layout params, so the placeholder keeps the size the
                // row layout declares.
                frame.setLayoutParams(row.getLayoutParams());
                if (shimmer != null) {
                    frame.setShimmer(shimmer);
                }
                frame.addView(row);
                row = frame;
            }
            return new RecyclerView.ViewHolder(row) {
            };
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        }

        @Override
        public int getItemCount() {
            return itemCount;
        }
    }
}
