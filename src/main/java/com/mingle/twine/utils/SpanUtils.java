/*
 * Holds a text span that swaps in a given typeface.
 */
package com.mingle.twine.utils;

import android.graphics.Typeface;
import android.text.TextPaint;
import android.text.style.MetricAffectingSpan;

public class SpanUtils {

    /**
     * Draws the spanned text with the given typeface.
     */
    public static class BoldTypefaceSpan extends MetricAffectingSpan {
        private final Typeface typeface;

        public BoldTypefaceSpan(Typeface typeface) {
            this.typeface = typeface;
        }

        @Override
        public void updateDrawState(TextPaint paint) {
            // Applied both when drawing and, in updateMeasureState, when measuring, so line breaks
            // and widths use the new face's metrics; the text looks bold only if the typeface
            // passed is bold.
            paint.setTypeface(typeface);
        }

        @Override
        public void updateMeasureState(TextPaint paint) {
            paint.setTypeface(typeface);
        }
    }
}
