/*
 * Exposes the RTC client to JavaScript as the native module RNAliRtcModule. Each method gets the
 * AliRtcClient singleton for the module's context and forwards its arguments unchanged. Most calls
 * are wrapped in UiThreadUtil.runOnUiThread, so the client is used on the main thread and the
 * promise settles from there; the four publish and subscribe toggles instead run directly on the
 * thread the bridge calls them on. Methods whose client call returns a value resolve the promise
 * with that value, and the rest resolve with 0 once the call returns. No method here calls reject.
 */
package com.calnovan.react.rnalirtc.modules;

import com.facebook.react.bridge.Promise;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContextBaseJavaModule;
import com.facebook.react.bridge.ReactMethod;
import com.facebook.react.bridge.ReadableMap;
import com.facebook.react.bridge.UiThreadUtil;
import com.calnovan.react.rnalirtc.AliRtcClient;

/**
 * 将UI相关的调用放到UI线程中,eg: {@link #initRTCEngine(Promise)}
 */
public class RNAliRtcModule extends ReactContextBaseJavaModule {
    /**
     * 模块名称,js中通过{@link com.facebook.react.bridge.NativeModule#getName()}获取模块
     */
    private static final String REACT_CLASS = "RNAliRtcModule";
    private static final String TAG = REACT_CLASS;
    /**
     * Passed to AliRtcClient.getInstance on every call; the client itself is looked up each time
     * instead of being stored.
     */
    private ReactApplicationContext mReactContext;

    public RNAliRtcModule(ReactApplicationContext reactContext) {
        super(reactContext);
        mReactContext = reactContext;
    }

    @Override
    public String getName() {
        return REACT_CLASS;
    }


    // region 阿里视频通话服务相关

    @ReactMethod
    public void initRTCEngine(final Promise promise) {
        // The promise resolves only after rtcInitRTCEngine returns on the main thread, so awaiting
        // it in JavaScript means the engine call has finished.
        UiThreadUtil.runOnUiThread(() -> {
            AliRtcClient.getInstance(mReactContext).rtcInitRTCEngine();
            promise.resolve(0);
        });
    }

    /**
     * The JavaScript map goes to the client as it is; no field is read or defaulted in this
     * method.
     */
    @ReactMethod
    public void setVideoEncoderConfiguration(ReadableMap videoConfiguration, final Promise promise) {
        UiThreadUtil.runOnUiThread(() -> {
            AliRtcClient.getInstance(mReactContext).setVideoEncoderConfiguration(videoConfiguration);
            promise.resolve(0);
        });
    }

    /**
     * Resolves with whatever value the client reports for the current camera, read on the main
     * thread.
     */
    @ReactMethod
    public void getCurrentCameraType(final Promise promise) {
        UiThreadUtil.runOnUiThread(() -> promise.resolve(AliRtcClient.getInstance(mReactContext).getCurrentCameraType()));
    }

    /**
     * Resolves with 0 no matter what rtcJoinChannel does, since its outcome is not read here.
     */
    @ReactMethod
    public void joinChannel(String AuthInfoStr, Promise promise) {
        UiThreadUtil.runOnUiThread(() -> {
            AliRtcClient.getInstance(mReactContext).rtcJoinChannel(AuthInfoStr);
            promise.resolve(0);
        });
    }

    /**
     * The uid is forwarded to the client, and JavaScript receives 0 after the client call returns.
     */
    @ReactMethod
    public void setLocalViewConfig(String uid, final Promise promise) {
        UiThreadUtil.runOnUiThread(() -> {
            AliRtcClient.getInstance(mReactContext).setLocalViewConfig(uid);
            promise.resolve(0);
        });
    }

    /**
     * Exposed to JavaScript under the name destory, which callers must use; it forwards to
     * rtcDestroy.
     */
    @ReactMethod
    public void destory(Promise promise) {
        UiThreadUtil.runOnUiThread(() -> {
            AliRtcClient.getInstance(mReactContext).rtcDestroy();
            promise.resolve(0);
        });
    }

