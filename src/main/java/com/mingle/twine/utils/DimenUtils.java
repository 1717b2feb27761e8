/*
 * Converts dp to whole pixels at the context's display density, rounding to nearest: 15 dp at
 * density 1.5 gives 22.5, returned as 23.
 */
package com.mingle.twine.utils;

import android.content.Context;
import android.util.TypedValue;

public class DimenUtils {

    public static int dpToPx(Context context, int dp) {
        return Math.round(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp,
                context.getResources().getDisplayMetrics()));
    }
}
