/*
 * Holds a table indexed by ordinal that maps each VerifyPhotoActivity.Source to a case number:
 * SCAMMER_LOGIN to 1, ME to 2 and CONVERSATION to 3. Any constant not set here maps to 0.
 */
package com.mingle.twine.activities;

public final class VerifyPhotoTypeSwitchMap { // switch lookup table for VerifyPhotoActivity.Source
    public static final int[] CASE_BY_SOURCE = new int[VerifyPhotoActivity.Source.values().length];

    static {
        CASE_BY_SOURCE[VerifyPhotoActivity.Source.SCAMMER_LOGIN.ordinal()] = 1;
        CASE_BY_SOURCE[VerifyPhotoActivity.Source.ME.ordinal()] = 2;
        CASE_BY_SOURCE[VerifyPhotoActivity.Source.CONVERSATION.ordinal()] = 3;
    }
}
