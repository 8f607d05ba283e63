// Stand-in for AliRTC's AliRtcEngineNotify (the AliRTC SDK is not served here): notices about remote
// users; the app overrides the ones it handles.
package com.alivc.rtc;

public abstract class AliRtcEngineNotify {
    public void onRemoteUserOnLineNotify(String uid) { }
    public void onRemoteUserOnLineNotify(String uid, int elapsed) { }
    public void onRemoteUserOffLineNotify(String uid) { }
    public void onRemoteUserOffLineNotify(String uid, AliRtcEngine.AliRtcUserOfflineReason reason) { }
    public void onRemoteTrackAvailableNotify(String uid, AliRtcEngine.AliRtcAudioTrack audioTrack, AliRtcEngine.AliRtcVideoTrack videoTrack) { }
    public void onRemoteUserUnPublish(AliRtcEngine engine, String uid) { }
    public void onAudioPlayingStateChanged(AliRtcEngine.AliRtcAudioPlayingStatus audioPlayingStatus, int errorCode) { }
    public void onFirstPacketReceived(String uid, String sdkType, String connectType, int mediaType) { }
    public void onFirstRemoteAudioDecoded(String uid, int elapsed) { }
    public void onFirstRemoteVideoFrameDrawn(String uid, AliRtcEngine.AliRtcVideoTrack videoTrack, int width, int height, int elapsed) { }
    public void onFirstLocalVideoFrameDrawn(int width, int height, int elapsed) { }
    public void onFirstVideoPacketReceived(String uid, AliRtcEngine.AliRtcVideoTrack videoTrack, int elapsed) { }
    public void onUserVideoMuted(String uid, boolean isMute) { }
    public void onUserAudioMuted(String uid, boolean isMute) { }
    public void onUserVideoEnabled(String uid, boolean isEnable) { }
    public void onUserWillResignActive(String uid) { }
    public void onUserWillBecomeActive(String uid) { }
    public void onUserAudioInterruptedBegin(String uid) { }
    public void onUserAudioInterruptedEnded(String uid) { }
}
