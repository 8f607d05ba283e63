/*
 * Moves the activity's shared expiry calendar forward one month, then redraws the picker and the
 * shown expiry from it.
 */
package com.youth.weibang.ui;

import android.view.View;

import java.util.Calendar;

/**
 * The next-month button of RelayNoticeActivity1's expiry picker: the expiry moves a month and the
 * wheels are rebuilt for that month.
 */
class OverdueRightButtonClickListener implements View.OnClickListener {

    private final RelayNoticeActivity1 activity;

    OverdueRightButtonClickListener(RelayNoticeActivity1 activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // This must run before the wheels are rebuilt, because they read the calendar; December
        // carries over to January of the next year.
        activity.overdueCalendar.add(Calendar.MONTH, 1);
        activity.initOverdueWheels();
        activity.refreshOverdueTime(activity.overdueCalendar.getTimeInMillis());
    }
}
