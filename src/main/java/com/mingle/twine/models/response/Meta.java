/*
 * limit and nextPage are read-only ints, each 0 when the answer omits it.
 */
package com.mingle.twine.models.response;

/**
 * Paging of a list answer.
 */
public class Meta {
    private int limit;
    private int nextPage;

    public int getLimit() {
        return limit;
    }

    public int getNextPage() {
        return nextPage;
    }
}
