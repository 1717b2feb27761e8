package com.mingle.twine.activities;

/**
 * Indexed by Source ordinal, so switches keep working if the enum order changes. Any Source not
 * listed here maps to 0.
 */
public final class VerifyPhotoTypeSwitchMap { // switch lookup table for VerifyPhotoActivity.Source
    public static final int[] $SwitchMap$com$mingle$twine$activities$VerifyPhotoActivity$Source = new int[VerifyPhotoActivity.Source.values().length];

    static {
        $SwitchMap$com$mingle$twine$activities$VerifyPhotoActivity$Source[VerifyPhotoActivity.Source.SCAMMER_LOGIN.ordinal()] = 1;
        $SwitchMap$com$mingle$twine$activities$VerifyPhotoActivity$Source[VerifyPhotoActivity.Source.ME.ordinal()] = 2;
        $SwitchMap$com$mingle$twine$activities$VerifyPhotoActivity$Source[VerifyPhotoActivity.Source.CONVERSATION.ordinal()] = 3;
    }
}
