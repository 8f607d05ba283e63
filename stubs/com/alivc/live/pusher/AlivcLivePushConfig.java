// Stand-in for the Alivc live pusher SDK's AlivcLivePushConfig (the Alivc live pusher SDK is not served here): the push settings the app
// fills in before AlivcLivePusher.init, kept as plain fields.
package com.alivc.live.pusher;

/**
 * Setters only here, so stored values are never read back, unlike the SDK's config, which also has
 * a getter for each setting.
 */
public class AlivcLivePushConfig {
    private boolean enableBitrateControl = true;
    private boolean enableAutoResolution;
    private int targetVideoBitrate;
    private int minVideoBitrate;
    private int initialVideoBitrate;
    private int audioBitRate;
    private int connectRetryCount;
    private int connectRetryInterval;
    private int sendDataTimeout;
    private boolean pushMirror;
    private boolean previewMirror;
    private boolean audioOnly;
    private boolean videoOnly;
    private boolean autoFocus = true;
    private String pausePushImage;
    private String networkPoorPushImage;
    private boolean flash;
    private boolean externMainStream;
    private boolean requireRenderContextNotify;
    private boolean beautyOn;
    private int beautyRuddy;
    private int beautyWhite;
    private int beautyBigEye;
    private int beautyBuffing;
    private int beautyThinFace;
    private int beautyCheekPink;
    private int beautyShortenFace;
    private AlivcEncodeModeEnum videoEncodeMode = AlivcEncodeModeEnum.Encode_MODE_HARD;
    private AlivcEncodeModeEnum audioEncodeMode = AlivcEncodeModeEnum.Encode_MODE_SOFT;
    private AlivcPreviewDisplayMode previewDisplayMode = AlivcPreviewDisplayMode.ALIVC_LIVE_PUSHER_PREVIEW_ASPECT_FIT;
    private AlivcResolutionEnum resolution = AlivcResolutionEnum.RESOLUTION_540P;
    private AlivcQualityModeEnum qualityMode = AlivcQualityModeEnum.QM_RESOLUTION_FIRST;
    private AlivcPreviewOrientationEnum previewOrientation = AlivcPreviewOrientationEnum.ORIENTATION_PORTRAIT;
    private AlivcLivePushCameraTypeEnum cameraType = AlivcLivePushCameraTypeEnum.CAMERA_TYPE_FRONT;
    private AlivcFpsEnum fps = AlivcFpsEnum.FPS_20;
    private AlivcFpsEnum minFps = AlivcFpsEnum.FPS_8;
    private AlivcVideoEncodeGopEnum videoEncodeGop = AlivcVideoEncodeGopEnum.GOP_TWO;
    private AlivcAudioChannelEnum audioChannels = AlivcAudioChannelEnum.AUDIO_CHANNEL_TWO;
    private AlivcAudioSampleRateEnum audioSampleRate = AlivcAudioSampleRateEnum.AUDIO_SAMPLE_RATE_32000;
    private AlivcAudioAACProfileEnum audioProfile = AlivcAudioAACProfileEnum.AAC_LC;

    public void setEnableBitrateControl(boolean v) { enableBitrateControl = v; }
    public void setEnableAutoResolution(boolean v) { enableAutoResolution = v; }
    public void setTargetVideoBitrate(int v) { targetVideoBitrate = v; }
    public void setMinVideoBitrate(int v) { minVideoBitrate = v; }
    public void setInitialVideoBitrate(int v) { initialVideoBitrate = v; }
    public void setAudioBitRate(int v) { audioBitRate = v; }
    public void setConnectRetryCount(int v) { connectRetryCount = v; }
    public void setConnectRetryInterval(int v) { connectRetryInterval = v; }
    public void setSendDataTimeout(int v) { sendDataTimeout = v; }
    public void setPushMirror(boolean v) { pushMirror = v; }
    public void setPreviewMirror(boolean v) { previewMirror = v; }
    public void setAudioOnly(boolean v) { audioOnly = v; }
    public void setVideoOnly(boolean v) { videoOnly = v; }
    public void setAutoFocus(boolean v) { autoFocus = v; }
    public void setPausePushImage(String v) { pausePushImage = v; }
    public void setNetworkPoorPushImage(String v) { networkPoorPushImage = v; }
    public void setFlash(boolean v) { flash = v; }
    public void setExternMainStream(boolean v) { externMainStream = v; }
    public void setRequireRenderContextNotify(boolean v) { requireRenderContextNotify = v; }
    public void setBeautyOn(boolean v) { beautyOn = v; }
    public void setBeautyRuddy(int v) { beautyRuddy = v; }
    public void setBeautyWhite(int v) { beautyWhite = v; }
    public void setBeautyBigEye(int v) { beautyBigEye = v; }
    public void setBeautyBuffing(int v) { beautyBuffing = v; }
    public void setBeautyThinFace(int v) { beautyThinFace = v; }
    public void setBeautyCheekPink(int v) { beautyCheekPink = v; }
    public void setBeautyShortenFace(int v) { beautyShortenFace = v; }
    public void setVideoEncodeMode(AlivcEncodeModeEnum v) { videoEncodeMode = v; }
    public void setAudioEncodeMode(AlivcEncodeModeEnum v) { audioEncodeMode = v; }
    public void setPreviewDisplayMode(AlivcPreviewDisplayMode v) { previewDisplayMode = v; }
    public void setResolution(AlivcResolutionEnum v) { resolution = v; }
    public void setQualityMode(AlivcQualityModeEnum v) { qualityMode = v; }
    public void setPreviewOrientation(AlivcPreviewOrientationEnum v) { previewOrientation = v; }
    public void setCameraType(AlivcLivePushCameraTypeEnum v) { cameraType = v; }
    public void setFps(AlivcFpsEnum v) { fps = v; }
    public void setMinFps(AlivcFpsEnum v) { minFps = v; }
    public void setVideoEncodeGop(AlivcVideoEncodeGopEnum v) { videoEncodeGop = v; }
    public void setAudioChannels(AlivcAudioChannelEnum v) { audioChannels = v; }
    public void setAudioSamepleRate(AlivcAudioSampleRateEnum v) { audioSampleRate = v; }
    public void setAudioProfile(AlivcAudioAACProfileEnum v) { audioProfile = v; }
}
