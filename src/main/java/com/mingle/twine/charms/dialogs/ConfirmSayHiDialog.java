/*
 * Reads the FeedUser from the arguments to put their name in the message, and reports the button
 * pressed to a callback given to newInstance. Both buttons dismiss first and then call the
 * callback. The callback is a plain field, not stored in the arguments, so a dialog the system
 * recreates has none and its buttons only dismiss.
 */
package com.mingle.twine.charms.dialogs;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.DialogFragment;

import com.mingle.meetmarket.R;
import com.mingle.twine.databinding.DialogSayHiConfirmBinding;
import com.mingle.twine.models.FeedUser;

/**
 * Asks before a hi is sent to the given user; confirm and cancel go to the callback.
 */
public class ConfirmSayHiDialog extends DialogFragment {

    public interface ConfirmSayHiCallback {
        void onConfirm();

        void onCancel();
    }

    private ConfirmSayHiCallback callback;

    public static ConfirmSayHiDialog newInstance(FeedUser feedUser, ConfirmSayHiCallback callback) {
        ConfirmSayHiDialog dialog = new ConfirmSayHiDialog();
        Bundle args = new Bundle();
        args.putSerializable("feed_user", feedUser);
        dialog.setArguments(args);
        dialog.callback = callback;
        return dialog;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        DialogSayHiConfirmBinding binding = DialogSayHiConfirmBinding.inflate(inflater, container, false);
        FeedUser feedUser = (FeedUser) requireArguments().getSerializable("feed_user");
        // A missing user or name gives an empty string, so the message never shows the text null.
        String name = feedUser != null && feedUser.getName() != null ? feedUser.getName() : "";
        binding.tvMessage.setText(getString(R.string.tw_say_hi_confirm_message, name));
        binding.btnOk.setOnClickListener(v -> {
            dismiss();
            if (callback != null) {
                callback.onConfirm();
            }
        });
        binding.btnCancel.setOnClickListener(v -> {
            dismiss();
            if (callback != null) {
                callback.onCancel();
            }
        });
        return binding.getRoot();
    }
}
