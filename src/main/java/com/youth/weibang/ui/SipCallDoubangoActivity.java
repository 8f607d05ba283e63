/*
 * Runs the voice-call screen for one SIP call, either outgoing or incoming, as chosen by an intent
 * flag. onCreate raises the voice-call volume, reads the intent, builds the views, registers on
 * EventBus, begins the call on the app context and starts a CallInitThread. Call progress arrives
 * as WB_SIP_CALL_STATUS events, which onEventMainThread turns into a CallStatus and hands to
 * onCurrentCallStatus. That method updates the label and, for ending states, releases resources
 * and may play a tone before finishing. Buttons toggle mute and speaker, or accept, reject or hang
 * up through the shared SipCall, and onDestroy ends the call and restores the saved volume
 * settings.
 */
package com.youth.weibang.ui;

import android.annotation.SuppressLint;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.PowerManager;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.youth.weibang.AppContext;
import com.youth.weibang.R;
import com.youth.weibang.common.WBEventBus;
import com.youth.weibang.common.WBEventBus.WBEventOption;
import com.youth.weibang.common.ImageLoader2;
import com.youth.weibang.common.Logger;
import com.youth.weibang.common.NotificationStore;
import com.youth.weibang.data.UserManager;
import com.youth.weibang.def.PersonChatHistoryListDef.EnterType;
import com.youth.weibang.def.UserInfoDef;
import com.youth.weibang.util.AppConfig;
import com.youth.weibang.utils.NetworkUtils;
import com.youth.weibang.utils.ScreenUtils;
import com.youth.weibang.utils.DateUtils;
import com.youth.weibang.utils.ToastUtils;
import com.youth.weibang.sip.CallStatus;
import com.youth.weibang.sip.SipCall;
import com.youth.weibang.sip.SipCallState;
import com.youth.weibang.sip.SoundController;
import com.youth.weibang.widget.ConfirmDialogs;
import com.github.johnkil.print.PrintView;

import de.greenrobot.event.EventBus;

import java.util.TimerTask;

import org.doubango.ngn.utils.NgnTimer;

public class SipCallDoubangoActivity extends BaseActivity implements View.OnClickListener{

	private static final String TAG = "SipCallDoubangoActivity";

	/**
	 * Alias of this activity, used as the Context for the network checks in initViews.
	 */
	BaseActivity activity = this;
	String enterId = "";
	String enterName = "";
	EnterType enterType = EnterType.NONE;

	@SuppressLint("HandlerLeak")
	Handler handler = new CallHandler(this);
	
	private TextView nameTv;
	private TextView netStatusTip;
	private TextView stateTv;
	TextView timeTv;
	private View overLayout;
	private View incomingLayout;
	private View blackView;
	private View quietLayout;
	private PrintView quietIconView;
	private View handoverLayout;
	private PrintView handoverIconView;
	private TextView quietTv;
	private TextView handoverTv;
	private ImageView avatarIv;
	
	/**
	 * Set true only by the Connected status, and false by RemoteEnd, MeCancel and Ended.
	 */
	boolean callLive;
	boolean mIsCaller = false;
	
	/**
	 * One task instance, scheduled on timer once the call is connected.
	 */
	private final TimerTask statusTask = new CallTimerTask(this);
	private NgnTimer timer;
	private int savedVolume;
	private int savedVolumeStream;
	private AudioManager audioManager;
	private FrameLayout rootLayout;
	
	private boolean quietMode = false;
	private boolean handoverMode = false;
	String remoteUid = "";
	private StatusPoller statusPoller;
	private UserInfoDef remoteUser = null;
	SipCall sipCall;
	/**
	 * Milliseconds passed to the wake lock acquire in onStart, so the lock lapses on its own after
	 * three seconds.
	 */
	private int wakeLockTimeout = 3000;
	
	boolean inCall = false;
	
	private int stillCancelIcon;
	private int stillIcon;
	private int inCallIcon;
	private int handoverIcon;
	
