/*
 * Bridges a React Native module to the AliRtcEngine SDK through one process-wide instance. Its
 * public methods forward calls from JavaScript to the engine, and many of them are guarded so they
 * do nothing or return a fallback value until rtcInitRTCEngine has created the engine. Three SDK
 * callback objects, attached in rtcInitRTCEngine, turn engine events into maps and post them to
 * the UI thread, where emitEvent sends each one to JavaScript under the callback's own name. A
 * ChartUserModel keyed by user id holds each user's camera and screen surface views, and
 * createChartUserBeanIfNull, setLocalViewConfig and the remote-track handling all read and reuse
 * those views. rtcDestroy destroys the engine, empties the model and clears the singleton, so the
 * next getInstance builds a fresh client.
 */
package com.calnovan.react.rnalirtc;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;

import com.alivc.rtc.AliRtcAuthInfo;
import com.alivc.rtc.AliRtcEngine;
import com.alivc.rtc.AliRtcEngine.AliRTCSdkChannelProfile;
import com.alivc.rtc.AliRtcEngine.AliRTCSdkClientRole;
import com.alivc.rtc.AliRtcEngine.AliRtcAudioTrack;
import com.alivc.rtc.AliRtcEngine.AliRtcAudioVolume;
import com.alivc.rtc.AliRtcEngine.AliRtcAudioVolumeObserver;
import com.alivc.rtc.AliRtcEngine.AliRtcNetworkQuality;
import com.alivc.rtc.AliRtcEngine.AliRtcRenderMirrorMode;
import com.alivc.rtc.AliRtcEngine.AliRtcRenderMode;
import com.alivc.rtc.AliRtcEngine.AliRtcStats;
import com.alivc.rtc.AliRtcEngine.AliRtcUserOfflineReason;
import com.alivc.rtc.AliRtcEngine.AliRtcVideoCanvas;
import com.alivc.rtc.AliRtcEngine.AliRtcVideoTrack;
import com.alivc.rtc.AliRtcEngineEventListener;
import com.alivc.rtc.AliRtcEngineNotify;
import com.alivc.rtc.AliRtcRemoteUserInfo;
import com.facebook.react.bridge.Arguments;
import com.facebook.react.bridge.ReactContext;
import com.facebook.react.bridge.ReadableArray;
import com.facebook.react.bridge.ReadableMap;
import com.facebook.react.bridge.UiThreadUtil;
import com.facebook.react.bridge.WritableMap;
import com.facebook.react.modules.core.DeviceEventManagerModule;
import com.calnovan.react.common.ReadableMapUtil;
import com.calnovan.react.rnalirtc.users.ChartUserBean;
import com.calnovan.react.rnalirtc.users.ChartUserModel;
import com.calnovan.react.rnalirtc.utils.DataTypeUtil;
import com.calnovan.utils.JSONUtils;

import java.util.List;

import org.json.JSONObject;
import org.webrtc.sdk.SophonSurfaceView;
import org.webrtc.utils.AlivcLog;

/**
 * The engine, user model and emitter are per-instance state, but the context is static and is
 * overwritten each time a new instance is constructed, for example after rtcDestroy followed by
 * getInstance.
 */
