/*
 * Holds a single read-only count, 0 if the answer omits it.
 */
package com.mingle.twine.models.response;

public class PeopleNearMeResponse {
    private int count;

    public int getCount() {
        return count;
    }
}