	/**
	 * Called from onCreate and from onNewIntent; each call resets inCall and creates a fresh
	 * poller and timer. The caller flag extra must be present, or the equalsIgnoreCase call throws
	 * NullPointerException.
	 */
	private void parseIntent(Intent intent){
		inCall= false;
		statusPoller = new StatusPoller(this);
		String nowIsCaller = intent.getStringExtra("Intent_Param_Is_Caller");
		// The match is case-insensitive, so "TRUE" also marks an outgoing call; any other value
		// means this side is receiving.
		mIsCaller = nowIsCaller.equalsIgnoreCase("true");
		remoteUid = intent.getStringExtra("Intent_Param_Callee_UID");
		Log.i(TAG, "mIsCaller = " + mIsCaller);
		Log.i(TAG, "mRemoteUid = " + remoteUid);
		enterId = intent.getStringExtra("weibang.intent.action.ENTER_ID");
		enterName = intent.getStringExtra("weibang.intent.action.ENTER_NAME");
		enterType = EnterType.getType(intent.getIntExtra("weibang.intent.action.ENTER_TYPE", 0));
		// Looked up once here; initViews reads the avatar URL from this object.
		remoteUser = UserManager.getUserInfo(remoteUid);
		sipCall = getAppContext().getSipCall();
		timer = new NgnTimer();
	}
	
	/**
	 * 设置拨号中界面可见性
	 */
	private void setOverLayoutVisible(boolean b) {
		if (b) {
			overLayout.setVisibility(View.VISIBLE);
		}else{
			overLayout.setVisibility(View.GONE);
		}
	}
	/**
	 * 设置收到电话时提示信息可见性
	 */
	private void setIncomingLayoutVisible(boolean b) {
		if (b) {
			incomingLayout.setVisibility(View.VISIBLE);
		}else{
			incomingLayout.setVisibility(View.GONE);
		}
	}
	
	/**
	 * Opens the person chat with the remote user, passing along the entry id, name and type from
	 * the intent; the no-answer dialog uses it so the caller can leave a message.
	 */
	final void startCall() {

		AppConfig.openPersonChat(this, remoteUid,enterType,enterId,enterName,"");
	}
	
	/**
	 * Needs setContentView and parseIntent to have run first, since it reads remoteUid, remoteUser
	 * and mIsCaller. It applies the current quietMode and handoverMode to the system audio
	 * manager, so the mute and speaker icons match the audio state.
	 */
	private void initViews() {
		setHeaderText("微邦电话");
		nameTv = (TextView)findViewById(R.id.phone_call_name_tv);
		netStatusTip = (TextView)findViewById(R.id.phone_call_net_status_tip);
		stateTv = (TextView)findViewById(R.id.phone_call_state_tv);
		timeTv = (TextView)findViewById(R.id.phone_call_time_tv);
		overLayout = findViewById(R.id.phone_over_layout);
		rootLayout = (FrameLayout)findViewById(R.id.activity_phone_call_root);
		// Inflated without a parent; showBlackView and hideBlackView add it to and remove it from
		// rootLayout.
		blackView = getLayoutInflater().inflate(R.layout.black_view, null);
		avatarIv = (ImageView)findViewById(R.id.phone_call_avatar_iv);
		quietLayout = findViewById(R.id.quiet_layout);
		handoverLayout = findViewById(R.id.handover_layout);
		quietTv = (TextView)findViewById(R.id.quiet_tv);
		handoverTv = (TextView)findViewById(R.id.handover_tv);
		
		timeTv.setText("");
		overLayout.setOnClickListener(this);
		// Every call starts with the incoming label; the first status from onCurrentCallStatus
		// replaces it.
		stateTv.setText("呼入电话");
		boolean isWifi = NetworkUtils.isWifiConnected(activity);
		boolean isMobile = NetworkUtils.isMobileConnected(activity);
		// The data-usage tip appears only when mobile data is connected and Wi-Fi is not.
		if (!isWifi && isMobile) {
			netStatusTip.setText("温馨提示： 您当前使用的是移动网络, 语音通话会消耗较多流量！");
			netStatusTip.setVisibility(View.VISIBLE);
		}
		refreshRemoteName();
		ImageLoader2.displayImage(ImageLoader2.KIND_USER,remoteUser.getAvatarUrl(), avatarIv);
		quietIconView = (PrintView)findViewById(R.id.phone_call_operation_quiet);
		quietLayout.setOnClickListener(this);
		handoverIconView = (PrintView)findViewById(R.id.phone_call_operation_handover);
		handoverLayout.setOnClickListener(this);
		
		if (quietMode) {
			quietIconView.setIconTextRes(R.string.wb_icon_phonecall_mute_p);
		}else{
			quietIconView.setIconTextRes(R.string.wb_icon_phonecall_mute_o);
		}
		
		if (handoverMode) {
			handoverIconView.setIconTextRes(R.string.wb_icon_phonecall_handsfree_p);
		}else{
			handoverIconView.setIconTextRes(R.string.wb_icon_phonecall_handsfree_o);
		}
		
		AppContext.getAudioManager().setMicrophoneMute(quietMode);
		AppContext.getAudioManager().setSpeakerphoneOn(handoverMode);
		
		Logger.log(TAG,"mIsQuietMode = " + quietMode);
		Logger.log(TAG,"mIsHandoverMode = " + handoverMode);
		
		incomingLayout = findViewById(R.id.phone_call_operation_incoming_layout);
		findViewById(R.id.phone_call_operation_incoming_accept_btn).setOnClickListener(this);
		findViewById(R.id.phone_call_operation_incoming_reject_btn).setOnClickListener(this);
		//根据状态设置界面
		if (mIsCaller) {
			// The caller sees only the hang-up layout; the receiver sees accept and reject until
			// accepting.
			setIncomingLayoutVisible(false);
			setOverLayoutVisible(true);
		}else{
			setIncomingLayoutVisible(true);
			setOverLayoutVisible(false);
		}
	}
	
