/*
 * Lets the user pick one date plus a start and end time of day, and returns them to the caller as
 * epoch milliseconds. The fields are seeded from start and end times in the intent, or from today
 * at 00:00 when none are given. Tapping the date or a time label opens SelectDateActivity or
 * SelectTimeActivity, and their results come back through onActivityResult into the year/month/day
 * and hour/minute fields. The confirm button converts those fields with toTimeMillis and
 * toDateMillis, and returns RESULT_CODE_OK with three extras only when the end is later than the
 * start.
 */
package com.youth.weibang.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.youth.weibang.R;
import com.youth.weibang.common.Logger;
import com.youth.weibang.utils.ThemeUtils;
import com.youth.weibang.utils.DateUtils;
import com.youth.weibang.utils.ToastUtils;
import com.youth.weibang.utils.ThemeUtils2;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

public class MapAttentionSelectTimeActivity extends BaseActivity{

	private static String TAG = MapAttentionSelectTimeActivity.class.getSimpleName();
	/**
	 * Both pickers are started with this same request code, so onActivityResult tells their
	 * results apart by result code.
	 */
	private static int REQUEST_CODE_PICK = 4;
	public static int RESULT_CODE_OK = 7;
	
	public static String EXTRA_START_TIME = "starttime";
	public static String EXTRA_END_TIME = "endtime";
	public static String EXTRA_CUR_DAY = "cur_day";
	
	/**
	 * month is 1-based (1 to 12) throughout, unlike Calendar.MONTH.
	 */
	private int year, month, day;
	private int startHour, startMinute, endHour, endMinute;
	
	private TextView dateText, startTimeText, endTimeText;
	
