/*
 * Every alert here goes through one private builder, show, which decides the title, the buttons
 * and whether back or an outside tap may close the dialog; the public methods only pick the
 * strings, the listeners and that flag. Two dialogs are fragments instead and go through the
 * activity's support fragment manager. Toasts and snackbars are standalone helpers that share
 * nothing with the dialogs. The maintenance dialog finds its own activity through the application,
 * so it can be shown from code that has no screen at hand.
 */
package com.mingle.twine.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.FragmentActivity;

import com.google.android.material.snackbar.Snackbar;
import com.mingle.meetmarket.R;
import com.mingle.twine.TwineApplication;
import com.mingle.twine.activities.InboxConversationActivity;
import com.mingle.twine.charms.dialogs.ConfirmSayHiDialog;
import com.mingle.twine.charms.dialogs.ReportDialog;
import com.mingle.twine.models.FeedUser;

/**
 * The app's dialogs, toasts and snackbars. Every button closes its dialog and then runs its
 * listener (a null listener only closes). Nothing is shown for a finishing activity.
 */
public class DialogUtils {

    private static AlertDialog show(Context context, CharSequence title, CharSequence message, CharSequence positive,
                                    View.OnClickListener onPositive, CharSequence negative, View.OnClickListener onNegative,
                                    boolean cancelable) {
        // Only an Activity can be checked for finishing; any other context goes straight to the
        // builder.
        if (context == null || (context instanceof Activity && ((Activity) context).isFinishing())) {
            return null;
        }
        // The positive button is always added, even when its listener is null, so every dialog has
        // a way out.
        AlertDialog.Builder builder = new AlertDialog.Builder(context)
                .setMessage(message)
                .setCancelable(cancelable)
                .setPositiveButton(positive, (dialog, which) -> click(onPositive));
        // A null or empty title leaves out the title area rather than showing it blank.
        if (!TextUtils.isEmpty(title)) {
            builder.setTitle(title);
        }
        // A null negative text leaves the dialog with one button.
        if (negative != null) {
            builder.setNegativeButton(negative, (dialog, which) -> click(onNegative));
        }
        AlertDialog dialog = builder.create();
        // Closing by back or an outside tap, where allowed, runs neither listener, because no
        // cancel listener is set.
        dialog.show();
        return dialog;
    }

    private static void click(View.OnClickListener listener) {
        if (listener != null) {
            // Listeners get a null view, so they must not use their argument.
            listener.onClick(null);
        }
    }

    //region One-button messages
    public static void showErrorDialog(Context context, String message, View.OnClickListener onOk) {
        show(context, context.getString(R.string.tw_error), message, context.getString(R.string.tw_ok), onOk, null, null, true);
    }

    public static void showMessage(Context context, String message) {
        showMessage(context, message, null);
    }

    public static void showMessage(Context context, String message, View.OnClickListener onOk) {
        show(context, null, message, context.getString(R.string.tw_ok), onOk, null, null, true);
    }

    public static void showMessageDialog(Activity activity, CharSequence message) {
        show(activity, null, message, activity.getString(R.string.tw_ok), null, null, null, true);
    }

    /**
     * A message with one named button (and a cancel button when showCancel is set).
     */
    public static void showMessageDialog(Activity activity, String title, String message, String button, boolean cancelable,
                                         boolean showCancel, View.OnClickListener onButton, View.OnClickListener onCancel) {
        // With showCancel off, the negative text is null, which gives a single button.
        show(activity, title, message, button, onButton, showCancel ? activity.getString(R.string.tw_cancel) : null,
                onCancel, cancelable);
    }

    /**
     * Delegates with cancelable set, so back or an outside tap closes the dialog.
     */
    public static void showAlertDialog(Context context, String title, String message, View.OnClickListener onOk) {
        showAlertDialog(context, title, message, onOk, true);
    }

    public static void showAlertDialog(Context context, String title, String message, View.OnClickListener onOk, boolean cancelable) {
        show(context, title, message, context.getString(R.string.tw_ok), onOk, null, null, cancelable);
    }

    /**
     * The caller names the button; with cancelable false, the only way to close the dialog is
     * pressing that button, which runs onUpdate.
     */
    public static void showUpdateDialog(Activity activity, String title, String message, String button, boolean cancelable,
                                        View.OnClickListener onUpdate) {
        show(activity, title, message, button, onUpdate, null, null, cancelable);
    }
    //endregion

    //region Two-button questions
    public static void showConfirmDialog(Context context, String title, String message, View.OnClickListener onOk,
                                         View.OnClickListener onCancel) {
        show(context, title, message, context.getString(R.string.tw_ok), onOk, context.getString(R.string.tw_cancel), onCancel, true);
    }

    public static void showTwoButtonDialog(Activity activity, String title, String message, View.OnClickListener onOk,
                                           View.OnClickListener onCancel) {
        // This is the same dialog as showConfirmDialog: OK and Cancel, and it can be closed by
        // back.
        showConfirmDialog(activity, title, message, onOk, onCancel);
    }

    /**
     * Retry / quit: cannot be dismissed without choosing.
     */
    public static void showDoubleButtonDialog(Activity activity, String title, String message, View.OnClickListener onRetry,
                                              View.OnClickListener onQuit) {
        // The dialog cannot be cancelled, so the user must pick retry or close, and one of the two
        // listeners runs.
        show(activity, title, message, activity.getString(R.string.tw_retry), onRetry, activity.getString(R.string.tw_close),
                onQuit, false);
    }
    //endregion

