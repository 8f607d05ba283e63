/*
 * Styles a TextView as a 12 sp centred tag with 6 dp side padding and a 10 dp rounded outline.
 */
package com.youth.weibang.widget;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.TextView;

/** A small tag: its text in the given colour inside a rounded outline of that colour. */
public class TagView extends TextView {

    public TagView(Context context, int color, String text) {
        super(context);
        float density = context.getResources().getDisplayMetrics().density;
        setText(text);
        setTextColor(color);
        setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
        setGravity(Gravity.CENTER);
        setPadding((int) (6 * density), (int) (2 * density), (int) (6 * density), (int) (2 * density));
        GradientDrawable outline = new GradientDrawable();
        outline.setCornerRadius(10 * density);
        // Stroke width is the density rounded down, but at least 1 px: 0.75 gives 1 px and 3 gives
        // 3 px.
        outline.setStroke((int) Math.max(1, density), color);
        setBackground(outline);
    }
}
