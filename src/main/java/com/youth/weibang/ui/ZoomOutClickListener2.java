/*
 * Zoom-out button for InterestActivity's map, with the base class behaviour unchanged.
 */
package com.youth.weibang.ui;

/**
 * The tutoring map's zoom-out button (as on the other map screens).
 */
class ZoomOutClickListener2 extends ZoomOutClickListener {

    ZoomOutClickListener2(InterestActivity activity) {
        super(activity);
    }
}
