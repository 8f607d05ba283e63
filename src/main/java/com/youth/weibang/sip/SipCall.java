/*
 * A singleton Android service that runs one app-to-app voice call at a time. Each call is first
 * negotiated through status messages over the app's API, then carried by a SIP audio session.
 * Event-bus messages (onEventMainThread, handleCallStatus), SIP broadcasts (SipStateReceiver) and
 * telephony broadcasts (PhoneStateReceiver) all change the same package-private fields: callState,
 * remoteUid, outgoing, remoteReady, registered and avSession. A caller goes makeCall,
 * startListening, then waits for both its own REGISTRATION_OK and the peer's "sip_call_registered"
 * before startOutgoingCall dials. A callee answers "api_call_invite" by registering and reporting
 * "sip_call_registered". Timeout tasks on one shared Timer bound each phase, and ending paths
 * return to IDLE through resetCallState.
 */
package com.youth.weibang.sip;

import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.media.AudioManager;
import android.os.IBinder;
import android.os.Looper;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.Log;

import com.youth.weibang.AppContext;
import com.youth.weibang.R;
import com.youth.weibang.common.WBEventBus;
import com.youth.weibang.common.WBEventBus.WBEventOption;
import com.youth.weibang.common.Logger;
import com.youth.weibang.data.UserManager;
import com.youth.weibang.pomelo.ServerConfig;
import com.youth.weibang.utils.StringUtils2;
import com.youth.weibang.utils.PasswordEncoder;
import com.youth.weibang.def.CallRecordDef;
import com.youth.weibang.def.CallRecordDef.CallInOrOut;
import com.youth.weibang.def.CallRecordDef.CallResultType;
import com.youth.weibang.def.PersonChatHistoryListDef;

import de.greenrobot.event.EventBus;

import java.util.Timer;
import java.util.TimerTask;

import org.doubango.ngn.NgnEngine;
import org.doubango.ngn.events.NgnInviteEventArgs;
import org.doubango.ngn.events.NgnRegistrationEventArgs;
import org.doubango.ngn.media.NgnMediaType;
import org.doubango.ngn.services.INgnConfigurationService;
import org.doubango.ngn.services.INgnSipService;
import org.doubango.ngn.sip.NgnAVSession;
import org.doubango.ngn.sip.NgnInviteSession;
import org.doubango.ngn.utils.NgnConfigurationEntry;
import org.doubango.ngn.utils.NgnUriUtils;
import org.doubango.tinyWRAP.tdav_codec_id_t;

public class SipCall extends Service {
	/**
	 * Monitor that onCreate notifies once the instance is set, waking threads blocked in
	 * getInstance.
	 */
	private static Byte[] lock = new Byte[]{};
    private static SipCall instance = null;

	/**
	 * Moves IDLE → API_CALLING → SIP_CALLING → IN_CALL and back to IDLE in resetCallState; TIMEOUT
	 * and FAIL are handled in endCall.
	 */
	SipCallState callState = SipCallState.CALL_STATE_IDLE;
	AudioManager audioManager;
	/**
	 * Voice-call stream volume written back after a session is hung up.
	 */
	int savedVolume;
	private BroadcastReceiver sipStateReceiver;
	private PhoneStateReceiver phoneStateReceiver;
	private TimerTask resetTask;
	private TimerTask callTimeoutTask;
	private TimerTask ringTimeoutTask;
	NgnEngine engine;
	INgnSipService sipService;
	private INgnConfigurationService configService;
	NgnAVSession avSession;
	private String myUid = "171";
	private String password = "YOUR_SIP_PASSWORD";
	// The SIP server is the app server's host (setting weibang.server.host); its port is weibang.sip.port.
	private String hostIp = ServerConfig.getHost();
	/**
	 * Integer.getInteger reads a Java system property and falls back to 8325 when it is absent or
	 * not a number; initCallService overrides it.
	 */
	private int hostPort = Integer.getInteger("weibang.sip.port", 8325);
	private String transport = "tcp";

	String remoteUid = "";
	/**
	 * True on the calling side; it picks CALL_OUT or CALL_IN for records and decides how a
	 * repeated invite from the same peer is answered.
	 */
	boolean outgoing = false;
	/**
	 * Set when the peer reports SIP registration; together with registered it gates dialing,
	 * whichever of the two arrives second.
	 */
	boolean remoteReady = false;
	boolean registered = false;

	long callStartTime = 0;

	/**
	 * Latest TelephonyManager call state, written by PhoneStateReceiver.
	 */
	int phoneCallState = TelephonyManager.CALL_STATE_IDLE;

	/**
	 * Created on first use and shared by every timeout task, so tasks run on its one background
	 * thread, not the main thread.
	 */
	private Timer timer = null;
	private TimerTask inviteTimeoutTask = null;

	/**
	 * Enter context stored in every call record and sent with every API status; each incoming
	 * status event overwrites it.
	 */
	String enterId = "";
	String enterName = "";
	PersonChatHistoryListDef.EnterType enterType = PersonChatHistoryListDef.EnterType.NONE;


