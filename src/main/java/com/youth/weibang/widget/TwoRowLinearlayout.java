/*
 * Forces vertical orientation in both constructors after super has read the attributes, so an
 * orientation given in XML is always overridden.
 */
package com.youth.weibang.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

/** The vertical holder of the vote header's picture rows. */
public class TwoRowLinearlayout extends LinearLayout {

    public TwoRowLinearlayout(Context context) {
        super(context);
        setOrientation(VERTICAL);
    }

    public TwoRowLinearlayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
    }
}
