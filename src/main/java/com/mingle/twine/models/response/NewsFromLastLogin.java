/*
 * One read-only count, 0 when the answer leaves it out.
 */
package com.mingle.twine.models.response;

public class NewsFromLastLogin {
    private int count;

    public int getCount() {
        return count;
    }
}
