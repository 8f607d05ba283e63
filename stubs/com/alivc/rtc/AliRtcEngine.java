// Stand-in for AliRTC's AliRtcEngine (the AliRTC SDK, a native real-time audio/video engine, is not
// served here). It keeps the settings and states the app sets and reads back, sends and receives no
// media, and no remote user ever joins its channel.
package com.alivc.rtc;

import android.content.Context;
import android.view.View;

import org.webrtc.sdk.SophonSurfaceView;

import java.util.List;

public class AliRtcEngine {

    private static AliRtcEngine sInstance;

    private AliRtcEngineEventListener mEventListener;
    private AliRtcEngineNotify mEngineNotify;
    private AliRtcAudioVolumeObserver mVolumeObserver;
    private boolean mSpeakerOn;
    private boolean mPreviewing;
    private boolean mCameraOn = true;
    private boolean mPublishAudio = true;
    private boolean mPublishVideo = true;
    private boolean mPublishDual;
    private boolean mAudioOnly;
    private boolean mInCall;
    private AliRTCSdkClientRole mClientRole = AliRTCSdkClientRole.AliRTCSdkInteractive;
    private AliRtcCameraDirection mCameraDirection = AliRtcCameraDirection.CAMERA_FRONT;
    private AliVideoCanvas mLocalCanvas;

    public static void setH5CompatibleMode(int mode) { }

    public static synchronized AliRtcEngine getInstance(Context context) {
        if (sInstance == null) {
            sInstance = new AliRtcEngine();
        }
        return sInstance;
    }

    public void setRtcEngineEventListener(AliRtcEngineEventListener listener) { mEventListener = listener; }
    public void setRtcEngineNotify(AliRtcEngineNotify notify) { mEngineNotify = notify; }
    public void registerAudioVolumeObserver(AliRtcAudioVolumeObserver observer) { mVolumeObserver = observer; }
    /**
     * These three settings are dropped and nothing reads them, whereas the AliRTC engine applies
     * the orientation mode and encoder configuration to what it captures and encodes, and the auto
     * publish and subscribe flags to joining a channel.
     */
    public void setDeviceOrientationMode(AliRtcOrientationMode mode) { }
    public void setVideoEncoderConfiguration(AliRtcVideoEncoderConfiguration configuration) { }
    public void setAutoPublishSubscribe(boolean autoPub, boolean autoSub) { }

    public int enableSpeakerphone(boolean enable) { mSpeakerOn = enable; return 0; }
    public boolean isSpeakerOn() { return mSpeakerOn; }

    public int startPreview() { mPreviewing = true; return 0; }
    public int stopPreview() { mPreviewing = false; return 0; }
    public int enableLocalVideo(boolean enabled) { mCameraOn = enabled; return 0; }
    public boolean isCameraOn() { return mCameraOn; }
    public int switchCamera() {
        mCameraDirection = mCameraDirection == AliRtcCameraDirection.CAMERA_FRONT
                ? AliRtcCameraDirection.CAMERA_REAR : AliRtcCameraDirection.CAMERA_FRONT;
        return 0;
    }
    public AliRtcCameraDirection getCurrentCameraDirection() { return mCameraDirection; }
    /**
     * Zoom and flash reach no camera, and 0 comes back whatever the value, whereas the AliRTC
     * engine drives the device camera with them.
     */
    public int setCameraZoom(float zoom) { return 0; }
    public int setCameraFlash(boolean flash) { return 0; }
    public int muteLocalCamera(boolean mute, AliRtcVideoTrack track) { mCameraOn = !mute; return 0; }
    public int setLocalViewConfig(AliVideoCanvas canvas, AliRtcVideoTrack track) { mLocalCanvas = canvas; return 0; }

    public int configLocalCameraPublish(boolean enable) { mPublishVideo = enable; return 0; }
    public int publish() { return 0; }
    public int publishLocalAudioStream(boolean enable) { mPublishAudio = enable; return 0; }
    public int publishLocalVideoStream(boolean enable) { mPublishVideo = enable; return 0; }
    public boolean isLocalAudioStreamPublished() { return mPublishAudio; }
    public boolean isLocalVideoStreamPublished() { return mPublishVideo; }
    public boolean isScreenSharePublished() { return false; }
    public int publishLocalDualStream(boolean enable) { mPublishDual = enable; return 0; }
    public boolean isDualStreamPublished() { return mPublishDual; }
    public int setAudioOnlyMode(boolean audioOnly) { mAudioOnly = audioOnly; return 0; }
    public boolean isAudioOnly() { return mAudioOnly; }