	// 奔溃重启Service，获取单例值，有可能为null.
    public static synchronized SipCall getInstance(Context context){
        if(instance==null){
            Intent intent=new Intent(context,SipCall.class);
            context.startService(intent);
            // onCreate runs on the main thread and cannot run while it waits, so there the current
            // value, possibly null, is returned at once.
            if (Looper.myLooper() == Looper.getMainLooper()) {
                return instance;
            }
            // The loop and the recheck under lock keep a thread from waiting after onCreate has
            // already notified; an interrupt is swallowed and the wait resumes.
            while (instance==null) {
                try{
                    synchronized (lock){
                        if (instance==null) {
                            lock.wait();
                        }
                        }
                    }catch(InterruptedException e){}
                }
        }
        return instance;
    }

	/**
	 * The event bus and telephony receivers are registered here, before onCreate publishes the
	 * instance.
	 */
	public SipCall() {
        super();
		EventBus.getDefault().register(this);
		audioManager = AppContext.getAudioManager();

		// Created now but registered with the context only in registerSip.
		sipStateReceiver = new SipStateReceiver(this);
		phoneStateReceiver = new PhoneStateReceiver(this);

		IntentFilter intentFilter = new IntentFilter();
		intentFilter.addAction(TelephonyManager.ACTION_PHONE_STATE_CHANGED);
		intentFilter.addAction("android.intent.action.NEW_OUTGOING_CALL");
		AppContext.getContext().registerReceiver(phoneStateReceiver, intentFilter);
		callState = SipCallState.CALL_STATE_IDLE;
	}

	/**
	 * Uses the inviteTimeoutTask slot, so it replaces a pending invite timeout and
	 * cancelInviteTimeout also cancels it; for example, 60 gives a 60 000 ms delay.
	 */
	private void startApiNegotiationTimer(int seconds) {

		cancelInviteTimeout();

		// cancelInviteTimeout has just nulled the field, so a new task is built each time; a
		// cancelled TimerTask cannot be scheduled again.
		if (inviteTimeoutTask == null) {
			inviteTimeoutTask = new ApiNegotiationTask(this);
		}

		getTimer().schedule(inviteTimeoutTask, seconds * 1000);
	}

	/**
	 * Reads "myuid" (the peer's uid) and "status" from ContentValues; null or any other type
	 * leaves eventType "", which ends in the log branch.
	 */
	private void handleCallStatus(Object object) {

		String eventUid = "";
		String eventType = "";

		if (object != null) {
			if (object instanceof ContentValues) {
				ContentValues extra = (ContentValues) object;
				if (extra != null) {
					eventUid = extra.getAsString("myuid");
					eventType = extra.getAsString("status");

					enterId = extra.getAsString("enter_id");
					enterName = extra.getAsString("enter_name");
					// Overwritten by every status event, including one from a peer other than the
					// current call.
					enterType = PersonChatHistoryListDef.EnterType.getType(extra.getAsInteger("enter_type"));
				}
			}
		}

		Logger.log("SipCall", "remoteId = " + eventUid);
		Logger.log("SipCall", "state = " + eventType.toString());

		// "api_call_accept" needs no action: the connected state arrives as the SIP session's
		// INCALL event.
		if (eventType.equals("api_call_invite")) {
			onApiCallInvite(eventUid);
		} else if (eventType.equals("api_ios_backed")) {
			onIosBackend(eventUid);
		} else if (eventType.equals("api_call_accept")) {
			// accept
			// 忽略
		} else if (eventType.equals("api_call_reject")) {
			onRemoteReject(eventUid);
		} else if (eventType.equals("api_call_auto_reject")) {
			onRemoteAutoReject(eventUid);
		} else if (eventType.equals("api_call_busy")) {
			onRemoteBusy(eventUid);
		} else if (eventType.equals("api_call_cancel")) {
			onRemoteCancel(eventUid);
		} else if (TextUtils.equals(eventType, "api_call_timeout")) {
			onRemoteTimeout(eventUid);
		} else if (eventType.equals("api_call_end")) {
			onRemoteEnd(eventUid);
		} else if (eventType.equals("sip_call_registered")) {
			onSipRegistered(eventUid);
		} else if (eventType.equals("sip_call_register_failure")) {
			onSipRegisterFailure(eventUid);
		} else if (eventType.equals("system_phone_calling")) {
			onGsmCalling(eventUid);
		} else {
			Logger.log("SipCall", "wrong result:" + eventType);
		}
	}

	/**
	 * Replaces any pending ring timeout; makeCall passes 2, a 2 000 ms delay.
	 */
	private void startRingTimeoutTimer(int seconds) {
		cancelRingTimeout();
		ringTimeoutTask = new RingTimeoutTask(this);
		getTimer().schedule(ringTimeoutTask, seconds * 1000);
	}
	