	@Override
	public String getKey() {
		return TAG;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.map_atten_select_time);
		// initView must run first, because initTimeFromIntent writes into the TextViews that
		// initView finds.
		initView();
		initTimeFromIntent();
	}
	
	@Override
	protected void onActivityResult(final int requestCode, final int resultCode,
			final Intent data) {
		
		super.onActivityResult(requestCode, resultCode, data);
		
		// Choosing a new date resets the range to the whole day, from 00:00 to 23:59.
		if (SelectDateActivity.RESULT_CODE == resultCode) {
			
			this.year = data.getIntExtra("year", 2014);
			this.month = data.getIntExtra("month", 1);
			this.day = data.getIntExtra("day", 1);
			dateText.setText(year + "年" + month + "月" + day + "日");
			
			startTimeText.setText("00:00");
			endTimeText.setText("23:59");
			this.startHour = 0;
			this.startMinute = 0;
			this.endHour = 23;
			this.endMinute = 59;
			
		} else if (SelectTimeActivity.RESULT_CODE == resultCode) {
			
			if (SelectTimeActivity.RESULT_CODE == resultCode) {
				// is_start decides which pair is updated; the label is zero-padded, so hour 7 and
				// minute 5 show as "07:05".
				if (data.getBooleanExtra("is_start", true)) {
					this.startHour = data.getIntExtra("hour", 0);
					this.startMinute = data.getIntExtra("min", 0);
					Logger.log(TAG, "hour =" + startHour + " min =" + startMinute);
					startTimeText.setText((startHour > 9 ? startHour : "0"+startHour) + ":"
							+ (startMinute > 9 ? startMinute : "0" + startMinute));
				} else {
					this.endHour = data.getIntExtra("hour", 0);
					this.endMinute = data.getIntExtra("min", 0);
					Logger.log(TAG, "hour =" + endHour + " min =" +endMinute);
					endTimeText.setText((endHour > 9 ? endHour : "0"+endHour) + ":"
							+ (endMinute > 9 ? endMinute : "0" + endMinute));
				}
			}
		}
	}
	
	private void initTimeFromIntent() {
		Intent intent = getIntent();
		long startTimeLong = intent.getLongExtra(EXTRA_START_TIME, 0);
		long endTimeLong = intent.getLongExtra(EXTRA_END_TIME, 0);
		// A start value of 0 is treated as no time given.
		if(0 != startTimeLong){
			// Parsing depends on the formatDateTime output having fixed positions: year at 0-4,
			// month at 5-7, day at 8-10, hour at 11-13 and minute at 14-16. The date part of the
			// end time is not used, only its time of day.
			String startTime = DateUtils.formatDateTime(startTimeLong);
			String endTime = DateUtils.formatDateTime(endTimeLong);
			Logger.log(TAG,"start time string =" +startTime +" endtime =" +endTime);
			this.year =  Integer.parseInt(startTime.substring(0,4));
			this.month = Integer.parseInt(startTime.substring(5,7));
			this.day = Integer.parseInt(startTime.substring(8,10));
			Logger.log(TAG, "year  ==" + year + " month== " + month + " day==" +day);
			dateText.setText(startTime.substring(0,4)+"年"+startTime.substring(5,7)+"月"+startTime.substring(8,10)+"日");
			startTimeText.setText(startTime.substring(11,16));
			endTimeText.setText(endTime.substring(11,16));
			
			this.startHour = Integer.parseInt(startTime.substring(11,13));
			this.startMinute = Integer.parseInt(startTime.substring(14,16));
			this.endHour = Integer.parseInt(endTime.substring(11,13));
			this.endMinute = Integer.parseInt(endTime.substring(14,16));
			
		}else{
			// With both times at 00:00, confirming without changes fails the end-after-start
			// check.
			Calendar cal = Calendar.getInstance();
			this.year = cal.get(Calendar.YEAR);
			this.month = cal.get(Calendar.MONTH)+1;
			Logger.log(TAG, "month =" +month);
			this.day = cal.get(Calendar.DAY_OF_MONTH);
			dateText.setText(year + "年" + month + "月" + day + "日");
			this.startHour = 0;
			this.startMinute = 0;
			this.endHour = 0;
			this.endMinute = 0;
			startTimeText.setText((startHour > 9 ? startHour : "0"+startHour) + ":"
					+ (startMinute > 9 ? startMinute : "0" + startMinute));
			endTimeText.setText((endHour > 9 ? endHour : "0"+endHour) + ":"
					+ (endMinute > 9 ? endMinute : "0" + endMinute));
		}
		
	}
	
	private void initView() {

		showHeaderBackBtn(true);
		setHeaderText("足迹圈时段设置");
		setsecondImageView(ThemeUtils.getSecondImageRes(ThemeUtils2.getThemeColor(this)), new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				//时间合法性判断：要求结束时间晚于起始时间
				long startTime = toTimeMillis(year,month,day,startHour,startMinute);
				long endTime = toTimeMillis(year,month,day,endHour,endMinute);
				// Midnight of the chosen date, sent back as EXTRA_CUR_DAY.
				long curdayTime = toDateMillis(year, month, day);
				Logger.log(TAG,"startTime =" +startTime +"  end =" +endTime +" curtime +" +System.currentTimeMillis());
				// The check is strict, so equal start and end times are rejected.
				if(endTime > startTime){
					// The class named here only fills the intent; the result goes to whichever
					// activity started this one, through setResult.
					Intent intent = new Intent(MapAttentionSelectTimeActivity.this ,MapAttentionActivity.class);
					intent.putExtra(EXTRA_START_TIME , startTime);
					intent.putExtra(EXTRA_END_TIME , endTime);
					intent.putExtra(EXTRA_CUR_DAY, curdayTime);
					setResult(RESULT_CODE_OK , intent);
					finish();
				}else{
					ToastUtils.show(MapAttentionSelectTimeActivity.this, "请正确选择起止时间");
				}
				
			}
		});
		
		dateText = (TextView) findViewById(R.id.map_atten_date_tv);
		startTimeText = (TextView) findViewById(R.id.map_atten_start_time_tv);
		endTimeText = (TextView) findViewById(R.id.map_atten_stop_time_tv);
		
		dateText.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				
				Intent intent = new Intent(MapAttentionSelectTimeActivity.this, SelectDateActivity.class);
				intent.putExtra("year", year);
				intent.putExtra("month", month);
				intent.putExtra("day", day);
				startActivityForResult(intent, MapAttentionSelectTimeActivity.REQUEST_CODE_PICK);
			}
		});
		
		startTimeText.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				
				Intent intent = new Intent(MapAttentionSelectTimeActivity.this, SelectTimeActivity.class);
				intent.putExtra("is_start", true);
				intent.putExtra("hour", startHour);
				intent.putExtra("min", startMinute);
				startActivityForResult(intent, MapAttentionSelectTimeActivity.REQUEST_CODE_PICK);
			}
		});
		
		endTimeText.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				
				Intent intent = new Intent(MapAttentionSelectTimeActivity.this, SelectTimeActivity.class);
				intent.putExtra("is_start", false);
				intent.putExtra("min", endMinute);
				intent.putExtra("hour", endHour);
				startActivityForResult(intent, MapAttentionSelectTimeActivity.REQUEST_CODE_PICK);
			}
		});
	}
	
	
	/**
	 * Pads to two digits for the compact date strings, so 5 becomes "05" and 12 stays "12".
	 */
	private String padTwoDigits(int i){
		return (i > 9 ? "" + i : "0" + i);
	}
	/**
	 * Builds a yyyyMMddHHmm string and parses it in the default time zone; month 3, day 8 and 9:05
	 * add "0308" and "0905" after the year. If parsing fails, the current time is returned.
	 */
	private long toTimeMillis(int year , int month ,int day , int hour , int minute){
		String time = year + padTwoDigits(month) + padTwoDigits(day) + padTwoDigits(hour) + padTwoDigits(minute);
		SimpleDateFormat sd = new SimpleDateFormat("yyyyMMddHHmm");
		long timelong = System.currentTimeMillis();
		try {
			Date date = sd.parse(time);
			timelong = date.getTime();
		} catch (ParseException e) {
			e.printStackTrace();
		}
		return timelong;
	}
	/**
	 * Works like toTimeMillis but gives midnight of the date, and also falls back to the current
	 * time if parsing fails.
	 */
	private long toDateMillis(int year , int month ,int day ){
		String time = year + padTwoDigits(month) + padTwoDigits(day);
		SimpleDateFormat sd = new SimpleDateFormat("yyyyMMdd");
		long timelong = System.currentTimeMillis();
		try {
			Date date = sd.parse(time);
			timelong = date.getTime();
		} catch (ParseException e) {
			e.printStackTrace();
		}
		return timelong;
	}

}