	/**
	 * Does nothing until the name view exists and a remote uid is known.
	 */
	private void refreshRemoteName() {
		if (nameTv == null || TextUtils.isEmpty(remoteUid)) {
			return;
		}
		String remoteName = UserManager.getDisplayName(remoteUid);
		if (!TextUtils.isEmpty(remoteName)) {
			nameTv.setText(remoteName);
			return;
		}
		
		String friendRemarkName = UserManager.getDisplayName(remoteUid);
		// When no name is found locally, requestUserInfo asks for a sync; a later
		// WB_USER_INFO_SYNC event with code 200 calls this method again to fill in the name.
		if (TextUtils.isEmpty(friendRemarkName)) {
			// 本地没有名字时请求同步用户信息
			UserManager.requestUserInfo(remoteUid);
		} else {
			nameTv.setText(friendRemarkName);
		}
	}

	/** 显示黑色背影 */
    final void showBlackView() {
    	rootLayout.addView(blackView);
    	// While the black overlay is shown, the hang-up layout cannot be pressed.
    	overLayout.setEnabled(false);
    }
    
    /** 移除黑色背景 */
    final void hideBlackView() {
    	rootLayout.removeView(blackView);
    	overLayout.setEnabled(true);
    }
	
	/**
	 * Ends the call on the app context, stops any tone and lets go of the screen wake lock. Many
	 * paths call it, some more than once for one call and again in onDestroy. The isHeld check
	 * keeps release from throwing when the lock has already been released or its timeout has
	 * passed.
	 */
	final void releaseCallResources() {
        AppContext.getInstance().endSipCall();
        SoundController.getInstance().stop();
        if (Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
            if (mWakeLock != null) {
                if (mWakeLock.isHeld()) {
                    mWakeLock.release();
                }
            }
        }
    }
	
