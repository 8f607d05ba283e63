/*
 * Ends an active SIP call when the system phone rings or goes off-hook. Every phone-state
 * broadcast first stores the telephony state in the shared SipCall, where isCallActive and
 * startOutgoingCall read it. A call that is dialing or connected is then hung up and its voice
 * volume restored. A call record is written, the peer is told "system_phone_calling", the call is
 * reset and GsmPhoneCalling is posted. Outgoing-call broadcasts are only logged.
 */
package com.youth.weibang.sip;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;
import android.telephony.TelephonyManager;
import android.util.Log;

class PhoneStateReceiver extends BroadcastReceiver {

	private final SipCall sipCall;

	PhoneStateReceiver(SipCall sipCall) {
		this.sipCall = sipCall;
	}
	@Override
	public void onReceive(Context context, Intent intent) {
		if (intent.getAction().equals("android.intent.action.NEW_OUTGOING_CALL")) {
			Log.e("hg", "呼出……OUTING");
		}else if(intent.getAction().equals(TelephonyManager.ACTION_PHONE_STATE_CHANGED)){
			TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
			// Stored for every state, IDLE included, so a later startOutgoingCall can refuse to
			// dial while the system phone is busy.
			sipCall.phoneCallState = tm.getCallState();
			switch (tm.getCallState()) {
				case TelephonyManager.CALL_STATE_RINGING:
					Log.e("hg", "电话状态……RINGING");
					// Only SIP_CALLING and IN_CALL are torn down; a call still in API negotiation
					// is left for startOutgoingCall's own phone-state check.
					if (sipCall.callState == SipCallState.CALL_STATE_SIP_CALLING ||
							sipCall.callState == SipCallState.CALL_STATE_IN_CALL) {
						if (sipCall.avSession != null) {
							sipCall.avSession.hangUpCall();
							sipCall.avSession = null;
							sipCall.audioManager.setStreamVolume(AudioManager.STREAM_VOICE_CALL, sipCall.savedVolume,
									AudioManager.FLAG_REMOVE_SOUND_AND_VIBRATE);
						}
						sipCall.notifyGsmCall(sipCall.remoteUid);
						sipCall.sendApiCallStatus("system_phone_calling");
						// resetCallState clears remoteUid, so the record and the peer notice must
						// come before it, and the posted status carries an empty optuid.
						sipCall.resetCallState();
						sipCall.postCallStatus(CallStatus.GsmPhoneCalling);
					}
					break;
				case TelephonyManager.CALL_STATE_IDLE:
					Log.e("hg", "电话状态……IDLE");
					break;
				case TelephonyManager.CALL_STATE_OFFHOOK:
					Log.e("hg", "电话状态……OFFHOOK");
					// Off-hook gets the same teardown as ringing.
					if (sipCall.callState == SipCallState.CALL_STATE_SIP_CALLING ||
							sipCall.callState == SipCallState.CALL_STATE_IN_CALL) {
						if (sipCall.avSession != null) {
							sipCall.avSession.hangUpCall();
							sipCall.avSession = null;
							sipCall.audioManager.setStreamVolume(AudioManager.STREAM_VOICE_CALL, sipCall.savedVolume,
									AudioManager.FLAG_REMOVE_SOUND_AND_VIBRATE);
						}
						sipCall.notifyGsmCall(sipCall.remoteUid);
						sipCall.sendApiCallStatus("system_phone_calling");
						sipCall.resetCallState();
						sipCall.postCallStatus(CallStatus.GsmPhoneCalling);
					}
					break;
			}
		}
	}
}
