/*
 * Stand-in for doubango's audio/video session (org.doubango.ngn.sip, not served): connects nothing.
 * A call made, accepted or hung up ends at once: the session turns TERMINATED and the TERMINATED
 * invite event goes out through the broadcast (ACTION_INVITE_EVENT) that the real stack sends.
 */
package org.doubango.ngn.sip;

import org.doubango.ngn.NgnEngine;
import org.doubango.ngn.events.NgnInviteEventArgs;
import org.doubango.ngn.events.NgnInviteEventTypes;
import org.doubango.ngn.media.NgnMediaType;

import java.util.LinkedHashMap;
import java.util.Map;

public class NgnAVSession extends NgnInviteSession {

    private static final Map<Long, NgnAVSession> sessions = new LinkedHashMap<>();

    private final NgnMediaType mediaType;
    private String remotePartyUri;
    private boolean onHold;
    private boolean muted;
    private boolean speakerphoneOn;
    private long startTime;

    private NgnAVSession(NgnMediaType mediaType) {
        this.mediaType = mediaType;
    }

    /**
     * sipStack is ignored, so the session only joins this class's own map and no stack does
     * anything; in doubango the session is built on that stack.
     */
    public static NgnAVSession createOutgoingSession(NgnSipStack sipStack, NgnMediaType mediaType) {
        NgnAVSession session = new NgnAVSession(mediaType);
        synchronized (sessions) {
            sessions.put(session.getId(), session);
        }
        return session;
    }

    public static NgnAVSession getSession(long id) {
        synchronized (sessions) {
            return sessions.get(id);
        }
    }

    public static NgnAVSession getFirstActiveCallAndNot(long id) {
        synchronized (sessions) {
            for (NgnAVSession session : sessions.values()) {
                if (session.getId() != id && session.state != InviteState.TERMINATED && !session.onHold) {
                    return session;
                }
            }
        }
        return null;
    }

    public void setRemotePartyUri(String uri) {
        remotePartyUri = uri;
    }

    public boolean makeCall(String uri) {
        remotePartyUri = uri;
        terminate();
        // Always false, because the session has already ended, while doubango's makeCall returns
        // whether the INVITE went out.
        return false;
    }

    public boolean acceptCall() {
        terminate();
        return false;
    }

    public boolean hangUpCall() {
        terminate();
        return true;
    }

    public boolean holdCall() {
        onHold = true;
        return true;
    }

    public void setOnMute(boolean mute) {
        muted = mute;
    }

    public void setSpeakerphoneOn(boolean on) {
        speakerphoneOn = on;
    }

    /** When the call was connected: never here, so 0. */
    public long getStartTime() {
        return startTime;
    }

    private void terminate() {
        boolean wasLive;
        synchronized (sessions) {
            wasLive = sessions.remove(getId()) != null;
        }
        state = InviteState.TERMINATED;
        if (wasLive) {
            NgnEngine.broadcast(NgnInviteEventArgs.ACTION_INVITE_EVENT,
                    new NgnInviteEventArgs(getId(), NgnInviteEventTypes.TERMINATED, "Call terminated"));
        }
    }
}
