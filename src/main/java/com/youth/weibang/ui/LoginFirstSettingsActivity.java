/*
 * Collects profile details on the first login: mobile and nickname from the intent, the current
 * user's info, an avatar, a profession, a hobby and a company name. onActivityResult routes
 * results by request code. 0 is the hobby picker and 1 the industry picker. 2 starts a crop of
 * photoUri under code 4, and 4 reads the cropped file back from photoUri. 6 takes a bitmap from
 * the "data" extra and saves it under CAMERA_DIR. Submit, Skip and Back all end in completeSetup,
 * which marks setup as done and opens the home tabs. The activity stays registered with EventBus
 * from onCreate to onDestroy, and only reacts to user-info update results while it is the current
 * activity.
 */
package com.youth.weibang.ui;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.youth.weibang.AppContext;
import com.youth.weibang.R;
import com.youth.weibang.common.ActivityTransition;
import com.youth.weibang.common.WBEventBus;
import com.youth.weibang.common.WBEventBus.WBEventOption;
import com.youth.weibang.common.ImageLoader2;
import com.youth.weibang.common.Logger;
import com.youth.weibang.data.UserManager;
import com.youth.weibang.data.UserSession;
import com.youth.weibang.def.UserInfoDef;
import com.youth.weibang.utils.StringUtils2;
import com.youth.weibang.utils.ToastUtils;
import com.youth.weibang.widget.DialogUtils;

import de.greenrobot.event.EventBus;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.text.SimpleDateFormat;
import java.util.Date;

import org.json.JSONException;
import org.json.JSONObject;

import timber.log.Timber;

public class LoginFirstSettingsActivity extends BaseActivity implements View.OnClickListener {
	private ImageView avatarIv;
	private TextView nicknameTv;
	private TextView mobileTv;
	private TextView professionTv;
	private TextView goodAtTv;
	TextView companyTv;
	EditText companyEt;
	
	private UserInfoDef userInfo;
	private String avatarPath;
	
	/**
	 * Built once when the class loads, from the external storage root.
	 */
	static final File CAMERA_DIR = new File(Environment.getExternalStorageDirectory() + "/DCIM/Camera");
	AlertDialog avatarDialog;
	/**
	 * Used as both the crop input and the crop output in request codes 2 and 4.
	 */
	Uri photoUri;
	
	/**
	 * Returns null if the URI cannot be opened (the exception is printed) or if the stream does
	 * not decode as an image.
	 */
	private Bitmap decodeBitmap(Uri uri) {
		Bitmap bitmap = null;
		try {
			InputStream input = getContentResolver().openInputStream(uri);
			bitmap = BitmapFactory.decodeStream(input);
		} catch (FileNotFoundException e1) {
			e1.printStackTrace();
		}
		return bitmap;
	}

	/**
	 * Asks the system crop action for a 1:1 crop scaled to outputX by outputY. Because
	 * EXTRA_OUTPUT is the same uri and return-data is false, the result is written back over that
	 * uri rather than returned in the intent.
	 */
	private void cropImage(Uri uri, int outputX, int outputY, int requestCode) {
		Intent intent = new Intent("com.android.camera.action.CROP");
		intent.setDataAndType(uri, "image/*");
		intent.putExtra("crop", "true");

		intent.putExtra("aspectX", 1);
		intent.putExtra("aspectY", 1);

		intent.putExtra("outputX", outputX);
		intent.putExtra("outputY", outputY);

		intent.putExtra(MediaStore.EXTRA_OUTPUT, uri);
		
		intent.putExtra("scale", true);

		intent.putExtra("return-data", false);
		intent.putExtra("outputFormat", Bitmap.CompressFormat.JPEG.toString());
		intent.putExtra("noFaceDetection", true);

		startActivityForResult(intent, requestCode);
	}
	
	private void loadUserInfo() {
		userInfo = UserManager.getMyUserInfo();
	}
	
	private void initViews() {
		setHeaderText("编辑个人信息");
		showHeaderBackBtn(true);

		nicknameTv = (TextView) findViewById(R.id.first_personal_info_settings_nickname_tv);
		
		mobileTv = (TextView) findViewById(R.id.first_personal_info_settings_mobile_tv);
		avatarIv = (ImageView) findViewById(R.id.first_avatar_iv);
		avatarIv.setOnClickListener(this);
		findViewById(R.id.login_first_submit_btn).setOnClickListener(this);
		findViewById(R.id.login_first_cancel_btn).setOnClickListener(this);
		professionTv = (TextView) findViewById(R.id.first_profession_tv);
		
		findViewById(R.id.first_profession_layout).setOnClickListener(this);
		goodAtTv = (TextView) findViewById(R.id.first_goodat_tv);
		findViewById(R.id.first_goodat_layout).setOnClickListener(this);
		companyTv = (TextView) findViewById(R.id.first_company_tv);
		findViewById(R.id.first_company_layout).setOnClickListener(this);
		
		displayView();
	}
	
