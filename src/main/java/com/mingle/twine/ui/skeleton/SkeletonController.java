/*
 * Built by SkeletonBuilder, which supplies the placeholder adapter. Neither adapter is changed
 * here; only the choice of which one the list uses changes.
 */
package com.mingle.twine.ui.skeleton;

import androidx.recyclerview.widget.RecyclerView;

/**
 * Swaps a list between its placeholder rows (show) and its real adapter (hide).
 */
public class SkeletonController {
    private final RecyclerView recyclerView;
    private final RecyclerView.Adapter<?> actualAdapter;
    private final RecyclerView.Adapter<?> skeletonAdapter;

    public SkeletonController(RecyclerView recyclerView, RecyclerView.Adapter<?> actualAdapter,
                              RecyclerView.Adapter<?> skeletonAdapter) {
        this.recyclerView = recyclerView;
        this.actualAdapter = actualAdapter;
        this.skeletonAdapter = skeletonAdapter;
    }

    public void show() {
        recyclerView.setAdapter(skeletonAdapter);
    }

    public void hide() {
        // Skipping the set when the real adapter is already attached keeps the list from dropping
        // and rebinding every row.
        if (recyclerView.getAdapter() != actualAdapter) {
            recyclerView.setAdapter(actualAdapter);
        }
    }
}
