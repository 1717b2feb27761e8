/*
 * Layout listener that sets the profile bottom sheet's peek height from the measured height of the
 * view it observes. It acts on the first layout with a non-zero size.
 */
package com.mingle.twine.activities;

import android.view.View;

import com.google.android.material.bottomsheet.BottomSheetBehavior;

class ProfileLayoutListener implements View.OnLayoutChangeListener {
    final RedesignFullScreenProfileActivity activity;

    ProfileLayoutListener(RedesignFullScreenProfileActivity redesignFullScreenProfileActivity) {
        activity = redesignFullScreenProfileActivity;
    }

    @Override
    public void onLayoutChange(View view, int left, int top, int right, int bottom,
                               int oldLeft, int oldTop, int oldRight, int oldBottom) {
        final int width = view.getMeasuredWidth();
        final int height = view.getMeasuredHeight();
        // Layouts with zero width or height are ignored and the listener stays registered. The
        // first sized layout removes the listener from the bottom sheet, so the peek height is set
        // once.
        if (width > 0 && height > 0) {
            activity.binding.bottomSheet.removeOnLayoutChangeListener(this);
            final BottomSheetBehavior bottomSheetBehavior = activity.getBottomSheetBehavior(activity.binding.bottomSheet);
            if (bottomSheetBehavior != null) {
                bottomSheetBehavior.setPeekHeight(view.getMeasuredHeight());
            }
        }
    }
}
