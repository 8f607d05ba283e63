/*
 * Drives two ExpiredTimeDialog instances through one listener that logs events in order. The first
 * dialog opens on a start time, its hour is moved to 18 on the picker, and it is confirmed. The
 * second opens with no time, and its forever button is pressed. The single assertion at the end
 * checks both the order and the exact millisecond value passed to onTimeSelected.
 */
package com.youth.weibang.widget;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.app.Dialog;
import android.widget.TimePicker;

import com.youth.weibang.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class ExpiredTimeDialogTest {

    @Test
    public void okHandsThePickedTimeAndNoExpiryFallsThroughToClear() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        Calendar start = Calendar.getInstance();
        // Clearing removes stray seconds and milliseconds from the current clock, which the
        // expected value would otherwise carry.
        start.clear();
        start.set(2030, Calendar.MARCH, 5, 9, 30);
        final List<String> events = new ArrayList<>();
        ExpiredTimeDialog.ExpiredTimeListener listener = new ExpiredTimeDialog.ExpiredTimeListener() {
            @Override
            public void onTimeSelected(long time) {
                events.add("time " + time);
            }

            @Override
            public void onClear() {
                events.add("clear");
            }
        };

        Dialog dialog = ExpiredTimeDialog.show(activity, "永久有效", 0, start.getTimeInMillis(), listener);
        ((TimePicker) dialog.findViewById(R.id.expired_time_time_picker)).setHour(18);
        dialog.findViewById(R.id.expired_time_ok_btn).performClick();
        // Repeats the picker change on start so it becomes the expected time; minutes stay at 30
        // because only the hour moved.
        start.set(Calendar.HOUR_OF_DAY, 18);

        // A zero time followed by the forever button is expected to reach onClear, not
        // onTimeSelected.
        dialog = ExpiredTimeDialog.show(activity, "永久有效", 0, 0, listener);
        dialog.findViewById(R.id.expired_time_forever_btn).performClick();
        assertEquals("[time " + start.getTimeInMillis() + ", clear]", events.toString());
    }
}
