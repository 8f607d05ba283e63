/*
 * Shows a three-wheel date picker and returns the chosen year, month and day to the caller.
 * onCreate builds the month and year wheels from the "month" and "year" extras, or from today when
 * those are absent. It registers one listener on both wheels that calls updateDays, which rebuilds
 * the day wheel to fit the selected month. firstYear is the year at wheel index 0 and must be set
 * before updateDays runs, because updateDays turns the year index into a year with it. The confirm
 * icon reads the three wheel positions, puts them into the result intent as 1-based numbers and
 * finishes with RESULT_CODE.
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
import com.youth.weibang.widget.timewheel.OnWheelChangedListener;
import com.youth.weibang.widget.timewheel.WheelView;
import com.youth.weibang.widget.timewheel.adapters.AbstractWheelTextAdapter;
import com.youth.weibang.widget.timewheel.adapters.ArrayWheelAdapter;

import java.util.Calendar;

public class SelectDateActivity extends BaseActivity {

    private static String TAG = SelectDateActivity.class.getSimpleName();

    /**
     * The confirm handler passes this to setResult, so the caller must check for 5 rather than
     * RESULT_OK before reading the date extras.
     */
    public static int RESULT_CODE = 5;

    /**
     * Year shown at index 0 of the year wheel (curYear - 10); updateDays adds the year wheel's
     * index to it.
     */
    private int firstYear;

    @Override
    public String getKey() {
        return TAG;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_select_date);
        showHeaderBackBtn(true);
        setHeaderText("选择日期");
        Intent intent = getIntent();

        // Index i shows month i + 1, so month wheel indices line up with the 0-based
        // Calendar.MONTH.
        final String months[] = new String[]{"1", "2", "3", "4", "5", "6", "7",
                "8", "9", "10", "11", "12"};
        Calendar calendar = Calendar.getInstance();

        final WheelView year = ( WheelView ) findViewById( R.id.year );
        final WheelView month = ( WheelView ) findViewById( R.id.month );
        final WheelView day = ( WheelView ) findViewById(R.id.day);

        // Shared by the year and month wheels, because a change in either can alter the month
        // length, so the day wheel is rebuilt each time.
        OnWheelChangedListener listener =  new OnWheelChangedListener() {
            @Override
            public void onChanged(WheelView wheel, int oldValue, int newValue) {
                updateDays(year, month, day);
            }
        };

        // month
        int curMonth = intent.getIntExtra("month", 0);
        // A missing or zero extra falls back to the current month. Calendar.MONTH is 0-based, so
        // March gives 2 and curMonth 3, which selects wheel index 2.
        if (curMonth == 0) {
            curMonth = calendar.get( Calendar.MONTH ) + 1;
        }
        month.setViewAdapter(new MonthAdapter(this, months, curMonth));
        month.setCurrentItem(curMonth - 1);
        // The listener is added after setCurrentItem, so the initial selection cannot call
        // updateDays before firstYear is set below.
        month.addChangingListener(listener);
        month.setWheelBackground( R.drawable.wheel_bg_holo );
        month.setWheelForeground( R.drawable.wb3_picker_forcebg);
        month.setDrawShadows( false );

        // year
        int yearExtra = intent.getIntExtra("year", 0);
        // A zero "year" extra falls back to the current year, and the wheel gets curYear - 10 as
        // its minimum and curYear as its maximum.
        final int curYear = yearExtra == 0 ? calendar.get( Calendar.YEAR ) : yearExtra;
        firstYear = curYear - 10;
        year.setViewAdapter(new NumericAdapter(this, curYear - 10, curYear, 0));
        // Index 10 is curYear, since index 0 is firstYear = curYear - 10.
        year.setCurrentItem( 10 );
        year.addChangingListener(listener);
        year.setWheelBackground( R.drawable.wheel_bg_holo );
        year.setWheelForeground( R.drawable.wb3_picker_forcebg);
        year.setDrawShadows( false );

        // day
        int curDay = intent.getIntExtra("day", -1);
        // The day extra defaults to -1 rather than 0, so -1 marks it as absent and today's day of
        // month is used.
        if (-1 == curDay) {
            curDay = calendar.get( Calendar.DAY_OF_MONTH );
        }
        // Builds the day adapter for the selected month before the day index is set; curDay - 1
        // turns the 1-based day into an index, e.g. day 15 is index 14.
        updateDays(year, month, day);
        day.setCurrentItem( curDay - 1 );
        day.setWheelBackground( R.drawable.wheel_bg_holo );
        day.setWheelForeground( R.drawable.wb3_picker_forcebg);
        day.setDrawShadows( false );

        setsecondImageView( ThemeUtils.getConfirmIconRes( ThemeUtils2.getAppTheme( this ) ), new View.OnClickListener(){
            @Override
            public void onClick(View v) {
                Calendar calendar = Calendar.getInstance();
                // The year index maps back as index + curYear - 10, the same as firstYear + index.
                // The month index is already the 0-based Calendar.MONTH, and the day index needs +
                // 1.
                calendar.set(Calendar.YEAR, year.getCurrentItem() + curYear - 10);
                calendar.set(Calendar.MONTH, month.getCurrentItem());
                calendar.set(Calendar.DAY_OF_MONTH, day.getCurrentItem() + 1);
                Logger.log(TAG, "year: " + (year.getCurrentItem() + curYear) + " month :" + calendar.get(Calendar.MONTH) + " day: " + calendar.get(Calendar.DAY_OF_MONTH) );
                // 返回更显的时间
                Intent resultData = new Intent(SelectDateActivity.this, MapAttentionSelectTimeActivity.class);
                // With curYear Y, index 10 returns Y.
                resultData.putExtra("year", year.getCurrentItem() + curYear - 10);
                // Converts back to 1-based to match the "month" extra read in onCreate, e.g. wheel
                // index 1 returns 2.
                resultData.putExtra("month", calendar.get(Calendar.MONTH) + 1);
                resultData.putExtra("day", calendar.get(Calendar.DAY_OF_MONTH));
                setResult(RESULT_CODE, resultData);
                finish();
            }
        });
    }

    /**
     * Month wheel adapter that draws the entry whose index equals selectedIndex in black, in
     * sans-serif at text size 16.
     */
    private class MonthAdapter extends ArrayWheelAdapter<String> {

        /**
         * Holds curMonth exactly as passed to the constructor; position is the index most recently
         * handed to getItem.
         */
        int selectedIndex;
        int position;
        public MonthAdapter(Context context, String[] items, int curMonth) {
            super(context, items);
            selectedIndex = curMonth;
            setTextSize(16);
        }

        @Override
        protected void configureTextView(TextView view) {
            super.configureTextView(view);
            if (position == selectedIndex) {
                view.setTextColor( 0xff000000 );
            }
            view.setTypeface(Typeface.SANS_SERIF);
        }

        @Override
        public View getItem(int index, View convertView, ViewGroup parent) {
            // configureTextView receives only the TextView, so it relies on this stored index to
            // know which entry it is styling.
            position = index;
            return super.getItem(index, convertView, parent);
        }
    }

    /**
     * Numeric Wheel adapter.
     */
    private class NumericAdapter extends AbstractWheelTextAdapter {

        /**
         * An item index, not a value: the day wheel passes today's day minus 1 and the year wheel
         * passes 0.
         */
        int selectedIndex;
        int position;

        public NumericAdapter(Context context, int minValue, int maxValue, int currentPos) {
            super(context, minValue, maxValue);
            selectedIndex = currentPos;
            setTextSize( 16 );
        }

        @Override
        protected void configureTextView(TextView view) {
            super.configureTextView(view);
            if (position == selectedIndex) {
                view.setTextColor( 0xff000000 );
            }
            view.setTypeface(Typeface.SANS_SERIF);
        }

        @Override
        public View getItem(int index, View convertView, ViewGroup parent) {
            // Same index hand-off as in MonthAdapter.getItem, read by configureTextView.
            position = index;
            return super.getItem(index, convertView, parent);
        }
    }

    /**
     * Updates day wheel. Sets max days according to selected month and year
     */
    void updateDays( WheelView year, WheelView month, WheelView day ) {
        // Day is set to the 1st first. If today were the 31st and April were selected, the lenient
        // calendar would roll into May, and getActualMaximum would give 31 instead of 30.
        Calendar calendar = Calendar.getInstance();
        calendar.set( Calendar.DAY_OF_MONTH, 1 );
        // Needs firstYear to be set before the first call.
        calendar.set( Calendar.YEAR, firstYear + year.getCurrentItem() );
        calendar.set( Calendar.MONTH, month.getCurrentItem());

        // Leap years are included: February gives 29 in a leap year and 28 otherwise.
        int maxDays = calendar.getActualMaximum( Calendar.DAY_OF_MONTH );
        // A new adapter is built on each change, and it highlights today's day of month (index day
        // - 1) whatever month is selected.
        day.setViewAdapter(new NumericAdapter(this, 1, maxDays, Calendar.getInstance().get(Calendar.DAY_OF_MONTH) - 1));
        // Keeps the previous day when it still exists, else clamps to the last day: index 30 (the
        // 31st) in a 30-day month gives min(30, 31) = 30, index 29.
        int curDay = Math.min( maxDays, day.getCurrentItem() + 1 );
        day.setCurrentItem( curDay - 1, true);
    }

}
