/*
 * A no-argument callback, so each row needs its own listener instance to know which row was
 * tapped.
 */
package com.youth.weibang.widget;

/** The action of a PopMenuItem, run when its row of the popup menu is tapped. */
public interface OnPopItemClickListener {

    void onItemClick();
}
