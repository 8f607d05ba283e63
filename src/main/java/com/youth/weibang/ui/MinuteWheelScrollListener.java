/*
 * Applies the minute wheel's selection to RelayNoticeActivity1's shared overdueCalendar and
 * redraws the expiry.
 */
package com.youth.weibang.ui;

import java.util.Calendar;

import com.youth.weibang.widget.timewheel.OnWheelChangedListener;
import com.youth.weibang.widget.timewheel.WheelView;

/**
 * The minute wheel of RelayNoticeActivity1's expiry picker moved: the expiry takes the new minute and its label is redrawn.
 */
class MinuteWheelScrollListener implements OnWheelChangedListener {

    private final RelayNoticeActivity1 activity;

    MinuteWheelScrollListener(RelayNoticeActivity1 activity) {
        this.activity = activity;
    }

    @Override
    public void onChanged(WheelView wheel, int oldValue, int newValue) {
        // The wheel index is the minute itself, so index 7 sets minute 7. Hour and date in
        // overdueCalendar stay as they were.
        activity.overdueCalendar.set(Calendar.MINUTE, newValue + 0);
        activity.refreshOverdueTime(activity.overdueCalendar.getTimeInMillis());
    }
}