	/**
	 * A non-empty "nickName" extra takes precedence over the stored nickname. When userInfo is
	 * null, neither the nickname nor the avatar is set, even if the extra exists.
	 */
	private void displayView() {
		String nickname = "";
		if (getIntent() != null) {
			String mobile = getIntent().getStringExtra("phoneOrEmail");
			mobileTv.setText(StringUtils2.safeString(mobile));
			
			String inviteName = getIntent().getStringExtra("nickName");
			nickname = StringUtils2.safeString(inviteName);
		}
		if (userInfo != null) {

			Timber.i("displayView nickname = %s", userInfo.getNickname());
			
			if (!TextUtils.isEmpty(nickname)) {
				nicknameTv.setText(nickname);
			} else {
				nicknameTv.setText(userInfo.getNickname());
			}
			
			ImageLoader2.displayAvatar(ImageLoader2.KIND_USER, userInfo.getAvatarUrl(), avatarIv);
		}
		
	}
	
	/**
	 * The first-settings flag is set before the home screen starts; finish comes before the switch
	 * animation so the transition applies to leaving this screen.
	 */
	private void completeSetup() {
		UserSession.setFirstSettingsDone(true);
		
		startActivity(new Intent(LoginFirstSettingsActivity.this, HomeTabsActivity.class));
		finish();
		ActivityTransition.applySwitchAnimation(LoginFirstSettingsActivity.this);
	}
	
	@SuppressLint("SimpleDateFormat")
	final String createImageFileName() {
		Date date = new Date(System.currentTimeMillis());
		SimpleDateFormat dateFormat = new SimpleDateFormat("'IMG'_yyyy-MM-dd-HH-mm-ss");
		
		return dateFormat.format(date) + ".jpg";
	}

	/**
	 * Request code 0 matches case 0 in onActivityResult. This method reads userInfo, so it assumes
	 * loadUserInfo returned a user.
	 */
	public void selectHobby() {
		Intent intent = new Intent(this, ChoicePreferenceActivity.class);
		intent.putExtra("hobby", userInfo.getHobby());
		startActivityForResult(intent, 0);
	}
	