    public int setDefaultSubscribeAllRemoteAudioStreams(boolean sub) { return 0; }
    public int setDefaultSubscribeAllRemoteVideoStreams(boolean sub) { return 0; }
    public int muteAllRemoteVideoRendering(boolean mute) { return 0; }
    public int muteRemoteAudioPlaying(String uid, boolean mute) { return 0; }
    public int muteAllRemoteAudioPlaying(boolean mute) { return 0; }
    public int setRemoteAudioVolume(String uid, int volume) { return 0; }
    public int setPlayoutVolume(int volume) { return 0; }
    public int enableAudioVolumeIndication(int interval, int smooth, int reportVad) { return 0; }
    /**
     * Muting the microphone is neither done nor stored here, unlike the AliRTC engine, which
     * silences the local microphone; isLocalAudioStreamPublished still follows only
     * publishLocalAudioStream.
     */
    public int muteLocalMic(boolean mute) { return 0; }
    public int muteLocalMic(boolean mute, AliRtcMuteLocalAudioMode mode) { return 0; }
    /**
     * Beauty and denoise calls return 0 with no effect, whereas the AliRTC engine applies them to
     * the captured video and audio.
     */
    public int setBeautyEffect(boolean enable, AliRtcBeautyConfig config) { return 0; }
    public int startIntelligentDenoise() { return 0; }
    public void stopIntelligentDenoise() { }
    public void stopRecord() { }
    public int startNetworkQualityProbeTest() { return 0; }
    public int stopNetworkQualityProbeTest() { return 0; }

    public int setChannelProfile(AliRTCSdkChannelProfile profile) { return 0; }
    public int setClientRole(AliRTCSdkClientRole role) { mClientRole = role; return 0; }
    public AliRTCSdkClientRole getCurrentClientRole() { return mClientRole; }

    /** Joins at once: the result goes to the event listener as a success. */
    public int joinChannel(AliRtcAuthInfo authInfo, String userName) {
        mInCall = true;
        if (mEventListener != null) {
            mEventListener.onJoinChannelResult(0);
            mEventListener.onJoinChannelResult(0, authInfo.getConferenceId(), authInfo.getUserId(), 0);
        }
        return 0;
    }

    public int switchChannel(AliRtcAuthInfo authInfo) { return mInCall ? 0 : -1; }

    public int leaveChannel() {
        mInCall = false;
        if (mEventListener != null) {
            mEventListener.onLeaveChannelResult(0, new AliRtcStats());
        }
        return 0;
    }

    public boolean isInCall() { return mInCall; }

    public AliRtcConnectionStatus getCurrentConnectionStatus() {
        return mInCall ? AliRtcConnectionStatus.AliRtcConnectionStatusConnected : AliRtcConnectionStatus.AliRtcConnectionStatusDisconnected;
    }

    /** @return null: no remote user joins a stand-in channel */
    public AliRtcRemoteUserInfo getUserInfo(String uid) { return null; }

    public int setRemoteViewConfig(AliVideoCanvas canvas, String uid, AliRtcVideoTrack track) { return 0; }

    public void destroy() {
        mInCall = false;
        mPreviewing = false;
        mEventListener = null;
        mEngineNotify = null;
        mVolumeObserver = null;
        sInstance = null;
    }

    // ---- types ----

    /** The canvas of the newer API, drawn on a SophonSurfaceView. */
    public static class AliVideoCanvas {
        public SophonSurfaceView view;
        public AliRtcRenderMode renderMode = AliRtcRenderMode.AliRtcRenderModeAuto;
        public AliRtcRenderMirrorMode mirrorMode = AliRtcRenderMirrorMode.AliRtcRenderMirrorModeOnlyFront;
    }

    /** The canvas of the older API, which takes any view (its own field, hiding the newer one). */
    public static class AliRtcVideoCanvas extends AliVideoCanvas {
        public View view;
    }

    public static class AliRtcVideoDimensions {
        public int width;
        public int height;

        public AliRtcVideoDimensions(int width, int height) {
            this.width = width;
            this.height = height;
        }
    }

    public static class AliRtcVideoEncoderConfiguration {
        public AliRtcVideoDimensions dimensions = new AliRtcVideoDimensions(640, 480);
        public int frameRate = 15;
        public int bitrate = 0;
        public AliRtcVideoEncoderMirrorMode mirrorMode = AliRtcVideoEncoderMirrorMode.AliRtcVideoEncoderMirrorModeDisabled;
        public AliRtcVideoEncoderOrientationMode orientationMode = AliRtcVideoEncoderOrientationMode.AliRtcVideoEncoderOrientationModeAdaptive;
        public AliRtcRotationMode rotationMode = AliRtcRotationMode.AliRtcRotationMode_0;
    }