	/**
	 * An invite while idle makes this side the callee. If a call is already running with the same
	 * peer and this side is calling, both dialed each other and busy is returned. If this side is
	 * the callee, negotiation restarts from scratch. An invite from any other peer gets busy plus
	 * a busy incoming record, and the current call is left alone.
	 */
	private synchronized void onApiCallInvite(String eventUid) {
		Log.i("SipCall", "onApiCallInvite mCallState = " + callState.name());
		if (callState == SipCallState.CALL_STATE_IDLE) {
			callState = SipCallState.CALL_STATE_API_CALLING;
			remoteUid = eventUid;
			Logger.log("SipCall", "recevied notifyCallStatusResult == API_CALL_INVITE, call setApiNegotiationTimeoutTimer");
			startInviteTimeoutTimer();
			startListening();

			// registerSip skips register() when already registered, so no new REGISTRATION_OK
			// would arrive to tell the caller; it is sent here instead.
			if (registered) {
				sendApiCallStatus("sip_call_registered");
			}

		} else {
			Log.i("SipCall", "onApiCallInvite 0");
			if (remoteUid.equals(eventUid)) {
				Log.i("SipCall", "onApiCallInvite 1");
				if (outgoing) {
					Log.i("SipCall", "onApiCallInvite 2");
					sendApiCallStatus("api_call_busy");
					postCallStatus(CallStatus.RemoteBusy);
				} else {
					if (avSession != null) {
						avSession.hangUpCall();
						avSession = null;
					}
					resetCallState();
					callState = SipCallState.CALL_STATE_API_CALLING;
					remoteUid = eventUid;
					Logger.log("SipCall", "recevied notifyCallStatusResult == API_CALL_INVITE, call setApiNegotiationTimeoutTimer");
					startInviteTimeoutTimer();
					startListening();

					if (registered) {
						sendApiCallStatus("sip_call_registered");
					}
				}
			} else {
				// UserManager is called directly because sendApiCallStatus always targets
				// remoteUid, the current call's peer.
				UserManager.sendCallStatus(eventUid, "api_call_busy", enterId, enterName, enterType);
				String uname = UserManager.getDisplayName(eventUid);
				Logger.log("busy", "my appendCallRecordItem with uid = " + eventUid + ":  userName = " + uname);
				String describe = "未接来电";
				appendCallRecord(eventUid, describe, 0, System.currentTimeMillis(), 0, CallResultType.CALL_BUSY, CallInOrOut.CALL_IN);
			}
		}
	}

	/**
	 * On "api_call_invite"'s follow-up "api_call_backed" status during negotiation, the 10 s
	 * invite timeout gives way to a 60 s negotiation timer, and a notice sound plays with
	 * IosBackendTask as its completion.
	 */
	private void onIosBackend(String eventUid) {
		if (callState == SipCallState.CALL_STATE_API_CALLING) {
			cancelInviteTimeout();
			startApiNegotiationTimer(60);
			cancelRingTimeout();
			SoundController.getInstance().playOnce(AppContext.getContext(), R.raw.iosbackend, new IosBackendTask(this));
		}
	}

	private void onRemoteAutoReject(String eventUid) {
		if (callState == SipCallState.CALL_STATE_API_CALLING) {
			Logger.log("SipCall", "postToUI CurrentCallStatus.RemoteAutoReject");
			Logger.log("Reject", "opt appendCallRecordItem with uid = " + eventUid + ":  userName = " + UserManager.getDisplayName(eventUid));
			String describe = "免打扰";
			appendCallRecord(eventUid, describe, 1, System.currentTimeMillis(), 0, CallResultType.CALL_REJECTED, CallRecordDef.CallInOrOut.CALL_OUT);
			cancelRingTimeout();
			cancelInviteTimeout();
			resetCallState();

			postCallStatus(CallStatus.RemoteAutoReject);
		}
	}

	private void onRemoteBusy(String eventUid) {
		if (callState == SipCallState.CALL_STATE_API_CALLING) {
			Logger.log("SipCall", "postToUI CurrentCallStatus.RemoteBusy");
			Logger.log("busy", "opt appendCallRecordItem with uid = " + eventUid + ":  userName = " + UserManager.getDisplayName(eventUid));
			String describe = "对方忙碌";
			appendCallRecord(eventUid, describe, 1, System.currentTimeMillis(), 0, CallResultType.CALL_BUSY, CallRecordDef.CallInOrOut.CALL_OUT);
			resetCallState();

			postCallStatus(CallStatus.RemoteBusy);
			cancelInviteTimeout();
			cancelRingTimeout();
		}
	}

	/**
	 * Acts only once SIP dialing or the call has begun; a cancel during API negotiation is ignored
	 * here.
	 */
	private void onRemoteCancel(String eventUid) {
		if (callState == SipCallState.CALL_STATE_SIP_CALLING || callState == SipCallState.CALL_STATE_IN_CALL) {

			Logger.log("cancel", "opt appendCallRecordItem with uid = " + eventUid + ":  userName = " + UserManager.getDisplayName(eventUid));
			String describe = "未接来电";
			appendCallRecord(eventUid, describe, 0, System.currentTimeMillis(), 0, CallResultType.CALL_CANCEL, CallRecordDef.CallInOrOut.CALL_IN);
			cancelInviteTimeout();
			cancelRingTimeout();
			Logger.log("SipCall", "postToUI CurrentCallStatus.RemoteCancel");


			resetCallState();
			postCallStatus(CallStatus.RemoteCancel);
		}
	}

