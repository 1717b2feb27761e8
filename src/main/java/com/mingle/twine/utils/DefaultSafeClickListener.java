/*
 * Only fixes the constructor argument passed to SafeClickListener, so its subclasses cannot choose
 * another interval.
 */
package com.mingle.twine.utils;

/**
 * A SafeClickListener with the usual half-second interval.
 */
public abstract class DefaultSafeClickListener extends SafeClickListener {
    public DefaultSafeClickListener() {
        super(500L);
    }
}