    //region Toasts
    public static void showToast(Context context, String message, int yOffset, int xOffset) {
        Toast toast = Toast.makeText(context, message, Toast.LENGTH_SHORT);
        // The offsets move the toast from the bottom centre, yOffset upward and xOffset sideways.
        toast.setGravity(Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, xOffset, yOffset);
        toast.show();
    }

    public static void showSnackbar(Activity activity, String message, int bottomMargin, int sideMargin) {
        if (activity == null || activity.isFinishing()) {
            return;
        }
        // Anchored to the window's content view, so it shows over whatever the activity displays.
        Snackbar snackbar = Snackbar.make(activity.findViewById(android.R.id.content), message, Snackbar.LENGTH_SHORT);
        View view = snackbar.getView();
        // Margins are applied only when the snackbar's layout params support them; the top margin
        // is kept, and both sides get sideMargin.
        if (view.getLayoutParams() instanceof ViewGroup.MarginLayoutParams) {
            ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) view.getLayoutParams();
            params.setMargins(sideMargin, params.topMargin, sideMargin, bottomMargin);
            view.setLayoutParams(params);
        }
        snackbar.show();
    }
    //endregion

    //region App dialogs
    /**
     * Shown on the screen in front; "More info" opens the server's page when it gave one.
     */
    public static void showMaintenanceDialog(String title, String message, String url) {
        // Uses whichever activity the application reports as current; if there is none, nothing is
        // shown.
        Activity activity = TwineApplication.getInstance().getCurrentActivity();
        if (activity == null) {
            return;
        }
        String text = TextUtils.isEmpty(message) ? activity.getString(R.string.tw_under_maintenance) : message;
        // With no URL there is a single OK button; otherwise More info opens the URL in any app
        // that views it, and Close only dismisses. Either way the dialog cannot be cancelled.
        if (TextUtils.isEmpty(url)) {
            show(activity, title, text, activity.getString(R.string.tw_ok), null, null, null, false);
        } else {
            show(activity, title, text, activity.getString(R.string.tw_more_info),
                    v -> activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url))),
                    activity.getString(R.string.tw_close), null, false);
        }
    }

    /**
     * "You two have been matched!": send a message opens the conversation with the partner;
     * either way onClosed runs.
     */
    public static void showMatchDialog(Activity activity, int userId, int inboxUserId, String photoUrl, Runnable onClosed) {
        // The dialog cannot be cancelled, so one of the two buttons runs and onClosed runs after
        // either; with Send message it runs after the conversation screen is started.
        show(activity, activity.getString(R.string.tw_matched), activity.getString(R.string.inbox_message_you_two_have_been_matched),
                activity.getString(R.string.tw_send_message), v -> {
                    activity.startActivity(InboxConversationActivity.newIntent(activity, userId, inboxUserId, null, photoUrl, photoUrl));
                    if (onClosed != null) {
                        onClosed.run();
                    }
                },
                activity.getString(R.string.tw_later), v -> {
                    if (onClosed != null) {
                        onClosed.run();
                    }
                }, false);
    }

    public static void showCreditLimitDialog(Activity activity, String source) {
        show(activity, null, activity.getString(R.string.tw_not_enough_credits), activity.getString(R.string.tw_ok), null,
                null, null, true);
    }

    public static void showSayHiRewardDialog(Activity activity) {
        show(activity, null, activity.getString(R.string.tw_say_hi_reward), activity.getString(R.string.tw_ok), null,
                null, null, true);
    }

    public static void showConfirmKissDialog(Activity activity, View.OnClickListener onConfirm) {
        // OK runs onConfirm; Cancel only closes.
        show(activity, null, activity.getString(R.string.tw_confirm_kiss), activity.getString(R.string.tw_ok), onConfirm,
                activity.getString(R.string.tw_cancel), null, true);
    }

    /**
     * Offers to write to support by email.
     */
    public static void showContactDialog(Activity activity) {
        show(activity, activity.getString(R.string.tw_contact_us), activity.getString(R.string.tw_contact_message),
                activity.getString(R.string.tw_send_email), v -> {
                    // ACTION_SENDTO with a mailto address limits the choice to apps that handle
                    // mailto links; if none is installed, the tap only closes the dialog.
                    Intent intent = new Intent(Intent.ACTION_SENDTO,
                            Uri.parse("mailto:" + activity.getString(R.string.tw_support_email_address)));
                    if (intent.resolveActivity(activity.getPackageManager()) != null) {
                        activity.startActivity(intent);
                    }
                }, activity.getString(R.string.tw_cancel), null, true);
    }

    public static void showConfirmSayHiDialog(Activity activity, FeedUser feedUser, ConfirmSayHiDialog.ConfirmSayHiCallback callback) {
        // The activity must be a FragmentActivity, since it is cast to reach its support fragment
        // manager; no finishing check is made here, and the fragment gets no tag.
        ConfirmSayHiDialog.newInstance(feedUser, callback).show(((FragmentActivity) activity).getSupportFragmentManager(), null);
    }

    public static void showReportDialog(Activity activity, FeedUser feedUser, ReportDialog.ReportListener listener) {
        ReportDialog.newInstance(feedUser, listener).show(((FragmentActivity) activity).getSupportFragmentManager(), null);
    }

    public static void showReportDialog(Activity activity, ReportDialog.ReportListener listener) {
        // ReportDialog.newInstance receives null for the user.
        showReportDialog(activity, null, listener);
    }
    //endregion
}