	/**
	 * Any state except IN_CALL, IDLE included, records a timed-out incoming call and posts
	 * RemoteCancel.
	 */
	private void onRemoteTimeout(String eventUid) {
		if (callState != SipCallState.CALL_STATE_IN_CALL) {

			Logger.log("timeout", "opt appendCallRecordItem with uid = " + eventUid + ":  userName = " + UserManager.getDisplayName(eventUid));
			String describe = "未接来电";
			appendCallRecord(eventUid, describe, 0, System.currentTimeMillis(), 0, CallResultType.CALL_TIMEOUT, CallRecordDef.CallInOrOut.CALL_IN);
			cancelInviteTimeout();
			cancelRingTimeout();
			Logger.log("SipCall", "postToUI CurrentCallStatus.RemoteCancel");

			resetCallState();
			postCallStatus(CallStatus.RemoteCancel);
		}
	}

	/**
	 * The callee stops here, waiting for INVITE. The caller dials now if its own registration is
	 * done; otherwise SipStateReceiver dials on REGISTRATION_OK, because remoteReady is now true.
	 */
	private void onSipRegistered(String eventUid) {
		if (callState == SipCallState.CALL_STATE_API_CALLING) {
			Logger.log("SipCall", "recevied  remote SIP_CALL_REGISTERED ");
			cancelInviteTimeout();
			cancelRingTimeout();
			remoteReady = true;
			if (outgoing && sipService.isRegistered()) {
				startOutgoingCall();
			}
		}
	}

	private void onSipRegisterFailure(String eventUid) {
		if (callState == SipCallState.CALL_STATE_API_CALLING) {
			cancelInviteTimeout();
			cancelRingTimeout();
			remoteReady = false;
			resetCallState();

			postCallStatus(CallStatus.RemoteError);
		}
	}

	private void onRemoteEnd(String eventUid) {
		if (callState != SipCallState.CALL_STATE_IDLE) {
			long startTime = callStartTime;
			// callStartTime is set when the call reaches INCALL. If it is still 0, the duration is
			// 0; negative values are clamped below.
			long callDuration = startTime > 0 ? System.currentTimeMillis() - startTime : 0;

			if (avSession != null) {
				avSession = null;
			}
			// Example: callStartTime 1 000 and now 61 000 give a 60 000 ms duration; a clock
			// stepping backwards gives a negative value, which becomes 0.
			callDuration = callDuration < 0 ? 0 : callDuration;
			startTime = startTime > 0 ? startTime : System.currentTimeMillis();

			Logger.log("succeed", "opt appendCallRecordItem with uid = " + eventUid + ":  userName = " + UserManager.getDisplayName(eventUid));

			if (outgoing) {
				appendCallRecord(eventUid, "结束通话", 1, startTime, callDuration, CallResultType.CALL_SUCCEED, CallInOrOut.CALL_OUT);
			} else {
				appendCallRecord(eventUid, "结束通话", 1, startTime, callDuration, CallResultType.CALL_SUCCEED, CallInOrOut.CALL_IN);
			}

			cancelRingTimeout();
			resetCallState();
			postCallStatus(CallStatus.RemoteEnd);
		}
	}

	private void onRemoteReject(String eventUid) {
		if (callState == SipCallState.CALL_STATE_SIP_CALLING) {
			Logger.log("SipCall", "postToUI CurrentCallStatus.RemoteReject");
			Logger.log("Reject", "opt appendCallRecordItem with uid = " + eventUid + ":  userName = " + UserManager.getDisplayName(eventUid));
			String describe = "暂未接听";
			appendCallRecord(eventUid, describe, 1, System.currentTimeMillis(), 0, CallResultType.CALL_REJECTED, CallRecordDef.CallInOrOut.CALL_OUT);
			avSession = null;
			cancelInviteTimeout();
			cancelRingTimeout();
			resetCallState();
			postCallStatus(CallStatus.RemoteReject);
		}
	}

	/**
	 * Runs in any state; direction comes from outgoing, read before resetCallState clears it.
	 */
	private void onGsmCalling(String eventUid) {
		UserManager.getDisplayName(eventUid);
		String describe = "对方正在接听系统电话";
		if (outgoing) {
			appendCallRecord(eventUid, describe, 0, System.currentTimeMillis(), 0, CallResultType.CALL_BUSY, CallRecordDef.CallInOrOut.CALL_OUT);
		} else {
			appendCallRecord(eventUid, describe, 0, System.currentTimeMillis(), 0, CallResultType.CALL_BUSY, CallRecordDef.CallInOrOut.CALL_IN);
		}
		resetCallState();
		postCallStatus(CallStatus.GsmPhoneCalling);
	}


	/**
	 * ResetTask runs 30 s after each reset unless configureSipStack cancels it first, as it does
	 * when a new call starts listening.
	 */
	private void startResetTimer() {
		cancelResetTimer();
		resetTask = new ResetTask(this);
		getTimer().schedule(resetTask, 30 * 1000);
	}

