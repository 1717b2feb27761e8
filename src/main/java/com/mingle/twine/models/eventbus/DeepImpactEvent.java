/*
 * Wraps one Throwable, fixed at construction and never replaced.
 */
package com.mingle.twine.models.eventbus;

/**
 * Posted when taking a picture failed, so the camera screen closes.
 */
public class DeepImpactEvent {
    private final Throwable error;

    public DeepImpactEvent(Throwable error) {
        this.error = error;
    }
}
