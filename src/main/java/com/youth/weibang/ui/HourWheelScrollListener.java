/*
 * Applies a change of the hour wheel in RelayNoticeActivity1's expiry picker to the activity's
 * shared expiry calendar, then redraws the expiry label from it.
 */
package com.youth.weibang.ui;

import java.util.Calendar;

import com.youth.weibang.widget.timewheel.OnWheelChangedListener;
import com.youth.weibang.widget.timewheel.WheelView;

/**
 * The hour wheel of RelayNoticeActivity1's expiry picker moved: the expiry takes the new hour and its label is redrawn.
 */
class HourWheelScrollListener implements OnWheelChangedListener {

    private final RelayNoticeActivity1 activity;

    HourWheelScrollListener(RelayNoticeActivity1 activity) {
        this.activity = activity;
    }

    @Override
    public void onChanged(WheelView wheel, int oldValue, int newValue) {
        // The wheel index is used as the hour of day unchanged; for example, index 9 sets the hour
        // to 9 and keeps the other fields.
        activity.overdueCalendar.set(Calendar.HOUR_OF_DAY, newValue + 0);
        activity.refreshOverdueTime(activity.overdueCalendar.getTimeInMillis());
    }
}