	/**
	 * Always recorded as an outgoing CALL_CANCEL, whichever side placed the call.
	 */
	final void notifyGsmCall(String uid) {

		UserManager.getDisplayName(uid);
		String describe = "接听系统来电";
		appendCallRecord(uid, describe, 0, System.currentTimeMillis(), 0, CallResultType.CALL_CANCEL, CallRecordDef.CallInOrOut.CALL_OUT);
	}

	private void cancelResetTimer() {
		if (resetTask != null) {
			resetTask.cancel();
			resetTask = null;
		}

	}

	private Timer getTimer() {
		if (timer == null) {
			timer = new Timer("SipTimer");
		}
		return timer;
	}

	private void cancelAllTimers() {
		cancelInviteTimeout();
		cancelRingTimeout();
		cancelCallTimeout();
	}


	/**
	 * A 10 000 ms limit for the peer's answer to an invite; it shares its slot with
	 * ApiNegotiationTask.
	 */
	private void startInviteTimeoutTimer() {

		cancelInviteTimeout();

		if (inviteTimeoutTask == null) {
			inviteTimeoutTask = new InviteTimeoutTask(this);
		}

		getTimer().schedule(inviteTimeoutTask, 10 * 1000);
	}

	final void cancelInviteTimeout() {

		if (inviteTimeoutTask != null) {
			inviteTimeoutTask.cancel();
			inviteTimeoutTask = null;
		}

	}

	/**
	 * A 60 000 ms limit from dialing; the INCALL event cancels it.
	 */
	private void startCallTimeoutTimer() {

		cancelCallTimeout();
		callTimeoutTask = new CallTimeoutTask(this);
		getTimer().schedule(callTimeoutTask, 60 * 1000);
	}

	final void cancelRingTimeout() {

		if (ringTimeoutTask != null) {
			ringTimeoutTask.cancel();
			ringTimeoutTask = null;
		}
	}

	/**
	 * Registration is asynchronous: the outcome arrives as REGISTRATION_OK or REGISTRATION_NOK
	 * broadcasts handled by SipStateReceiver.
	 */
	private void registerSip() {

		if (!sipService.isRegistered()) {
			sipService.register(AppContext.getContext());
		}
		IntentFilter intentFilter = new IntentFilter();
		intentFilter.addAction(NgnRegistrationEventArgs.ACTION_REGISTRATION_EVENT);
		intentFilter.addAction(NgnInviteEventArgs.ACTION_INVITE_EVENT);
		AppContext.getContext().registerReceiver(sipStateReceiver, intentFilter);
	}

	/**
	 * Does nothing unless idle, so a call in progress keeps its registration and receiver.
	 */
	final void unregisterSip() {
		if (callState == SipCallState.CALL_STATE_IDLE) {
			if (sipService.isRegistered()) {
				sipService.unRegister();
			}
			IntentFilter intentFilter = new IntentFilter();
			intentFilter.addAction(NgnRegistrationEventArgs.ACTION_REGISTRATION_EVENT);
			intentFilter.addAction(NgnInviteEventArgs.ACTION_INVITE_EVENT);
			AppContext.getContext().unregisterReceiver(sipStateReceiver);
		}
	}


	public void setMute(Context context, boolean enable) {
		if (avSession != null) {
			avSession.setOnMute(enable);
		}
	}

	/**
	 * CallStatus is sent as its ordinal, so listeners depend on the enum's declaration order.
	 */
	protected void postCallStatus(CallStatus callStatus) {
		Logger.log("SipCall", "status post = " + callStatus.toString());
		ContentValues extra = new ContentValues();
		extra.put("myuid", myUid);
		extra.put("optuid", remoteUid);
		extra.put("callStatus", callStatus.ordinal());
		WBEventBus.post(WBEventOption.WB_SIP_CALL_STATUS, 200, extra);
	}

	protected void sendApiCallStatus(String eventType) {
		Log.i("SipCall", "sendApiCallStatus status = " + eventType);
		UserManager.sendCallStatus(remoteUid, eventType, enterId, enterName, enterType);
	}

	/**
	 * isRead 1 marks the record read, and becomes the boolean passed to appendCallRecordItem; any
	 * other value counts as unread.
	 */
	public void appendCallRecord(String uid, String describe, int isRead,
								 long callInTime, long callDuration,
								 CallRecordDef.CallResultType callResultType,
								 CallRecordDef.CallInOrOut callInOrOut) {

		CallRecordDef callRecordItem = new CallRecordDef();
		callRecordItem.setDescribe(describe);
		//未读消息 0未读  1已读
		callRecordItem.setUnRead(isRead);
		callRecordItem.setCallInTime(callInTime);
		callRecordItem.setCallDuration(callDuration);
		//电话通话类型
		callRecordItem.setCallResultType(callResultType.ordinal());
		//电话类型 微帮
		callRecordItem.setCallType(CallRecordDef.CallType.CALL_WB.ordinal());
		callRecordItem.setCallInOrOut(callInOrOut.ordinal());
		//以用户的UID作为保存
		callRecordItem.setUid(uid);

		callRecordItem.setEnterId(enterId);
		callRecordItem.setEnterName(enterName);
		callRecordItem.setEnterType(enterType.ordinal());

		CallRecordDef.appendCallRecordItem(callRecordItem, isRead == 1);
	}

