/*
 * Takes four currency and country strings at construction. send reports them as one labelled line
 * through ErrorReporter.log under the tag TransactionLog.
 */
package com.mingle.twine.models;

import shared.common.core.utils.ErrorReporter;

/**
 * The currencies and countries seen at a purchase, for the purchase log.
 */
public class TransactionLog {
    private final String ggplayCurrency;
    private final String currencyCountryCode;
    private final String networkCountryCode;
    private final String actualCountryCode;

    public TransactionLog(String ggplayCurrency, String currencyCountryCode, String networkCountryCode, String actualCountryCode) {
        this.ggplayCurrency = ggplayCurrency;
        this.currencyCountryCode = currencyCountryCode;
        this.networkCountryCode = networkCountryCode;
        this.actualCountryCode = actualCountryCode;
    }

    /**
     * With USD and US for every country, the line reads "currency=USD currency_country=US
     * network_country=US actual_country=US"; a null value prints as "null".
     */
    public void send() {
        ErrorReporter.log("TransactionLog", "currency=" + ggplayCurrency + " currency_country=" + currencyCountryCode
                + " network_country=" + networkCountryCode + " actual_country=" + actualCountryCode);
    }
}
