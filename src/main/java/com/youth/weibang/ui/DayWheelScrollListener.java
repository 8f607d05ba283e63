/*
 * Applies the day wheel's new position to the shared expiry calendar and redraws the expiry label
 * from it.
 */
package com.youth.weibang.ui;

import java.util.Calendar;

import com.youth.weibang.widget.timewheel.OnWheelChangedListener;
import com.youth.weibang.widget.timewheel.WheelView;

/**
 * The day wheel of RelayNoticeActivity1's expiry picker moved: the expiry takes the new day and its label is redrawn.
 */
class DayWheelScrollListener implements OnWheelChangedListener {

    private final RelayNoticeActivity1 activity;

    DayWheelScrollListener(RelayNoticeActivity1 activity) {
        this.activity = activity;
    }

    @Override
    public void onChanged(WheelView wheel, int oldValue, int newValue) {
        // Wheel positions count from 0 and days of the month from 1, so position 0 sets day 1 and
        // position 14 sets day 15.
        activity.overdueCalendar.set(Calendar.DAY_OF_MONTH, newValue + 1);
        // Redraws the expiry label from the whole calendar, so the month and year already set are
        // kept.
        activity.refreshOverdueTime(activity.overdueCalendar.getTimeInMillis());
    }
}