public class AliRtcClient {
    private static final String TAG = "AliRtcClent";
    /**
     * Stays null until rtcInitRTCEngine runs. Methods that check it become no-ops or return false
     * or -1 before then, and the methods that dereference it directly need initialization first.
     */
    private AliRtcEngine mAliRtcEngine;
    private static AliRtcClient mInstance = null;
    private static Context mContext;
    /**
     * Per-user cache of surface views and display data keyed by user id, shared by the local-view,
     * remote-track and JavaScript-driven paths so the same view object is reused for a user.
     */
    private ChartUserModel mChartUserModel;
    /**
     * Fetched once from the React context in the constructor. It is used only by emitEvent, which
     * drops events when this is null.
     */
    private com.facebook.react.modules.core.DeviceEventManagerModule.RCTDeviceEventEmitter mEmitter;
    /**
     * Engine-level callbacks. Each one logs, then posts the map building and the emit to the UI
     * thread through UiThreadUtil, so every event reaches JavaScript from that thread and keeps
     * the callback's name as its event name.
     */
    private AliRtcEngineEventListener mEventListener = new AliRtcEngineEventListener() {
        // Forwards the result code, channel, user id and elapsed time unchanged, so JavaScript
        // must read the result code to tell success from failure.
        public void onJoinChannelResult(int result, final String channel, String userId, int elapsed) {
            Log.i(TAG, "onJoinChannelResult: result = " + result + ", channel = " + channel);
            UiThreadUtil.runOnUiThread(
                    () -> {
                        WritableMap event = Arguments.createMap();
                        event.putInt("result", result);
                        event.putString("channel", channel);
                        event.putString("userId", userId);
                        event.putInt("elapsed", elapsed);
                        emitEvent("onJoinChannelResult", event);
                    }
            );
        }

        // Only the result code is forwarded. The AliRtcStats argument is not sent to JavaScript.
        public void onLeaveChannelResult(int result, AliRtcStats stats) {
            Log.i(TAG, "onLeaveChannelResult: result = " + result);
            UiThreadUtil.runOnUiThread(
                    () -> {
                        WritableMap event = Arguments.createMap();
                        event.putInt("result", result);
                        emitEvent("onLeaveChannelResult", event);
                    }
            );
        }

        // Both qualities are sent as the enum's integer from getValue, not as names, so JavaScript
        // must map the numbers back itself.
        public void onNetworkQualityChanged(String uid, AliRtcNetworkQuality upQuality, AliRtcNetworkQuality downQuality) {
            Log.i(TAG, "onNetworkQualityChanged: uid = " + uid);
            UiThreadUtil.runOnUiThread(
                    () -> {
                        WritableMap event = Arguments.createMap();
                        event.putString("uid", uid);
                        event.putInt("upQuality", upQuality.getValue());
                        event.putInt("downQuality", downQuality.getValue());
                        emitEvent("onNetworkQualityChanged", event);
                    }
            );
        }

        // This event and the next four carry an empty map, so JavaScript can tell them apart only
        // by the event name.
        public void onConnectionLost() {
            Log.i(TAG, "onConnectionLost: ");
            UiThreadUtil.runOnUiThread(
                    () -> {
                        WritableMap event = Arguments.createMap();
                        emitEvent("onConnectionLost", event);
                    }
            );
        }

        public void onTryToReconnect() {
            Log.i(TAG, "onTryToReconnect: ");
            UiThreadUtil.runOnUiThread(
                    () -> {
                        WritableMap event = Arguments.createMap();
                        emitEvent("onTryToReconnect", event);
                    }
            );
        }

        public void onConnectionRecovery() {
            Log.i(TAG, "onConnectionRecovery: ");
            UiThreadUtil.runOnUiThread(
                    () -> {
                        WritableMap event = Arguments.createMap();
                        emitEvent("onConnectionRecovery", event);
                    }
            );
        }

        public void onPerformanceLow() {
            Log.i(TAG, "onPerformanceLow: ");
            UiThreadUtil.runOnUiThread(
                    () -> {
                        WritableMap event = Arguments.createMap();
                        emitEvent("onPerformanceLow", event);
                    }
            );
        }

        // The probe result is sent as the quality enum's integer value under the key quality.
        public void onNetworkQualityProbeTest(AliRtcNetworkQuality quality) {
            Log.i(TAG, "onNetworkQualityProbeTest: ");
            UiThreadUtil.runOnUiThread(
                    () -> {
                        WritableMap event = Arguments.createMap();
                        event.putInt("quality", quality.getValue());
                        emitEvent("onNetworkQualityProbeTest", event);
                    }
            );
        }

        // Runs the base listener's handling first, then emits the error code and message as given.
        public void onOccurError(int error, String message) {
            Log.i(TAG, "onOccurError: error = " + error + ", message = " + message);
            super.onOccurError(error, message);
            UiThreadUtil.runOnUiThread(
                    () -> {
                        WritableMap event = Arguments.createMap();
                        event.putInt("error", error);
                        event.putString("message", message);
                        emitEvent("onOccurError", event);
                    }
            );
        }
    };
    /**
     * Remote-user notifications. Online, offline and track-available events go to private helpers,
     * of which removeRemoteUser and updateRemoteDisplay also change the user model; the other
     * callbacks call the base method, log and emit directly.
     */
    private AliRtcEngineNotify mEngineNotify = new AliRtcEngineNotify() {
        public void onRemoteUserOnLineNotify(String uid, int elapsed) {
            addRemoteUser(uid, elapsed);
        }

        public void onRemoteUserOffLineNotify(String uid, AliRtcUserOfflineReason reason) {
            removeRemoteUser(uid, reason.getValue());
        }

        public void onRemoteTrackAvailableNotify(String uid, AliRtcAudioTrack aliRtcAudioTrack, AliRtcVideoTrack aliRtcVideoTrack) {
            updateRemoteDisplay(uid, aliRtcAudioTrack, aliRtcVideoTrack);
        }

        // The elapsed time is emitted under the key reason, not elapsed, so JavaScript listeners
        // must read it from that key.
        public void onFirstRemoteAudioDecoded(String uid, int elapsed) {
            super.onFirstRemoteAudioDecoded(uid, elapsed);
            AlivcLog.i(TAG, "[API]onFirstRemoteAudioDecoded: ");
            UiThreadUtil.runOnUiThread(
                    () -> {
                        WritableMap event = Arguments.createMap();
                        event.putString("userId", uid);
                        event.putInt("reason", elapsed);
                        emitEvent("onFirstRemoteAudioDecoded", event);
                    }
            );
        }

        // Sends the elapsed time under reason, along with the drawn frame size and the video
        // track's integer value, so JavaScript can tell camera frames from screen frames.
        public void onFirstRemoteVideoFrameDrawn(String uid, AliRtcVideoTrack videoTrack, int width, int height, int elapsed) {
            super.onFirstRemoteVideoFrameDrawn(uid, videoTrack, width, height, elapsed);
            AlivcLog.i(TAG, "[API]onFirstRemoteVideoFrameDrawn: ");
            UiThreadUtil.runOnUiThread(
                    () -> {
                        WritableMap event = Arguments.createMap();
                        event.putString("userId", uid);
                        event.putInt("reason", elapsed);
                        event.putInt("width", width);
                        event.putInt("height", height);
                        event.putInt("videoTrack", videoTrack.getValue());
                        emitEvent("onFirstRemoteVideoFrameDrawn", event);
                    }
            );
        }

        // Carries no user id because it reports the local preview. Elapsed time is again sent
        // under reason.
        public void onFirstLocalVideoFrameDrawn(int width, int height, int elapsed) {
            super.onFirstLocalVideoFrameDrawn(width, height, elapsed);
            AlivcLog.i(TAG, "[API]onFirstLocalVideoFrameDrawn: ");
            UiThreadUtil.runOnUiThread(
                    () -> {
                        WritableMap event = Arguments.createMap();
                        event.putInt("reason", elapsed);
                        event.putInt("width", width);
                        event.putInt("height", height);
                        emitEvent("onFirstLocalVideoFrameDrawn", event);
                    }
            );
        }

        // Here the elapsed time is sent under timeCost, unlike the first-frame callbacks above.
        public void onFirstVideoPacketReceived(String uid, AliRtcVideoTrack videoTrack, int elapsed) {
            super.onFirstVideoPacketReceived(uid, videoTrack, elapsed);
            AlivcLog.i(TAG, "[API]onFirstVideoPacketReceived: uid = " + uid);
            UiThreadUtil.runOnUiThread(
                    () -> {
                        WritableMap event = Arguments.createMap();
                        event.putString("userId", uid);
                        event.putInt("videoTrack", videoTrack.getValue());
                        event.putInt("timeCost", elapsed);
                        emitEvent("onFirstVideoPacketReceived", event);
                    }
            );
        }

        // The mute, enable, activity and interruption callbacks that follow each forward the uid
        // as userId, plus the boolean flag where there is one.
        public void onUserVideoMuted(String uid, boolean isMute) {
            super.onUserVideoMuted(uid, isMute);
            AlivcLog.i(TAG, "[API]onUserVideoMuted: uid = " + uid);
            UiThreadUtil.runOnUiThread(
                    () -> {
                        WritableMap event = Arguments.createMap();
                        event.putString("userId", uid);
                        event.putBoolean("isMute", isMute);
                        emitEvent("onUserVideoMuted", event);
                    }
            );
        }

        public void onUserAudioMuted(String uid, boolean isMute) {
            super.onUserAudioMuted(uid, isMute);
            AlivcLog.i(TAG, "[API]onUserAudioMuted: uid = " + uid);
            UiThreadUtil.runOnUiThread(
                    () -> {
                        WritableMap event = Arguments.createMap();
                        event.putString("userId", uid);
                        event.putBoolean("isMute", isMute);
                        emitEvent("onUserAudioMuted", event);
                    }
            );
        }

        public void onUserVideoEnabled(String uid, boolean isEnable) {
            super.onUserVideoEnabled(uid, isEnable);
            AlivcLog.i(TAG, "[API]onUserVideoEnabled: uid = " + uid);
            UiThreadUtil.runOnUiThread(
                    () -> {
                        WritableMap event = Arguments.createMap();
                        event.putString("userId", uid);
                        event.putBoolean("isEnable", isEnable);
                        emitEvent("onUserVideoEnabled", event);
                    }
            );
        }

        public void onUserWillResignActive(String uid) {
            super.onUserWillResignActive(uid);
            AlivcLog.i(TAG, "[API]onUserWillResignActive: uid = " + uid);
            UiThreadUtil.runOnUiThread(
                    () -> {
                        WritableMap event = Arguments.createMap();
                        event.putString("userId", uid);
                        emitEvent("onUserWillResignActive", event);
                    }
            );
        }

        public void onUserWillBecomeActive(String uid) {
            super.onUserWillBecomeActive(uid);
            AlivcLog.i(TAG, "[API]onUserWillBecomeActive: uid = " + uid);
            UiThreadUtil.runOnUiThread(
                    () -> {
                        WritableMap event = Arguments.createMap();
                        event.putString("userId", uid);
                        emitEvent("onUserWillBecomeActive", event);
                    }
            );
        }

        public void onUserAudioInterruptedBegin(String uid) {
            super.onUserAudioInterruptedBegin(uid);
            AlivcLog.i(TAG, "[API]onUserAudioInterruptedBegin: uid = " + uid);
            UiThreadUtil.runOnUiThread(
                    () -> {
                        WritableMap event = Arguments.createMap();
                        event.putString("userId", uid);
                        emitEvent("onUserAudioInterruptedBegin", event);
                    }
            );
        }

        public void onUserAudioInterruptedEnded(String uid) {
            super.onUserAudioInterruptedEnded(uid);
            AlivcLog.i(TAG, "[API]onUserAudioInterruptedEnded: uid = " + uid);
            UiThreadUtil.runOnUiThread(
                    () -> {
                        WritableMap event = Arguments.createMap();
                        event.putString("userId", uid);
                        emitEvent("onUserAudioInterruptedEnded", event);
                    }
            );
        }
    };

