/*
 * Builds ColorStateLists and StateListDrawables for buttons from plain colour ints. The colour
 * lists switch to the active colour on pressed, selected or checked. The drawables are either flat
 * ColorDrawables or 4dp rounded GradientDrawables. The state arrays are shared constants, and the
 * order in which they are added decides which one wins.
 */
package com.youth.weibang.widget;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.StateListDrawable;
import android.util.TypedValue;

/** Colour lists and backgrounds for buttons: one colour normally, another when pressed, selected or checked. */
public class ButtonDrawableFactory {

    private static final int[] PRESSED = {android.R.attr.state_pressed};
    private static final int[] SELECTED = {android.R.attr.state_selected};
    private static final int[] CHECKED = {android.R.attr.state_checked};
    private static final int[] DISABLED = {-android.R.attr.state_enabled};
    /**
     * An empty state set matches any state, so it is always added last as the fallback.
     */
    private static final int[] NORMAL = {};

    /** normalColor, or activeColor while pressed, selected or checked. */
    public static ColorStateList createColorSelector(int normalColor, int activeColor) {
        // ColorStateList uses the first spec that matches. If NORMAL came first, it would match
        // every state and activeColor would never show.
        return new ColorStateList(new int[][]{PRESSED, SELECTED, CHECKED, NORMAL},
                new int[]{activeColor, activeColor, activeColor, normalColor});
    }

    /**
     * Both of these are plain aliases of createColorSelector and return identical lists.
     */
    public static ColorStateList createPressedColorList(int normalColor, int activeColor) {
        return createColorSelector(normalColor, activeColor);
    }

    public static ColorStateList createColorStateList(int normalColor, int activeColor) {
        return createColorSelector(normalColor, activeColor);
    }

    /** A plain background of normalColor, pressedColor while pressed. */
    public static Drawable createStateDrawable(int normalColor, int pressedColor) {
        StateListDrawable drawable = new StateListDrawable();
        drawable.addState(PRESSED, new ColorDrawable(pressedColor));
        drawable.addState(NORMAL, new ColorDrawable(normalColor));
        return drawable;
    }

    /** A rounded button background: normalColor, pressedColor while pressed, disabledColor when disabled. */
    public static Drawable create(Context context, int normalColor, int pressedColor, int disabledColor) {
        // Converts 4dp to pixels using the screen density; at a density of 2.0 the radius is 8px.
        float radius = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 4,
                context.getResources().getDisplayMetrics());
        StateListDrawable drawable = new StateListDrawable();
        // DISABLED is added first so that a disabled button shows disabledColor even while it is
        // pressed, because StateListDrawable takes the first matching state.
        drawable.addState(DISABLED, rounded(disabledColor, radius));
        drawable.addState(PRESSED, rounded(pressedColor, radius));
        drawable.addState(NORMAL, rounded(normalColor, radius));
        return drawable;
    }

    private static Drawable rounded(int color, float radius) {
        GradientDrawable shape = new GradientDrawable();
        shape.setColor(color);
        shape.setCornerRadius(radius);
        return shape;
    }
}
