/*
 * A status travels as its position, so the order of the constants is what SipCall and the screen
 * agree on. Reordering or inserting constants changes what a posted number means.
 */
package com.youth.weibang.sip;

/**
 * What SipCall tells the call screen (WB_SIP_CALL_STATUS, "callStatus" holds the ordinal).
 */
public enum CallStatus {
    TryIng,
    RemoteInComing,
    RemoteOffline,
    RemoteBusy,
    RemoteCancel,
    RemoteAutoReject,
    RemoteReject,
    RemoteError,
    RemoteEnd,
    MeBusy,
    MeCancel,
    Connected,
    Ended,
    Error,
    RemoteNotAnswer,
    ApiNogotiationTimeout,
    NetWorkInterruption,
    GsmPhoneCalling,
    SipRegisterFailure;

    /** The status of an ordinal posted by SipCall.postCallStatus; Error for any other number. */
    public static CallStatus fromCode(int code) {
        // E.g. fromCode(10) gives MeCancel, while fromCode(-1) and fromCode(19) give Error.
        return (code >= 0 && code < values().length) ? values()[code] : Error;
    }
}
