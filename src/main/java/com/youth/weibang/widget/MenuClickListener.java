/*
 * A no-argument callback; each MenuItem holds its own instance, so no row index is passed.
 */
package com.youth.weibang.widget;

/** The action of a MenuItem, run when its row is tapped. */
public interface MenuClickListener {

    void onItemClick();
}
