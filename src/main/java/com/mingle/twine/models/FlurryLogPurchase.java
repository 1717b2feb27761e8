/*
 * Purchase details are set once through the constructor and cannot change. The params map starts
 * empty and can be filled only through the map that getParams returns.
 */
package com.mingle.twine.models;

import java.util.HashMap;
import java.util.Map;

/**
 * One completed purchase for the analytics payment log.
 */
public class FlurryLogPurchase {
    private final String productName;
    private final String productId;
    private final int quantity;
    /**
     * The price is a bare double, and the currency code is kept as a separate string.
     */
    private final double price;
    private final String currency;
    private final String transactionId;
    private final Map<String, String> params = new HashMap<>();

    /**
     * Argument order is name, id, quantity, price, currency, transaction id. productName and
     * productId are both Strings, so swapping them still compiles.
     */
    public FlurryLogPurchase(String productName, String productId, int quantity, double price, String currency, String transactionId) {
        this.productName = productName;
        this.productId = productId;
        this.quantity = quantity;
        this.price = price;
        this.currency = currency;
        this.transactionId = transactionId;
    }

    public String getProductName() {
        return productName;
    }

    public String getProductId() {
        return productId;
    }

    public int getQuantity() {
        return quantity;
    }

    public double getPrice() {
        return price;
    }

    public String getCurrency() {
        return currency;
    }

    public String getTransactionId() {
        return transactionId;
    }

    public Map<String, String> getParams() {
        return params;
    }
}
