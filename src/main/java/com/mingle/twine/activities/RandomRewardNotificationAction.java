/*
 * Dialog listener for the random reward notification. Confirming opens RandomRewardActivity with
 * the in_app_notification source and then marks the reward as claimed; cancelling does nothing.
 */
package com.mingle.twine.activities;

import com.mingle.twine.charms.dialogs.DialogActions;
import com.mingle.twine.utils.AppStateManager;

class RandomRewardNotificationAction implements DialogActions.DialogActionListener {
    final MainActivity activity;

    RandomRewardNotificationAction(MainActivity mainActivity) {
        activity = mainActivity;
    }

    @Override
    public void onConfirm() {
        activity
                .startActivity(RandomRewardActivity.newIntent(activity,
                        "in_app_notification"));
        AppStateManager.getInstance()
                .markRandomRewardClaimed();
    }

    @Override
    public void onCancel() {
    }
}
