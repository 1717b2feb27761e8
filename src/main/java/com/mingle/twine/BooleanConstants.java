package com.mingle.twine;

public final class BooleanConstants {

    /**
     * Autoboxing yields Boolean.FALSE, so all three false constants compare equal with ==.
     */
    public static final Boolean falseValue = false;
    public static final Boolean falseAlias = falseValue;
    public static final Boolean falseCopy = falseAlias;
    public static final Boolean trueValue = true;

    static {
        Boolean.valueOf(false);
    }
}
