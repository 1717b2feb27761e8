/*
 * Pairs a Limit with a required credit count. Limit is nested and Serializable because a
 * serialized CreditRule carries it along, and an unset limit makes getLimit return null.
 */
package com.mingle.twine.models;

import java.io.Serializable;

/**
 * How many credits a user may get, and in what period.
 */
public class CreditRule implements Serializable {
    private Limit limit;
    private int requiredCredits;

    /**
     * Credits the user must hold for the rule to apply.
     */
    public int getRequiredCredits() {
        return requiredCredits;
    }

    public Limit getLimit() {
        return limit;
    }

    public static class Limit implements Serializable {
        private int amount;

        public int getAmount() {
            return amount;
        }
    }
}
