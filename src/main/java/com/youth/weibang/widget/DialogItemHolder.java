/*
 * Caches a list menu dialog row's text, divider and button views, so a recycled row needn't look
 * them up again.
 */
package com.youth.weibang.widget;

import android.view.View;
import android.widget.TextView;

import com.github.johnkil.print.PrintButton;

/** The views of a list menu dialog row, kept in the row's tag. */
class DialogItemHolder {
    TextView textView;
    View divider;
    PrintButton button;
}