	/**
	 * The values reach the SIP stack only in configureSipStack, so they apply from the next
	 * startListening onward.
	 */
	public void initCallService(String myUid, String myPw, String hostIP, int hostPort) {
		this.hostIp = hostIP;
		this.hostPort = hostPort;
		this.myUid = myUid;
		this.password = PasswordEncoder.encode(myPw);
		Logger.log("SipCallinitCallService", "hostIP=" + hostIP + " hostPort=" + hostPort);
		callState = SipCallState.CALL_STATE_IDLE;
		outgoing = false;
	}


	/**
	 * Ignored unless idle. It arms a 10 s invite timeout and a 2 s ring timeout, sends
	 * "api_call_invite" to the peer and posts TryIng.
	 */
	public void makeCall(String remoteUid, String enterId, String enterName, PersonChatHistoryListDef.EnterType enterType) {

		Logger.log("SipCall", "makeCall with remoteUid = " + remoteUid);
		Logger.log("SipCall", "mCallState = " + callState);

		if (callState == SipCallState.CALL_STATE_IDLE) {
			// do call

			this.remoteUid = remoteUid;
			outgoing = true;
			remoteReady = false;
			callState = SipCallState.CALL_STATE_API_CALLING;
			Log.i("SipCall", "make call mCallState = " + callState.name());

			this.enterId = enterId;
			this.enterName = enterName;
			this.enterType = enterType;

			// Registration starts before the invite is sent, so it can finish while the peer is
			// still answering.
			startListening();
			startInviteTimeoutTimer();
			startRingTimeoutTimer(2);
			sendApiCallStatus("api_call_invite");
			postCallStatus(CallStatus.TryIng);
		}
	}


	public void setSpeakerphone(boolean enable) {
		if (avSession != null) {
			avSession.setSpeakerphoneOn(enable);
		}
	}

	/**
	 * A busy system phone also counts as active, even with no SIP call.
	 */
	public boolean isCallActive() {
		return (callState != SipCallState.CALL_STATE_IDLE || phoneCallState != TelephonyManager.CALL_STATE_IDLE);
	}

	public SipCallState getCallState() {
		return callState;
	}

	public void cancelCallTimeout() {
		if (callTimeoutTask != null) {
			callTimeoutTask.cancel();
			callTimeoutTask = null;
		}

	}

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

    @Override
    public void onCreate(){
        super.onCreate();
        instance = this;
        synchronized (lock){
            lock.notifyAll();
        }
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        return super.onStartCommand(intent, flags, startId);
    }

    /**
     * Code 405 is handled like 200; code 1 means the peer is offline, and the call is reset after
     * RemoteOffline is posted.
     */
    public void onEventMainThread(WBEventBus eventMessage) {
        if (WBEventOption.WB_UPDATE_CALL_STATUS == eventMessage.getEventOption()) {
            switch (eventMessage.getCode()) {
                case 200:
                case 405:
                    handleCallStatus(eventMessage.getData());
                    break;
                case 1: {
                    // 对方不在线
                    postCallStatus(CallStatus.RemoteOffline);
                    resetCallState();
                }
                break;
                default:
                    break;

            }
        } else if (WBEventOption.WB_NETWORK_STATE == eventMessage.getEventOption()) {
            switch (eventMessage.getCode()) {

                case 200:
                    try {
                        // Null or non-Boolean data throws during the cast or unboxing, and the
                        // catch ignores it.
                        boolean isConnect = (Boolean) eventMessage.getData();
                        if (!isConnect) {
                            // 网络异常
                            postCallStatus(CallStatus.NetWorkInterruption);
                            resetCallState();
                        }
                    } catch (Exception ignored) {
                    }
                    break;
                default:
                    break;
            }
        }
    }


	@Override
	public void onDestroy() {
		super.onDestroy();
        EventBus.getDefault().unregister(this);
	}

