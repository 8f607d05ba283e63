/*
 * The timer tasks act only while the state still matches the one they wait on, API_CALLING or
 * SIP_CALLING.
 */
package com.youth.weibang.sip;

/**
 * The states of SipCall's single call: idle, negotiating through the app server, SIP ringing, in
 * the call, and the two ends that endCall still has to record (no answer, could not connect).
 */
public enum SipCallState {
    CALL_STATE_IDLE,
    CALL_STATE_API_CALLING,
    CALL_STATE_SIP_CALLING,
    CALL_STATE_IN_CALL,
    CALL_STATE_TIMEOUT,
    CALL_STATE_FAIL
}
