/*
 * Has no behaviour; both fields are package-private, so only code in this package sets or reads
 * them.
 */
package com.youth.weibang.widget;

import android.widget.ImageView;
import android.widget.TextView;

/** The views of a popup list menu row, kept in the row's tag. */
class PopItemHolder {
    TextView textView;
    ImageView remindDot;
}
