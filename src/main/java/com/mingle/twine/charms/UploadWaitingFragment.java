/*
 * Shows a Retry/Close dialog that runs a listener supplied by the caller.
 */
package com.mingle.twine.charms;

import android.app.AlertDialog;
import android.app.Dialog;
import android.os.Bundle;
import android.view.View;

import androidx.fragment.app.DialogFragment;

import com.mingle.meetmarket.R;

/**
 * Tells the user an upload is still going on; its retry button runs the caller's retry.
 */
public class UploadWaitingFragment extends DialogFragment {
    /**
     * Set by the caller through setOnRetry and not kept in the arguments; while it is null, Retry
     * just closes the dialog.
     */
    private View.OnClickListener onRetry;

    public void setOnRetry(View.OnClickListener onRetry) {
        this.onRetry = onRetry;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        return new AlertDialog.Builder(requireContext())
                .setMessage(R.string.tw_setting_upload_waiting_message)
                .setPositiveButton(R.string.tw_retry, (dialog, which) -> {
                    if (onRetry != null) {
                        // The listener receives null as its view, so it must not rely on the
                        // clicked view.
                        onRetry.onClick(null);
                    }
                })
                .setNegativeButton(R.string.tw_close, null)
                .create();
    }
}
