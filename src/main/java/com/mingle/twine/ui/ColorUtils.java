/*
 * Judges lightness by HSL: a colour is dark when its lightness is below 0.5. isDark(Palette)
 * applies this to the palette's most populous swatch and isDark(Bitmap, x, y) to one pixel.
 * scrimify pushes a colour's lightness further the way it already leans.
 */
package com.mingle.twine.ui;

import android.graphics.Bitmap;
import android.graphics.Color;

import androidx.annotation.ColorInt;
import androidx.palette.graphics.Palette;

/**
 * Colour helpers for tinting the status bar from an image: how light an image is, its most
 * populous swatch, and a scrim of a colour.
 */
public class ColorUtils {
    /**
     * Results of isDark(Palette).
     */
    public static final int IS_LIGHT = 0;
    public static final int IS_DARK = 1;
    public static final int LIGHTNESS_UNKNOWN = 2;

    /**
     * IS_DARK or IS_LIGHT from the most populous swatch's lightness, LIGHTNESS_UNKNOWN without one.
     */
    public static int isDark(Palette palette) {
        Palette.Swatch mostPopulous = getMostPopulousSwatch(palette);
        // Also reached for a null palette or one with no swatches.
        if (mostPopulous == null) {
            return LIGHTNESS_UNKNOWN;
        }
        return isDark(mostPopulous.getHsl()) ? IS_DARK : IS_LIGHT;
    }

    /**
     * Whether the pixel at (x, y) is dark; out-of-range coordinates count as not dark.
     */
    public static boolean isDark(Bitmap bitmap, int x, int y) {
        if (x < 0 || y < 0 || x >= bitmap.getWidth() || y >= bitmap.getHeight()) {
            return false;
        }
        return isDark(bitmap.getPixel(x, y));
    }

    public static Palette.Swatch getMostPopulousSwatch(Palette palette) {
        Palette.Swatch mostPopulous = null;
        if (palette != null) {
            for (Palette.Swatch swatch : palette.getSwatches()) {
                // Strict comparison, so on equal populations the first swatch seen wins.
                if (mostPopulous == null || swatch.getPopulation() > mostPopulous.getPopulation()) {
                    mostPopulous = swatch;
                }
            }
        }
        return mostPopulous;
    }

    /**
     * Darkens a dark colour or lightens a light one by lightnessMultiplier of its lightness.
     */
    @ColorInt
    public static int scrimify(@ColorInt int color, boolean isDark, float lightnessMultiplier) {
        float[] hsl = new float[3];
        androidx.core.graphics.ColorUtils.colorToHSL(color, hsl);
        // Example with multiplier 0.2: a light colour at lightness 0.7 becomes 0.7 × 1.2 = 0.84,
        // and a dark one at 0.4 becomes 0.4 × 0.8 = 0.32.
        if (!isDark) {
            lightnessMultiplier += 1f;
        } else {
            lightnessMultiplier = 1f - lightnessMultiplier;
        }
        // Clamped to 0..1. With multiplier 0.2, light colours above about 0.83 end at lightness 1.
        hsl[2] = Math.max(0f, Math.min(1f, hsl[2] * lightnessMultiplier));
        return androidx.core.graphics.ColorUtils.HSLToColor(hsl);
    }

    private static boolean isDark(float[] hsl) {
        // Lightness of exactly 0.5 counts as light.
        return hsl[2] < 0.5f;
    }

    private static boolean isDark(@ColorInt int color) {
        float[] hsl = new float[3];
        // Color.rgb rebuilds the colour without its alpha, so transparency doesn't affect the
        // result.
        androidx.core.graphics.ColorUtils.colorToHSL(Color.rgb(Color.red(color), Color.green(color), Color.blue(color)), hsl);
        return isDark(hsl);
    }
}
