/*
 * Uses the integer range 0..length-1 only for the item count and replaces each item's text with
 * the array element.
 */
package com.youth.weibang.widget.timewheel.adapters;

import android.content.Context;

/** A wheel adapter over an array: item i shows items[i]. */
public class ArrayWheelAdapter<T> extends AbstractWheelTextAdapter {

    private final T[] items;

    public ArrayWheelAdapter(Context context, T[] items) {
        // An empty array gives the range 0..-1, which counts 0 items.
        super(context, 0, items.length - 1);
        this.items = items;
    }

    @Override
    public CharSequence getItemText(int index) {
        if (index >= 0 && index < items.length) {
            T item = items[index];
            // CharSequence items are kept as they are, so styled text keeps its spans; anything
            // else goes through toString.
            return item instanceof CharSequence ? (CharSequence) item : item.toString();
        }
        return null;
    }
}
