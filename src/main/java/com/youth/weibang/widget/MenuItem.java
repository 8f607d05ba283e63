/*
 * Holds one menu row: a label and a tap action fixed at construction, plus an optional side button
 * described by an icon text resource and its own click listener.
 */
package com.youth.weibang.widget;

import android.view.View;

/** A row of the list menu dialog: its text and the action its tap runs. */
public class MenuItem {

    private final String text;
    private final MenuClickListener listener;
    private int iconTextRes;
    /**
     * Null means the row has no side button; hasButton only tests this field.
     */
    private View.OnClickListener buttonClickListener;

    public MenuItem(String text, MenuClickListener listener) {
        this.text = text;
        this.listener = listener;
    }

    public String getText() {
        return text;
    }

    MenuClickListener getListener() {
        return listener;
    }

    /** A row shows a side button only when a click listener is set for it. */
    public boolean hasButton() {
        return buttonClickListener != null;
    }

    public int getIconTextRes() {
        return iconTextRes;
    }

    public View.OnClickListener getButtonClickListener() {
        return buttonClickListener;
    }
}
