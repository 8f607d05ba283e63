/*
 * Builds and shows a dialog with no title bar, holding a date picker, a 24-hour time picker and
 * three buttons, and reports what the user chose through an ExpiredTimeListener. Both pickers
 * start at one instant: initialTime, or the current time when initialTime is not positive. A
 * positive limit sets the date picker's maximum. OK turns the two pickers into milliseconds for
 * onTimeSelected, the label button reports no expiry, and the cancel button reports onCancel. The
 * dismiss listener reports onDismissed for every way the dialog closes.
 */
package com.youth.weibang.widget;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.View;
import android.view.Window;
import android.widget.DatePicker;
import android.widget.TextView;
import android.widget.TimePicker;

import com.youth.weibang.R;

import java.util.Calendar;

/**
 * Picks an expiry: a date and a time (starting at initialTime, or now when it is 0), or "no expiry"
 * under the given label. A positive limit bounds the dates offered: an absolute time as it is, a
 * smaller value as a duration from now.
 */
public class ExpiredTimeDialog {

    /** onTimeSelected is required; the others are optional. */
    public interface ExpiredTimeListener {
        /**
         * The time is in milliseconds, built in the device's default time zone, with seconds and
         * milliseconds always zero.
         */
        void onTimeSelected(long time);

        /** The no-expiry button; by default passed on to onClear. */
        default void onForeverSelected() {
            // Because the defaults chain onto onClear and then onDefaultSelected, a listener that
            // overrides only onDefaultSelected still hears the no-expiry choice.
            onClear();
        }

        /** By default passed on to onDefaultSelected. */
        default void onClear() {
            onDefaultSelected();
        }

        default void onDefaultSelected() {
        }

        /**
         * Wired through the dialog's cancel listener, so it fires for the cancel button and also
         * for any other cancel, such as the back key.
         */
        default void onCancel() {
        }

        /** The dialog went away, whichever way. */
        default void onDismissed() {
        }
    }

    /**
     * The label is used twice: as the title and as the no-expiry button's text. The listener is
     * called without a null check, so it must not be null. The returned dialog is already showing,
     * so the caller can dismiss it later.
     */
    public static Dialog show(Context context, String label, long limit, long initialTime,
                              final ExpiredTimeListener listener) {
        final Dialog dialog = new Dialog(context);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.dialog_expired_time);
        ((TextView) dialog.findViewById(R.id.expired_time_title_tv)).setText(label);
        final DatePicker datePicker = dialog.findViewById(R.id.expired_time_date_picker);
        final TimePicker timePicker = dialog.findViewById(R.id.expired_time_time_picker);
        timePicker.setIs24HourView(true);

        // The current time is read once, so the date cap and the default start are based on the
        // same instant.
        long now = System.currentTimeMillis();
        if (limit > 0) {
            // A limit larger than now is taken as an absolute time; a smaller one is taken as a
            // length of time. For example, a limit of 604800000 is less than now, so the maximum
            // becomes now plus seven days. A limit of 0 or less sets no maximum.
            datePicker.setMaxDate(limit > now ? limit : now + limit);
        }
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(initialTime > 0 ? initialTime : now);
        // Calendar.MONTH is zero-based, and so is the month DatePicker expects, so the value
        // passes straight through.
        datePicker.updateDate(calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH),
                calendar.get(Calendar.DAY_OF_MONTH));
        // setHour and setMinute exist only from API level 23.
        timePicker.setHour(calendar.get(Calendar.HOUR_OF_DAY));
        timePicker.setMinute(calendar.get(Calendar.MINUTE));

        TextView forever = dialog.findViewById(R.id.expired_time_forever_btn);
        forever.setText(label);
        forever.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Dismiss rather than cancel, so onCancel is not fired for this choice.
                dialog.dismiss();
                listener.onForeverSelected();
            }
        });
        dialog.findViewById(R.id.expired_time_cancel_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Cancel rather than dismiss, so the cancel listener forwards to onCancel;
                // cancelling also dismisses, so onDismissed follows.
                dialog.cancel();
            }
        });
        dialog.findViewById(R.id.expired_time_ok_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // clear() zeroes every field first, so seconds and milliseconds are 0. For
                // example, picking 09:05 yields a time exactly on that minute.
                Calendar picked = Calendar.getInstance();
                picked.clear();
                picked.set(datePicker.getYear(), datePicker.getMonth(), datePicker.getDayOfMonth(),
                        timePicker.getHour(), timePicker.getMinute());
                dialog.dismiss();
                // Only the date is bounded by limit; the hour and minute are passed on as picked.
                listener.onTimeSelected(picked.getTimeInMillis());
            }
        });
        dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface d) {
                listener.onCancel();
            }
        });
        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface d) {
                listener.onDismissed();
            }
        });
        dialog.show();
        return dialog;
    }
}
