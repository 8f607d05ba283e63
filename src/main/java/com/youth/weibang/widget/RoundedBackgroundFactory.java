/*
 * Returns a new GradientDrawable on each call, so callers never share one; the radius and stroke
 * width are used as pixels, as given.
 */
package com.youth.weibang.widget;

import android.graphics.drawable.GradientDrawable;

/** Rounded backgrounds with an outline. */
public class RoundedBackgroundFactory {

    public static GradientDrawable createStrokeDrawable(int radius, int strokeWidth, int strokeColor, int fillColor) {
        GradientDrawable drawable = new GradientDrawable();
        drawable.setCornerRadius(radius);
        drawable.setStroke(strokeWidth, strokeColor);
        drawable.setColor(fillColor);
        return drawable;
    }
}
