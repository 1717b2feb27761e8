package com.mingle.twine.utils;

/**
 * A SafeClickListener with the usual half-second interval.
 */
public abstract class SafeClickListener2 extends SafeClickListener {
    public SafeClickListener2() {
        super(500L);
    }
}