	/**
	 * Runs at every startListening and first cancels the pending ResetTask. Only the GSM codec is
	 * enabled. The public identity is "sip:<uid>@<host>", so uid 171 on host h gives "sip:171@h".
	 * Nothing takes effect until commit().
	 */
	protected void configureSipStack() {

		cancelResetTimer();

		engine = NgnEngine.getInstance();
		configService = engine.getConfigurationService();
		sipService = engine.getSipService();

		configService.putInt(NgnConfigurationEntry.MEDIA_CODECS, tdav_codec_id_t.tdav_codec_id_gsm.swigValue());
		// Identity
		configService.putString(NgnConfigurationEntry.IDENTITY_IMPI, myUid);
		configService.putString(NgnConfigurationEntry.IDENTITY_IMPU, String.format("sip:%s@%s", myUid, hostIp));
		configService.putString(NgnConfigurationEntry.IDENTITY_PASSWORD, password);

		// Network
		configService.putString(NgnConfigurationEntry.NETWORK_PCSCF_HOST, hostIp);
		configService.putInt(NgnConfigurationEntry.NETWORK_PCSCF_PORT, hostPort);
		configService.putString(NgnConfigurationEntry.NETWORK_REALM, hostIp);
		configService.putString(NgnConfigurationEntry.NETWORK_TRANSPORT, transport);
		configService.putBoolean(NgnConfigurationEntry.NETWORK_USE_WIFI, true);
		configService.putBoolean(NgnConfigurationEntry.NETWORK_USE_3G, true);
		// General
		configService.putBoolean(NgnConfigurationEntry.GENERAL_AEC, true);

		configService.commit();
	}

	public NgnAVSession getAvSession() {
		if (avSession != null) {
			return avSession;
		} else {
			return null;
		}
	}

	public String getRemoteUid() {
		return remoteUid;
	}
	

	/**
	 * Acts only on a session still in INCOMING; the state moves to IN_CALL at once, and
	 * callStartTime is set later by the INCALL event.
	 */
	public void acceptCall() {
		Logger.log("SipCall", "acceptCall");
		if (avSession != null && avSession.getState() == NgnInviteSession.InviteState.INCOMING) {
			avSession.acceptCall();
			callState = SipCallState.CALL_STATE_IN_CALL;
		}
	}

	/**
	 * Records a rejected incoming call whatever the state, then tells the peer "api_call_reject"
	 * before resetting.
	 */
	public void rejectCall() {
		Logger.log("SipCall", "rejectCall");
		String uname = UserManager.getDisplayName(remoteUid);

		Logger.log("Reject", "my appendCallRecordItem with uid = " + remoteUid + ":  userName = " + uname);
		String describe = "暂未接听";
		appendCallRecord(remoteUid, describe, 1, System.currentTimeMillis(), 0, CallResultType.CALL_REJECTED, CallRecordDef.CallInOrOut.CALL_IN);

		if (avSession != null) {
			Logger.log("SipCall", "endCall hangUpCall");
			avSession.hangUpCall();
			avSession = null;
		}

		sendApiCallStatus("api_call_reject");
		resetCallState();
	}

	/**
	 * Each state writes its own record and sends its own API status. Every branch then falls
	 * through to resetCallState, including a state that matches nothing or an empty remoteUid.
	 */
	public void endCall() {
		Logger.log("SipCall", "endCall");

		if (callState == SipCallState.CALL_STATE_IN_CALL) {
			if (!StringUtils2.isEmpty(remoteUid)) {

				long startTime = callStartTime;

				long callDuration = System.currentTimeMillis() - callStartTime;

				if (avSession != null) {
					Logger.log("SipCall", "endCall hangUpCall");
					avSession.hangUpCall();
					avSession = null;
					audioManager.setStreamVolume(AudioManager.STREAM_VOICE_CALL, savedVolume,
							AudioManager.FLAG_REMOVE_SOUND_AND_VIBRATE);
				}

				// Example: callStartTime 5 000 and now 35 000 give 30 000 ms; a negative
				// difference is clamped to 0.
				callDuration = callDuration < 0 ? 0 : callDuration;
				startTime = startTime > 0 ? startTime : System.currentTimeMillis();

				String uname = UserManager.getDisplayName(remoteUid);
				Logger.log("succeed", "my appendCallRecordItem with uid = " + remoteUid + ":  userName = " + uname);
				if (outgoing) {
					appendCallRecord(remoteUid, "结束通话", 1, startTime, callDuration, CallResultType.CALL_SUCCEED, CallInOrOut.CALL_OUT);
				} else {
					appendCallRecord(remoteUid, "结束通话", 1, startTime, callDuration, CallResultType.CALL_SUCCEED, CallInOrOut.CALL_IN);
				}

				postCallStatus(CallStatus.Ended);

				sendApiCallStatus("api_call_end");

				Logger.log("SipCall", "endCallInternal clean mRemoteUid");
			}
		} else if (callState == SipCallState.CALL_STATE_SIP_CALLING) {

			if (!StringUtils2.isEmpty(remoteUid)) {

				if (avSession != null) {
					Logger.log("SipCall", "endCall hangUpCall");
					avSession.hangUpCall();
					avSession = null;
				}

				String uname = UserManager.getDisplayName(remoteUid);
				Logger.log("cancel", "my appendCallRecordItem with uid = " + remoteUid + ":  userName = " + uname);
				String describe = "取消通话";
				appendCallRecord(remoteUid, describe, 1, System.currentTimeMillis(), 0, CallResultType.CALL_CANCEL, CallRecordDef.CallInOrOut.CALL_OUT);

				postCallStatus(CallStatus.Ended);
				sendApiCallStatus("api_call_cancel");
				Logger.log("SipCall", "endCallInternal clean mRemoteUid");
			}
		} else if (callState == SipCallState.CALL_STATE_API_CALLING) {
			if (!"".equals(remoteUid)) {
				String uname = UserManager.getDisplayName(remoteUid);
				Logger.log("cancel", "my appendCallRecordItem with uid = " + remoteUid + ":  userName = " + uname);
				String describe = "取消通话";
				appendCallRecord(remoteUid, describe, 1, System.currentTimeMillis(), 0, CallResultType.CALL_CANCEL, CallInOrOut.CALL_OUT);
				postCallStatus(CallStatus.MeCancel);
				sendApiCallStatus("api_call_cancel");
				Logger.log("SipCall", "endCallInternal clean mRemoteUid");
			}
		} else if (callState == SipCallState.CALL_STATE_TIMEOUT) {

			if (!TextUtils.isEmpty(remoteUid)) {
				if (avSession != null) {
					Logger.log("SipCall", "endCall hangUpCall");
					avSession.hangUpCall();
					avSession = null;
				}

				String uname = UserManager.getDisplayName(remoteUid);
				Logger.log("timeout", "my appendCallRecordItem with uid = " + remoteUid + ":  userName = " + uname);
				String describe = "对方未接听";
				appendCallRecord(remoteUid, describe, 1, System.currentTimeMillis(), 0, CallResultType.CALL_TIMEOUT, CallInOrOut.CALL_OUT);
				postCallStatus(CallStatus.Ended);

				sendApiCallStatus("api_call_timeout");
			}
		} else if (callState == SipCallState.CALL_STATE_FAIL) {
			// FAIL writes a record only on the calling side.
			if (!TextUtils.isEmpty(remoteUid) && outgoing) {

				UserManager.requestUserInfo(remoteUid);

				String describe = "暂时无法接通";
				appendCallRecord(remoteUid, describe, 1, System.currentTimeMillis(), 0, CallResultType.CALL_FAIL, CallInOrOut.CALL_OUT);

			}

		}

		resetCallState();
	}

