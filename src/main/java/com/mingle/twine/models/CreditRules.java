/*
 * Holds two CreditRule objects, a default one and a seeking one, read through getters; either is
 * null if unset.
 */
package com.mingle.twine.models;

import java.io.Serializable;

public class CreditRules implements Serializable {
    private CreditRule defaultRule;
    private CreditRule seekingRule;

    public CreditRule getDefaultRule() {
        return defaultRule;
    }

    public CreditRule getSeekingRule() {
        return seekingRule;
    }
}
