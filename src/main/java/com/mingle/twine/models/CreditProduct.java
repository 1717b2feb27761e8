/*
 * Three strings with getters only. price is text, not a number, so it can be shown but not added
 * up without parsing.
 */
package com.mingle.twine.models;

import java.io.Serializable;

/**
 * A package of credits or of the power account, as the store sells it.
 */
public class CreditProduct implements Serializable {
    private String productId;
    private String name;
    private String price;

    public String getProductId() {
        return productId;
    }

    public String getName() {
        return name;
    }

    public String getPrice() {
        return price;
    }
}