	/**
	 * Writes JPEG at quality 100 and returns compress's result. An exception while opening or
	 * compressing is printed and yields false. flush and close run in finally, and an IOException
	 * there propagates to the caller.
	 */
	public boolean saveBitmap(Bitmap bitmap, File f) throws IOException {
		boolean result = false;
		FileOutputStream out = null;
		try {
			out = new FileOutputStream(f);
			result = bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);

		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (out != null) {
				out.flush();
				out.close();
			}
		}
		return result;
	}
	@Override
	public String getKey() {
		return "LoginFirstSettingsActivity";
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Any result other than RESULT_OK, such as a cancelled picker, is ignored for every
		// request code.
		if(resultCode == RESULT_OK){
	   		 switch(requestCode){
	   		 case 0:
	   			 String curhobby = data.getStringExtra("curhobby");
	   			 Logger.log("LoginFirstSettingsActivity", "onActivityResult curhobby = " + curhobby);
	   			 if(curhobby!=null){
	   				 goodAtTv.setText(curhobby);
	   				 // The hobby is stored on userInfo as well, so reopening the picker passes the
	   				 // latest choice.
	   				 userInfo.setHobby(curhobby);
	    		 }
	   			 break;
	   		 case 1:
	   			String curProfession = data.getStringExtra("curProfession");
	   				curProfession = StringUtils2.safeString(curProfession);
	   			 Logger.log("LoginFirstSettingsActivity", "onActivityResult profession = " + curProfession);
	   			 // An empty profession leaves the previous text. The profession is only shown; it
	   			 // is not put on userInfo or into the submit JSON.
	   			 if(professionTv!=null && !TextUtils.isEmpty(curProfession)){
	   				professionTv.setText(curProfession);
	    		 }
	   			 break;
	   		 case 2:
	   			 // Crops to 100x100 under code 4, so the cropped file is handled by the next case.
	   			 cropImage(photoUri, 100, 100, 4);  
		   	break;
		case 4:
			if (photoUri != null) {
				Bitmap dealPhotoBitmap = decodeBitmap(photoUri);
				avatarIv.setImageBitmap(dealPhotoBitmap);
				// The URI's path becomes the upload source on submit.
				avatarPath = photoUri.getPath();
			}
			break;
		case 6:
			if (data != null) {
				// The preview is shown even if the save fails, but avatarPath only changes when
				// saveBitmap returns true.
				Bitmap dealPhotoBitmap = (Bitmap) data.getParcelableExtra("data");
				File file = new File(CAMERA_DIR, createImageFileName());

				try {
					if (saveBitmap(dealPhotoBitmap, file)) {
						avatarPath = file.getPath();
					}
				} catch (IOException e) {
					e.printStackTrace();
				}
				avatarIv.setImageBitmap(dealPhotoBitmap);
			}
			break;
	   		 }
	   	 }

	}  

	@Override
	public void onBackPressed() {
		// Back behaves like Skip: it finishes setup instead of returning to the previous screen.
		completeSetup();
	}

	@Override
	public void onClick(View v) {
		switch(v.getId()) {
		case R.id.first_avatar_iv:
			avatarDialog = DialogUtils.showListDialog(v.getContext(), "发送图片", R.array.choose_picture_click_dialog, new AvatarChoiceListener(LoginFirstSettingsActivity.this));
			break;
		case R.id.first_profession_layout: // 选择职业
			selectJob();
			break;
		case R.id.first_goodat_layout: // 选择爱好
			selectHobby();
			break;
		case R.id.first_company_layout: // 填写单位
			showDialogUpdateCompany();
			break;
		case R.id.login_first_cancel_btn: // 跳过
			completeSetup();
			break;
		case R.id.login_first_submit_btn: // 提交
			// avatarPath has no initial value and is passed as it is, so it is null when no avatar
			// was chosen.
			UserManager.uploadAvatar(getMyUid(), avatarPath);
			JSONObject json = new JSONObject();
			try {
				// Company and hobby are taken from the displayed text, so a value only reaches the
				// JSON after its TextView has been updated.
				String companyName = companyTv.getText().toString();
				companyName = StringUtils2.safeString(companyName);
				json.put("company", companyName);
				String goodat = goodAtTv.getText().toString();
				goodat = StringUtils2.safeString(goodat);
				json.put("hobby", goodat);
				UserManager.updateUserInfo(json);
			} catch (JSONException e) {
				e.printStackTrace();
			}
			completeSetup();
			break;
		}
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_first_login_personal_info_setting);
		// Paired with the unregister in onDestroy; without it, onEventMainThread would never run.
		EventBus.getDefault().register(LoginFirstSettingsActivity.this);
		
		loadUserInfo();
		
		initViews();
		
		disableGestureFinish();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		EventBus.getDefault().unregister(LoginFirstSettingsActivity.this);
	}
	
	public void onEventMainThread(WBEventBus msg) {
		
		// Ignores events of other kinds, and update events that arrive while another activity is
		// current.
		if (AppContext.currentActivity != LoginFirstSettingsActivity.this || WBEventOption.WB_USER_INFO_UPDATE != msg.getEventOption()) {
			return ;
		}
		
		switch (msg.getCode()) {
		case 1:
			ToastUtils.showToast(this, "更新失败");
			
			break;
		case 200:
			ToastUtils.showToast(this, "更新成功");
			// Reads companyEt, which only showDialogUpdateCompany assigns, so this relies on the
			// company dialog having been opened.
			companyTv.setText(StringUtils2.safeString(companyEt.getText().toString()));
			break;
		default:
			break;
		}
	}
	
	/**
	 * Request code 1 matches case 1 in onActivityResult.
	 */
	public void selectJob(){
		Intent intent = new Intent(this, ChoiceIndustryActivity.class);
		startActivityForResult(intent, 1);
	}
	// 添加或修改 单位名称
	public void showDialogUpdateCompany() {
		final Dialog dialog = new Dialog(this, R.style.Dialog);
		dialog.show();
		Window win = dialog.getWindow();
		win.setContentView(R.layout.dialog_input);
		win.setGravity(Gravity.CENTER);
		TextView titleTv = (TextView) win.findViewById(R.id.dialog_input_title_tv);
		titleTv.setText("输入单位名称");
		// Go by the view ids, not the variable names: the button with the sure id gets
		// CompanyConfirmListener, and the one with the cancel id gets CompanyCancelListener.
		Button backBtn = (Button) win.findViewById(R.id.dialog_sure_btn);
		Button okBtn = (Button) win.findViewById(R.id.dialog_cancel_btn);
		companyEt = (EditText) win.findViewById(R.id.dialog_input_et);
		
		backBtn.setOnClickListener(new CompanyConfirmListener(this, dialog));
		okBtn.setOnClickListener(new CompanyCancelListener(this, dialog));
	}
}
