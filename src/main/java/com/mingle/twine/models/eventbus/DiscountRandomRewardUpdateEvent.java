/*
 * Carries no data; subscribers learn only that the event was posted.
 */
package com.mingle.twine.models.eventbus;

public class DiscountRandomRewardUpdateEvent {
}