    public static class AliRtcBeautyConfig {
        public float whiteningLevel = 0.5f;
        public float smoothnessLevel = 0.5f;
    }

    public static class AliRtcStats { }

    public static class AliRtcAudioVolume {
        public String mUserId;
        public int mVolume;
        public int mSpeechstate;
    }

    public abstract static class AliRtcAudioVolumeObserver {
        public void onAudioVolume(List<AliRtcAudioVolume> speakers, int totalVolume) { }
        public void onActiveSpeaker(String uid) { }
    }

    public enum AliRtcAudioTrack {
        AliRtcAudioTrackNo, AliRtcAudioTrackMic;
        public int getValue() { return ordinal(); }
    }

    public enum AliRtcVideoTrack {
        AliRtcVideoTrackNo, AliRtcVideoTrackCamera, AliRtcVideoTrackScreen, AliRtcVideoTrackBoth;
        public int getValue() { return ordinal(); }
    }

    public enum AliRtcNetworkQuality {
        AlivcRtcNetworkQualityExcellent, AlivcRtcNetworkQualityGood, AlivcRtcNetworkQualityPoor,
        AlivcRtcNetworkQualityBad, AlivcRtcNetworkQualityVeryBad, AlivcRtcNetworkQualityDisconnect,
        AlivcRtcNetworkQualityUnknow;
        public int getValue() { return ordinal(); }
    }

    public enum AliRtcUserOfflineReason {
        AliRtcUserOfflineQuit, AliRtcUserOfflineDropped, AliRtcUserOfflineBecomeAudience;
        public int getValue() { return ordinal(); }
    }

    public enum AliRtcRenderMode { AliRtcRenderModeAuto, AliRtcRenderModeStretch, AliRtcRenderModeFill, AliRtcRenderModeClip }

    public enum AliRtcRenderMirrorMode { AliRtcRenderMirrorModeOnlyFront, AliRtcRenderMirrorModeAllEnabled, AliRtcRenderMirrorModeAllDisabled }

    public enum AliRtcVideoEncoderMirrorMode { AliRtcVideoEncoderMirrorModeDisabled, AliRtcVideoEncoderMirrorModeEnabled }

    public enum AliRtcVideoEncoderOrientationMode {
        AliRtcVideoEncoderOrientationModeAdaptive, AliRtcVideoEncoderOrientationModeFixedLandscape,
        AliRtcVideoEncoderOrientationModeFixedPortrait
    }

    public enum AliRtcRotationMode {
        AliRtcRotationMode_0(0), AliRtcRotationMode_90(90), AliRtcRotationMode_180(180), AliRtcRotationMode_270(270);
        private final int value;
        AliRtcRotationMode(int value) { this.value = value; }
        public int getValue() { return value; }
    }

    public enum AliRtcCameraDirection {
        CAMERA_INVALID(-1), CAMERA_REAR(0), CAMERA_FRONT(1);
        private final int value;
        AliRtcCameraDirection(int value) { this.value = value; }
        public int getValue() { return value; }
    }

    public enum AliRtcConnectionStatus {
        AliRtcConnectionStatusInit, AliRtcConnectionStatusDisconnected, AliRtcConnectionStatusConnecting,
        AliRtcConnectionStatusConnected, AliRtcConnectionStatusReconnecting, AliRtcConnectionStatusFailed;
        public int getValue() { return ordinal(); }
    }

    public enum AliRTCSdkChannelProfile { AliRTCSdkCommunication, AliRTCSdkInteractiveLive }

    public enum AliRTCSdkClientRole {
        AliRTCSdkInteractive(1), AliRTCSdkLive(2);
        private final int value;
        AliRTCSdkClientRole(int value) { this.value = value; }
        public int getValue() { return value; }

        public static AliRTCSdkClientRole fromNativeIndex(int index) {
            for (AliRTCSdkClientRole role : values()) {
                if (role.value == index) {
                    return role;
                }
            }
            return AliRTCSdkInteractive;
        }
    }

    public enum AliRtcMuteLocalAudioMode { AliRtcMuteAudioModeDefault, AliRtcMuteAllAudioMode, AliRtcMuteOnlyMicAudioMode, AliRtcMuteLocalAudioMax }

    public enum AliRtcAudioPlayingStatus { AliRtcAudioPlayingStarted, AliRtcAudioPlayingStopped, AliRtcAudioPlayingFailed }

    public enum AliRtcOrientationMode { AliRtcOrientationModePortrait, AliRtcOrientationModeLandscapeLeft, AliRtcOrientationModeLandscapeRight, AliRtcOrientationModeAuto }
}
