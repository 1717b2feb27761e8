/*
 * Passes the ad as a plain Object, so a subscriber must cast it to the ad type it expects.
 */
package com.mingle.twine.models.eventbus;

/**
 * A native ad was loaded for the hi tab's list.
 */
public class HiTabNewNativeAdEvent {
    private final Object nativeAd;

    public HiTabNewNativeAdEvent(Object nativeAd) {
        this.nativeAd = nativeAd;
    }

    public Object getNativeAd() {
        return nativeAd;
    }
}
