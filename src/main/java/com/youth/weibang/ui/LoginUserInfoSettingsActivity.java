/*
 * Lets a newly logged-in user fill in a profile form and submit it before reaching the home
 * screen. The form covers avatar, sex, nickname, company, real name, region, birth date, several
 * personal fields and a list of custom name/value entries. initData loads the stored records from
 * the local database, initView finds the rows and wires them, and fillViews copies stored values
 * into each row's text. Each row opens an input screen, picker or dialog whose result only changes
 * the shown text or in-memory fields, routed back through onActivityResult to one-shot callbacks
 * held in fields. Nothing is sent until the header OK button runs saveUserInfo, which reads the
 * shown text back, maps labels to numeric codes and sends them through ChatMessageSender.
 */
package com.youth.weibang.ui;

import android.app.Activity;
import android.content.ContentValues;
import android.content.Intent;
import android.graphics.drawable.GradientDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.youth.weibang.R;
import com.youth.weibang.common.ActivityTransition;
import com.youth.weibang.common.ImageLoader2;
import com.youth.weibang.common.RegionInfo;
import com.youth.weibang.common.WBEventBus;
import com.youth.weibang.data.ChatMessageSender;
import com.youth.weibang.def.CityNodeDef;
import com.youth.weibang.def.ListMenuItem;
import com.youth.weibang.def.OrgExtendInfoDef;
import com.youth.weibang.def.UserAdditionalDef;
import com.youth.weibang.def.UserInfoDef;
import com.youth.weibang.file.callback.FileDownloadCallback;
import com.youth.weibang.library.matisse.MatisseResultParser;
import com.youth.weibang.utils.DateUtils;
import com.youth.weibang.utils.FileUtils2;
import com.youth.weibang.utils.ImageCompressor;
import com.youth.weibang.utils.NetworkUtils;
import com.youth.weibang.utils.RegionPicker;
import com.youth.weibang.utils.ThemeUtils;
import com.youth.weibang.utils.ThemeUtils2;
import com.youth.weibang.utils.ToastUtils;
import com.youth.weibang.utils.UIHelper;
import com.youth.weibang.widget.BirthdayPicker;
import de.hdodenhof.circleimageview.CircleImageView;
import com.youth.weibang.widget.CustomExtendInfoView;
import com.youth.weibang.widget.DialogUtils;
import com.youth.weibang.widget.ListMenuDialog;

import de.greenrobot.event.EventBus;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.UUID;

import org.json.JSONException;
import org.json.JSONObject;

import timber.log.Timber;

public class LoginUserInfoSettingsActivity extends BaseActivity {
	public static final String TAG = LoginUserInfoSettingsActivity.class.getSimpleName();

	private View avatarView;
	private CircleImageView avatarImage;

	private View sexView;
	private CheckBox sexCheckBox;

	private View nameView;
	private TextView nameTitle;
	private TextView nameDesc;

	private View companyView;
	private View qrCodeView;
	private TextView companyTitle;
	private TextView companyDesc;

	private View cityView;
	private View realNameView;
	private TextView cityTitle;
	private TextView realNameTitle;
	private TextView cityDesc;
	private TextView realNameDesc;
	/**
	 * Comma-joined region string that is sent as "administration"; fillViews seeds it from the
	 * stored value (null becomes ""), the region picker replaces it and clearing the picker
	 * empties it.
	 */
	private String administration = "";

	private View birthView;
	private TextView birthTitle;
	private TextView birthDesc;

	private View politicsView;
	private TextView politicsTitle;
	private TextView politicsDesc;

	private View professionView;
	private TextView professionTitle;
	private TextView professionDesc;

	private View workClassView;
	private TextView workClassTitle;
	private TextView workClassDesc;

	private View goodAtView;
	private TextView goodAtTitle;
	private TextView goodAtDesc;

	private View marriedView;
	private TextView marriedTitle;
	private TextView marriedDesc;

	private View commutingView;
	private TextView commutingTitle;
	private TextView commutingDesc;

	private View honourView;
	private TextView honourTitle;
	private TextView honourDesc;

	private TextView addExtendText;
	private LinearLayout extendLayout;

	/**
	 * Pending edit of an existing custom entry; set when a row is tapped and applied in
	 * onActivityResult when the returned "type" extra is not 0.
	 */
	private ExtendInfoEditor extendEditor = null;
	/**
	 * Pending add of a new custom entry; used in onActivityResult only when the returned "type"
	 * extra is 0.
	 */
	private AddExtendActivity.ExtendInfoListener addExtendListener = null;
	/**
	 * Callback of the row that opened the text input screen; each callback sets it back to null
	 * after use, so a text result that arrives with no pending row is dropped.
	 */
	private InputActivity.ValuesCallback inputListener = null;

	private UserInfoDef userInfo = null;
	private UserAdditionalDef userAdditional = null;
	/**
	 * Custom entries parsed from the stored JSON; edited in place by add, edit and delete, and
	 * serialized back whole on save. refreshExtendViews replaces a null list with an empty one.
	 */
	List<OrgExtendInfoDef> extendInfoList;