	/**
	 * 开始状态轮询
	 */
	public void startStatusTimer(){
		// Runs the status task immediately, then repeats it every 1000 ms.
		timer.schedule(statusTask, 0, 1000);
	}
	
	
	/**
	 * Maps each status to a label. For states that play a tone, releaseCallResources and finish
	 * wait until playback ends, so the user hears the tone before the screen closes. MeBusy,
	 * MeCancel, Error and NetWorkInterruption release resources at once but leave the screen open.
	 * The callerUid argument is only logged.
	 */
	public void onCurrentCallStatus(String callerUid,CallStatus status){
		Log.i(TAG, "CurrentCallStatusResult >>");
		Log.i(TAG, "CurrentCallStatusResult remoteUid = " + callerUid);
		Log.i(TAG, "CurrentCallStatusResult status = " + status);
		// Cleared on every status; only Connected sets it back to true.
		inCall = false;
		Logger.log(TAG,"CurrentCallStatusResult");
		Logger.log(TAG,"status="+status.toString());
		switch (status) {
		case TryIng:
			stateTv.setText("呼叫中");
			break;
		case RemoteInComing:
			stateTv.setText("呼入电话");
			break;
		case RemoteOffline:
			stateTv.setText("暂时无法连接");
			SoundController.getInstance().play(AppContext.getInstance(), R.raw.cantconnect, new SoundController.OnPlayLastOverListener() {
                @Override
                public void onPlayLastOver() {
                    releaseCallResources();
                    finish();
                }
            });
			releaseCallResources();
			break;
		case RemoteBusy:
			stateTv.setText("对方正在通话中, 无法接听");
			SoundController.getInstance().play(AppContext.getInstance(), R.raw.incall, new SoundController.OnPlayLastOverListener() {
                @Override
                public void onPlayLastOver() {
                    releaseCallResources();
                    finish();
                }
            });
			break;
		case RemoteCancel:
			stateTv.setText("对方取消通话");
			SoundController.getInstance().play(AppContext.getInstance(), R.raw.callend, new SoundController.OnPlayLastOverListener() {
                @Override
                public void onPlayLastOver() {
                    releaseCallResources();
                    finish();
                }
            });
			break;
		case RemoteAutoReject:
			stateTv.setText("对方处于免打扰模式中");
			SoundController.getInstance().play(AppContext.getInstance(), R.raw.dontdistrub, new SoundController.OnPlayLastOverListener() {
                @Override
                public void onPlayLastOver() {
                    releaseCallResources();
                    finish();
                }
            });
			break;
		case RemoteReject:
			stateTv.setText("对方正在通话中, 无法接听");
			SoundController.getInstance().play(AppContext.getInstance(), R.raw.incall, new SoundController.OnPlayLastOverListener() {
                @Override
                public void onPlayLastOver() {
                    releaseCallResources();
                    finish();
                }
            });
			break;
		case RemoteError:
			stateTv.setText("建立与对方连接失败");
			SoundController.getInstance().play(AppContext.getInstance(), R.raw.callend, new SoundController.OnPlayLastOverListener() {
                @Override
                public void onPlayLastOver() {
                    releaseCallResources();
                    finish();
                }
            });
			break;
		case RemoteEnd:
			stateTv.setText("通话完毕");
			SoundController.getInstance().play(AppContext.getInstance(), R.raw.callend, new SoundController.OnPlayLastOverListener() {
                @Override
                public void onPlayLastOver() {
                    releaseCallResources();
                    finish();
                }
            });
			callLive = false;
			break;
		case MeBusy:
			stateTv.setText("正忙");
			releaseCallResources();
			break;
		case MeCancel:
			stateTv.setText("主动取消通话");
			releaseCallResources();
			callLive = false;
			break;
		// A connected call marks both flags and starts the one-second status timer.
		case Connected:
			stateTv.setText("通话中");
			inCall = true;
			callLive = true;
			startStatusTimer();
			break;
		case Ended:
			stateTv.setText("通话完毕");
			SoundController.getInstance().play(AppContext.getInstance(), R.raw.callend, new SoundController.OnPlayLastOverListener() {
                @Override
                public void onPlayLastOver() {
                    releaseCallResources();
                    finish();
                }
            });
			callLive = false;
			break;
		case Error:
			stateTv.setText("连接错误");
			releaseCallResources();
			break;
		case RemoteNotAnswer:
			stateTv.setText("无人接听");
			SoundController.getInstance().play(AppContext.getInstance(), R.raw.noanswer, new SoundController.OnPlayLastOverListener() {
                @Override
                public void onPlayLastOver() {
                    releaseCallResources();
                    finish();
                }
            });
			break;
		case ApiNogotiationTimeout:
			stateTv.setText("对方不在服务区暂时无法接通");
			SoundController.getInstance().play(AppContext.getInstance(), R.raw.cantconnect, new SoundController.OnPlayLastOverListener() {
                @Override
                public void onPlayLastOver() {
                    releaseCallResources();
                    finish();
                }
            });
			break;
		case NetWorkInterruption:
			stateTv.setText("网络断开，通话中断");
			releaseCallResources();
			break;
		case GsmPhoneCalling:
			stateTv.setText("对方接听系统电话，通话中断");
			SoundController.getInstance().play(AppContext.getInstance(), R.raw.callend, new SoundController.OnPlayLastOverListener() {
                @Override
                public void onPlayLastOver() {
                    releaseCallResources();
                    finish();
                }
            });
			break;
		case SipRegisterFailure:
			// This failure is reported as a toast rather than in the state label.
			ToastUtils.show(getApplicationContext(), "语音电话注册失败");
			SoundController.getInstance().play(AppContext.getInstance(), R.raw.callend, new SoundController.OnPlayLastOverListener() {
                @Override
                public void onPlayLastOver() {
                    releaseCallResources();
                    finish();
                }
            });
			break;
		default:
			break;
		}
		Log.i(TAG, "CurrentCallStatusResult <<");
	}
	
