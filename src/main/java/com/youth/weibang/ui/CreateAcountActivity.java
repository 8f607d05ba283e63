/*
 * Runs the new-account screen, which offers up to two pages in a ViewPager. On the quick page, the
 * typed text is handed to the device SMS app, addressed to a number read from preferences. The
 * normal page collects phone, nickname and password, then verifies the phone through a dialog.
 * That dialog requests an SMS code through UserSession.sendSms and runs a 60-second resend
 * countdown: a java.util.Timer ticks, and each tick is posted to a main-thread Handler. The dialog
 * then submits UserSession.registerByPhone. Results come back later as WBEventBus events, which
 * the activity subscribes to in initData and drops in onDestroy.
 */
package com.youth.weibang.ui;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.viewpagerindicator.TabPageIndicator;
import com.viewpagerindicator.UnderlinePageIndicator;
import com.youth.weibang.R;
import com.youth.weibang.adapter.ViewPagerAdapter;
import com.youth.weibang.common.ActivityTransition;
import com.youth.weibang.common.PrefsHelper;
import com.youth.weibang.common.WBEventBus;
import com.youth.weibang.data.UserSession;
import com.youth.weibang.dialog.ConfirmDialog;
import com.youth.weibang.library.print.PrintCheck;
import com.youth.weibang.utils.StringUtils2;
import com.youth.weibang.utils.ToastUtils;
import com.youth.weibang.utils.UIHelper;
import com.youth.weibang.widget.LoadingDialog;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;
import java.util.Vector;

import timber.log.Timber;

/**
 * The activity is itself the TextWatcher for the four normal-form fields; its afterTextChanged
 * decides whether the normal submit button is enabled.
 */
public class CreateAcountActivity extends BaseActivity implements View.OnClickListener , TextWatcher {
	
	/**
	 * Returned by getKey and passed as the tag of every sendSms call; onSendSmsEvent drops SMS
	 * results whose tag text differs, so results for other screens are ignored.
	 */
	private static final String TAG_CREATE_ACCOUNT = "CreateAcountActivity";
	
	private EditText nickNameEt, phoneEt, passwordEt, confirmPasswordEt;
	private Button normalSubmitBtn;
	private Context context;
	/**
	 * Snapshot of the normal form taken by submitNormalRegister; the dialog and onRegisterSuccess
	 * read these fields, not the EditTexts. sendVerificationSms also writes nickName from the
	 * quick page.
	 */
	private String nickName, phone, password, confirmPassword;
	
	private ViewPager viewPager;
	private EditText phoneFastEt;
	private Button fastSubmitBtn;
	private TabPageIndicator tabIndicator;
	private UnderlinePageIndicator underlineIndicator;
	
	private LoadingDialog progressDialog;
	
	//快捷注册-手机验证码对话框
	private ConfirmDialog regDialog;
	/**
	 * Both boxes start checked in initViewPager, and each submit path stops with a toast while its
	 * box is unchecked.
	 */
	private PrintCheck normalPrivacyCheck, fastPrivacyCheck;  // 隐私协议
	//短信发送按钮
	private Button resendBtn, nextBtn;
	
	// 验证码对话框中的倒计时文本
	private TextView countdownTimeTv;
	
	// 倒记时时间，单位是秒
	private int countdownSeconds = 60;
	
	// 倒记时定时器
	Timer timer = null;
	/**
	 * Timer and task are dropped together by stopCountdown and rebuilt by startCountdown, because
	 * a cancelled java.util.Timer or TimerTask cannot be scheduled again.
	 */
	TimerTask timerTask = null;
	
	// 倒记时句柄
    final CountdownHandler handler = new CountdownHandler();
    
    /**
     * Hidden until the acquire button sends the first SMS request.
     */
    private LinearLayout nextLayout;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		setContentView(R.layout.activity_create_acount);
		
