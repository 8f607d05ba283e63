/*
 * Builds a title-less dialog from dialog_time_picker with three NumberPicker wheels (hours 0 to
 * 99, minutes and seconds 0 to 59) and returns it after showing. OK reads the wheels and passes
 * them to the listener set by setOnTimeSetListener; Cancel only dismisses.
 */
package com.youth.weibang.widget;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.Window;
import android.widget.NumberPicker;

import com.youth.weibang.R;

/** Picks a time in a video: hours, minutes and seconds, each on its own wheel. */
public class TimePickerDialog {

    public interface OnTimeSetListener {
        void onTimeSet(int hour, int min, int sec);
    }

    private final Context context;
    private OnTimeSetListener listener;

    public TimePickerDialog(Context context) {
        this.context = context;
    }

    public void setOnTimeSetListener(OnTimeSetListener listener) {
        this.listener = listener;
    }

    /**
     * Looks the picker up in the dialog's content, so setContentView must come first.
     */
    private static NumberPicker wheel(Dialog dialog, int id, int max, int value) {
        NumberPicker picker = dialog.findViewById(id);
        picker.setMinValue(0);
        picker.setMaxValue(max);
        // Out-of-range start values are clamped: a minute of 75 opens at 59, and -3 opens at 0.
        picker.setValue(Math.max(0, Math.min(max, value)));
        return picker;
    }

    /** Opens at the given time; OK hands the picked one to the listener. */
    public Dialog show(int hour, int min, int sec) {
        final Dialog dialog = new Dialog(context);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.dialog_time_picker);
        final NumberPicker hours = wheel(dialog, R.id.time_picker_hour, 99, hour);
        final NumberPicker minutes = wheel(dialog, R.id.time_picker_minute, 59, min);
        final NumberPicker seconds = wheel(dialog, R.id.time_picker_second, 59, sec);
        dialog.findViewById(R.id.time_picker_cancel_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        dialog.findViewById(R.id.time_picker_ok_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The listener is read at tap time, so one set after show still gets the result;
                // with none set, OK just closes.
                dialog.dismiss();
                if (listener != null) {
                    listener.onTimeSet(hours.getValue(), minutes.getValue(), seconds.getValue());
                }
            }
        });
        dialog.show();
        return dialog;
    }
}