    /**
     * Volume callbacks, registered alongside the other two objects in rtcInitRTCEngine.
     */
    private AliRtcAudioVolumeObserver mAudioVolumeObserver = new AliRtcAudioVolumeObserver() {
        // totalVolume is only logged. The emitted payload is whatever DataTypeUtil.convertSpeakers
        // builds from the speaker list.
        public void onAudioVolume(List<AliRtcAudioVolume> speakers, int totalVolume) {
            super.onAudioVolume(speakers, totalVolume);
            AlivcLog.i(TAG, "[API]onAudioVolume: " + totalVolume);
            UiThreadUtil.runOnUiThread(
                    () -> emitEvent("onAudioVolume", DataTypeUtil.convertSpeakers(speakers))
            );
        }

        public void onActiveSpeaker(String uid) {
            super.onActiveSpeaker(uid);
            AlivcLog.i(TAG, "[API]onActiveSpeaker: " + uid);
            UiThreadUtil.runOnUiThread(
                    () -> {
                        WritableMap event = Arguments.createMap();
                        event.putString("userId", uid);
                        emitEvent("onActiveSpeaker", event);
                    }
            );
        }
    };

    /**
     * Double-checked creation: the first call builds the client from the given context. Later
     * calls return that same client and ignore their context argument until rtcDestroy clears
     * mInstance.
     */
    public static AliRtcClient getInstance(ReactContext context) {
        if (mInstance == null) {
            AlivcLog.i(TAG, "[API]getInstance:context:" + context.hashCode());
            synchronized (AliRtcClient.class) {
                if (mInstance == null) {
                    mInstance = new AliRtcClient(context);
                }
            }
        }

        return mInstance;
    }

    /**
     * Private so that instances come only from getInstance. A new ChartUserModel is created here,
     * so a rebuilt client starts with no cached users.
     */
    private AliRtcClient(ReactContext context) {
        mContext = context;
        mChartUserModel = new ChartUserModel();
        mEmitter = context.getJSModule(com.facebook.react.modules.core.DeviceEventManagerModule.RCTDeviceEventEmitter.class);
    }

    /**
     * Must run before the guarded methods do anything and before any SDK callback can reach
     * JavaScript, because this is where the three callback objects are attached.
     */
    public void rtcInitRTCEngine() {
        AlivcLog.i(TAG, "[API]initRTCEngine: ");
        // Runs on every call, including calls made after the engine already exists.
        AliRtcEngine.setH5CompatibleMode(0);
        // The null check makes repeat calls keep the existing engine rather than attaching the
        // callbacks again.
        if(mAliRtcEngine == null) {
            // The application context is used so the engine does not hold the React context
            // itself.
            mAliRtcEngine = AliRtcEngine.getInstance(mContext.getApplicationContext());
            mAliRtcEngine.setRtcEngineEventListener(mEventListener);
            mAliRtcEngine.setRtcEngineNotify(mEngineNotify);
            mAliRtcEngine.registerAudioVolumeObserver(this.mAudioVolumeObserver);
            // The speakerphone is switched on by default when the engine is created.
            // rtcEnableSpeakerphone can change it later.
            mAliRtcEngine.enableSpeakerphone(true);
        }
    }