	/**
	 * Cancels timers, stops tones, hangs up (any hang-up exception is only printed), clears the
	 * peer and returns to IDLE. registered, callStartTime and the enter context are kept. Each
	 * reset ends by scheduling the 30 s ResetTask.
	 */
	protected void resetCallState() {
		cancelAllTimers();

		if (engine != null) {

			engine.getSoundService().stopRingTone();
			engine.getSoundService().stopRingBackTone();
		}

		if (avSession != null) {
			try {
				avSession.hangUpCall();
			} catch (Exception e) {
				e.printStackTrace();
			}
			avSession = null;
		}

		if (!"".equals(remoteUid)) {
			Logger.log("SipCall", "endCallInternal clean mRemoteUid");
			remoteUid = "";
		}

		callState = SipCallState.CALL_STATE_IDLE;

		outgoing = false;
		remoteReady = false;

		startResetTimer();
	}


	/**
	 * configureSipStack already sets engine and sipService, so the null checks are fallbacks. If
	 * the engine fails to start, nothing registers and only the pending timeouts end the call.
	 */
	protected void startListening() {
		configureSipStack();
		Logger.log("SipCall", "startListenCall");
		if (engine == null) {
			engine = NgnEngine.getInstance();
		}
		if (sipService == null) {
			sipService = engine.getSipService();
		}

		if (!engine.isStarted()) {
			if (engine.start()) {
				Logger.log("SipCall", "Engine started :)");
			} else {
				Logger.log("SipCall", "Failed to start the engine :(");
			}
		}
		if (engine.isStarted()) {
			Logger.log("SipCall", "Register");
			registerSip();
		}
	}

	protected void startOutgoingCall() {
		if (callState == SipCallState.CALL_STATE_API_CALLING) {
			// A system call in progress aborts dialing; the peer and UI are told, as in
			// PhoneStateReceiver.
			if (phoneCallState != TelephonyManager.CALL_STATE_IDLE) {
				notifyGsmCall(remoteUid);
				sendApiCallStatus("system_phone_calling");
				resetCallState();
				postCallStatus(CallStatus.GsmPhoneCalling);
			} else {
				cancelInviteTimeout();
				Logger.log("SipCall", "startSipCall to uid = " + remoteUid);
				String numberUri = NgnUriUtils.makeValidSipUri(remoteUid);
				avSession = NgnAVSession.createOutgoingSession(sipService.getSipStack(), NgnMediaType.Audio);
				avSession.setRemotePartyUri(numberUri);
				// Any other active SIP session is put on hold before this one dials.
				NgnAVSession otherSession = NgnAVSession.getFirstActiveCallAndNot(avSession.getId());
				if (otherSession != null) {
					otherSession.holdCall();
				}
				// Set before makeCall, so endCall and onRemoteReject treat the call as dialing
				// from this point.
				callState = SipCallState.CALL_STATE_SIP_CALLING;
				avSession.makeCall(numberUri);
				startCallTimeoutTimer();
				// The dialing tone loops until the INCALL event's stopPlaying.
				SoundController.getInstance().play(AppContext.getContext(), R.raw.sip_calling, true);
			}
		}
	}
}
