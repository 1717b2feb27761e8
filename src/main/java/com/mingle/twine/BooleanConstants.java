package com.mingle.twine;

public final class BooleanConstants {

    /**
     * Autoboxing yields Boolean.FALSE, so all three false constants compare equal with ==.
     */
    public static final Boolean falseValue = false;
    /** The staging server's salts, version file and location interval are used. */
    public static final Boolean STAGING = falseValue;
    public static final Boolean falseCopy = STAGING;
    public static final Boolean trueValue = true;
    /** Analytics events are sent. */
    public static final boolean ENABLE_FLURRY_TRACKING = true;
    /** The debug overlay listing tracked events stays off. */
    public static final boolean SHOW_TRACKING_DIALOG = false;

    static {
        Boolean.valueOf(false);
    }
}
