// Stand-in for AliRTC's AliRtcAuthInfo (the AliRTC SDK is not served here): the channel credentials
// that the app hands to AliRtcEngine.joinChannel, kept as plain fields.
package com.alivc.rtc;

public class AliRtcAuthInfo {
    private String channelId;
    private String userId;
    private String appId;
    private String nonce;
    private long timestamp;
    private String token;
    private String role;
    private String[] gslb;
    private String[] agent;

    public void setChannelId(String channelId) { this.channelId = channelId; }
    public String getConferenceId() { return channelId; }
    public void setUserId(String userId) { this.userId = userId; }
    public String getUserId() { return userId; }
    public void setAppId(String appId) { this.appId = appId; }
    public void setNonce(String nonce) { this.nonce = nonce; }
    public void setTimestamp(long timestamp) { this.timestamp = timestamp; }
    public void setToken(String token) { this.token = token; }
    public void setRole(String role) { this.role = role; }
    public void setGslb(String[] gslb) { this.gslb = gslb; }
    public void setAgent(String[] agent) { this.agent = agent; }
}