		initData();
		initView();
		
	}
	
	void initData(){
		context = this;
		
		// Paired with the unregister in onDestroy; events arrive in onEventMainThread.
		EventBus.getDefault().register(this);
		
	}
	
	void initView(){
		initHeader();
		
		// Must run before the rest of initView, because it binds every EditText and button used
		// below from the inflated pages.
		initViewPager();
		// Phone is capped at 11 characters, the exact length afterTextChanged requires before
		// enabling submit; nickname is capped at 20.
		phoneEt.setFilters(new InputFilter[] { new InputFilter.LengthFilter(11) });
		nickNameEt.setFilters(new InputFilter[] { new InputFilter.LengthFilter(20) });
	
		// Returning true for the Done action or an Enter key event marks it handled, so the
		// keyboard's default handling for it does not run; any other action returns false.
		phoneEt.setOnEditorActionListener(new TextView.OnEditorActionListener() {
			
			@Override
			public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
				if (actionId == EditorInfo.IME_ACTION_DONE) {
					return true;  
				}else if(event != null){
					if (event.getKeyCode() == KeyEvent.KEYCODE_ENTER) {
		                return true;
		            }else{
		            	return false;
		            }
				}
				return false;
			}
		});
		
		// Same handling of Done and Enter as the phone field.
		nickNameEt.setOnEditorActionListener(new TextView.OnEditorActionListener() {
			
			@Override
			public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
				if (actionId == EditorInfo.IME_ACTION_DONE) {
					return true;  
				}else if(event != null){
					if (event.getKeyCode() == KeyEvent.KEYCODE_ENTER) {
		                return true;
		            }else{
		            	return false;
		            }
				}
				return false;
			}
		});
		
		passwordEt.setOnEditorActionListener(new TextView.OnEditorActionListener() {
			
			@Override
			public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
				if (actionId == EditorInfo.IME_ACTION_DONE) {
					return true;
				}else if(event != null){
					if (event.getKeyCode() == KeyEvent.KEYCODE_ENTER) {
		                return true;
		            }else{
		            	return false;
		            }
				}
				return false;
			}
		});
		//检测是输入密码字符串是否合法，首字符只能为字母或数字
		passwordEt.addTextChangedListener(new TextWatcher() {
			
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				
			}
			
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
				
			}
			
			@Override
			public void afterTextChanged(Editable s) {
				// A single character is checked with firstCharFilter and cleared if rejected;
				// setText("") re-enters this watcher, where the length check ends it.
				if(s != null && s.toString().length()>0) {
					if(s.toString().length() == 1) {
						if(!UIHelper.firstCharFilter(s.toString())){
							passwordEt.setText("");
							ToastUtils.show(CreateAcountActivity.this, "必须以是字母或数字开头");
						}
						return;
					}

					//转换成符合规则的字符串，禁止输入规则以外的内容
					String compStr = UIHelper.getStringFilter(s.toString());
					if(!TextUtils.equals(compStr, s.toString())){
						passwordEt.setText(compStr);
						passwordEt.setSelection(compStr.length());
					}

				}
			}
		});
		
		confirmPasswordEt.setOnEditorActionListener(new TextView.OnEditorActionListener() {
			
			@Override
			public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
				if (actionId == EditorInfo.IME_ACTION_DONE) {
					return true;  
				}else if(event != null){
					if (event.getKeyCode() == KeyEvent.KEYCODE_ENTER) {
		                return true;
		            }else{
		            	return false;
		            }
				}
				return false;
			}
		});
		
		// Any edit in the four normal fields re-evaluates the normal submit button.
		phoneEt.addTextChangedListener(this);
		nickNameEt.addTextChangedListener(this);
		passwordEt.addTextChangedListener(this);
		confirmPasswordEt.addTextChangedListener(this);
		
		// The quick field allows up to 20 characters, unlike the 11-character phone field.
		phoneFastEt.setFilters(new InputFilter[]{new InputFilter.LengthFilter(20)});
		phoneFastEt.setOnEditorActionListener(new TextView.OnEditorActionListener() {
			
			@Override
			public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
				if (actionId == EditorInfo.IME_ACTION_DONE) {
					return true;
				}else if (event != null && event.getKeyCode() == KeyEvent.KEYCODE_ENTER) {
	                return true;
	            }else{
	            	return false;
	            }
			}
		});
		
		phoneFastEt.addTextChangedListener(new TextWatcher() {
			
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				
			}
			
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
				
			}
			
			@Override
			public void afterTextChanged(Editable s) {
				// The quick submit button is enabled exactly while the field holds any text.
				if(!TextUtils.isEmpty(s.toString())){
					fastSubmitBtn.setEnabled(true);
				}else{
					fastSubmitBtn.setEnabled(false);
				}
			}
		});
		
		normalSubmitBtn.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				submitNormalRegister();
			}
		});
		
		fastSubmitBtn.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				sendVerificationSms();
			}
		});
	}
	
	@Override
	public void onBackPressed() {
		super.onBackPressed();
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		
		// Cancels the countdown so the timer thread stops posting to the handler once the screen
		// is destroyed.
		stopCountdown();
		
		EventBus.getDefault().unregister(this);
	}
	
	/**
	 * EventBus calls this method on the main thread because of its name. WB_REGISTER first
	 * re-enables nextBtn, which was disabled when the request was sent. Code 200 is treated as
	 * success; any other code shows the event tag, or a default failure text, and runs failure
	 * handling. WB_SEND_SMS is forwarded as code, text and tag.
	 */
	public void onEventMainThread(WBEventBus e) {
		
		if (WBEventBus.WBEventOption.WB_REGISTER == e.getEventOption()) {
			
			//注册结束
			nextBtn.setEnabled(true);
			

			if (e.getCode() != 200) {

				ToastUtils.showWithDefault(this, e.getTag(), "注册失败");
				onRegisterResult(false, e.getCode());

			} else {
				onRegisterResult(true, e.getCode());
			}
		} else if (WBEventBus.WBEventOption.WB_SEND_SMS == e.getEventOption()) {

			if (e != null) {
				onSendSmsEvent(e.getCode(), e.getText(), e.getTag());
			}
		}
	}
	
	@Override
	public void onClick(View v) {
		v.getId();
	}
	
	@Override
    public String getKey() {
        return TAG_CREATE_ACCOUNT;
    }
	
	private void onRegisterResult(boolean isSuccess, int code) {

		// Restores normal submit; on failure only the loading dialog is closed, so the
		// verification dialog stays open for another try.
		normalSubmitBtn.setClickable(true);
		if (isSuccess) {
			//后台注册处理完成，弹出结果
			onRegisterSuccess();
			overridePendingTransition(R.anim.in_from_right,R.anim.still);
		} else {
			if(progressDialog != null){
				progressDialog.dismissLoading();
			}
		}

	}

	/**
	 * 发送短信的EventBus回调
	 */
	private void onSendSmsEvent(int cod, String tg, String dat) {
		Timber.i("onSendSms >>> eventCode = %s, eventTag = %s, ds= %s", cod, tg, dat);
		
		// The second argument carries the event's text, and only results matching this screen's
		// tag are handled.
		if (!TAG_CREATE_ACCOUNT.equals(tg)) {
			return;
		}
		// 200 leaves the dialog and countdown running; 803 closes the dialog with an
		// account-exists message; any other code closes it and shows the third argument, or a
		// generic failure text when that is empty.
		switch (cod) {
			case 200:
				break;

			case 803:

				if(regDialog != null){
					regDialog.dismiss();
				}

				ToastUtils.show(CreateAcountActivity.this, "账户已存在");
				break;

			default:

	            if(regDialog != null){
					regDialog.dismiss();
                }

                if (!TextUtils.isEmpty(dat)) {
                    ToastUtils.show(this, dat);
                } else {
                    ToastUtils.show(this, "获取验证码失败");
                }

				break;
		}
	}

	/**
	 * 开始倒记时
	 * @param second 倒记时单位：秒
	 */
	private void startCountdown(int second) {
		if (timer == null)
			timer = new Timer();
		// Reuses an existing timer and task if present, so a call without a prior stopCountdown
		// does not build new ones.
		if (timerTask == null) {
			timerTask = new TimerTask() {
				@Override
				public void run() {
					// Runs on the timer thread; the UI update goes through handler, which was
					// created while the activity was constructed and so runs on the main thread.
					countdownSeconds--;

					Message msg = new Message();
					msg.what = 1;
					handler.sendMessage(msg);
				}
			};
		}

		// Nothing is scheduled until showVerifyDialog has set countdownTimeTv. Ticks start after
		// one second and repeat every second; with second = 60 the first tick shows 59 and the
		// 60th reaches 0.
		if (timer != null && timerTask != null && countdownTimeTv != null) {
			timer.schedule(timerTask, 1000, 1000);
			countdownSeconds = second;
		}
	}

	/**
	 * 倒记时句柄
	 */
	final class CountdownHandler extends Handler {
		@Override
		public void handleMessage(Message msg) {
			if (msg.what == 1) {
				if (resendBtn != null) {
					resendBtn.setText("重发验证码(" + countdownSeconds + "s)");
					// At zero the timer is stopped and the resend button is re-enabled with its
					// plain label.
					if (countdownSeconds <= 0) {
						stopCountdown();
						resendBtn.setEnabled(true);
						resendBtn.setText("重发验证码");
					}
				}
			}
		}
	}

	/**
	 * 发送验证短信
	 */
	private void sendVerificationSms() {
		if (!fastPrivacyCheck.isChecked()) {
			ToastUtils.show(this, "请先阅读并同意隐私政策");
			return;
		}
		// The quick page's text goes into nickName and becomes the SMS body.
		nickName = phoneFastEt.getText().toString();

		if(!StringUtils2.isEmpty(nickName)){

			String smsTo = PrefsHelper.getFastRegisterSmsNumber(getApplicationContext());
			Timber.i("invokeAndroidSMS smsTo = %s", smsTo);


			// Only when preferences supply a target number is the SMS app opened and
			// finishActivity called; otherwise a failure toast is shown.
			if(!StringUtils2.isEmpty(smsTo)){
				UIHelper.invokeSms(this, smsTo, nickName);
				finishActivity();
			}else{
				ToastUtils.show(this, "获取快捷注册短信号失败");
			}
		}else{
			ToastUtils.show(this, "请输入昵称");
		}
	}
	
	private void initViewPager(){
		
		tabIndicator = (TabPageIndicator) findViewById(R.id.view_pager_indicator);
		tabIndicator.setTextSyle(R.style.youth_weibang_Skin_Default_ViewPageIndicatorText);
		
		underlineIndicator = (UnderlinePageIndicator) findViewById(R.id.view_pager_underline_indicator);
		
		viewPager = (ViewPager) findViewById(R.id.view_pager);
		
		LayoutInflater inflater = getLayoutInflater();

		Vector<View> viewList = new Vector<View>();
			
		//将标签集合加入
		List<String> titles = new ArrayList<String>();
		
		// Both pages are inflated and bound whatever the switches below say, so every field that
		// initView uses exists even when its page is not shown.
		View normalLayout = inflater.inflate(R.layout.normal_create_account_layout, null);
		View fastLayout = inflater.inflate(R.layout.fast_create_account_layout, null);
		
		phoneEt = (EditText) normalLayout.findViewById(R.id.create_acount_et1);
		nickNameEt = (EditText) normalLayout.findViewById(R.id.create_acount_et2);
		passwordEt = (EditText) normalLayout.findViewById(R.id.create_acount_et3);
		confirmPasswordEt = (EditText) normalLayout.findViewById(R.id.create_acount_et4);
		normalSubmitBtn = (Button) normalLayout.findViewById(R.id.normal_create_acount_sure_iv);
		normalSubmitBtn.setEnabled(false);
		
		normalPrivacyCheck = (PrintCheck) normalLayout.findViewById(R.id.normal_privacy_checkbox);

		
		phoneFastEt = (EditText) fastLayout.findViewById(R.id.create_acount_phone_et);
		fastSubmitBtn = (Button) fastLayout.findViewById(R.id.fast_create_acount_sure_iv);
		fastSubmitBtn.setEnabled(false);
		
		fastPrivacyCheck = (PrintCheck) fastLayout.findViewById(R.id.fast_privacy_checkbox);

		normalPrivacyCheck.setChecked(true);
		fastPrivacyCheck.setChecked(true);

		normalLayout.findViewById(R.id.normal_create_privacy_btn)
				.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						UIHelper.startPrivacy(CreateAcountActivity.this);
					}
				});
		fastLayout.findViewById(R.id.fast_create_privacy_btn).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				UIHelper.startPrivacy(CreateAcountActivity.this);
			}
		});
		
		// A switch value of 0 includes the page. The quick page is added first, so it is the first
		// tab when both are on; when neither is on, the pager is empty.
		if(PrefsHelper.getFastRegisterSwitch(this)==0){
			//快捷注册
			fastLayout.setTag("快速注册");
			viewList.add(fastLayout);
			titles.add("快速注册");
		}
		if(PrefsHelper.getNormalRegisterSwitch(this)==0){
			//普通注册
			normalLayout.setTag("普通注册");
			titles.add("普通注册");
			viewList.add(normalLayout);
		}
		

		viewPager.setAdapter(new ViewPagerAdapter(viewList));
		tabIndicator.setViewPager(viewPager);
		underlineIndicator.setViewPager(viewPager);

		//viewPager监听
		// Page changes are forwarded to the tab indicator so the tabs follow swipes.
		underlineIndicator.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
			@Override
			public void onPageScrollStateChanged(int state) {

			}

			@Override
			public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

			}

			@Override
			public void onPageSelected(int position) {
				tabIndicator.setCurrentItem(position);
			}
		});
		underlineIndicator.setFades(false);


	}
	
	/**
	 * 注册成功后的处理页面
	 */
	private void onRegisterSuccess() {
		
		ToastUtils.show(getApplicationContext(), "注册成功");

		// Stores the registered phone under first_login_acount in the default preferences.
		PrefsHelper.putString(this, PrefsHelper.DEFAULT_PREFS, "first_login_acount", phone);
		
		// The form values go back to the caller as extras name, password and nickName, with result
		// code RESULT_CANCELED, before the screen closes with its transition.
		Intent data = new Intent();
		data.putExtra("name", phone);
		data.putExtra("password", password);
		data.putExtra("nickName", nickName);
		setResult(RESULT_CANCELED, data);
		finish();
        ActivityTransition.finishTransition(this);
	}
	
	private void showVerifyDialog(){
		
		regDialog = new ConfirmDialog(this);
		regDialog.setCanceledOnTouchOutside(false);
		regDialog.show();
		
		Window window = regDialog.getWindow();
		// The layout is set on the dialog's window after show(), so the views below are looked up
		// through the window.
		window.setContentView(R.layout.dialog_reg);

	    final EditText name = (EditText) window.findViewById(R.id.reg_dialog_ev);
	    final Button acquireBtn = (Button) window.findViewById(R.id.reg_dialog_acquire_btn);
        resendBtn = (Button) window.findViewById(R.id.reg_dialog_resend_btn);
        final TextView dt = (TextView) window.findViewById(R.id.dialog_reg_time_tv);
		nextLayout = (LinearLayout) window.findViewById(R.id.reg_dialog_next_layout);
		countdownTimeTv = dt;
	    
	    acquireBtn.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Stops any running countdown, then sends the first SMS for the stored phone with
				// type 1. The acquire button is swapped for a disabled resend button, and a
				// 60-second countdown starts.
				stopCountdown();
				
		        nextLayout.setVisibility(View.VISIBLE);
				
				//短信发送
				UserSession.sendSms(TAG_CREATE_ACCOUNT, phone, 1);

		        acquireBtn.setVisibility(View.GONE);

				resendBtn.setVisibility(View.VISIBLE);
	            resendBtn.setEnabled(false);
	            startCountdown(60);
			}
		});

        resendBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
				// Resending restarts the countdown from 60 and keeps the button disabled until it
				// runs out.
				stopCountdown();
                //短信发送
				UserSession.sendSms(TAG_CREATE_ACCOUNT, phone, 1);
                //开启倒计时
                resendBtn.setEnabled(false);
                startCountdown(60);
            }
        });

	    nextBtn = (Button) window.findViewById(R.id.reg_dialog_next_btn);
        nextBtn.setOnClickListener(new View.OnClickListener() {
    		@Override
    		public void onClick(View v) {
    			
    			String verifyNumber = name.getText().toString();
    			
    			// A code is required only while the input is visible; otherwise the user is told
    			// to verify the phone first.
    			if(name.getVisibility() == View.VISIBLE) {
    				
    				if (verifyNumber.equals("") || verifyNumber == null) {
    					ToastUtils.show(context, "请输入您收到的短信验证码");
        				return;
    				}

					// One loading dialog is created on the first attempt and reused afterwards
					// with the same message.
					if(progressDialog == null){
						progressDialog = new LoadingDialog(CreateAcountActivity.this, "手机号码注册中");
						progressDialog.showLoading();
					}else{
						progressDialog.showLoading("手机号码注册中");
					}

    				// Stays disabled until the WB_REGISTER event arrives, so a second registration
    				// request cannot be sent meanwhile.
    				nextBtn.setEnabled(false);
    				
    				//注册接口
    				UserSession.registerByPhone(phone, password, nickName, verifyNumber);
        		
    			} else {
    	
    				ToastUtils.show(context, "请您进行手机验证");
        				
    			}	
    		}
    	});

	    WindowManager.LayoutParams params = window.getAttributes();
	    // Sets the window fully opaque.
	    params.alpha = 1f;//设置透明度
	    window.setAttributes(params);
	    
	    //设置居中
	    window.setGravity(Gravity.CENTER);
	    window.setWindowAnimations(R.style.dialogWindowAnim);//设置窗口的动画
	}
	
	private void submitNormalRegister(){
		
		// Checks run in order: privacy consent, a nickname that is more than spaces, a non-empty
		// password, all four fields non-blank, then matching passwords; only when all pass does
		// the verification dialog open.
		if (!normalPrivacyCheck.isChecked()) {
			ToastUtils.show(this, "请先阅读并同意隐私政策");
			return;
		}

		nickName = nickNameEt.getText().toString();
		phone = phoneEt.getText().toString();
		password = passwordEt.getText().toString();
		confirmPassword = confirmPasswordEt.getText().toString();
		
		// A nickname of only spaces, such as "   ", trims to length 0, so it is rejected and the
		// field is cleared.
		if(nickName.trim().length() == 0) {
			ToastUtils.show(this, "昵称不能为空格");
			nickNameEt.setText("");
			return;
		}
		if(TextUtils.isEmpty(password)) {
			ToastUtils.show(this, "密码不能为空");
			return;
		}

		// 判断输入内容是否为空
		if (StringUtils2.isBlank(nickName)
				|| StringUtils2.isBlank(phone) || StringUtils2.isBlank(password) || StringUtils2.isBlank(confirmPassword)) {
			String noFullInfo = context.getResources()
					.getString(R.string.registe_fillup);
			ToastUtils.show(getApplicationContext(), noFullInfo);
		} else {

			if (password.equals(confirmPassword)) {

				startRegisterFlow(phone, nickName, password);
				
			} else {
				// 密码与确认密码不一致
				String passwordNotSame = context.getResources().getString(
						R.string.password_not_same);
				ToastUtils.show(getApplicationContext(), passwordNotSame);
			}
		}
	}

	/**
	 * 停止倒计时
	 */
	private void stopCountdown() {
		// 定时器停掉
		if (timer != null) {
			// Cancelling and nulling both objects lets the next startCountdown build a fresh pair;
			// it is safe to call when nothing is running.
			timer.cancel();
			timer = null;
		}
		if (timerTask != null) {
			timerTask.cancel();
			timerTask = null;
		}
	}
	
	/**
	 * 页面头部设置
	 */
	void initHeader() {
		TextView headerTitle = (TextView) findViewById(R.id.header_title);
		headerTitle.setText("注册新用户");
		
		showHeaderBackBtn(true);
	}
	
	@Override
	public void afterTextChanged(Editable s) {
		
		// Submit is enabled only when the phone has exactly 11 characters and the other three
		// fields are non-empty; a 10-character phone keeps it disabled.
		if (!TextUtils.isEmpty(phoneEt.getText().toString())
				&& phoneEt.getText().toString().length() == 11
				&& !StringUtils2.isEmpty(nickNameEt)
				&& !StringUtils2.isEmpty(passwordEt)
				&& !StringUtils2.isEmpty(confirmPasswordEt)
				){
			normalSubmitBtn.setEnabled(true);
		}else{
			normalSubmitBtn.setEnabled(false);
		}
		
	}
	
	@Override
	public void beforeTextChanged(CharSequence s, int start, int count, int after) {
		
	}
	
	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
		
	}

	/**
	 * 开始注册，弹出手机验证对话框
	 */
	private void startRegisterFlow(final String phone, final String nickname, final String password) {
		// Only opens the dialog; the dialog uses the phone, nickName and password fields set by
		// submitNormalRegister, not these parameters.
		showVerifyDialog();
	}
}
