/*
 * The text and the action are fixed at construction. getListener is package-private, so only code
 * in this package, such as PopItemClickListener, reaches the action.
 */
package com.youth.weibang.widget;

/** A row of the popup list menu: its text and the action its tap runs. */
public class PopMenuItem {

    private final String text;
    private final OnPopItemClickListener listener;
    private boolean showRemindDot;

    public PopMenuItem(String text, OnPopItemClickListener listener) {
        this.text = text;
        this.listener = listener;
    }

    public String getText() {
        return text;
    }

    OnPopItemClickListener getListener() {
        return listener;
    }

    public boolean isShowRemindDot() {
        return showRemindDot;
    }
}
