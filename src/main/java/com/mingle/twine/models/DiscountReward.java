/*
 * A serializable reward record: an id plus type and category strings. RandomRewardStatus keeps one
 * beside its shown and claimed flags.
 */
package com.mingle.twine.models;

import java.io.Serializable;

public class DiscountReward implements Serializable {
    private int id;
    private String type;
    private String category;

    public int getId() {
        return id;
    }

    public String getType() {
        return type;
    }

    public String getCategory() {
        return category;
    }
}
