/*
 * Groups PrintCheck's setters into one-call setups: every variant sets the unchecked and checked
 * glyphs together, and the others add the colour or the pixel size. The Context arguments are
 * passed in by callers alongside the resources.
 */
package com.youth.weibang.widget.print;

import android.content.Context;
import android.util.AttributeSet;

import com.youth.weibang.library.print.PrintCheck;

/**
 * The icon-font check box of the lists: a PrintCheck whose two glyphs and colour are set from code.
 */
public class PrintCheckBox extends PrintCheck {

    /**
     * Only the attribute-set constructors exist, so the box is created from layout XML.
     */
    public PrintCheckBox(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public PrintCheckBox(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /** uncheckedRes/checkedRes: the glyphs (string resources) shown unchecked and checked; color: their colour. */
    public void setupIcons(Context context, int uncheckedRes, int checkedRes, int color) {
        setIconText(uncheckedRes, checkedRes);
        setIconColor(color);
    }

    /** uncheckedRes/checkedRes: the glyphs shown unchecked and checked, in the box's own colour. */
    public void setIcons(Context context, int uncheckedRes, int checkedRes) {
        setIconText(uncheckedRes, checkedRes);
    }

    /** As above, sizePx pixels high, in color ("#rrggbb"). */
    public void setIcons(Context context, int sizePx, int uncheckedRes, int checkedRes, String color) {
        setIconSizePx(sizePx);
        setIconText(uncheckedRes, checkedRes);
        setIconColor(color);
    }
}
