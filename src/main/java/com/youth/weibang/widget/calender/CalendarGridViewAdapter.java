/*
 * Supplies a 28-day run of consecutive dates to a grid, one cell per day, starting from the
 * Calendar given to the constructor. Each cell shows the day of the month and a "today" marker. It
 * also shows a month label on the 1st and grey text for dates after the current moment. The cell
 * for the selected date gets a highlighted background. After calling setSelectedDate, callers must
 * call notifyDataSetChanged for cells to be rebuilt with the new highlight.
 */
package com.youth.weibang.widget.calender;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.youth.weibang.R;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;

public class CalendarGridViewAdapter extends BaseAdapter {

    private Calendar startDate = Calendar.getInstance();     //起始日期
    private Calendar selectedDate = Calendar.getInstance();     //当前选择的日期
    private Calendar today = Calendar.getInstance();        //当前系统日期
    ArrayList<Date> dates;
    private Activity activity;

    /**
     * The Calendar passed in is kept as startDate and then advanced by buildDates. After
     * construction, c points 28 days past the date it held when passed in.
     */
    public CalendarGridViewAdapter(Activity ac, Calendar c) {
        Calendar calendar = c;
        this.startDate = calendar;
        this.activity = ac;
        ac.getResources();
        this.dates = buildDates();
    }

    public void setSelectedDate(Calendar selectedDate) {
        this.selectedDate = selectedDate;
    }

    @Override
    public int getCount() {
        return dates.size();
    }

    @Override
    public Object getItem(int position) {
        return dates.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        // A fresh view is inflated for every position; convertView is not reused.
        View v = activity.getLayoutInflater().inflate(R.layout.calender_grid_item, null); //根据定义好的item布局来创建view

        v.setId(position + 5000);

        final Date date = (Date) getItem(position);
        final Calendar ca = Calendar.getInstance();
        ca.setTime(date);
        int month = ca.get(Calendar.MONTH);
        int dayOfWeek = ca.get(Calendar.DAY_OF_WEEK);

        TextView dayTV = (TextView) v.findViewById(R.id.calender_grid_item_textview);
        ImageView iv = (ImageView) v.findViewById(R.id.calender_grid_item_iv);
        TextView todayTV = (TextView) v.findViewById(R.id.calender_grid_item_today_tv);
        TextView monthTV = (TextView) v.findViewById(R.id.calender_grid_item_month_tv);

        // Date.getDate() is the day of the month, so the cell shows 1 to 31.
        dayTV.setText(String.valueOf(date.getDate()));
        if (isSameDay(today.getTime(), date)) {
            todayTV.setVisibility(View.VISIBLE);
        } else {
            todayTV.setVisibility(View.INVISIBLE);
        }

        // Compares full timestamps, including the time of day copied from the start Calendar. A
        // date falls in the future, and is greyed, only if its instant is after the moment today
        // was captured.
        if (today.before(ca)) {
            dayTV.setTextColor(activity.getResources().getColor(R.color.text_gray));
        }

        // Calendar.MONTH is zero-based, hence the +1. A cell for the 1st of January (MONTH 0) is
        // labelled "1月".
        if (ca.get(Calendar.DATE) == 1) {
            monthTV.setVisibility(View.VISIBLE);
            monthTV.setText((ca.get(Calendar.MONTH) + 1) + "月");
        } else {
            monthTV.setVisibility(View.INVISIBLE);
        }

        iv.setVisibility(View.INVISIBLE);

        v.setTag(date);
        // Only the day matters for the highlight; the time of day is ignored by isSameDay.
        if (isSameDay(selectedDate.getTime(), date)) {
            v.setBackgroundColor(activity.getResources().getColor(R.color.calender_today_bg));
        } else {
            v.setBackgroundColor(activity.getResources().getColor(R.color.white));
        }
        return v;
    }

    @Override
    public void notifyDataSetChanged() {
        super.notifyDataSetChanged();
    }


    // 从起始日期startDate开始，创建连续28天的日期列表
    private ArrayList<Date> buildDates() {
        ArrayList<Date> dates = new ArrayList<Date>();

        // getTime() returns a new Date snapshot before each advance, so the 28 entries are
        // distinct days. For a start of the 30th of a 31-day month, the entries run 30, 31, 1, 2,
        // and so on.
        for (int i = 1; i <= 28; i++) {
            dates.add(this.startDate.getTime());
            startDate.add(Calendar.DAY_OF_MONTH, 1);
        }

        return dates;
    }

    /**
     * Year, month and day of month are compared in the default time zone through Date's getters.
     * Two instants on the same calendar day match whatever their times.
     */
    private Boolean isSameDay(Date dayOne, Date dayTwo) {
        return dayOne.getYear() == dayTwo.getYear()
                && dayOne.getMonth() == dayTwo.getMonth()
                && dayOne.getDate() == dayTwo.getDate() ? true : false;
    }
}
