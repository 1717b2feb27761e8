/*
 * Builds an OK/Close dialog whose OK opens a system settings page chosen from the newInstance
 * flags. The settings screen is started from the host activity, not the fragment, so the result
 * with request code 3000 arrives in the activity's onActivityResult.
 */
package com.mingle.twine.charms;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.provider.Settings;

import androidx.fragment.app.DialogFragment;

import com.mingle.meetmarket.R;

/**
 * Asks the user to turn on what the app needs (the location service, from checkPlayServices).
 * Accepting opens the system settings with request code 3000; BaseTwineActivity posts
 * PermissionResultEvent when the user comes back.
 */
public class PermissionRequestFragment extends DialogFragment {

    /**
     * The flags are stored as arguments so the choice survives the dialog being recreated.
     */
    public static PermissionRequestFragment newInstance(boolean camera, boolean storage, boolean asked) {
        PermissionRequestFragment fragment = new PermissionRequestFragment();
        Bundle args = new Bundle();
        args.putBoolean("camera", camera);
        args.putBoolean("storage", storage);
        args.putBoolean("asked", asked);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Bundle args = requireArguments();
        // Camera and storage go to the app's settings page, the location service to its own page.
        String action = args.getBoolean("camera") || args.getBoolean("storage")
                ? Settings.ACTION_APPLICATION_DETAILS_SETTINGS : Settings.ACTION_LOCATION_SOURCE_SETTINGS;
        // Close has no listener, so it only dismisses the dialog and nothing is reported back.
        return new AlertDialog.Builder(requireContext())
                .setMessage(R.string.tw_recommend_user_allow_permissions)
                .setPositiveButton(R.string.tw_ok, (dialog, which) -> {
                    Intent intent = new Intent(action);
                    // Only the app details page needs the package URI, which points it at this
                    // app; the location page takes no data.
                    if (Settings.ACTION_APPLICATION_DETAILS_SETTINGS.equals(action)) {
                        intent.setData(android.net.Uri.fromParts("package", requireContext().getPackageName(), null));
                    }
                    requireActivity().startActivityForResult(intent, 3000);
                })
                .setNegativeButton(R.string.tw_close, null)
                .create();
    }
}
