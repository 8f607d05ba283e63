/*
 * Shows three number wheels for day of month, hour and minute so the user can pick a start or end
 * time. The wheels start from the hour and min extras, or from the current clock when either extra
 * is missing. The is_start extra picks the header text and is echoed back unchanged. Tapping the
 * confirm icon returns the hour and minute wheel positions with result code 6 and closes the page.
 * Each wheel is backed by the inner NumberWheelAdapter, where a wheel index maps to the value
 * minValue plus index.
 */
package com.youth.weibang.ui;

import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.youth.weibang.R;
import com.youth.weibang.common.Logger;
import com.youth.weibang.utils.ThemeUtils;
import com.youth.weibang.utils.ThemeUtils2;
import com.youth.weibang.widget.timewheel.WheelView;
import com.youth.weibang.widget.timewheel.adapters.AbstractWheelTextAdapter;

import java.util.Calendar;

/**
 * 选择小时和分钟页面
 */

public class SelectTimeActivity extends BaseActivity {
    private static String TAG = SelectTimeActivity.class.getSimpleName();

    @Override
    public String getKey() {
        return TAG;
    }


    private boolean isStart;  //标记开始时间，true为开始时间，false为结束时间

    /**
     * Result code passed to setResult on confirm; a caller that checks the result code must
     * compare against this value.
     */
    public static int RESULT_CODE = 6;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_select_time);
        showHeaderBackBtn(true);

        Intent intent = getIntent();
        Calendar calendar = Calendar.getInstance();
        // -1 marks a missing extra. For example, with no extras at 14:07 the wheels start at 14
        // and 07, and a caller passing only hour still gets the current minute.
        int curHours = intent.getIntExtra("hour", -1);
        if (-1 == curHours) {
            curHours = calendar.get(Calendar.HOUR_OF_DAY);
        }
        int curMinutes = intent.getIntExtra("min", -1);
        if (-1 == curMinutes) {
            curMinutes = calendar.get(Calendar.MINUTE);
        }
        int curDay = calendar.get(Calendar.DAY_OF_MONTH);
        // Number of days in the current month, e.g. 30 for a 30-day month. The day wheel runs from
        // 0 to this value, so its index equals the day number.
        int dayMax = calendar.getActualMaximum(Calendar.DAY_OF_MONTH);

        isStart = intent.getBooleanExtra("is_start", true);


        if (isStart) {
            setHeaderText("选择开始时间");
        } else {
            setHeaderText("选择结束时间");
        }

        final WheelView day = (WheelView) findViewById(R.id.day);

        NumberWheelAdapter dayAdapter = new NumberWheelAdapter(this, 0, dayMax, curDay);
        dayAdapter.setTextSize(16);
        day.setViewAdapter(dayAdapter);
        day.setDrawShadows(false);
        day.setWheelBackground(R.drawable.wheel_bg_holo);
        day.setWheelForeground(R.drawable.wb3_picker_forcebg);

        final WheelView hour = (WheelView) findViewById(R.id.hour);
        NumberWheelAdapter hourAdapter = new NumberWheelAdapter(this, 0, 23, curHours);
        hourAdapter.setTextSize(16);
        hour.setViewAdapter(hourAdapter);
        hour.setDrawShadows(false);
        hour.setWheelBackground(R.drawable.wheel_bg_holo);
        hour.setWheelForeground(R.drawable.wb3_picker_forcebg);

        final WheelView mins = (WheelView) findViewById(R.id.mins);
        // The %02d format pads single digits, so index 5 shows as 05; the hour and day wheels use
        // plain Integer.toString.
        NumberWheelAdapter minAdapter = new NumberWheelAdapter(this, 0, 59, curMinutes, "%02d");
        minAdapter.setTextSize(16);
        mins.setViewAdapter(minAdapter);
        // Only the minute wheel wraps, so scrolling past 59 comes back to 00.
        mins.setCyclic(true);
        mins.setDrawShadows(false);
        mins.setWheelBackground(R.drawable.wheel_bg_holo);
        mins.setWheelForeground(R.drawable.wb3_picker_forcebg);


        // Every adapter here starts at 0, so a wheel index equals its value and the raw hour,
        // minute and day can be used directly as positions.
        hour.setCurrentItem(curHours);
        mins.setCurrentItem(curMinutes);
        day.setCurrentItem(curDay);


        setsecondImageView(ThemeUtils.getConfirmIconRes(ThemeUtils2.getThemeType(this)), new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only the hour and minute wheel positions go into the result, along with is_start
                // so the caller can tell which bound was picked; the day wheel's selection is not
                // read here.
                Intent resultIntent = new Intent(SelectTimeActivity.this, MapAttentionSelectTimeActivity.class);
                resultIntent.putExtra("min", mins.getCurrentItem());
                resultIntent.putExtra("hour", hour.getCurrentItem());
                resultIntent.putExtra("is_start", isStart);
                Logger.log(TAG, "start time boolean " +isStart);
                setResult(RESULT_CODE, resultIntent);
                finish();
            }
        });

    }

    /**
     * Maps a wheel index to a number label, and draws the row whose index matches selectedValue in
     * black.
     */
    private class NumberWheelAdapter extends AbstractWheelTextAdapter {

        private String format = null;
        /**
         * selectedValue is set only by the four-argument constructor, and currentPosition holds
         * the index last passed to getItem.
         */
        int selectedValue;
        int currentPosition;
        /**
         * The four-argument constructor leaves this at 0, which matches the 0 lower bound that
         * every caller here passes.
         */
        private int minValue;

        public NumberWheelAdapter(Context context, int minValue, int maxValue, int defValue) {
            super(context, minValue, maxValue);
            selectedValue = defValue;
            setTextSize(16);
        }

        @Override
        protected void configureTextView(TextView textView) {
            super.configureTextView(textView);
            // Compares the index recorded in getItem with the default value, so only that row is
            // switched to black text; other rows keep the colour set by the base class.
            if(currentPosition == selectedValue){
                textView.setTextColor(0xFF000000);
            }
            textView.setTypeface(Typeface.SANS_SERIF);
        }

        @Override
        public CharSequence getItemText(int index) {
            // Out-of-range indices return null, e.g. index 24 on the 0 to 23 hour wheel.
            if (index < 0 || index >= getItemsCount()) {
                return null;
            }
            int value = this.minValue + index;
            String format = this.format;
            if (format != null) {
                return String.format(format, value);
            }
            return Integer.toString(value);
        }

        public NumberWheelAdapter(Context context, int minValue, int maxValue, int defValue, String format) {
            super(context, minValue, maxValue);
            this.format = format;
            this.minValue = minValue;
        }

        @Override
        public View getItem(int index, View convertView, ViewGroup viewGroup) {
            currentPosition = index;
            return super.getItem(index, convertView, viewGroup);
        }
    }
}
