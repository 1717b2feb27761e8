/*
 * Two activity helpers: an override of the next window animation with framework animations, and
 * dismissal of the soft keyboard.
 */
package shared.common.core.utils;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

public class ActivityTransitions {

    /**
     * Slides the new screen in from the left; call right after startActivity.
     */
    public static void apply(Activity activity) {
        activity.overridePendingTransition(android.R.anim.slide_in_left, android.R.anim.fade_out);
    }

    public static void hideKeyboard(Activity activity) {
        View view = activity.getCurrentFocus();
        if (view == null) {
            // Without a focused view, the decor view's window token is used, which still
            // identifies the activity's window.
            view = activity.getWindow().getDecorView();
        }
        InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            // Flag 0 sets no condition on the hide, so the keyboard is asked to close however it
            // was opened.
            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }
}
