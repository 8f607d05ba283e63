/*
 * Receives the wheel together with the old and new index of its current item.
 */
package com.youth.weibang.widget.timewheel;

/** Told when the current item of a WheelView changes. */
public interface OnWheelChangedListener {

    void onChanged(WheelView wheel, int oldValue, int newValue);
}
