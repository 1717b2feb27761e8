/*
 * Takes an optional FeedUser and a listener through newInstance; the user goes in the arguments,
 * the listener only in a field. The Report button reads the checked radio button of the reasons
 * group and passes its text as the reason. It calls reportUser when a user was given and
 * reportCurrentUser otherwise.
 */
package com.mingle.twine.charms.dialogs;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioButton;

import androidx.fragment.app.DialogFragment;

import com.mingle.twine.databinding.DialogFlagOptionBinding;
import com.mingle.twine.models.FeedUser;

/**
 * The report options: a reason to pick, then report; for a given user the report is about that
 * user, otherwise about the user the screen shows (reportCurrentUser, with the reason's index as
 * the flag id), and then a block button is offered too.
 */
public class ReportDialog extends DialogFragment {

    public interface ReportListener {
        void reportUser(FeedUser item, String reason);

        void reportCurrentUser(int flagId, String reason);

        void toggleBlock();
    }

    private ReportListener listener;

    public static ReportDialog newInstance(FeedUser feedUser, ReportListener listener) {
        ReportDialog dialog = new ReportDialog();
        Bundle args = new Bundle();
        args.putSerializable("feed_user", feedUser);
        dialog.setArguments(args);
        dialog.listener = listener;
        return dialog;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        DialogFlagOptionBinding binding = DialogFlagOptionBinding.inflate(inflater, container, false);
        FeedUser feedUser = (FeedUser) requireArguments().getSerializable("feed_user");
        binding.btnBlock.setVisibility(feedUser == null ? View.VISIBLE : View.GONE);
        binding.btnBlock.setOnClickListener(v -> {
            dismiss();
            if (listener != null) {
                listener.toggleBlock();
            }
        });
        binding.btnCancel.setOnClickListener(v -> dismiss());
        binding.btnReport.setOnClickListener(v -> {
            int checkedId = binding.rgReasons.getCheckedRadioButtonId();
            // With no reason checked, or with no listener, Report does nothing and the dialog
            // stays open.
            if (checkedId == View.NO_ID || listener == null) {
                return;
            }
            RadioButton checked = binding.rgReasons.findViewById(checkedId);
            String reason = checked.getText().toString();
            dismiss();
            if (feedUser != null) {
                listener.reportUser(feedUser, reason);
            } else {
                // The flag id is the checked button's position among the group's children, e.g.
                // the third reason gives 2, so reordering the layout changes the ids sent.
                listener.reportCurrentUser(binding.rgReasons.indexOfChild(checked), reason);
            }
        });
        return binding.getRoot();
    }
}
