/*
 * Shows an indeterminate ProgressDialog and, once started, posts a delayed task on the main looper
 * for the duration argument. When the task runs it dismisses the dialog and hands the current
 * activity to AdShowingService.showInterstitial. onStop removes the pending task, so leaving the
 * screen early skips both the dismissal and the interstitial.
 */
package com.mingle.twine.charms.dialogs;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import androidx.fragment.app.DialogFragment;

import com.mingle.meetmarket.R;
import com.mingle.twine.net.AdShowingService;

/**
 * A "loading" spinner that closes itself after the given time (the ad loading pause), then shows
 * the cached interstitial on its screen.
 */
public class LoadingDialogFragment extends DialogFragment {
    private final Handler handler = new Handler(Looper.getMainLooper());

    public static LoadingDialogFragment newInstance(long durationMillis) {
        LoadingDialogFragment fragment = new LoadingDialogFragment();
        Bundle args = new Bundle();
        args.putLong("duration", durationMillis);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        ProgressDialog dialog = new ProgressDialog(requireContext());
        dialog.setMessage(getString(R.string.tw_loading));
        dialog.setIndeterminate(true);
        return dialog;
    }

    @Override
    public void onStart() {
        super.onStart();
        handler.postDelayed(() -> {
            // Dismissing while allowing state loss lets the dialog close even if the activity's
            // state was already saved when the timer fires.
            dismissAllowingStateLoss();
            AdShowingService.showInterstitial(requireActivity());
        }, requireArguments().getLong("duration"));
    }

    @Override
    public void onStop() {
        handler.removeCallbacksAndMessages(null);
        super.onStop();
    }
}
