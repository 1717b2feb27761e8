/*
 * Compares the layout manager's item count between scroll events to decide when to call
 * onLoadMore, which subclasses implement to fetch the numbered page.
 */
package com.mingle.twine.ui.adapters;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

/**
 * Asks for the next page once the list is scrolled to within a few rows of its end. A page is
 * asked for once per growth of the list: after onLoadMore, nothing more is asked until the item
 * count has grown (or dropped, which starts over).
 */
public abstract class PagingScrollListener extends RecyclerView.OnScrollListener {
    private static final int VISIBLE_THRESHOLD = 3;

    private final LinearLayoutManager layoutManager;
    private int page = 0;
    private int previousTotal = 0;
    private boolean loading = false;

    public PagingScrollListener(LinearLayoutManager layoutManager) {
        this.layoutManager = layoutManager;
    }

    public abstract void onLoadMore(int page, int totalItemsCount);

    @Override
    public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
        int total = layoutManager.getItemCount();
        // A shrunken list, as after a refresh, restarts the numbering, so the next request is page
        // 1.
        if (total < previousTotal) {
            page = 0;
            previousTotal = total;
            loading = false;
        }
        // If a load adds no rows, loading stays set, and no further page is asked for until the
        // count changes.
        if (loading && total > previousTotal) {
            loading = false;
            previousTotal = total;
        }
        int lastVisible = layoutManager.findLastVisibleItemPosition();
        // Only downward scrolls count. Example: with 20 items and row 17 last visible, 17 + 3 >=
        // 20, so page 1 is asked for with total 20.
        if (!loading && dy > 0 && lastVisible + VISIBLE_THRESHOLD >= total) {
            page++;
            loading = true;
            previousTotal = total;
            onLoadMore(page, total);
        }
    }
}
