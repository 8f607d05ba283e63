/*
 * Supplies the text for a wheel over a run of whole numbers. The base class gets min and max, and
 * getItemText turns index i into min + i using the format. The shorter constructor uses plain
 * "%d".
 */
package com.youth.weibang.ui;

import android.content.Context;

import com.youth.weibang.widget.timewheel.adapters.AbstractWheelTextAdapter;

/**
 * The day, hour and minute wheels of RelayNoticeActivity1's expiry picker: the numbers min..max, printed with the
 * given format ("%02d" for minutes), the current value marked by the wheel's position.
 */
class TimeWheelAdapter extends AbstractWheelTextAdapter {

    private final RelayNoticeActivity1 activity;
    private final int min;
    private final int current;
    private final String format;

    TimeWheelAdapter(Context context, RelayNoticeActivity1 activity, int min, int max, int current) {
        this(context, activity, min, max, current, "%d");
    }

    TimeWheelAdapter(Context context, RelayNoticeActivity1 activity, int min, int max, int current, String format) {
        super(context, min, max);
        this.activity = activity;
        this.min = min;
        this.current = current;
        this.format = format;
    }

    @Override
    public CharSequence getItemText(int index) {
        // Indexes outside the item count give null instead of a number; with min 0 and "%02d",
        // index 5 gives "05".
        if (index >= 0 && index < getItemsCount()) {
            return String.format(format, min + index);
        }
        return null;
    }
}