	/**
	 * Local file chosen from the gallery; when non-empty it wins over avatarUrl in saveUserInfo,
	 * and choosing a preset avatar clears it.
	 */
	private String avatarPath = "";
	private String avatarUrl = "";
	private CityNodeDef cityNode = null;

	/**
	 * Writes an edited name, value and visibility onto the custom entry whose id equals uid.
	 */
	private interface ExtendInfoEditor {
		void apply(String name, String value, String uid, int showForAll);
	}

	/**
	 * Back does nothing here; together with onKeyDown and the hidden header back button, the form
	 * is left by submitting it through the header OK button.
	 */
	@Override
	public void onBackPressed() {
		return;
	}

	@Override
	public String getKey() {
		return TAG;
	}

	/**
	 * Registering with EventBus lets onEventMainThread receive the region list reply that the city
	 * row requests; onDestroy unregisters it.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_login_user_info_settings);

		EventBus.getDefault().register(this);

		initData();
		initView();
	}

	@Override
	protected void onDestroy() {
		EventBus.getDefault().unregister(this);
		super.onDestroy();
	}

	/**
	 * Both records are read by the current user's id; fillViews and saveUserInfo dereference
	 * userInfo and userAdditional directly, so both must be found.
	 */
	private void initData() {
		userInfo = UserInfoDef.getDbUserDef(getMyUid());
		userAdditional = UserAdditionalDef.getDbUserAdditionalDef(getMyUid());
		extendInfoList = OrgExtendInfoDef.getOrgExtendInfoDefOfJson(userAdditional.getExtendAttributeJson());
	}

