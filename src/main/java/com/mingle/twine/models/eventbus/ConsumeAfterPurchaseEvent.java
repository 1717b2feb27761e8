/*
 * Immutable pair of a purchase token and a flag that chooses consume over acknowledge; callers
 * read both public final fields directly.
 */
package com.mingle.twine.models.eventbus;

/**
 * Asks for a purchase to be consumed (consumable) or acknowledged once the server has verified it.
 */
public class ConsumeAfterPurchaseEvent {
    public final String token;
    public final boolean isConsumable;

    public ConsumeAfterPurchaseEvent(String token, boolean isConsumable) {
        this.token = token;
        this.isConsumable = isConsumable;
    }
}
