/*
 * Exercises TimePickerDialog and BirthdayPicker through their confirm and clear buttons. The time
 * picker opens at a given hour, minute and second, has one spinner changed, and its result is read
 * back as h:m:s. The birthday picker opens once on a time partway through a day and is confirmed,
 * then opens on zero and is cleared. One listener logs both birthday results in order.
 */
package com.youth.weibang.widget;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.app.Dialog;
import android.widget.DatePicker;
import android.widget.NumberPicker;

import com.youth.weibang.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class PickersTest {

    private final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();

    @Test
    public void timePickerOpensAtTheGivenTimeAndHandsBackThePickedOne() {
        final String[] picked = new String[1];
        TimePickerDialog picker = new TimePickerDialog(activity);
        picker.setOnTimeSetListener((h, m, s) -> picked[0] = h + ":" + m + ":" + s);
        // show takes hour, minute and second and returns the dialog; the minute spinner must start
        // at 2.
        Dialog dialog = picker.show(1, 2, 5);
        NumberPicker minutes = dialog.findViewById(R.id.time_picker_minute);
        assertEquals(2, minutes.getValue());
        minutes.setValue(30);
        // Only the minute changed, so the listener receives 1, 30 and 5.
        dialog.findViewById(R.id.time_picker_ok_btn).performClick();
        assertEquals("1:30:5", picked[0]);
    }

    @Test
    public void birthdayPickerHandsTheDayOrTheClearToWhicheverNameIsImplemented() {
        final List<String> events = new ArrayList<>();
        BirthdayPicker picker = new BirthdayPicker(activity);
        picker.setListener(new BirthdayPicker.BirthdaySelectListener() {
            @Override
            public void onSelect(long time) {
                events.add("select " + time);
            }

            @Override
            public void onClear() {
                events.add("clear");
            }
        });
        Calendar day = Calendar.getInstance();
        day.clear();
        day.set(1990, Calendar.JUNE, 1);
        // The picker opens 15 hours past the day's midnight, yet confirming must pass back that
        // midnight, so the time of day is dropped.
        picker.show("选择出生日期", day.getTimeInMillis() + 15 * 3600 * 1000L);
        Dialog dialog = ShadowDialog.getLatestDialog();
        dialog.findViewById(R.id.birthday_picker_ok_btn).performClick();
        // Zero opens the picker with no birthday set, and its clear button must call onClear.
        picker.show("选择出生日期", 0);
        ShadowDialog.getLatestDialog().findViewById(R.id.birthday_picker_clear_btn).performClick();
        // One listener logs both dialogs, so the select entry must come before clear.
        assertEquals("[select " + day.getTimeInMillis() + ", clear]", events.toString());
    }
}
