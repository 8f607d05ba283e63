// Stand-in for AliRTC's AliRtcEngineEventListener (the AliRTC SDK is not served here): the engine's
// own events; the app overrides the ones it handles.
package com.alivc.rtc;

public abstract class AliRtcEngineEventListener {
    public void onJoinChannelResult(int result) { }
    public void onJoinChannelResult(int result, String channel, String userId, int elapsed) { }
    public void onLeaveChannelResult(int result, AliRtcEngine.AliRtcStats stats) { }
    public void onNetworkQualityChanged(String uid, AliRtcEngine.AliRtcNetworkQuality upQuality, AliRtcEngine.AliRtcNetworkQuality downQuality) { }
    public void onConnectionLost() { }
    public void onTryToReconnect() { }
    public void onConnectionRecovery() { }
    public void onPerformanceLow() { }
    public void onNetworkQualityProbeTest(AliRtcEngine.AliRtcNetworkQuality quality) { }
    public void onOccurError(int error) { }
    public void onOccurError(int error, String message) { }
    public void onSubscribeResult(String uid, int result, AliRtcEngine.AliRtcVideoTrack videoTrack, AliRtcEngine.AliRtcAudioTrack audioTrack) { }
    public void onUnsubscribeResult(int result, String uid) { }
}