    /**
     * Follows the same pattern as destory: rtcLeaveChannel runs on the main thread, then the
     * promise resolves with 0.
     */
    @ReactMethod
    public void leaveChannel(Promise promise) {
        UiThreadUtil.runOnUiThread(() -> {
            AliRtcClient.getInstance(mReactContext).rtcLeaveChannel();
            promise.resolve(0);
        });
    }

    /**
     * The channel data arrives as a JSON string and is passed on without any parsing here.
     */
    @ReactMethod
    public void switchChannel(String jsonStr, Promise promise) {
        UiThreadUtil.runOnUiThread(() -> {
            AliRtcClient.getInstance(mReactContext).switchChannel(jsonStr);
            promise.resolve(0);
        });
    }

    @ReactMethod
    public void enableSpeakerphone(boolean enabled, Promise promise) {
        UiThreadUtil.runOnUiThread(() -> {
            AliRtcClient.getInstance(mReactContext).rtcEnableSpeakerphone(enabled);
            promise.resolve(0);
        });
    }

    /**
     * Preview start and stop each resolve with 0 after their client call; neither call's result
     * reaches JavaScript.
     */
    @ReactMethod
    public void startPreview(Promise promise) {
        UiThreadUtil.runOnUiThread(() -> {
            AliRtcClient.getInstance(mReactContext).rtcStartPreview();
            promise.resolve(0);
        });
    }

    @ReactMethod
    public void stopPreview(Promise promise) {
        UiThreadUtil.runOnUiThread(() -> {
            AliRtcClient.getInstance(mReactContext).rtcStopPreview();
            promise.resolve(0);
        });
    }

    /**
     * Unlike the setters above it, this resolves with the client's return value, so JavaScript
     * sees whatever enableLocalVideo reports.
     */
    @ReactMethod
    public void enableLocalVideo(boolean enabled, Promise promise) {
        UiThreadUtil.runOnUiThread(() -> promise.resolve(AliRtcClient.getInstance(mReactContext).enableLocalVideo(enabled)));
    }

    /**
     * Runs on the bridge's calling thread instead of the main thread, as do the next three
     * methods. These four can therefore run before main-thread calls that other methods queued
     * earlier.
     */
    @ReactMethod
    public void publishLocalAudioStream(boolean enabled, Promise promise) {
        AliRtcClient.getInstance(mReactContext).rtcPublishLocalAudioStream(enabled);
        promise.resolve(0);
    }

    @ReactMethod
    public void publishLocalVideoStream(boolean enabled, Promise promise) {
        AliRtcClient.getInstance(mReactContext).rtcPublishLocalVideoStream(enabled);
        promise.resolve(0);
    }

    @ReactMethod
    public void setDefaultSubscribeAllRemoteAudioStreams(boolean sub, Promise promise) {
        AliRtcClient.getInstance(mReactContext).rtcSetDefaultSubscribeAllRemoteAudioStreams(sub);
        promise.resolve(0);
    }

    @ReactMethod
    public void setDefaultSubscribeAllRemoteVideoStreams(boolean sub, Promise promise) {
        AliRtcClient.getInstance(mReactContext).rtcSetDefaultSubscribeAllRemoteVideoStreams(sub);
        promise.resolve(0);
    }

    @ReactMethod
    public void switchCamera(Promise promise) {
        UiThreadUtil.runOnUiThread(() -> {
            AliRtcClient.getInstance(mReactContext).rtcSwitchCamera();
            promise.resolve(0);
        });
    }

    @ReactMethod
    public void setAudioOnlyMode(boolean isAudioOnly, Promise promise) {
        UiThreadUtil.runOnUiThread(() -> {
            AliRtcClient.getInstance(mReactContext).rtcSetAudioOnlyMode(isAudioOnly);
            promise.resolve(0);
        });
    }

    /**
     * The mode string goes to the client unchanged, together with the mute flag.
     */
    @ReactMethod
    public void muteLocalMic(boolean mute, String mode, Promise promise) {
        UiThreadUtil.runOnUiThread(() -> {
            AliRtcClient.getInstance(mReactContext).rtcMuteLocalMic(mute, mode);
            promise.resolve(0);
        });
    }

