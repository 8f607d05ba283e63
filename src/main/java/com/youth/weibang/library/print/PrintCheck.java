/*
 * A CheckBox whose button drawable is rebuilt from the current glyphs, colour, size and font
 * whenever one of them changes. The constructor reads these from the PrintCheck attributes, and
 * each setter changes one and calls updateButton. The drawable is a StateListDrawable holding one
 * PrintDrawable for the checked state and one for every other state.
 */
package com.youth.weibang.library.print;

import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.graphics.drawable.StateListDrawable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.widget.CheckBox;

import com.github.johnkil.print.PrintDrawable;
import com.youth.weibang.R;

/**
 * A check box drawn with two glyphs of the icon font (print's PrintDrawable): iconTextChecked when
 * checked, iconTextUnchecked otherwise, in iconColor at iconSize.
 */
public class PrintCheck extends CheckBox {

    private String checkedText;
    private String uncheckedText;
    private ColorStateList color;
    private int size;
    private String font;

    public PrintCheck(Context context, AttributeSet attrs) {
        // Uses the platform check box style as the default style attribute.
        this(context, attrs, android.R.attr.checkboxStyle);
    }

    public PrintCheck(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.PrintCheck);
        checkedText = a.getString(R.styleable.PrintCheck_iconTextChecked);
        uncheckedText = a.getString(R.styleable.PrintCheck_iconTextUnchecked);
        color = a.getColorStateList(R.styleable.PrintCheck_iconColor);
        // Without iconSize the glyphs are 20dp converted to pixels, e.g. 40px at density 2.
        size = a.getDimensionPixelSize(R.styleable.PrintCheck_iconSize, (int) TypedValue.applyDimension(
                TypedValue.COMPLEX_UNIT_DIP, 20, getResources().getDisplayMetrics()));
        font = a.getString(R.styleable.PrintCheck_iconFont);
        a.recycle();
        // Without iconColor the glyphs are grey in every state.
        if (color == null) {
            color = ColorStateList.valueOf(Color.GRAY);
        }
        updateButton();
    }

    private void updateButton() {
        StateListDrawable button = new StateListDrawable();
        // The checked state is added first because a StateListDrawable uses the first state set
        // that matches; the empty set matches any state and would otherwise always win.
        button.addState(new int[]{android.R.attr.state_checked}, icon(getContext(), checkedText, color, size, font));
        button.addState(new int[]{}, icon(getContext(), uncheckedText, color, size, font));
        setButtonDrawable(button);
    }

    public void setIconColor(int color) {
        this.color = ColorStateList.valueOf(color);
        updateButton();
    }

    /** A colour given as "#rrggbb". */
    public void setIconColor(String color) {
        // Color.parseColor throws IllegalArgumentException for text it cannot read.
        setIconColor(Color.parseColor(color));
    }

    /** The glyph size from a dimension resource. */
    public void setIconSize(int dimenRes) {
        size = getResources().getDimensionPixelSize(dimenRes);
        updateButton();
    }

    /** The glyph size in pixels. */
    public void setIconSizePx(int px) {
        size = px;
        updateButton();
    }

    /** The glyphs (string resources) shown unchecked and checked. */
    public void setIconText(int uncheckedRes, int checkedRes) {
        // The unchecked glyph comes first in the parameters, the checked one second.
        uncheckedText = getResources().getString(uncheckedRes);
        checkedText = getResources().getString(checkedRes);
        updateButton();
    }

    /**
     * A null glyph is drawn as the empty string; size is always given in pixels.
     */
    private static PrintDrawable icon(Context context, String text, ColorStateList color, int size, String font) {
        PrintDrawable.Builder builder = new PrintDrawable.Builder(context)
                .iconText(text == null ? "" : text)
                .iconColor(color)
                .iconSize(TypedValue.COMPLEX_UNIT_PX, size);
        // A null font leaves iconFont uncalled, so the builder keeps whatever font it has.
        if (font != null) {
            builder.iconFont(font);
        }
        return builder.build();
    }
}