	/**
	 * Confirming opens the chat so the caller can leave a message; cancelling releases the call
	 * and closes the screen.
	 */
	public void showNoAnswerDialog() {
		// 显示给对方留言的对话框
		ConfirmDialogs.showChoiceDialog(this, null,
				"您拨打的电话暂时无人接听，您可以到语音信箱给他留言",
				"去留言", "取  消", new ConfirmDialogs.OnConfirmClick() {
					
					@Override
					public void onConfirm() {
						startCall();
					}
				}, new ConfirmDialogs.OnCancelClick() {
					
					@Override
					public void onCancel() {
						releaseCallResources();
						finish();
					}
				});
	}
	
	/////////////////////////////////////
	// Override Method
	/////////////////////////////////////
	@Override
	public String getKey() {
		return TAG;
	}
	
	@Override
	public void onBackPressed() {
		// Super is not called, so back does nothing when there is no call or it is idle; otherwise
		// the user must confirm before the call is released and the screen closes.
		if (null != sipCall
				&& sipCall.getCallState() != SipCallState.CALL_STATE_IDLE){
			ConfirmDialogs.showConfirmDialog(this, "温馨提示", "退出此页面将关闭通话哦                    ", new ConfirmDialogs.OnConfirmClick() {
				
				@Override
				public void onConfirm() {
					releaseCallResources();
					finish();
				}
			});
		}
	}
	
	@Override
	public void onClick(View v) {
		// Mute and speaker each flip their flag, icon and label, then push the new flag to sipCall
		// when it exists. Hang-up and reject end the call, release resources and leave with a
		// slide-down animation; accept swaps the accept and reject buttons for the hang-up layout.
		switch (v.getId()) {
		case R.id.quiet_layout:
			if (quietMode) {
				quietMode = false;
				quietIconView.setIconTextRes(R.string.wb_icon_phonecall_mute_o);
				quietTv.setText("静音");
			}else{
				quietMode = true;
				quietIconView.setIconTextRes(R.string.wb_icon_phonecall_mute_p);
				quietTv.setText("取消静音");
			}
			if (sipCall != null) {
				sipCall.setMute(this, quietMode);
			}
			break;
		case R.id.handover_layout:
			if (handoverMode) {
				handoverMode = false;
				handoverIconView.setIconTextRes(R.string.wb_icon_phonecall_handsfree_o);
				handoverTv.setText("免提");
			}else{
				handoverMode = true;
				handoverIconView.setIconTextRes(R.string.wb_icon_phonecall_handsfree_p);
				handoverTv.setText("取消免提");
			}
			if (sipCall != null) {
				sipCall.setSpeakerphone(handoverMode);
			}
			break;
		case R.id.phone_over_layout://结束电话
			sipCall.endCall();//挂断呼叫
			releaseCallResources();
			finish();
			overridePendingTransition(R.anim.still, R.anim.out_to_bottom);
			break;
		case R.id.phone_call_operation_incoming_accept_btn://接听电话
			sipCall.acceptCall();//接听
			setOverLayoutVisible(true);
			setIncomingLayoutVisible(false);
			break;
		case R.id.phone_call_operation_incoming_reject_btn://拒绝电话
			sipCall.rejectCall();
			releaseCallResources();
			finish();
			overridePendingTransition(R.anim.still, R.anim.out_to_bottom);
			break;
		default:
			break;
		}
	}
	
	/**
	 * Created at most once per activity instance in onStart and released in releaseCallResources.
	 */
	PowerManager.WakeLock mWakeLock;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
		Log.i(TAG,"onCreate");
        super.onCreate(savedInstanceState);
        // The stream and volume saved here are restored in onDestroy.
        savedVolumeStream = getVolumeControlStream();
        setVolumeControlStream(AudioManager.STREAM_VOICE_CALL);
        audioManager = (AudioManager)getSystemService(Context.AUDIO_SERVICE);
        int max = audioManager.getStreamMaxVolume(AudioManager.STREAM_VOICE_CALL);
        savedVolume = audioManager.getStreamVolume(AudioManager.STREAM_VOICE_CALL);
        // Sets the volume to the stream maximum, but if the current level reports above that
        // maximum, the current level is used, so the volume is never lowered. With max 5 and
        // current 3, the volume becomes 5.
        if(max < savedVolume){
        	max = savedVolume;
        }
        audioManager.setStreamVolume(AudioManager.STREAM_VOICE_CALL, max, AudioManager.FLAG_VIBRATE);
        stillCancelIcon = R.drawable.wb3_call_still_cancel;
		stillIcon = R.drawable.wb3_call_still;
		inCallIcon = R.drawable.wb3_in_call;
		handoverIcon = R.drawable.wb3_call_handover;
        
        
        setContentView(R.layout.wb3_activity_phone_call);
        // Runs before initViews, which reads what parseIntent sets. Both toggles are reset here,
        // so initViews starts the call with the microphone on and the speaker off.
        parseIntent(getIntent());
        handoverMode = false;
        quietMode = false;
        initViews();
        // Sends WBEventBus events to onEventMainThread; onDestroy unregisters.
        EventBus.getDefault().register(this);
        
        
        // Pairs with endSipCall in releaseCallResources; the init thread receives this activity
        // and starts work off the main thread.
        AppContext.getInstance().beginSipCall();
    	CallInitThread t = new CallInitThread(this);
    	t.start();
    	