    /**
     * Builds a fresh encoder configuration and overrides only the keys present in the map, so
     * omitted keys keep the configuration's own defaults. The engine is dereferenced directly, so
     * rtcInitRTCEngine must have run.
     */
    public void setVideoEncoderConfiguration(ReadableMap eventVideoEncoderConfiguration) {
        AlivcLog.i(TAG, "[API]setVideoEncoderConfiguration: " + eventVideoEncoderConfiguration);
        AliRtcEngine.AliRtcVideoEncoderConfiguration videoEncoderConfiguration = new AliRtcEngine.AliRtcVideoEncoderConfiguration();
        ReadableArray videoDimensions = ReadableMapUtil.tryGetArray(eventVideoEncoderConfiguration, "dimensions");
        // Dimensions are applied only when the array has exactly two entries. For example, [640,
        // 480] passes 640 then 480 to the constructor, while a single entry or three entries leave
        // the dimensions unchanged.
        if(videoDimensions != null && videoDimensions.size() == 2) {
            videoEncoderConfiguration.dimensions = new AliRtcEngine.AliRtcVideoDimensions(videoDimensions.getInt(0), videoDimensions.getInt(1));
        }
        if(eventVideoEncoderConfiguration.hasKey("frameRate")) {
            videoEncoderConfiguration.frameRate = eventVideoEncoderConfiguration.getInt("frameRate");
        }
        if(eventVideoEncoderConfiguration.hasKey("bitrate")) {
            videoEncoderConfiguration.bitrate = eventVideoEncoderConfiguration.getInt("bitrate");
        }
        if(eventVideoEncoderConfiguration.hasKey("mirrorMode")) {
            // The integer is used as an ordinal into the enum's values(), so 0 selects the first
            // constant. An index outside the enum throws ArrayIndexOutOfBoundsException, and the
            // same holds for orientationMode below.
            videoEncoderConfiguration.mirrorMode = AliRtcEngine.AliRtcVideoEncoderMirrorMode.values()[eventVideoEncoderConfiguration.getInt("mirrorMode")];
        }
        if(eventVideoEncoderConfiguration.hasKey("orientationMode")) {
            videoEncoderConfiguration.orientationMode = AliRtcEngine.AliRtcVideoEncoderOrientationMode.values()[eventVideoEncoderConfiguration.getInt("orientationMode")];
        }
        if(eventVideoEncoderConfiguration.hasKey("rotation")) {
            // Rotation is converted by DataTypeUtil rather than by ordinal lookup, so it is given
            // in that helper's units.
            videoEncoderConfiguration.rotationMode = DataTypeUtil.getAliRtcRotationMode(eventVideoEncoderConfiguration.getInt("rotation"));
        }
        mAliRtcEngine.setVideoEncoderConfiguration(videoEncoderConfiguration);
    }

    public int getCurrentCameraType() {
        // Without an engine it reports CAMERA_INVALID's value instead of throwing.
        return (mAliRtcEngine != null ? mAliRtcEngine.getCurrentCameraDirection() : AliRtcEngine.AliRtcCameraDirection.CAMERA_INVALID).getValue();
    }

