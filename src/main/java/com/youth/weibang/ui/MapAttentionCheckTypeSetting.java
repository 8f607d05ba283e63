/*
 * Lets the user choose which location points the map draws (all, GPS or network) and an accuracy
 * radius limit. initViews seeds one checkbox and the radius field from intent extras. The
 * checkboxes are changed only through the row click listeners, and the header save icon's listener
 * handles saving. The public extra names and request code are the contract with the caller.
 */
package com.youth.weibang.ui;

import android.os.Bundle;
import android.text.InputFilter;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.youth.weibang.R;
import com.youth.weibang.common.PrefsHelper;
import com.youth.weibang.utils.ThemeUtils;
import com.youth.weibang.location.FootprintUploadServer.DrawTypeEnum;

public class MapAttentionCheckTypeSetting extends BaseActivity {
	/**
	 * Built from the simple class name; getKey returns it.
	 */
	static String key = MapAttentionCheckTypeSetting.class.getSimpleName();

	private LinearLayout allPointLayout;
	private LinearLayout gpsPointLayout;
	private LinearLayout netPointLayout;
	
	CheckBox allPointCb;
	CheckBox gpsPointCb;
	CheckBox netPointCb;
	
	EditText radiusEt;
	private TextView radiusTipTv;
	
	public static String EXTRA_DRAW_TYPE = "draw_type";
	public static String EXTRA_DRAW_RADIUS = "draw_radius";
	public static int REQUEST_CODE = 16;
	/**
	 * Starts at NONE's ordinal.
	 */
	int attentionType = DrawTypeEnum.NONE.ordinal();

	private void initData() {
	}

	private void initViews() {
		setHeaderText("显示设置");
		showHeaderBackBtn(true);
		setsecondImageView(ThemeUtils.getSaveIconRes(PrefsHelper.getThemeSetting(this)), new SettingsSaveListener(this));
		
		radiusTipTv = (TextView) findViewById(R.id.map_point_radius_tip_textview);
		radiusTipTv.setText("显示定位点精确度(米)< ");
		
		radiusEt = (EditText) findViewById(R.id.map_point_radius_input_edittext);
		// Caps input at five characters, so the largest all-digit radius is 99999.
		radiusEt.setFilters(new InputFilter[]{
				new InputFilter.LengthFilter(5)
		});
		radiusEt.addTextChangedListener(new RadiusTextWatcher(MapAttentionCheckTypeSetting.this));
		
		allPointLayout = (LinearLayout) findViewById(R.id.map_atten_all_point_view);
		gpsPointLayout = (LinearLayout) findViewById(R.id.map_atten_gps_point_view);
		netPointLayout = (LinearLayout) findViewById(R.id.map_atten_net_point_view);
		allPointLayout.setOnClickListener(new AllPointClickListener(MapAttentionCheckTypeSetting.this));
		gpsPointLayout.setOnClickListener(new GpsPointClickListener(MapAttentionCheckTypeSetting.this));
		netPointLayout.setOnClickListener(new NetPointClickListener(MapAttentionCheckTypeSetting.this));

		allPointCb = (CheckBox) findViewById(R.id.map_atten_all_point_cb);
		gpsPointCb = (CheckBox) findViewById(R.id.map_atten_gps_point_cb);
		netPointCb = (CheckBox) findViewById(R.id.map_atten_net_point_cb);
		
		//防止触屏用用户点击导致 状态改变
		allPointCb.setClickable(false);
		gpsPointCb.setClickable(false);
		netPointCb.setClickable(false);
		
		
		if (null != getIntent()) {
			// A missing type defaults to ALL and a missing radius to 3000. A type matching none of
			// the three branches, such as NONE, leaves every box unchecked.
			int type = getIntent().getIntExtra(EXTRA_DRAW_TYPE, DrawTypeEnum.ALL.ordinal());
			int radius = getIntent().getIntExtra(EXTRA_DRAW_RADIUS, 3000);

			if (DrawTypeEnum.ALL.ordinal() == type) {
				allPointCb.setChecked(true);
			} else if (DrawTypeEnum.GPS.ordinal() == type) {
				gpsPointCb.setChecked(true);
			} else if (DrawTypeEnum.WIFI.ordinal() == type) {
				netPointCb.setChecked(true);
			}
			
			if (null != radiusEt) {
				// The hint 3000 is only visible after the user clears the field.
				radiusEt.setHint(String.valueOf(3000));
				radiusEt.setText(String.valueOf(radius));
			}
		}
	}
	
	@Override
	public String getKey() {
		return key;
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		
		super.onCreate(savedInstanceState);
		setContentView(R.layout.map_atten_check_type);

		initData();
		initViews();
	}
}
