/*
 * Shows a dialog with a date picker capped at today, plus Clear and OK buttons, and reports the
 * result to the listener. The listener's default methods chain: onDateSelected forwards to
 * onSelect and onDateCleared forwards to onClear, so an implementer can override either name.
 * setListener and setCancelable may be called before show. setCancelable also applies to a dialog
 * that is already open.
 */
package com.youth.weibang.widget;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.Window;
import android.widget.DatePicker;
import android.widget.TextView;

import com.youth.weibang.R;

import java.util.Calendar;

/** Picks a birth date (no later than today), or clears it. */
public class BirthdayPicker {

    /** Implement one name of each pair; the picker calls onDateSelected and onDateCleared. */
    public interface BirthdaySelectListener {
        /**
         * Overriding onDateSelected itself bypasses onSelect, because the forwarding happens only
         * in this default body.
         */
        default void onDateSelected(long timeStamp) {
            onSelect(timeStamp);
        }

        default void onSelect(long time) {
        }

        default void onDateCleared() {
            onClear();
        }

        default void onClear() {
        }
    }

    private final Context context;
    private BirthdaySelectListener listener;
    private Dialog dialog;
    private boolean cancelable = true;

    public BirthdayPicker(Context context) {
        this.context = context;
    }

    public void setListener(BirthdaySelectListener listener) {
        this.listener = listener;
    }

    public void setCancelable(boolean cancelable) {
        this.cancelable = cancelable;
        // Only the dialog from the latest show call is held, so this affects that dialog alone.
        if (dialog != null) {
            dialog.setCancelable(cancelable);
        }
    }

    /** Opens at time (today when it is not positive); OK hands the picked day at 00:00. */
    public void show(String title, long time) {
        // Every call builds a new dialog and replaces the field, so the click handlers below
        // dismiss the dialog that was most recently shown.
        dialog = new Dialog(context);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.dialog_birthday_picker);
        dialog.setCancelable(cancelable);
        ((TextView) dialog.findViewById(R.id.birthday_picker_title_tv)).setText(title);
        final DatePicker datePicker = dialog.findViewById(R.id.birthday_picker_date);
        datePicker.setMaxDate(System.currentTimeMillis());
        Calendar calendar = Calendar.getInstance();
        // A zero or negative time leaves the calendar at the current moment, so the picker opens
        // on today.
        if (time > 0) {
            calendar.setTimeInMillis(time);
        }
        datePicker.updateDate(calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH));
        dialog.findViewById(R.id.birthday_picker_clear_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The dialog is dismissed before the listener runs, so a listener that opens
                // another dialog does not stack on top of this one.
                dialog.dismiss();
                if (listener != null) {
                    listener.onDateCleared();
                }
            }
        });
        dialog.findViewById(R.id.birthday_picker_ok_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Calendar picked = Calendar.getInstance();
                // clear() zeroes every field, including hours, minutes, seconds and milliseconds.
                // The value handed over is therefore midnight at the start of the picked day in
                // the default time zone. For example, picking 5 March gives 00:00:00.000 local
                // time on that day.
                picked.clear();
                picked.set(datePicker.getYear(), datePicker.getMonth(), datePicker.getDayOfMonth());
                dialog.dismiss();
                if (listener != null) {
                    listener.onDateSelected(picked.getTimeInMillis());
                }
            }
        });
        dialog.show();
    }
}