    /**
     * State queries like this one are posted to the main thread, so they run after any main-thread
     * calls queued before them and see their effects.
     */
    @ReactMethod
    public void isInCall(Promise promise) {
        UiThreadUtil.runOnUiThread(() -> promise.resolve(AliRtcClient.getInstance(mReactContext).isInCall()));
    }

    @ReactMethod
    public void setChannelProfile(String channelProfile, Promise promise) {
        UiThreadUtil.runOnUiThread(() -> promise.resolve(AliRtcClient.getInstance(mReactContext).setChannelProfile(channelProfile)));
    }

    @ReactMethod
    public void isLocalVideoStreamPublished(Promise promise) {
        UiThreadUtil.runOnUiThread(() -> promise.resolve(AliRtcClient.getInstance(mReactContext).isLocalVideoStreamPublished()));
    }

    @ReactMethod
    public void isScreenSharePublished(Promise promise) {
        UiThreadUtil.runOnUiThread(() -> promise.resolve(AliRtcClient.getInstance(mReactContext).isScreenSharePublished()));
    }

    @ReactMethod
    public void isLocalAudioStreamPublished(Promise promise) {
        UiThreadUtil.runOnUiThread(() -> promise.resolve(AliRtcClient.getInstance(mReactContext).isLocalAudioStreamPublished()));
    }

    @ReactMethod
    public void publishLocalDualStream(boolean enable, Promise promise) {
        UiThreadUtil.runOnUiThread(() -> promise.resolve(AliRtcClient.getInstance(mReactContext).publishLocalDualStream(enable)));
    }

    @ReactMethod
    public void isDualStreamPublished(Promise promise) {
        UiThreadUtil.runOnUiThread(() -> promise.resolve(AliRtcClient.getInstance(mReactContext).isDualStreamPublished()));
    }

    @ReactMethod
    public void isAudioOnly(Promise promise) {
        UiThreadUtil.runOnUiThread(() -> promise.resolve(AliRtcClient.getInstance(mReactContext).isAudioOnly()));
    }

    /**
     * The int source is passed straight through, and the client decides what each value means.
     */
    @ReactMethod
    public void muteLocalCamera(boolean mute, int source, Promise promise) {
        UiThreadUtil.runOnUiThread(() -> promise.resolve(AliRtcClient.getInstance(mReactContext).muteLocalCamera(mute, source)));
    }

    @ReactMethod
    public void muteAllRemoteVideoRendering(boolean mute, Promise promise) {
        UiThreadUtil.runOnUiThread(() -> promise.resolve(AliRtcClient.getInstance(mReactContext).muteAllRemoteVideoRendering(mute)));
    }

    @ReactMethod
    public void isCameraOn(Promise promise) {
        UiThreadUtil.runOnUiThread(() -> promise.resolve(AliRtcClient.getInstance(mReactContext).isCameraOn()));
    }

    /**
     * Resolves with 0 once stopRecord returns; any result from the client is not read.
     */
    @ReactMethod
    public void stopRecord(Promise promise) {
        UiThreadUtil.runOnUiThread(() -> {
            AliRtcClient.getInstance(mReactContext).stopRecord();
            promise.resolve(0);
        });
    }

    /**
     * The float zoom factor is forwarded unchanged, and the client's return value becomes the
     * promise result.
     */
    @ReactMethod
    public void setCameraZoom(float zoomFactor, Promise promise) {
        UiThreadUtil.runOnUiThread(() -> promise.resolve(AliRtcClient.getInstance(mReactContext).setCameraZoom(zoomFactor)));
    }

    @ReactMethod
    public void setCameraFlash(boolean open, Promise promise) {
        UiThreadUtil.runOnUiThread(() -> promise.resolve(AliRtcClient.getInstance(mReactContext).setCameraFlash(open)));
    }

    @ReactMethod
    public void muteRemoteAudioPlaying(String uid, boolean mute, Promise promise) {
        UiThreadUtil.runOnUiThread(() -> promise.resolve(AliRtcClient.getInstance(mReactContext).muteRemoteAudioPlaying(uid, mute)));
    }

