/*
 * Zoom-in button for InterestActivity's map, working just as the base class does.
 */
package com.youth.weibang.ui;

/**
 * The tutoring map's zoom-in button (as on the other map screens).
 */
class ZoomInClickListener2 extends ZoomInClickListener {

    ZoomInClickListener2(InterestActivity activity) {
        super(activity);
    }
}
