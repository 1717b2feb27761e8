/*
 * Holds the Graph API paging envelope: a DataResult pairs one page of items with a Paging whose
 * next address leads to the page after it.
 */
package com.mingle.twine.utils.facebook;

import java.util.List;

public class Utils {

    /**
     * One page of a Graph API list: the items and the address of the next page.
     */
    public static class DataResult<T> {
        public List<T> data;
        public Paging paging;
    }

    public static class Paging {
        private String next;

        public String getNext() {
            return next;
        }
    }
}
