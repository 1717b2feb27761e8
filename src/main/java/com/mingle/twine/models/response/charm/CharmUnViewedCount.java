/*
 * Holds one read-only count, which is 0 if the answer leaves it out.
 */
package com.mingle.twine.models.response.charm;

public class CharmUnViewedCount {
    private int count;

    public int getCount() {
        return count;
    }
}
