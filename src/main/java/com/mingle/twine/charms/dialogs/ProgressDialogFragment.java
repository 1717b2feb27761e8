/*
 * Builds an indeterminate ProgressDialog with the loading text; cancelability is left at
 * DialogFragment's default, which is cancelable.
 */
package com.mingle.twine.charms.dialogs;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.os.Bundle;

import androidx.fragment.app.DialogFragment;

import com.mingle.meetmarket.R;

/**
 * An indeterminate progress dialog that the user can cancel.
 */
public class ProgressDialogFragment extends DialogFragment {

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        ProgressDialog dialog = new ProgressDialog(requireContext());
        dialog.setMessage(getString(R.string.tw_loading));
        dialog.setIndeterminate(true);
        return dialog;
    }
}
