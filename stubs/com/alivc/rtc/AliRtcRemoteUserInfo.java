// Stand-in for AliRTC's AliRtcRemoteUserInfo (the AliRTC SDK is not served here): a remote user of
// the channel with the canvases the app attached for it.
package com.alivc.rtc;

public class AliRtcRemoteUserInfo {
    private final String userID;
    private final String displayName;
    AliRtcEngine.AliRtcVideoCanvas cameraCanvas;
    AliRtcEngine.AliRtcVideoCanvas screenCanvas;

    public AliRtcRemoteUserInfo(String userID, String displayName) {
        this.userID = userID;
        this.displayName = displayName;
    }

    public String getUserID() { return userID; }
    public String getDisplayName() { return displayName; }
    public AliRtcEngine.AliRtcVideoCanvas getCameraCanvas() { return cameraCanvas; }
    public AliRtcEngine.AliRtcVideoCanvas getScreenCanvas() { return screenCanvas; }
}
