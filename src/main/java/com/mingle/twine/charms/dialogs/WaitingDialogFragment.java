/*
 * Shows an indeterminate ProgressDialog with the no-network text. setCancelable(false) on the
 * fragment makes back presses and outside taps leave it open, so it goes away only when dismissed
 * in code.
 */
package com.mingle.twine.charms.dialogs;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.os.Bundle;

import androidx.fragment.app.DialogFragment;

import com.mingle.meetmarket.R;

/**
 * "Waiting for the network" dialog: BaseTwineActivity dismisses it when the connection comes back.
 */
public class WaitingDialogFragment extends DialogFragment {

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        ProgressDialog dialog = new ProgressDialog(requireContext());
        dialog.setMessage(getString(R.string.tw_no_network));
        dialog.setIndeterminate(true);
        setCancelable(false);
        return dialog;
    }
}
