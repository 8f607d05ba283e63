/*
 * Turns SIP stack broadcasts into changes on the shared SipCall. Registration failure is reported
 * to the peer and the UI. Success is reported as "sip_call_registered" and, on the calling side
 * with the peer ready, dials. On the called side, a busy system phone aborts the call instead.
 * Invite events adopt an incoming session, drop events for other sessions, and map the session
 * state onto callState. INCOMING opens the call screen, and INCALL records the start time.
 */
package com.youth.weibang.sip;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.telephony.TelephonyManager;
import android.util.Log;

import com.youth.weibang.AppContext;
import com.youth.weibang.common.Logger;
import com.youth.weibang.ui.SipCallDoubangoActivity;

import org.doubango.ngn.events.NgnEventArgs;
import org.doubango.ngn.events.NgnInviteEventArgs;
import org.doubango.ngn.events.NgnInviteEventTypes;
import org.doubango.ngn.events.NgnRegistrationEventArgs;
import org.doubango.ngn.events.NgnRegistrationEventTypes;
import org.doubango.ngn.sip.NgnAVSession;
import org.doubango.ngn.sip.NgnInviteSession.InviteState;

class SipStateReceiver extends BroadcastReceiver {

	private final SipCall sipCall;

	SipStateReceiver(SipCall sipCall) {
		this.sipCall = sipCall;
	}

	@Override
	public void onReceive(Context context, Intent intent) {

		String action = intent.getAction();
		if (NgnRegistrationEventArgs.ACTION_REGISTRATION_EVENT.equals(action)) {
				NgnRegistrationEventTypes eventType;
				NgnRegistrationEventArgs args = intent.getParcelableExtra(NgnEventArgs.EXTRA_EMBEDDED);
				if (args == null) {
					Log.e("SipCall", "Invalid event args");
					return;
				}
				eventType = args.getEventType();
				switch (eventType) {
					case REGISTRATION_NOK:

						sipCall.sendApiCallStatus("sip_call_register_failure");
						sipCall.postCallStatus(CallStatus.SipRegisterFailure);

						// registered is cleared after the failure is reported; the caller's dial
						// gate then stays closed.
						sipCall.registered = false;
						Logger.log("SipCall", "Failed to register :(");
						break;
					case UNREGISTRATION_OK:
						sipCall.registered = false;
						Logger.log("SipCall", "You are now unregistered :)");
						break;
					case REGISTRATION_OK:
						Logger.log("SipCall", "You are now registered :)");
						// Only the called side aborts here; the calling side checks the phone
						// state itself in startOutgoingCall. registered is left as it was.
						if (sipCall.phoneCallState != TelephonyManager.CALL_STATE_IDLE && !sipCall.outgoing) {

							sipCall.notifyGsmCall(sipCall.remoteUid);
							sipCall.sendApiCallStatus("system_phone_calling");
							sipCall.resetCallState();
							return;
						}
						sipCall.sendApiCallStatus("sip_call_registered");
						sipCall.registered = true;
						// Together with SipCall.onSipRegistered, this completes the two-way wait:
						// whichever of local registration or peer readiness comes last starts the
						// dial.
						if (sipCall.outgoing && sipCall.remoteReady) {
							sipCall.startOutgoingCall();
						}
						break;
					case REGISTRATION_INPROGRESS:
						Logger.log("SipCall", "Trying to register...");
						break;

					case UNREGISTRATION_INPROGRESS:
						Logger.log("SipCall", "Trying to unregister...");
						break;
					case UNREGISTRATION_NOK:
						Logger.log("SipCall", "Failed to unregister :(");
						break;

				}
		} else if (NgnInviteEventArgs.ACTION_INVITE_EVENT.equals(action)) {
				NgnInviteEventArgs sargs = intent.getParcelableExtra(NgnInviteEventArgs.EXTRA_EMBEDDED);
				if (sargs != null) {
					Log.e("SipCall", "NgnInviteEventArgs type = " + sargs.getEventType());
					// Only the first incoming session is adopted; a later incoming session while
					// one is held fails the id check below and is ignored.
					if (sipCall.avSession == null && sargs.getEventType() == NgnInviteEventTypes.INCOMING) {
						sipCall.avSession = NgnAVSession.getSession(sargs.getSessionId());
					}

					if (sipCall.avSession == null) {
						Logger.log("SipCall", "mAVSession == null");
						return;
					} else if (sargs.getSessionId() != sipCall.avSession.getId()) {
						Logger.log("SipCall",
								"args.getSessionId() != mAVSession.getId(), args.getSessionId() = " + sargs.getSessionId() + " mAVSession.getId() = " + sipCall.avSession.getId());
						return;
					}
					InviteState callstate = sipCall.avSession.getState();
					switch (callstate) {
						case INCOMING:

							Logger.log("SipCall", "CallState = INCOMING");

							sipCall.engine.getSoundService().startRingTone();
							sipCall.cancelInviteTimeout();
							sipCall.cancelRingTimeout();

							// The caller flag is passed as the string "false", not a boolean.
							Intent call = new Intent(AppContext.getContext(), SipCallDoubangoActivity.class);
							call.putExtra("Intent_Param_Is_Caller", "false");
							call.putExtra("Intent_Param_Callee_UID", sipCall.getRemoteUid());
							call.putExtra("weibang.intent.action.ENTER_ID", sipCall.enterId);
							call.putExtra("weibang.intent.action.ENTER_NAME", sipCall.enterName);
							call.putExtra("weibang.intent.action.ENTER_TYPE", sipCall.enterType.ordinal());
							call.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
							AppContext.getContext().startActivity(call);

							// The called side also enters SIP_CALLING while ringing, so remote
							// cancel and endCall handle ringing the same way on both sides.
							sipCall.callState = SipCallState.CALL_STATE_SIP_CALLING;
							SoundController.getInstance().setAlerting(true);
							break;
						case REMOTE_RINGING:
						case INPROGRESS:
							Logger.log("SipCall", "CallState = REMOTE_RINGING");
							sipCall.callState = SipCallState.CALL_STATE_SIP_CALLING;
							sipCall.cancelInviteTimeout();
							sipCall.cancelRingTimeout();

							break;
						case EARLY_MEDIA:
							Logger.log("SipCall", "CallState = EARLY_MEDIA");
							break;
						case INCALL:
							Logger.log("SipCall", "CallState = INCALL");
							if (sipCall.avSession != null) {
								// The session's start time drives durations in endCall and
								// onRemoteEnd.
								sipCall.callStartTime = sipCall.avSession.getStartTime();
							}
							sipCall.engine.getSoundService().stopRingTone();
							sipCall.engine.getSoundService().stopRingBackTone();

							sipCall.cancelInviteTimeout();
							sipCall.cancelCallTimeout();
							SoundController.getInstance().stopPlaying();
							SoundController.getInstance().stopAlerting();

							sipCall.postCallStatus(CallStatus.Connected);
							// Connected is posted before the state becomes IN_CALL, so a listener
							// reading getCallState right away still sees SIP_CALLING.
							sipCall.callState = SipCallState.CALL_STATE_IN_CALL;
							break;
						case TERMINATED:

							// Only the reference is dropped; call records and the reset come from
							// API status events or endCall.
							sipCall.avSession = null;
							sipCall.avSession = null;
							break;
					}
				} else {
					Log.e("SipCall", "Invalid event args");
				}
		}
	}
}
