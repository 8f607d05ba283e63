/*
 * A plain mutable holder that UserAdapter stores by userId and binds into rows; fields default to
 * empty strings, false and null views.
 */
package com.youth.weibang.rtc.model;

import org.webrtc.sdk.SophonSurfaceView;

/** One user of an AliRTC call as the chat screen shows it: name, roles, mute state and video views. */
public class UserItem {
    public String userId = "";
    public String nickname = "";
    public boolean isHost;
    public boolean isMute;
    /**
     * Null when the user has no camera stream; the row then shows screenView.
     */
    public SophonSurfaceView cameraView;
    public boolean cameraMirror;
    public SophonSurfaceView screenView;
    public boolean screenMirror;
    /** What last changed the item (logged when the list redraws it). */
    public String updateReason = "";
}
