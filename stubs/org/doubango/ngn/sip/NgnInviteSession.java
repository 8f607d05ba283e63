/*
 * Stand-in for doubango's invite session (org.doubango.ngn.sip, not served): a session's id and state.
 */
package org.doubango.ngn.sip;

public abstract class NgnInviteSession {

    public enum InviteState {
        NONE,
        INCOMING,
        INPROGRESS,
        REMOTE_RINGING,
        EARLY_MEDIA,
        INCALL,
        TERMINATED
    }

    private static long lastId;

    private final long id;
    InviteState state = InviteState.NONE;

    NgnInviteSession() {
        synchronized (NgnInviteSession.class) {
            id = ++lastId;
        }
    }

    public long getId() {
        return id;
    }

    public InviteState getState() {
        return state;
    }
}