    public void rtcStartPreview() {
        AlivcLog.i(TAG, "[API]rtcStartPreview: ");
        if (mAliRtcEngine == null) {
            return;
        }

        // Any exception from the SDK is printed and swallowed, so the caller gets no sign of
        // failure. rtcStopPreview does the same.
        try{
            mAliRtcEngine.startPreview();
        }
        catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void rtcStopPreview() {
        AlivcLog.i(TAG, "[API]rtcStopPreview: ");
        if ((mAliRtcEngine) == null) {
            return;
        }
        try{
            mAliRtcEngine.stopPreview();
        }
        catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Unlike its neighbours this method has no null check, so it needs the engine to exist. It
     * returns the SDK's result code unchanged.
     */
    public int enableLocalVideo(boolean enabled) {
        AlivcLog.i(TAG, "[API]enableLocalVideo: ");
        return mAliRtcEngine.enableLocalVideo(enabled);
    }

    public void rtcEnableSpeakerphone(boolean enabled) {
        AlivcLog.i(TAG, "[API]rtcEnableSpeakerphone: enable = " + enabled);
        if(mAliRtcEngine != null) {
            mAliRtcEngine.enableSpeakerphone(enabled);
        }
    }

    public void rtcPublishLocalAudioStream(boolean enabled) {
        if(mAliRtcEngine != null) {
            mAliRtcEngine.publishLocalAudioStream(enabled);
        }
    }
    public void rtcPublishLocalVideoStream(boolean enabled) {
        if(mAliRtcEngine != null) {
            mAliRtcEngine.publishLocalVideoStream(enabled);
        }
    }

    public boolean isLocalVideoStreamPublished(){
        return mAliRtcEngine != null ? mAliRtcEngine.isLocalVideoStreamPublished() : false;
    }

    public boolean isScreenSharePublished(){
        return mAliRtcEngine != null ? mAliRtcEngine.isScreenSharePublished() : false;
    }

    public void rtcSetDefaultSubscribeAllRemoteAudioStreams(boolean sub) {
        if(mAliRtcEngine != null) {
            mAliRtcEngine.setDefaultSubscribeAllRemoteAudioStreams(sub);
        }
    }
    public void rtcSetDefaultSubscribeAllRemoteVideoStreams(boolean sub) {
        if(mAliRtcEngine != null) {
            mAliRtcEngine.setDefaultSubscribeAllRemoteVideoStreams(sub);
        }
    }

    public void rtcSwitchCamera() {
        AlivcLog.i(TAG, "[API]rtcSwitchCamera: ");
        if(mAliRtcEngine != null) {
            mAliRtcEngine.switchCamera();
        }
    }

    public boolean isLocalAudioStreamPublished(){
        return mAliRtcEngine != null ? mAliRtcEngine.isLocalAudioStreamPublished() : false;
    }

    public int publishLocalDualStream(boolean pub){
        // Returns -1 when no engine exists, which callers receive in the same place as an SDK
        // error code.
        return mAliRtcEngine != null ? mAliRtcEngine.publishLocalDualStream(pub) : -1;
    }

    public boolean isDualStreamPublished() {
        return mAliRtcEngine != null ? mAliRtcEngine.isDualStreamPublished() : false;
    }

    public boolean isAudioOnly() {
        return mAliRtcEngine != null ? mAliRtcEngine.isAudioOnly() : false;
    }

    /**
     * value is an ordinal into AliRtcVideoTrack.values(), so 0 is the first declared track and an
     * out-of-range value throws. The engine is dereferenced directly.
     */
    public int muteLocalCamera( boolean mute, int  value) {
        return mAliRtcEngine.muteLocalCamera(mute, AliRtcVideoTrack.values()[value]);
    }

    /**
     * This wrapper and those down to enableAudioVolumeIndication pass their arguments straight to
     * the engine and return its result without a null check, so they need rtcInitRTCEngine first.
     */
    public int muteAllRemoteVideoRendering( boolean mute) {
        return mAliRtcEngine.muteAllRemoteVideoRendering(mute);
    }

    public boolean isCameraOn() {
        return mAliRtcEngine.isCameraOn();
    }

    public void stopRecord() {
        mAliRtcEngine.stopRecord();
    }

    public int setCameraZoom(float value){
        return mAliRtcEngine.setCameraZoom(value);
    }

    public int setCameraFlash(boolean value){
        return mAliRtcEngine.setCameraFlash(value);
    }

    public int muteRemoteAudioPlaying(String userId, boolean isMute){
        return mAliRtcEngine.muteRemoteAudioPlaying(userId, isMute);
    }

    public int muteAllRemoteAudioPlaying(boolean value) {
        return mAliRtcEngine.muteAllRemoteAudioPlaying(value);
    }

    public int setRemoteAudioVolume(String userId, int volume) {
        return mAliRtcEngine.setRemoteAudioVolume(userId, volume);
    }

    public boolean isSpeakerOn() {
        return mAliRtcEngine.isSpeakerOn();
    }

    public int setPlayoutVolume(int volume) {
        return mAliRtcEngine.setPlayoutVolume(volume);
    }

    /**
     * The three values are logged, then passed unchanged. The resulting volume reports arrive
     * through mAudioVolumeObserver as onAudioVolume and onActiveSpeaker events.
     */
    public int enableAudioVolumeIndication(int interval, int smooth, int reportVad) {
        AlivcLog.i(TAG, "[API]enableAudioVolumeIndication: "+interval+","+smooth+","+reportVad);
        return mAliRtcEngine.enableAudioVolumeIndication(interval, smooth, reportVad);
    }

    public void rtcSetAudioOnlyMode(boolean audioOnly) {
        AlivcLog.i(TAG, "[API]rtcSetAudioOnlyMode: ");
        if(mAliRtcEngine != null) {
            mAliRtcEngine.setAudioOnlyMode(audioOnly);
        }
    }

    /**
     * The engine is destroyed before the model is cleared and the singleton is released. After
     * this the caller must go through getInstance and rtcInitRTCEngine again.
     */
    public void rtcDestroy() {
        AlivcLog.i(TAG, "[API]onDestroy: ");
        if (mAliRtcEngine != null) {
            mAliRtcEngine.destroy();
        }
        if(mChartUserModel != null) {
            mChartUserModel.clear();
        }
        // Dropping the static reference makes the next getInstance construct a new client with a
        // new model and emitter.
        mInstance = null;
    }

    public void rtcLeaveChannel(){
        AlivcLog.i(TAG, "[API]rtcLeaveChannel: ");
        if (mAliRtcEngine != null) {
            mAliRtcEngine.leaveChannel();
        }
    }

    /**
     * Auth info is parsed by DataTypeUtil here, whereas rtcJoinChannel parses the JSON field by
     * field itself.
     */
    public void switchChannel(String AuthInfoStr){
        AlivcLog.i(TAG, "[API]switchChannel: ");
        if (mAliRtcEngine != null) {
            mAliRtcEngine.switchChannel(DataTypeUtil.convertAliRtcAuthInfo(AuthInfoStr));
        }
    }

    /**
     * Reports false both when no engine exists and when the engine says it is not in a call.
     */
    public boolean isInCall(){
        AlivcLog.i(TAG, "[API]isInCall: ");

        if (mAliRtcEngine != null) {
            return mAliRtcEngine.isInCall();
        }
        return false;
    }

    public int setChannelProfile(String sdkChannelProfile){
        AlivcLog.i(TAG, "[API]setChannelProfile: ");

        if (mAliRtcEngine != null) {
            // The string must match an AliRTCSdkChannelProfile constant name exactly. Any other
            // name makes Enum.valueOf throw IllegalArgumentException, and -1 is returned only when
            // there is no engine.
            return mAliRtcEngine.setChannelProfile(AliRTCSdkChannelProfile.valueOf(sdkChannelProfile));
        }
        return -1;
    }
    public void rtcMuteLocalMic(boolean isMute, String sdkMuteLocalAudioMode) {
        AlivcLog.i(TAG, "[API]rtcMuteLocalMic: mute = " + isMute);
        if (mAliRtcEngine != null) {
            // The default mode is kept whenever the string matches none of the cases below.
            AliRtcEngine.AliRtcMuteLocalAudioMode muteLocalAudioMode = AliRtcEngine.AliRtcMuteLocalAudioMode.AliRtcMuteAudioModeDefault;
            // A switch on a null String throws NullPointerException, so callers must always pass a
            // mode name.
            switch (sdkMuteLocalAudioMode) {
                case "AliRtcMuteAudioModeDefault":
                    muteLocalAudioMode = AliRtcEngine.AliRtcMuteLocalAudioMode.AliRtcMuteAudioModeDefault;
                    break;
                case "AliRtcMuteAllAudioMode":
                    muteLocalAudioMode = AliRtcEngine.AliRtcMuteLocalAudioMode.AliRtcMuteAllAudioMode;
                    break;
                case "AliRtcMuteOnlyMicAudioMode":
                    muteLocalAudioMode = AliRtcEngine.AliRtcMuteLocalAudioMode.AliRtcMuteOnlyMicAudioMode;
                    break;
                case "AliRtcMuteLocalAudioMax":
                    muteLocalAudioMode = AliRtcEngine.AliRtcMuteLocalAudioMode.AliRtcMuteLocalAudioMax;
                    break;
            }
            mAliRtcEngine.muteLocalMic(isMute, muteLocalAudioMode);
        }
    }

    public void rtcJoinChannel(String AuthInfoStr) {
        // The auth info carries the token, so it is not written to the log.
        AlivcLog.i(TAG, "[API]joinChannel: ");
        if (mAliRtcEngine != null) {
            // An empty or null auth string returns without joining, and no onJoinChannelResult
            // event follows.
            if(TextUtils.isEmpty(AuthInfoStr)){
                return;
            }

            // The JSON keys are case-sensitive (ChannelID, UserID, AppID and so on). Any key that
            // is absent is left to JSONUtils' handling.
            JSONObject authInfoJson = JSONUtils.getJSONObject(AuthInfoStr);
            AliRtcAuthInfo aliRtcAuthInfo = new AliRtcAuthInfo();
            aliRtcAuthInfo.setChannelId(JSONUtils.getString(authInfoJson, "ChannelID"));
            aliRtcAuthInfo.setUserId(JSONUtils.getString(authInfoJson, "UserID"));
            aliRtcAuthInfo.setAppId(JSONUtils.getString(authInfoJson, "AppID"));
            aliRtcAuthInfo.setNonce(JSONUtils.getString(authInfoJson, "Nonce"));
            // Timestamp is read as a long, unlike the other fields, which are strings or string
            // arrays.
            aliRtcAuthInfo.setTimestamp(JSONUtils.getLong(authInfoJson, "Timestamp"));
            aliRtcAuthInfo.setToken(JSONUtils.getString(authInfoJson, "Token"));
            aliRtcAuthInfo.setRole(JSONUtils.getString(authInfoJson, "Role"));
            aliRtcAuthInfo.setGslb(JSONUtils.getStringArray(authInfoJson, "GSLB"));
            aliRtcAuthInfo.setAgent(JSONUtils.getStringArray(authInfoJson, "Agent"));
            // org.json's optString returns an empty string when UserName is absent, so the join
            // still goes ahead without a display name.
            mAliRtcEngine.joinChannel(aliRtcAuthInfo, authInfoJson.optString("UserName"));
        }
    }

    public int setBeautyEffect(boolean enable, ReadableMap config) {
        AliRtcEngine.AliRtcBeautyConfig beautyConfig = new AliRtcEngine.AliRtcBeautyConfig();
        // Each level falls back to the config object's own current value when the key is missing.
        // For example, {smoothnessLevel: 0.5} sets smoothness to 0.5f and leaves whitening at its
        // default.
        beautyConfig.smoothnessLevel = (float) ReadableMapUtil
                .tryGetDouble(config, "smoothnessLevel", beautyConfig.smoothnessLevel);
        beautyConfig.whiteningLevel = (float) ReadableMapUtil
                .tryGetDouble(config, "whiteningLevel", beautyConfig.whiteningLevel);
        AlivcLog.i(TAG, "[API]setBeautyEffect: smoothnessLevel = " + beautyConfig.smoothnessLevel
                + ", whiteningLevel = " + beautyConfig.whiteningLevel);
        // The engine is dereferenced without a check, as in the wrappers below, so initialization
        // must come first.
        return mAliRtcEngine.setBeautyEffect(enable, beautyConfig);
    }

    public int setClientRole(int role) {
        // The int is mapped through the SDK's fromNativeIndex, not through ordinal lookup.
        return mAliRtcEngine.setClientRole(AliRTCSdkClientRole.fromNativeIndex(role));
    }

    public int getCurrentClientRole() {
        return mAliRtcEngine.getCurrentClientRole().getValue();
    }

    public int startNetworkQualityProbeTest() {
        return mAliRtcEngine.startNetworkQualityProbeTest();
    }

    public int stopNetworkQualityProbeTest() {
        return mAliRtcEngine.stopNetworkQualityProbeTest();
    }

    public int startIntelligentDenoise() {
        return mAliRtcEngine.startIntelligentDenoise();
    }

    public void stopIntelligentDenoise() {
        mAliRtcEngine.stopIntelligentDenoise();
    }

    /**
     * Returns the connection status enum as its integer value, the same convention the event maps
     * use.
     */
    public int getCurrentConnectionStatus() {
        return mAliRtcEngine.getCurrentConnectionStatus().getValue();
    }

    /**
     * Returns the model entry for a JavaScript user map, creating a surface view when the entry or
     * its camera surface is missing and otherwise updating the existing one. Returns null for a
     * null map or an empty userId, without touching the model.
     */
    public ChartUserBean createChartUserBeanIfNull(ReadableMap user) {
        if(user == null){
            return null;
        }
        String userId = user.getString("userId");
        String userName = user.getString("userName");
        // A missing isHost key counts as false, which makes the view overlay-ordered.
        boolean isHost = user.hasKey("isHost") && user.getBoolean("isHost");

        AlivcLog.i(TAG, "[API]createChartUserBeanIfNull: userId = " + userId + ", userName = " + userName + ", isHost = " + isHost);
        if(TextUtils.isEmpty(userId)){
            return null;
        }

        ChartUserBean chartUser = mChartUserModel.getData(userId);
        // An entry that exists but has no camera surface is treated like a new user, so it gets a
        // fresh view.
        if(chartUser == null || chartUser.mCameraSurface == null){
            chartUser = mChartUserModel.createDataIfNull(userId);
            chartUser.mUserId = userId;
            chartUser.mUserName = userName;
            SophonSurfaceView surfaceView = new SophonSurfaceView(mContext);
            // isHost true gives false to both z-order calls, keeping the host's surface beneath
            // overlay views, while any other user's surface is placed on top.
            surfaceView.setZOrderOnTop(!isHost);
            surfaceView.setZOrderMediaOverlay(!isHost);
            chartUser.mCameraSurface = surfaceView;
            AlivcLog.i(TAG, "[API]createChartUserBeanIfNull: newUser.userId = " + chartUser.mUserId + ", newUser.userName = " + chartUser.mUserName);
            // The entry is stored back so later updateRemoteDisplay calls reuse this surface
            // through createSophonSurfaceViewIfNull.
            mChartUserModel.updateData(chartUser);
        }
        else{
            // The stored surface is cast to SophonSurfaceView so its z-order can be changed. The
            // z-order and name are refreshed, but the view itself is kept.
            SophonSurfaceView surfaceView = (SophonSurfaceView) chartUser.mCameraSurface;
            surfaceView.setZOrderOnTop(!isHost);
            surfaceView.setZOrderMediaOverlay(!isHost);
            chartUser.mUserName = userName;
            AlivcLog.i(TAG, "[API]createChartUserBeanIfNull: oldUser.userId = " + chartUser.mUserId + ", oldUser.userName = " + chartUser.mUserName);
        }

        return chartUser;
    }

    /**
     * Binds the local camera track to the user's cached surface, creating and caching a
     * non-overlay surface when none exists. Render mode is automatic and mirroring applies only to
     * the front camera.
     */
    public void setLocalViewConfig(String userId) {
        AlivcLog.i(TAG, "[API]initLocalView: ");

        SophonSurfaceView surfaceView = null;
        AliRtcVideoCanvas canvas = new AliRtcVideoCanvas();
        ChartUserBean chartUser = mChartUserModel.getData(userId);
        if(chartUser == null || chartUser.mCameraSurface == null){
            chartUser = mChartUserModel.createDataIfNull(userId);
            chartUser.mUserId = userId;
            surfaceView = new SophonSurfaceView(mContext);
            surfaceView.setZOrderOnTop(false);
            surfaceView.setZOrderMediaOverlay(false);
            chartUser.mCameraSurface = surfaceView;
            // The user name is not set on this path, so the log shows whatever the model entry
            // already holds.
            AlivcLog.i(TAG, "[API]initLocalView: newUser.userId = " + chartUser.mUserId + ", newUser.userName = " + chartUser.mUserName);
            mChartUserModel.updateData(chartUser);
            canvas.view = surfaceView;
        }
        else {
            canvas.view = chartUser.mCameraSurface;
        }

        canvas.renderMode = AliRtcEngine.AliRtcRenderMode.AliRtcRenderModeAuto;
        canvas.mirrorMode = AliRtcEngine.AliRtcRenderMirrorMode.AliRtcRenderMirrorModeOnlyFront;
        AliRtcVideoTrack track = AliRtcVideoTrack.AliRtcVideoTrackCamera;
        // The model is updated even without an engine, so a later call reuses the surface created
        // here.
        if (mAliRtcEngine != null) {
            mAliRtcEngine.setLocalViewConfig(canvas, track);
        }
    }

    /**
     * Only emits an event, and does not touch the user model. If the engine has no info for the
     * uid yet, or no engine exists, nothing is sent.
     */
    private void addRemoteUser(final String uid, final int elapsed) {
        UiThreadUtil.runOnUiThread(
                new Runnable() {
                    public void run() {
                        AlivcLog.i(TAG, "[API]addRemoteUser: uid = " + uid);
                        if (mAliRtcEngine == null) {
                            return;
                        }
                        AliRtcRemoteUserInfo remoteUserInfo = mAliRtcEngine.getUserInfo(uid);
                        if (remoteUserInfo != null) {
                            WritableMap event = Arguments.createMap();
                            event.putString("userId", remoteUserInfo.getUserID());
                            event.putString("userName", remoteUserInfo.getDisplayName());
                            event.putInt("elapsed", elapsed);
                            emitEvent("onRemoteUserOnLineNotify", event);
                        }
                    }
                }
        );
    }

    /**
     * The removal and the emit run together on the UI thread, with the model entry removed before
     * the event fires, so JavaScript handlers already see the user gone from the model.
     */
    private void removeRemoteUser(final String uid, int reason) {
        AlivcLog.i(TAG, "[API]removeRemoteUser: uid = " + uid);
        UiThreadUtil.runOnUiThread(
                new Runnable() {
                    public void run() {
                        mChartUserModel.removeData(uid);
                        WritableMap event = Arguments.createMap();
                        event.putString("userId", uid);
                        event.putInt("reason", reason);
                        emitEvent("onRemoteUserOffLineNotify", event);
                    }
                }
        );
    }
    /**
     * On the UI thread, binds canvases for whichever remote video tracks are now available, stores
     * the resulting surfaces in the model and emits onRemoteTrackAvailableNotify. Does nothing
     * when the engine is missing or knows no user id for the uid.
     */
    private void updateRemoteDisplay(final String uid, final AliRtcAudioTrack aliRtcAudioTrack, final AliRtcVideoTrack aliRtcVideoTrack) {
        UiThreadUtil.runOnUiThread(
                new Runnable() {
                    public void run() {
                        AlivcLog.i(TAG, "[API]updateRemoteDisplay: uid = " + uid);

                        if (mAliRtcEngine == null) {
                            return;
                        }

                        final AliRtcRemoteUserInfo remoteUserInfo = mAliRtcEngine.getUserInfo(uid);
                        if (remoteUserInfo != null && !TextUtils.isEmpty(remoteUserInfo.getUserID())) {
                            AliRtcVideoCanvas cameraCanvasOld = remoteUserInfo.getCameraCanvas();
                            AliRtcVideoCanvas screenCanvasOld = remoteUserInfo.getScreenCanvas();

                            AliRtcVideoCanvas cameraCanvas = null;
                            AliRtcVideoCanvas screenCanvas = null;
                            // With no video track both canvases stay null, so
                            // convertRemoteUserInfo below clears the user's stored camera and
                            // screen surfaces.
                            if (aliRtcVideoTrack == AliRtcVideoTrack.AliRtcVideoTrackNo) {
                                // no video track: both canvases stay empty
                            }
                            else if (aliRtcVideoTrack == AliRtcVideoTrack.AliRtcVideoTrackCamera) {
                                // Reuses the SDK's existing canvas if it already has a view.
                                // Otherwise it builds one around the user's cached camera surface.
                                cameraCanvas = createCanvasIfNull(cameraCanvasOld, uid);
                                mAliRtcEngine.setRemoteViewConfig(cameraCanvas, uid, AliRtcVideoTrack.AliRtcVideoTrackCamera);
                            }
                            else if (aliRtcVideoTrack == AliRtcVideoTrack.AliRtcVideoTrackScreen) {
                                screenCanvas = createScreenCanvasIfNull(screenCanvasOld, uid);
                                mAliRtcEngine.setRemoteViewConfig(screenCanvas, uid, AliRtcVideoTrack.AliRtcVideoTrackScreen);
                            }
                            else if (aliRtcVideoTrack == AliRtcVideoTrack.AliRtcVideoTrackBoth) {
                                cameraCanvas = createCanvasIfNull(cameraCanvasOld, uid);
                                mAliRtcEngine.setRemoteViewConfig(cameraCanvas, uid, AliRtcVideoTrack.AliRtcVideoTrackCamera);
                                screenCanvas = createScreenCanvasIfNull(screenCanvasOld, uid);
                                mAliRtcEngine.setRemoteViewConfig(screenCanvas, uid, AliRtcVideoTrack.AliRtcVideoTrackScreen);
                            }
                            else {
                                // Any other track value returns before the model update and emits
                                // no event.
                                return;
                            }

                            // Overwrites both surfaces in the model with the canvases chosen
                            // above. A camera-only update therefore clears a previously stored
                            // screen surface.
                            ChartUserBean remoteUser = convertRemoteUserInfo(remoteUserInfo, cameraCanvas, screenCanvas);
                            mChartUserModel.updateData(remoteUser);

                            WritableMap event = Arguments.createMap();
                            event.putString("userId", remoteUserInfo.getUserID());
                            event.putString("userName", remoteUserInfo.getDisplayName());
                            event.putInt("aliRtcAudioTrack", aliRtcAudioTrack.getValue());
                            event.putInt("aliRtcVideoTrack", aliRtcVideoTrack.getValue());
                            emitEvent("onRemoteTrackAvailableNotify", event);
                        } else {
                            Log.e(TAG, "updateRemoteDisplay remoteUserInfo = null, uid = " + uid);
                        }
                    }
                }
        );
    }

    /**
     * Reuses the user's camera surface from the model when present and builds a new view only
     * otherwise; screen canvases use their own surface instead.
     */
    private View createSophonSurfaceViewIfNull(String uid){
        // A new view created here is not stored in the model, has the default z-order, and is kept
        // only if a caller such as convertRemoteUserInfo saves it.
        View surfaceView = null;
        Log.i(TAG, "createSophonSurfaceViewIfNull: uid = " + uid);
        ChartUserBean chartUser = mChartUserModel.getData(uid);
        if(chartUser != null) {
            surfaceView = chartUser.mCameraSurface;
        }
        else {
            Log.i(TAG, "createSophonSurfaceViewIfNull: chartUser is null");
        }

        if (surfaceView == null) {
            Log.e(TAG, "createSophonSurfaceViewIfNull: SophonSurfaceView(mContext)");
            surfaceView = new SophonSurfaceView(mContext);
        }

        return surfaceView;
    }

    /**
     * An existing canvas that already has a view is returned unchanged, keeping its render and
     * mirror settings. Only a missing canvas or view leads to a new canvas with automatic render
     * mode.
     */
    private AliRtcVideoCanvas createCanvasIfNull(AliRtcVideoCanvas canvas, String uid) {
        if(canvas == null || canvas.view == null) {
            View view = createSophonSurfaceViewIfNull(uid);
            canvas = new AliRtcVideoCanvas();
            canvas.view = view;
            canvas.renderMode = AliRtcRenderMode.AliRtcRenderModeAuto;
        }
        return canvas;
    }

    /**
     * Mirrors createCanvasIfNull but takes the view from the user's cached screen surface, and
     * otherwise creates a new SophonSurfaceView. The new view is not saved to the model here.
     */
    private AliRtcVideoCanvas createScreenCanvasIfNull(AliRtcVideoCanvas canvas, String uid) {
        if(canvas == null || canvas.view == null) {
            ChartUserBean chartUser = mChartUserModel.getData(uid);
            canvas = new AliRtcVideoCanvas();
            canvas.view = (chartUser != null && chartUser.mScreenSurface != null) ? chartUser.mScreenSurface : new SophonSurfaceView(mContext);
            canvas.renderMode = AliRtcRenderMode.AliRtcRenderModeAuto;
        }
        return canvas;
    }

    /**
     * Fills the model entry from the SDK's user info, resets both flip flags to false and sets the
     * camera surface to the cached or a newly created view. The screen surface is left as it was.
     */
    private ChartUserBean convertRemoteUserToUserData(AliRtcRemoteUserInfo remoteUserInfo) {
        String remoteUid = remoteUserInfo.getUserID();
        ChartUserBean chartUser = mChartUserModel.createDataIfNull(remoteUid);
        chartUser.mUserId = remoteUid;
        chartUser.mUserName = remoteUserInfo.getDisplayName();
        chartUser.mIsCameraFlip = false;
        chartUser.mIsScreenFlip = false;
        chartUser.mCameraSurface = createSophonSurfaceViewIfNull(remoteUid);
        return chartUser;
    }

    /**
     * Creates the model entry if needed and sets it from the canvases. A null canvas clears the
     * matching surface and flip flag rather than leaving the old value.
     */
    private ChartUserBean convertRemoteUserInfo(AliRtcRemoteUserInfo remoteUserInfo, AliRtcVideoCanvas cameraCanvas, AliRtcVideoCanvas screenCanvas) {
        String remoteUid = remoteUserInfo.getUserID();
        ChartUserBean chartUser = mChartUserModel.createDataIfNull(remoteUid);
        chartUser.mUserId = remoteUserInfo.getUserID();
        chartUser.mUserName = remoteUserInfo.getDisplayName();

        chartUser.mCameraSurface = cameraCanvas != null ? cameraCanvas.view : null;
        // Flip is true only when the canvas's mirror mode is AliRtcRenderMirrorModeAllEnabled. A
        // null canvas or any other mode gives false.
        chartUser.mIsCameraFlip = cameraCanvas != null && cameraCanvas.mirrorMode == AliRtcRenderMirrorMode.AliRtcRenderMirrorModeAllEnabled;

        chartUser.mScreenSurface = screenCanvas != null ? screenCanvas.view : null;
        chartUser.mIsScreenFlip = screenCanvas != null && screenCanvas.mirrorMode == AliRtcEngine.AliRtcRenderMirrorMode.AliRtcRenderMirrorModeAllEnabled;

        return chartUser;

    }

    /**
     * Events are dropped silently when no emitter was obtained. The map is handed to React Native
     * as is.
     */
    private void emitEvent(String eventName, Object data) {
        if (mEmitter != null) {
            mEmitter.emit(eventName, data);
        }
    }
}