	/**
	 * Header setup, view lookups and fixed titles come first; bindClickListeners and fillViews run
	 * last because they need the row views found here.
	 */
	private void initView() {
		setHeaderText("完善个人信息");

		showHeaderBackBtn(false);
		// OK shows the waiting dialog, fires all update sends and then schedules the move home.
		setsecondImageView(R.string.wb_title_ok, new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				showWaittingDialog();
				saveUserInfo();

				// The home screen opens 300 ms later without waiting for any send to finish or
				// succeed; a gallery avatar is still being compressed and uploaded in the
				// background.
				new Handler().postDelayed(new Runnable() {
					@Override
					public void run() {
						finishAndGoHome();
					}
				}, 300);
			}
		});


		avatarView = findViewById(R.id.user_info_avatar_view);
		avatarImage = (CircleImageView) findViewById(R.id.user_info_setting_h_img);
		sexView = findViewById(R.id.user_info_sex_view);
		sexCheckBox = (CheckBox) sexView.findViewById(R.id.common_sex_checkbox);

		nameView = findViewById(R.id.user_info_name_view);
		companyView = findViewById(R.id.user_info_company_view);
		qrCodeView = findViewById(R.id.user_info_qrcode_view);
		realNameView = findViewById(R.id.user_info_real_name_view);
		cityView = findViewById(R.id.user_info_city_view);
		birthView = findViewById(R.id.user_info_birth_view);
		politicsView = findViewById(R.id.user_info_politics_view);
		professionView = findViewById(R.id.user_info_profession_view);
		workClassView = findViewById(R.id.user_info_work_class_view);
		goodAtView = findViewById(R.id.user_info_goodat_view);
		marriedView = findViewById(R.id.user_info_married_view);
		commutingView = findViewById(R.id.user_info_ydtq_view);
		honourView = findViewById(R.id.user_info_honour_view);

		nameTitle = (TextView) nameView.findViewById(R.id.settings_item_title_tv);
		companyTitle = (TextView) companyView.findViewById(R.id.settings_item_title_tv);
		realNameTitle = (TextView) realNameView.findViewById(R.id.settings_item_title_tv);
		cityTitle = (TextView) cityView.findViewById(R.id.settings_item_title_tv);
		birthTitle = (TextView) birthView.findViewById(R.id.settings_item_title_tv);
		politicsTitle = (TextView) politicsView.findViewById(R.id.settings_item_title_tv);
		professionTitle = (TextView) professionView.findViewById(R.id.settings_item_title_tv);
		workClassTitle = (TextView) workClassView.findViewById(R.id.settings_item_title_tv);
		goodAtTitle = (TextView) goodAtView.findViewById(R.id.settings_item_title_tv);
		marriedTitle = (TextView) marriedView.findViewById(R.id.settings_item_title_tv);
		commutingTitle = (TextView) commutingView.findViewById(R.id.settings_item_title_tv);
		honourTitle = (TextView) honourView.findViewById(R.id.settings_item_title_tv);
		addExtendText = (TextView) findViewById(R.id.login_user_info_add_extendAttribute_tv);
		extendLayout = (LinearLayout) findViewById(R.id.user_info_extend_layout);

		nameDesc = (TextView) nameView.findViewById(R.id.settings_item_desc_tv);
		companyDesc = (TextView) companyView.findViewById(R.id.settings_item_desc_tv);
		realNameDesc = (TextView) realNameView.findViewById(R.id.settings_item_desc_tv);
		cityDesc = (TextView) cityView.findViewById(R.id.settings_item_desc_tv);
		birthDesc = (TextView) birthView.findViewById(R.id.settings_item_desc_tv);
		politicsDesc = (TextView) politicsView.findViewById(R.id.settings_item_desc_tv);
		professionDesc = (TextView) professionView.findViewById(R.id.settings_item_desc_tv);
		workClassDesc = (TextView) workClassView.findViewById(R.id.settings_item_desc_tv);
		goodAtDesc = (TextView) goodAtView.findViewById(R.id.settings_item_desc_tv);
		marriedDesc = (TextView) marriedView.findViewById(R.id.settings_item_desc_tv);
		commutingDesc = (TextView) commutingView.findViewById(R.id.settings_item_desc_tv);
		honourDesc = (TextView) honourView.findViewById(R.id.settings_item_desc_tv);

		nameTitle.setText("昵称");
		companyTitle.setText("单位");
		realNameTitle.setText("姓名");
		cityTitle.setText("城市");
		birthTitle.setText("出生年月");
		politicsTitle.setText("政治面貌");
		professionTitle.setText("职业");
		workClassTitle.setText("工种");
		goodAtTitle.setText("特长");
		marriedTitle.setText("婚姻状况");
		commutingTitle.setText("是否异地通勤");
		honourTitle.setText("最高荣誉");

		// Default avatar for the current theme stays shown unless fillViews loads a stored avatar
		// URL or the user picks one.
		avatarImage.setImageResource(ThemeUtils.getDefaultAvatarRes(ThemeUtils2.getAvatarType(this),true));
		((GradientDrawable) findViewById(R.id.persion_detail_left__first_v).getBackground()).setColor(getResources().getColor(ThemeUtils.getThemeColorRes(getAppTheme())));
		((GradientDrawable) findViewById(R.id.login_user_info_detail_left_two_v).getBackground()).setColor(getResources().getColor(ThemeUtils.getThemeColorRes(getAppTheme())));

		bindClickListeners();
		fillViews();

	}

	/**
	 * Builds two payloads from what the rows currently show, not from the loaded records: basic
	 * info (sex, nickname, company) and additional info (the rest, including the custom entries).
	 * Labels are turned into the same numeric codes that fillViews turns back into labels.
	 */
	private void saveUserInfo() {
		// A gallery image is compressed and uploaded; otherwise a preset avatar URL is sent; with
		// neither, the avatar is left alone.
		if (!TextUtils.isEmpty(avatarPath)) {
			//本地图片进行上传
			uploadAvatarFile(avatarPath);
		} else if (!TextUtils.isEmpty(avatarUrl)) {
			//选择预置图片，上传线上地址 path
			ChatMessageSender.updateAvatarUrl(getMyUid(), avatarUrl);
		}

		HashMap<String, String> userStringValues = new HashMap<String, String>();
		// Checked means "1", unchecked "2"; fillViews uses the same codes.
		userStringValues.put("sex", sexCheckBox.isChecked() ? "1" : "2");
		userStringValues.put("nickname", nameDesc.getText().toString());
		userStringValues.put("company", companyDesc.getText().toString());
		ChatMessageSender.updateUserInfo(getMyUid(), userStringValues);

		ContentValues userAdditionalValues = new ContentValues();
		userAdditionalValues.put("full_name", realNameDesc.getText().toString());
		// "是" maps to 1, "否" to 2, and empty or any other text to 0, matching the labels fillViews
		// shows.
		String commutingStr = commutingDesc.getText().toString();
		if (TextUtils.equals(commutingStr, "是")) {
			userAdditionalValues.put("whether_elsewhere_commuting", 1);
		} else if (TextUtils.equals(commutingStr, "否")) {
			userAdditionalValues.put("whether_elsewhere_commuting", 2);
		} else {
			userAdditionalValues.put("whether_elsewhere_commuting", 0);
		}
		// "未婚" maps to 1, "已婚" to 2, "离异" to 3, and anything else, including empty, to 0.
		String marriedStr = marriedDesc.getText().toString();
		if (TextUtils.equals(marriedStr, "已婚")) {
			userAdditionalValues.put("marital_status", 2);
		} else if (TextUtils.equals(marriedStr, "未婚")) {
			userAdditionalValues.put("marital_status",  1);
		} else if (TextUtils.equals(marriedStr, "离异")) {
			userAdditionalValues.put("marital_status",  3);
		} else {
			userAdditionalValues.put("marital_status", 0);
		}
		userAdditionalValues.put("blue_ribbon", honourDesc.getText().toString());
		userAdditionalValues.put("speciality", goodAtDesc.getText().toString());
		userAdditionalValues.put("branch_of_work", workClassDesc.getText().toString());
		userAdditionalValues.put("political_status", politicsDesc.getText().toString());
		// An empty birth row is sent as -1; otherwise the yyyy-MM-dd text is parsed to a
		// timestamp. fillViews shows only values above 0, so -1 comes back as an empty row.
		String diStr = birthDesc.getText().toString();
		if (TextUtils.isEmpty(diStr)) {
			userAdditionalValues.put("date_of_birth", -1);
		} else {
			userAdditionalValues.put("date_of_birth", DateUtils.parseDate(diStr, "yyyy-MM-dd"));
		}
		// This is the comma-joined region built in applyAdministrationInfo. It starts as the
		// stored region and changes only when a region is picked or cleared.
		userAdditionalValues.put("administration", administration);

		// The whole custom list is serialized into one string, so entries removed in the UI are
		// dropped on the server side too.
		userAdditionalValues.put("custom_attribute", OrgExtendInfoDef.ListDeftoString(extendInfoList));
		ChatMessageSender.modifyUserAdditional(getMyUid(), userAdditionalValues);
	}

	/**
	 * Rows that take free text share one pattern: store a callback in inputListener, then launch
	 * the input screen with the current text, a hint and a length limit. The text result is passed
	 * to that callback in onActivityResult.
	 */
	private void bindClickListeners() {
		//头像
		avatarView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				showAvatarMenu();

			}
		});
		//昵称
		nameView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Only the shown text changes here; the new nickname is sent when OK is pressed.
				inputListener = new InputActivity.ValuesCallback() {
					@Override
					public void accept(ContentValues values) {
						String str = values.getAsString("string");
						nameDesc.setText(str);
						inputListener = null;
					}
				};
				UIHelper.startInputActivity(LoginUserInfoSettingsActivity.this,
						"个人昵称", nameDesc.getText().toString(), "请输入个人昵称（20字以内）", 20, 0);
			}
		});
		//单位
		companyView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				inputListener = new InputActivity.ValuesCallback() {
					@Override
					public void accept(ContentValues values) {
						String str = values.getAsString("string");
						companyDesc.setText(str);
						inputListener = null;
					}
				};
				UIHelper.startInputActivity(LoginUserInfoSettingsActivity.this,
						"单位名称", companyDesc.getText().toString(), "请输入单位名称（50字以内）", 50, 0);
			}
		});

		//二维码点击
		qrCodeView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Opens the user's own QR code screen; nothing here waits for a result from it.
				MyTwoDimenCodeActivity.launch(LoginUserInfoSettingsActivity.this, true);
			}
		});

		//真实姓名
		realNameView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				inputListener = new InputActivity.ValuesCallback() {
					@Override
					public void accept(ContentValues values) {
						String str = values.getAsString("string");
						realNameDesc.setText(str);
						inputListener = null;
						values.put("full_name", str);
					}
				};
				UIHelper.startInputActivityWithNull(LoginUserInfoSettingsActivity.this,
						"姓名", realNameDesc.getText().toString(), "请输入您的姓名(20字以内)", 20, 0, true);
			}
		});

		//城市
		cityView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// No picker opens here; the request's reply arrives as a WBEventBus event and
				// onEventMainThread opens the region picker, so a failed request leaves the row
				// unchanged.
				ChatMessageSender.requestAdministrationCollection(getMyUid());
			}
		});

		//出生年月选择
		birthView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				showBirthPicker();
			}
		});

		//政治面貌
		politicsView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				inputListener = new InputActivity.ValuesCallback() {
					@Override
					public void accept(ContentValues values) {
						String str = values.getAsString("string");
						politicsDesc.setText(str);
						inputListener = null;
						values.put("political_status", str);
					}
				};
				UIHelper.startInputActivityWithNull(LoginUserInfoSettingsActivity.this,
						"政治面貌", politicsDesc.getText().toString(), "请填写政治面貌(20字以内)", 20, 0, true);
			}
		});

		//职业
		professionView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				chooseProfession();
			}
		});

		//工种
		workClassView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				inputListener = new InputActivity.ValuesCallback() {
					@Override
					public void accept(ContentValues values) {
						String str = values.getAsString("string");
						workClassDesc.setText(str);
						inputListener = null;
						values.put("branch_of_work", str);
					}
				};
				UIHelper.startInputActivityWithNull(LoginUserInfoSettingsActivity.this,
						"工种", workClassDesc.getText().toString(), "请填写工种(50字以内)", 50, 0, true);
			}
		});

		//特长
		goodAtView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				inputListener = new InputActivity.ValuesCallback() {
					@Override
					public void accept(ContentValues values) {
						String str = values.getAsString("string");
						goodAtDesc.setText(str);
						inputListener = null;
						values.put("speciality", str);
					}
				};
				UIHelper.startInputActivityWithNull(LoginUserInfoSettingsActivity.this,
						"特长", goodAtDesc.getText().toString(), "请填写特长(300字以内)", 300, 0, true);
			}
		});

		//婚姻状况
		marriedView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				showMaritalPicker();
			}
		});

		//异地通勤
		commutingView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				showCommutingPicker();
			}
		});

		//最高荣誉
		honourView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				inputListener = new InputActivity.ValuesCallback() {
					@Override
					public void accept(ContentValues values) {
						String str = values.getAsString("string");
						honourDesc.setText(str);
						inputListener = null;
						values.put("blue_ribbon", str);
					}
				};
				UIHelper.startInputActivityWithNull(LoginUserInfoSettingsActivity.this,
						"最高荣誉", honourDesc.getText().toString(), "请填写最高荣誉(500字以内)", 500, 0, true);
			}
		});

		//添加扩展属性
		addExtendText.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Each custom entry has one child view, so the child count equals the list size
				// and caps it at 30.
				if(extendLayout!=null&&extendLayout.getChildCount()>=30){
					ToastUtils.showToast(LoginUserInfoSettingsActivity.this,"最多只能添加30个自定义信息");
					return;
				}
				// The add result appends a new entry under the id returned by the add screen, then
				// rebuilds the rows.
				addExtendListener = new AddExtendActivity.ExtendInfoListener() {
					@Override
					public void onResult(String uid, String name, String value, int showForAll) {
						extendInfoList.add(OrgExtendInfoDef.newDef(uid, name, value, showForAll));
						refreshExtendViews();
					}
				};
				// A fresh random UUID is passed in as the new entry's id, with empty name and
				// value.
				AddExtendActivity.startWithId(LoginUserInfoSettingsActivity.this, "", "", 0, UUID.randomUUID().toString(),2);
			}
		});
	}

	/**
	 * Copies the loaded records into the row texts; sex codes other than "1" or "2" leave the
	 * checkbox as laid out.
	 */
	private void fillViews() {
		if (!TextUtils.isEmpty(userInfo.getAvatarUrl())) {
			ImageLoader2.displayImage(ImageLoader2.KIND_USER, userInfo.getAvatarUrl(), avatarImage);
		}
		if (TextUtils.equals("1", userInfo.getSex())) {
			sexCheckBox.setChecked(true);
		} else if (TextUtils.equals("2", userInfo.getSex())) {
			sexCheckBox.setChecked(false);
		}

		nameDesc.setText(userInfo.getNickname());
		companyDesc.setText(userInfo.getCompany());
		cityDesc.setText(UIHelper.getDisplayCityName(userAdditional.getAdministration()));
		// administration must mirror the stored region so that saving without opening the picker
		// sends it back unchanged.
		administration = TextUtils.isEmpty(userAdditional.getAdministration()) ? "" : userAdditional.getAdministration();
		realNameDesc.setText(UIHelper.getDisplayCityName(userAdditional.getFullName()));
		// Only positive timestamps are shown; 0 or -1 leaves the row empty.
		long dateBirthLong = userAdditional.getDateBirth();
		if (dateBirthLong > 0) {
			birthDesc.setText(DateUtils.formatDate(userAdditional.getDateBirth(), "yyyy-MM-dd"));
		} else {
			birthDesc.setText("");
		}
		politicsDesc.setText(userAdditional.getPoliticalStatus());
		professionDesc.setText(userInfo.getProfession());
		workClassDesc.setText(userAdditional.getBranchWork());
		goodAtDesc.setText(userAdditional.getSpeciality());


		// Codes 0 to 3 map to empty, "未婚", "已婚" and "离异"; any other code leaves the row's text as
		// it was.
		if (userAdditional.getMaritalStatus() == 0) {
			marriedDesc.setText("");
		} else if (1 == userAdditional.getMaritalStatus()) {
			marriedDesc.setText("未婚");
		} else if (2 == userAdditional.getMaritalStatus()) {
			marriedDesc.setText("已婚");
		} else if (3 == userAdditional.getMaritalStatus()) {
			marriedDesc.setText("离异");
		}

		// Codes 0 to 2 map to empty, "是" and "否"; other codes leave the text as it was.
		if (userAdditional.getMultiCommuting() == 0) {
			commutingDesc.setText("");
		} else if (1 == userAdditional.getMultiCommuting()) {
			commutingDesc.setText("是");
		} else if (2 == userAdditional.getMultiCommuting()) {
			commutingDesc.setText("否");
		}

		honourDesc.setText(userAdditional.getBlueRibbon());
		refreshExtendViews();
	}

	/**
	 * Drops every custom row and rebuilds one view per entry, in list order, each keyed by its
	 * extend id; add, edit and delete all call this after changing the list.
	 */
	private void refreshExtendViews() {
		if (extendInfoList==null){
			extendInfoList = new ArrayList<>();
		}
		extendLayout.removeAllViews();
		for (OrgExtendInfoDef def : extendInfoList) {
			CustomExtendInfoView.Builder builder = new CustomExtendInfoView.Builder(this, false);
			builder.setNameText(def.getTitle());
			builder.setShowForAll2(def.getShowForAll());
			builder.setNameTextColor(R.color.wb3_setting_color_default);
			builder.setValueText(def.getContent());
			builder.bindCallback(new CustomExtendInfoView.Callback2() {
				@Override
				public void onItemClick(final CustomExtendInfoView extendView) {
					// The editor updates every entry whose id equals the returned uid, so entries
					// sharing an id all get the new values.
					extendEditor = new ExtendInfoEditor() {
						@Override
						public void apply(String name, String value, String uid, int showForAll) {
							for (int i = 0; i < extendInfoList.size(); i++) {
								if (extendInfoList.get(i).getExtendId().equals(uid)) {
									extendInfoList.get(i).setContent(value);
									extendInfoList.get(i).setTitle(name);
									extendInfoList.get(i).setShowForAll(showForAll);
								}
							}
							refreshExtendViews();
						}
					};
					// Launches the same screen as for adding, but pre-filled with the row's name,
					// value and id, and with 1 in place of the add path's 0.
					AddExtendActivity.startWithId(LoginUserInfoSettingsActivity.this, extendView.getName(), extendView.getValue(), 1, extendView.getUid(),2);
				}

				@Override
				public void onDeleteClick(final CustomExtendInfoView extendView) {
					confirmDeleteExtend(extendView);
				}
			});
			extendLayout.addView(builder.build(def.getExtendId()));
		}

	}

	/**
	 * On confirm, entries whose id equals the tapped view's id are removed from the list and the
	 * rows are rebuilt; cancelling changes nothing.
	 */
	private void confirmDeleteExtend(final CustomExtendInfoView extendView) {
		DialogUtils.showConfirmDialog(this, "温馨提示", "确定删除该信息",
				new View.OnClickListener() {
					@Override
					public void onClick(View view) {
						for (int i = 0; i < extendInfoList.size(); i++) {
							if (extendInfoList.get(i).getExtendId().equals(extendView.getUid())) {
								extendInfoList.remove(i);
							}
						}
						refreshExtendViews();
					}
				});
	}

	//生日选择
	private void showBirthPicker() {
		// The picker starts from the date currently shown in the row; its listener only rewrites
		// that text, which saveUserInfo later parses.
		BirthdayPicker birthdayPicker = new BirthdayPicker(this);
		getDefaultBirthdate();
		birthdayPicker.show("选择出生日期", DateUtils.parseDate(birthDesc.getText().toString(),"yyyy-MM-dd"));

		birthdayPicker.setListener(new BirthdayPicker.BirthdaySelectListener() {
			@Override
			public void onDateSelected(long timeStamp) {
				// A chosen timestamp is shown as yyyy-MM-dd, the same pattern saveUserInfo parses
				// back.
				birthDesc.setText(DateUtils.formatDate(timeStamp, "yyyy-MM-dd"));

				ContentValues values = new ContentValues();
				values.put("date_of_birth", timeStamp);
			}

			@Override
			public void onDateCleared() {
				// Clearing empties the row, which saveUserInfo sends as -1.
				birthDesc.setText("");

				ContentValues values = new ContentValues();
				values.put("date_of_birth", -1);
			}
		});

	}

	//婚姻状况
	private void showMaritalPicker() {
		// Builds three choices, marking as checked the one whose label equals the current text;
		// their type_int values match the codes used on save.
		String marriedStr = marriedDesc.getText().toString();
		List<ContentValues> items = new ArrayList<>();
		ContentValues values0 = new ContentValues();
		values0.put("item_str", "未婚");
		values0.put("item_checked", TextUtils.equals(marriedStr, "未婚"));
		values0.put("type_int", 1);
		items.add(values0);
		ContentValues values1 = new ContentValues();
		values1.put("item_str", "已婚");
		values1.put("item_checked", TextUtils.equals(marriedStr, "已婚"));
		values1.put("type_int", 2);
		items.add(values1);
		ContentValues values2 = new ContentValues();
		values2.put("item_str", "离异");
		values2.put("item_checked", TextUtils.equals(marriedStr, "离异"));
		values2.put("type_int", 3);
		items.add(values2);

		DialogUtils.showChoiceDialog(this, items, false, new DialogUtils.MultiChoiceListener() {
			@Override
			public void onItemsSelected(List<ContentValues> newItems) {
				ContentValues values = new ContentValues();
				String marriedStr;
				// The first returned item's label becomes the row text; an empty or null selection
				// clears the row, and cancel leaves it as it was.
				if (newItems != null && newItems.size() > 0) {
					marriedStr = newItems.get(0).getAsString("item_str");
					marriedDesc.setText(marriedStr);
					if (TextUtils.equals(marriedStr, "已婚")) {
						values.put("marital_status", 2);
					} else if (TextUtils.equals(marriedStr, "未婚")) {
						values.put("marital_status", 1);
					} else if (TextUtils.equals(marriedStr, "离异")) {
						values.put("marital_status", 3);
					} else {
						values.put("marital_status", 0);
					}
				} else {
					marriedDesc.setText("");
					values.put("marital_status", 0);
				}
			}
		}, new DialogUtils.CancelListener() {
			@Override
			public void onCancel() {

			}
		});
	}

	//异地通勤
	private void showCommutingPicker() {
		// Two choices, "是" and "否", with the current one checked; same handling as the marital
		// picker.
		String commutingStr = commutingDesc.getText().toString();
		List<ContentValues> items = new ArrayList<>();
		ContentValues values0 = new ContentValues();
		values0.put("item_str", "是");
		values0.put("item_checked", TextUtils.equals(commutingStr, "是"));
		values0.put("type_int", 1);
		items.add(values0);
		ContentValues values1 = new ContentValues();
		values1.put("item_str", "否");
		values1.put("item_checked", TextUtils.equals(commutingStr, "否"));
		values1.put("type_int", 2);
		items.add(values1);

		DialogUtils.showChoiceDialog(this, items, false, new DialogUtils.MultiChoiceListener() {
			@Override
			public void onItemsSelected(List<ContentValues> newItems) {
				ContentValues values = new ContentValues();
				String commutingStr;
				// First returned item's label is shown; no selection clears the row, and cancel
				// keeps the old text.
				if (newItems != null && newItems.size() > 0) {
					commutingStr = newItems.get(0).getAsString("item_str");
					commutingDesc.setText(commutingStr);
					if (TextUtils.equals(commutingStr, "是")) {
						values.put("whether_elsewhere_commuting", 1);
					} else if (TextUtils.equals(commutingStr, "否")) {
						values.put("whether_elsewhere_commuting", 2);
					} else {
						values.put("whether_elsewhere_commuting", 0);
					}
				} else {
					commutingDesc.setText("");
					values.put("whether_elsewhere_commuting", 0);
				}

			}
		}, new DialogUtils.CancelListener() {
			@Override
			public void onCancel() {
			}
		});
	}

	/**
	 * Routes each returned screen's result by request code to the field or callback that screen
	 * was launched for.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {

		super.onActivityResult(requestCode, resultCode, data);

		switch (requestCode) {
			//相册裁剪
			case 27:
				// Image picker result: the parsed list goes to onImagesSelected, which uses only
				// its first image.
				onImagesSelected(MatisseResultParser.parseResult(data));
				break;
			//预置头像返回
			case 4104:
				// Preset avatar result: the URL is shown and avatarPath cleared so the preset is
				// what gets saved; a missing or empty URL keeps the previous choice.
				if (data == null) {
					return;
				}

				avatarUrl = data.getStringExtra("avatar_url");

				if (TextUtils.isEmpty(avatarUrl)) {
					return;
				}

				ImageLoader2.displayImage(ImageLoader2.KIND_USER, avatarUrl, avatarImage);
				avatarPath = "";
				break;

			case 258:
				// Text input result: wrapped as "string" and "color_str" and passed to the row
				// that opened the input; with no pending row it is ignored.
				if (data == null
						|| inputListener == null) {
					return;
				}

				String string = data.getStringExtra("input_content");
				String colorStr = data.getStringExtra("color_str");

				ContentValues values = new ContentValues();
				values.put("string", string);
				values.put("color_str", colorStr);

				inputListener.accept(values);

				break;

			// Profession screen started by chooseProfession; the returned value only replaces the
			// row text.
			case 26:
				if (data != null) {
					String profession = data.getStringExtra("curProfession");
					professionDesc.setText(profession);
				}
				break;
			case 25:
				if (data != null) {
					// The city node's display title replaces the row text only when it is not
					// empty.
					cityNode = data.getParcelableExtra("weibang.intent.action.CITY_NODE_DEF");
					String str = UIHelper.getCityDisplayTitle(cityNode);
					if (!TextUtils.isEmpty(str)) {
						cityDesc.setText(str);
					}
				}
				break;
			case 47:
				if (data == null) {
					return;
				}
				// Custom entry result: "type" 0 goes to the add callback, anything else to the
				// edit callback; missing "showforall" defaults to 2.
				String name = data.getStringExtra("name");
				String content = data.getStringExtra("value");
				int type = data.getIntExtra("type", 0);
				String uid = data.getStringExtra("id");
				int showForAll = data.getIntExtra("showforall", 2);

				if(type == 0&&addExtendListener != null) {
					addExtendListener.onResult(uid,name,content,showForAll);
				} else {
					if (extendEditor != null) {
						extendEditor.apply(name, content, uid, showForAll);
					}
				}
				break;
		}

	}

	/**
	 * Compresses the chosen image, then uploads the compressed file's encoded content and file
	 * name for the current user; a missing file or a compression error sends nothing.
	 */
	private void uploadAvatarFile(String path) {

		ImageCompressor.compress(this, path, new FileDownloadCallback() {
			@Override
			public void onStart() {
			}

			@Override
			public void onSuccess(File file) {

				if (null != file && file.exists()) {
					ChatMessageSender.uploadAvatar(getMyUid(), getMyUid(), FileUtils2.encodeFile(file),file.getName());
				}
			}

			@Override
			public void onError(Throwable e) {

			}
		});
	}

	/**
	 * Offers a gallery pick or a preset avatar, but only when the network is available; otherwise
	 * a toast is shown and no menu opens.
	 */
	private void showAvatarMenu() {

		if (!NetworkUtils.isNetworkAvailable(this)) {
			ToastUtils.showToast(this, "请检查网络连接");
			return;
		}

		List<ListMenuItem> menuItems = new ArrayList<>();
		menuItems.add(new ListMenuItem("从相册中选择", new ListMenuItem.ListMenuItemCallback() {
			@Override
			public void onItemClick() {
				UIHelper.pickImageSingleCrop(LoginUserInfoSettingsActivity.this);
			}
		}));


		menuItems.add(new ListMenuItem("预设头像", new ListMenuItem.ListMenuItemCallback() {
			@Override
			public void onItemClick() {
				// The preset screen gets the current avatar and the user usage flag; its URL comes
				// back through onActivityResult.
				UIHelper.startSelectAvatar(LoginUserInfoSettingsActivity.this, userInfo.getAvatar(), 0, SelectAvatarActivity.USAGE_USER);
			}
		}));

		ListMenuDialog.show(this, "修改头像", menuItems);
	}


	//获取默认的日期时间戳
	private long getDefaultBirthdate() {
		// Builds today's date string and swaps its leading year for one 18 lower, keeping month
		// and day, then parses it back to a timestamp. The year is cut at the first "-", and a
		// 4-digit year cannot match the 2-digit month or day fields.
		String curDateStr = DateUtils.getCurrentDate("yyyy-MM-dd");
		String curYearStr = curDateStr.substring(0, curDateStr.indexOf("-"));
		String defaultDateStr = curDateStr.replace(curYearStr, String.valueOf(Integer.parseInt(curYearStr) - 18));

		Timber.d("getDefaultBirthdate >>> curDateStr = %s, curYearStr = %s, defaultDateStr = %s", curDateStr, curYearStr, defaultDateStr);

		return DateUtils.parseDate(defaultDateStr, "yyyy-MM-dd");
	}

	/**
	 * Hides the waiting dialog before opening home, then finishes this screen and plays the exit
	 * animation.
	 */
	private void finishAndGoHome() {
		hideWaittingDialog();
		HomeTabsActivity.startHomeTabs(this);
		finishActivity();
		ActivityTransition.applyExitAnimation(this);
	}

	//职业
	public void chooseProfession() {
		Intent intent = new Intent(this, ChoiceIndustryActivity.class);
		intent.putExtra("curVal", professionDesc.getText().toString());
		startActivityForResult(intent, 26);

	}


	/**
	 * Plain launch with no extras; the screen loads all its data from the local database.
	 */
	public static void start(Activity activity) {
		Intent intent = new Intent(activity, LoginUserInfoSettingsActivity.class);
		activity.startActivity(intent);
	}

	/**
	 * Runs on the main thread for each WBEventBus post. A region list reply with code 200 and data
	 * opens the region picker, while a JSON error only prints a stack trace and opens nothing.
	 */
	public void onEventMainThread(WBEventBus bussEvent) {
		if (WBEventBus.WBEventOption.WB_GET_SYS_ADMINISTRATION_COLLECTION_BY_MARRIAGE == bussEvent.getEventOption()) {
			if (bussEvent.getCode() != 200 || bussEvent.getData() == null) {
				return;
			}
			try {
				applyAdministrationInfo((JSONObject) bussEvent.getData());

			} catch (JSONException e) {
				e.printStackTrace();
			}
		} else if (WBEventBus.WBEventOption.WB_GET_SYS_ADMINISTRATION_COLLECTION_BY_MARRIAGE == bussEvent.getEventOption()) {

			if (bussEvent.getData() == null) {
				return;
			}
			try {

				applyAdministrationInfo((JSONObject) bussEvent.getData());

			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * Back is reported as unhandled and kept from the default key handling, matching the empty
	 * onBackPressed.
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			return false;
		}

		return super.onKeyDown(keyCode, event);
	}

	/**
	 * 省市区
	 */

	private void applyAdministrationInfo(JSONObject object) throws JSONException {
		RegionInfo mRegionInfo = new RegionInfo();
		mRegionInfo.parse(object);

		RegionPicker.show(this, mRegionInfo.getFirstLevel(), mRegionInfo.getSecondLevel(), mRegionInfo.getThirdLevel(), administration, true,
				new RegionPicker.RegionPickListener() {
			@Override
			public void onRegionPicked(String admin, String admin1, String admin2, String adminCode) {
				String str = "";
				// Shown text: when the first level contains "市" all three levels are joined;
				// otherwise the lowest real level is used. For "P省","Q市","R区" the row shows
				// "Q市,R区", while administration becomes "P省,Q市,R区".
				if (admin.contains("市")) {
					str = admin + "," + admin1 + "," + admin2;
				} else if (!TextUtils.isEmpty(admin2) && !admin2.equals("不限")) {
					str = admin1 + "," + admin2;
				} else if (!TextUtils.isEmpty(admin1) && !admin1.equals("不限")) {
					str = admin1;
				} else {
					str = admin;
				}
				// Removes "不限" placeholders with their comma: "A市,B区,不限" becomes "A市,B区", and
				// "A市,不限,不限" becomes "A市".
				str = str.replace("不限,", "").replace(",不限", "");
				administration = admin + "," + admin1 + "," + admin2;
				administration = administration.replace("不限,", "").replace(",不限", "");
				cityDesc.setText(str);
			}

			@Override
			public void onRegionCleared() {
				cityDesc.setText("");
				administration = "";
			}
		});
	}

	/**
	 * 处理选择头像图片的结果
	 *
	 */
	private void onImagesSelected(List<ContentValues> models) {
		// Uses only the first picked image: its path becomes avatarPath, which saveUserInfo
		// prefers over any preset URL, and the image is previewed through a file URI.
		Timber.i("onSelectImgResult >>> images = %s", models);

		if (models != null && models.size() > 0) {
			avatarPath = models.get(0).getAsString("path");

			String imageUri = Uri.fromFile(new File(avatarPath)).toString();

			Timber.i("loadUri >>> imageUri = %s", imageUri);
			ImageLoader2.displayImage(ImageLoader2.KIND_USER, imageUri, avatarImage);
		}

	}

}