    @ReactMethod
    public void muteAllRemoteAudioPlaying(boolean mute, Promise promise) {
        UiThreadUtil.runOnUiThread(() -> promise.resolve(AliRtcClient.getInstance(mReactContext).muteAllRemoteAudioPlaying(mute)));
    }

    /**
     * Targets one remote user by uid; the volume is forwarded without any range check in this
     * method.
     */
    @ReactMethod
    public void setRemoteAudioVolume(String uid, int volume, Promise promise) {
        UiThreadUtil.runOnUiThread(() -> promise.resolve(AliRtcClient.getInstance(mReactContext).setRemoteAudioVolume(uid, volume)));
    }

    @ReactMethod
    public void isSpeakerOn(Promise promise) {
        UiThreadUtil.runOnUiThread(() -> promise.resolve(AliRtcClient.getInstance(mReactContext).isSpeakerOn()));
    }

    @ReactMethod
    public void setPlayoutVolume(int volume, Promise promise) {
        UiThreadUtil.runOnUiThread(() -> promise.resolve(AliRtcClient.getInstance(mReactContext).setPlayoutVolume(volume)));
    }

    /**
     * All three integers go to the client in the order interval, smooth, reportVad, with no
     * validation here.
     */
    @ReactMethod
    public void enableAudioVolumeIndication(int interval, int smooth, int reportVad, Promise promise) {
        UiThreadUtil.runOnUiThread(() -> promise.resolve(AliRtcClient.getInstance(mReactContext).enableAudioVolumeIndication(interval, smooth, reportVad)));
    }

    /**
     * The options map from JavaScript is passed on together with the enable flag, without being
     * inspected.
     */
    @ReactMethod
    public void setBeautyEffect(boolean enable, ReadableMap options, Promise promise) {
        UiThreadUtil.runOnUiThread(() -> promise.resolve(AliRtcClient.getInstance(mReactContext).setBeautyEffect(enable, options)));
    }

    /**
     * The role stays a plain int here and is handed to the client as is.
     */
    @ReactMethod
    public void setClientRole(int clientRole, Promise promise) {
        UiThreadUtil.runOnUiThread(() -> promise.resolve(AliRtcClient.getInstance(mReactContext).setClientRole(clientRole)));
    }

    @ReactMethod
    public void getCurrentClientRole(Promise promise) {
        UiThreadUtil.runOnUiThread(() -> promise.resolve(AliRtcClient.getInstance(mReactContext).getCurrentClientRole()));
    }

    /**
     * Resolves with the client's return value from starting the probe; stopping works the same way
     * below.
     */
    @ReactMethod
    public void startNetworkQualityProbeTest(Promise promise) {
        UiThreadUtil.runOnUiThread(() -> promise.resolve(AliRtcClient.getInstance(mReactContext).startNetworkQualityProbeTest()));
    }

    @ReactMethod
    public void stopNetworkQualityProbeTest(Promise promise) {
        UiThreadUtil.runOnUiThread(() -> promise.resolve(AliRtcClient.getInstance(mReactContext).stopNetworkQualityProbeTest()));
    }

    /**
     * Starting denoise resolves with the client's result, while stopping it below always resolves
     * with 0, so the two report differently.
     */
    @ReactMethod
    public void startIntelligentDenoise(Promise promise) {
        UiThreadUtil.runOnUiThread(() -> promise.resolve(AliRtcClient.getInstance(mReactContext).startIntelligentDenoise()));
    }

    @ReactMethod
    public void stopIntelligentDenoise(Promise promise) {
        UiThreadUtil.runOnUiThread(() -> {
            AliRtcClient.getInstance(mReactContext).stopIntelligentDenoise();
            promise.resolve(0);
        });
    }

    /**
     * Resolves with the connection status value the client returns, read on the main thread.
     */
    @ReactMethod
    public void getCurrentConnectionStatus(Promise promise) {
        UiThreadUtil.runOnUiThread(() -> promise.resolve(AliRtcClient.getInstance(mReactContext).getCurrentConnectionStatus()));
    }

    //endregion
}
