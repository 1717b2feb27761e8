/*
 * Declares only a yes/no check and a show call that takes the activity to show over; what
 * showDialog does with a null activity is up to each implementation.
 */
package com.mingle.twine.charms.handlers;

import androidx.fragment.app.FragmentActivity;

/**
 * The inbox screen's dialog hook that TwineApplication holds as its current handler: showInboxDialog
 * asks canShowDialog first, and resetState calls showDialog(null) to close it.
 */
public interface InboxFragmentHandler {
    boolean canShowDialog();

    void showDialog(FragmentActivity activity);
}
