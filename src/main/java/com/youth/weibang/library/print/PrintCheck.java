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

    public PrintCheck(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PrintCheck(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.PrintCheck);
        String checkedText = a.getString(R.styleable.PrintCheck_iconTextChecked);
        String uncheckedText = a.getString(R.styleable.PrintCheck_iconTextUnchecked);
        ColorStateList color = a.getColorStateList(R.styleable.PrintCheck_iconColor);
        int size = a.getDimensionPixelSize(R.styleable.PrintCheck_iconSize, (int) TypedValue.applyDimension(
                TypedValue.COMPLEX_UNIT_DIP, 20, getResources().getDisplayMetrics()));
        String font = a.getString(R.styleable.PrintCheck_iconFont);
        a.recycle();
        if (color == null) {
            color = ColorStateList.valueOf(Color.GRAY);
        }
        StateListDrawable button = new StateListDrawable();
        button.addState(new int[]{android.R.attr.state_checked}, icon(context, checkedText, color, size, font));
        button.addState(new int[]{}, icon(context, uncheckedText, color, size, font));
        setButtonDrawable(button);
    }

    private static PrintDrawable icon(Context context, String text, ColorStateList color, int size, String font) {
        PrintDrawable.Builder builder = new PrintDrawable.Builder(context)
                .iconText(text == null ? "" : text)
                .iconColor(color)
                .iconSize(TypedValue.COMPLEX_UNIT_PX, size);
        if (font != null) {
            builder.iconFont(font);
        }
        return builder.build();
    }
}
