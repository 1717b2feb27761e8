/*
 * Every popup is built through showNotification. show and showHiNotification are presets: show is
 * always cancelable and has no title or photo, and showHiNotification uses the message icon. The
 * dialog attaches to whatever activity the application reports as current. A photo URL becomes an
 * ImageView, loaded by Glide, that serves as the dialog's custom view.
 */
package com.mingle.twine.charms.dialogs;

import android.app.Activity;
import android.text.TextUtils;
import android.widget.ImageView;

import androidx.appcompat.app.AlertDialog;

import com.bumptech.glide.Glide;
import com.mingle.meetmarket.R;
import com.mingle.twine.TwineApplication;

/**
 * The in-app notification popups, shown over the current activity: an icon, the message (and a
 * title and photo where given). Confirming and closing go to the listener; without a listener
 * there is only an OK button. Nothing is shown while no activity is current.
 */
public final class DialogActions {

    public interface DialogActionListener {
        void onConfirm();

        void onCancel();
    }

    /**
     * Private so the class is used only through its static methods.
     */
    private DialogActions() {
    }

    public static void show(String message, int icon, DialogActionListener listener) {
        showNotification(null, message, null, true, icon, listener);
    }

    public static void showHiNotification(String message, String imageUrl, boolean cancelable, String name,
                                          DialogActionListener listener) {
        showNotification(name, message, imageUrl, cancelable, R.drawable.tw_ic_message, listener);
    }

    public static void showNotification(String title, String message, String photoUrl, boolean cancelable, int icon,
                                        DialogActionListener listener) {
        Activity activity = TwineApplication.getInstance().getCurrentActivity();
        if (activity == null || activity.isFinishing()) {
            return;
        }
        AlertDialog.Builder builder = new AlertDialog.Builder(activity)
                .setIcon(icon)
                .setMessage(message)
                .setCancelable(cancelable);
        // A null or empty title leaves the dialog without a title row.
        if (!TextUtils.isEmpty(title)) {
            builder.setTitle(title);
        }
        if (!TextUtils.isEmpty(photoUrl)) {
            ImageView photo = new ImageView(activity);
            photo.setAdjustViewBounds(true);
            Glide.with(activity).load(photoUrl).into(photo);
            builder.setView(photo);
        }
        // With a listener, Close and a cancel (back press, or an outside tap when cancelable) both
        // reach onCancel, so each dismissal by the user gives the listener exactly one of
        // onConfirm or onCancel.
        if (listener != null) {
            builder.setPositiveButton(R.string.tw_view, (dialog, which) -> listener.onConfirm())
                    .setNegativeButton(R.string.tw_close, (dialog, which) -> listener.onCancel())
                    .setOnCancelListener(dialog -> listener.onCancel());
        } else {
            // A null click listener means the button only closes the dialog.
            builder.setPositiveButton(R.string.tw_ok, null);
        }
        builder.show();
    }
}