		boolean screenOn = ScreenUtils.isScreenOn(this);
		Logger.log(TAG,"isScreenOn = "+screenOn);

		// With the screen off, a notification record of kind 7 is saved with the caller's name and
		// the current time, and then the screen is woken.
		if (!screenOn) {
			ContentValues values = NotificationStore.createValues(7,
					"", "","",UserManager.getDisplayName(remoteUid), "请求与您语音通话",DateUtils.getCurrentTime());
			NotificationStore.getInstance().save(values);
		}

		if (!screenOn) {
			ScreenUtils.wakeUpScreen(this);
		}
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        
        EventBus.getDefault().unregister(this);
        
        // Hangs up through AppContext rather than the sipCall field, so it still runs if this
        // screen's field is null; the service itself is null if it is not created yet.
        SipCall call = AppContext.getInstance().getSipCall();
        if (call != null) {
            call.endCall();
        }
        releaseCallResources();
        // Stops the periodic status task scheduled after Connected.
        timer.cancel();
        
        audioManager.setStreamVolume(AudioManager.STREAM_VOICE_CALL, savedVolume, AudioManager.FLAG_VIBRATE);
        setVolumeControlStream(savedVolumeStream);
    }
	
	public void onEventMainThread(WBEventBus em){
		if (WBEventOption.WB_USER_INFO_SYNC == em.getEventOption()) {
			// Name-sync events are ignored unless this activity is the current one.
			if (AppContext.currentActivity != this) {
				return;
			}
			switch (em.getCode()) {
			case 200:
				refreshRemoteName();
				break;
			default:
				break;
			}

		} else if (WBEventOption.WB_SIP_CALL_STATUS == em.getEventOption()) {
			// Status data arrives as ContentValues holding "myuid" and "callStatus". Any exception
			// in reading it, or thrown by onCurrentCallStatus itself, is caught below and the
			// event is dropped.
			switch (em.getCode()) {
			case 200:
				try {
	        		ContentValues cv = (ContentValues) em.getData();
	        		if (cv != null) {
	        			onCurrentCallStatus(cv.getAsString("myuid"), CallStatus.fromCode(cv.getAsInteger("callStatus")));
	        		}
	        		
				} catch (Exception e) {
					// 状态数据异常时忽略本次通知
				}
				break;
			default:
				break;
			}
		}
		
	}

	@Override
	protected void onNewIntent(Intent intent) {

		super.onNewIntent(intent);

		// Reparses the intent and rebuilds the views on the existing layout; it does not register
		// again or start another init thread.
		parseIntent(intent);

		initViews();
	}

	protected void onPause() {
		Log.i(TAG,"onPause");
		super.onPause();
		// The poller runs only between onStart and onPause.
		statusPoller.stop();
	}

	protected void onResume() {
		super.onResume();
	}
	
	protected void onStart() {
		super.onStart();
		Log.i(TAG,"onStart");
		
        PowerManager powerManager = (PowerManager) getSystemService(Context.POWER_SERVICE);
        if (powerManager != null) {
            // Only the first onStart creates and acquires the lock, with a bright, screen-waking
            // flag set and the three-second timeout; later onStart calls skip acquiring because
            // the field is already set.
            if (mWakeLock == null) {
                mWakeLock = powerManager.newWakeLock(PowerManager.ACQUIRE_CAUSES_WAKEUP | PowerManager.ON_AFTER_RELEASE | PowerManager.SCREEN_BRIGHT_WAKE_LOCK, TAG);
                if (mWakeLock != null) {
                    mWakeLock.acquire(wakeLockTimeout);
                }
            }
        }
		
		if (statusPoller == null) {
			statusPoller = new StatusPoller(this);
		}
		if (statusPoller != null) {
			statusPoller.start();
		}
	}
	
}
