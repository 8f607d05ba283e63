/*
 * Connects one live-push SDK pusher to React Native. Calls from JS build or adjust an
 * AlivcLivePushConfig and drive the AlivcLivePusher, and three SDK listeners turn pusher callbacks
 * into RN events aimed at the registered view's id. One shared instance holds the pusher, config,
 * React context, event emitter, last push URL and the view and preview containers. The expected
 * order is setAliPusherView and setAliPusherPreview, then initWithConfig, then startPreview and
 * startPushWithUrl. destoryPusher releases the pusher, so a later initWithConfig builds a new one.
 */
package com.calnovan.react.rnalipusher.internal;

import android.text.TextUtils;
import android.util.Log;

import com.alivc.live.pusher.AlivcEncodeModeEnum;
import com.alivc.live.pusher.AlivcLivePushCameraTypeEnum;
import com.alivc.live.pusher.AlivcLivePushConfig;
import com.alivc.live.pusher.AlivcLivePushError;
import com.alivc.live.pusher.AlivcLivePushErrorListener;
import com.alivc.live.pusher.AlivcLivePushInfoListener;
import com.alivc.live.pusher.AlivcLivePushNetworkListener;
import com.alivc.live.pusher.AlivcLivePusher;
import com.alivc.live.pusher.AlivcPreviewDisplayMode;
import com.alivc.live.pusher.AlivcPreviewOrientationEnum;
import com.alivc.live.pusher.AlivcQualityModeEnum;
import com.alivc.live.pusher.AlivcResolutionEnum;
import com.facebook.react.bridge.Arguments;
import com.facebook.react.bridge.ReactContext;
import com.facebook.react.bridge.WritableMap;
import com.facebook.react.uimanager.events.RCTEventEmitter;
import com.calnovan.react.rnalipusher.RNAliPusherView;
import com.calnovan.react.rnalipusher.utils.EnumUtil;
import com.calnovan.utils.JSONUtils;

import org.json.JSONObject;

public class AliPusherInstance {

    private static final String TAG = "AliPusherInstance";
    /**
     * Created lazily by initAlivcLivePusher and set to null by destoryPusher; most public methods
     * check it for null, so they do nothing while it is absent.
     */
    private AlivcLivePusher mAlivcLivePusher = null;
    /**
     * Its view id is the target of every event the listeners emit, so it must be set before the
     * pusher reports anything.
     */
    private AliPusherView mAliPusherView;
    /**
     * Supplies the SurfaceView that startPreview hands to the pusher.
     */
    private AliPusherPreview mAliPusherPreview;

    /**
     * Holds the last URL given to startPushWithUrl or updatePusherUrl, and the
     * authentication-overdue callback returns it. Until a URL is stored, the isEmpty check in
     * reconnectPush makes that method do nothing.
     */
    private String mPusherUrl = "";

    /**
     * The one shared instance handed out by get(); the constructor is private, so get() is the
     * only way to obtain it.
     */
    private static AliPusherInstance mInstance;
    /**
     * Set by initWithConfig and reused by setResolution to re-init the pusher.
     */
    private ReactContext mContext;
    /**
     * The config last passed to init; setResolution edits it in place and re-inits with it.
     */
    private AlivcLivePushConfig mAlivcLivePushConfig;
    /**
     * Looked up from mContext on each initAlivcLivePusher call. Every listener callback uses it,
     * so callbacks need an init to have run.
     */
    private RCTEventEmitter mEventEmitter;

    /**
     * Creates the instance on the first call. The second null check, inside the class lock, stops
     * two threads that both saw null from each building one.
     */
    public static AliPusherInstance get() {
        if (mInstance == null) {
            Log.i(TAG, "[API]getInstance:context:");
            synchronized (AliPusherInstance.class) {
                if (mInstance == null) {
                    mInstance = new AliPusherInstance();
                }
            }
        }
        return mInstance;
    }

    private AliPusherInstance() {
    }

    /**
     * Creates the pusher and attaches the three listeners only once. Repeat calls reuse the same
     * pusher and listeners but still refresh the emitter and re-run init with the new config.
     */
    private void initAlivcLivePusher(AlivcLivePushConfig livePushConfig) {
        Log.i(TAG, "initAlivcLivePusher >>> ");
        if (mAlivcLivePusher == null){
            mAlivcLivePusher = new AlivcLivePusher();
            mAlivcLivePusher.setLivePushInfoListener(mPushInfoListener);
            mAlivcLivePusher.setLivePushErrorListener(mPushErrorListener);
            mAlivcLivePusher.setLivePushNetworkListener(mPushNetworkListener);
        }
        // The emitter is fetched from the context of this init, so after a JS reload events reach
        // the new JS side. mContext must already be set by initWithConfig, or this line throws.
        mEventEmitter = mContext.getJSModule(RCTEventEmitter.class);
        // Kept so setResolution can change one field and re-init without rebuilding the whole
        // config.
        mAlivcLivePushConfig = livePushConfig;
        mAlivcLivePusher.init(mContext, livePushConfig);
    }

    public void setAliPusherView(AliPusherView aliPusherView) {
        Log.i(TAG, "setAliPusherView >>> " + aliPusherView);
        mAliPusherView = aliPusherView;
    }
    public void setAliPusherPreview(AliPusherPreview aliPusherView) {
        Log.i(TAG, "setAliPusherPreview >>> " + aliPusherView);
        mAliPusherPreview = aliPusherView;
    }

    /**
     * 推流器初始化
     * @param reactContext
     * @param config 推流配置项
     *
     **/
    public void initWithConfig(ReactContext reactContext, String config) {
        // Stored before parsing, so even a config that fails to parse replaces the context that
        // setResolution later uses.
        mContext = reactContext;
        Log.i(TAG, "initWithConfig >>> config = " + config);

        JSONObject jsonObject = JSONUtils.getJSONObject(config);
        // When getJSONObject returns null, nothing is built and any existing pusher keeps its
        // previous config.
        if (jsonObject == null){
            return;
        }

        AlivcLivePushConfig pushConfig = new AlivcLivePushConfig();
        // Flags count as on only when the key holds exactly 1. A missing key reads as 0 through
        // optInt and so as off, as does any other number such as 2.
        pushConfig.setEnableBitrateControl(jsonObject.optInt("enableAutoBitrate") == 1);
        pushConfig.setEnableAutoResolution(jsonObject.optInt("enableAutoResolution") == 1);
        // Numeric settings are passed through unchanged, and a missing key becomes 0.
        pushConfig.setTargetVideoBitrate(jsonObject.optInt("targetVideoBitrate"));
        pushConfig.setMinVideoBitrate(jsonObject.optInt("minVideoBitrate"));
        pushConfig.setInitialVideoBitrate(jsonObject.optInt("initialVideoBitrate"));
        pushConfig.setAudioBitRate(jsonObject.optInt("audioBitrate"));
        pushConfig.setConnectRetryCount(jsonObject.optInt("connectRetryCount"));
        pushConfig.setConnectRetryInterval(jsonObject.optInt("connectRetryInterval"));
        pushConfig.setSendDataTimeout(jsonObject.optInt("sendDataTimeout"));
        pushConfig.setPushMirror(jsonObject.optInt("pushMirror") == 1);
        pushConfig.setPreviewMirror(jsonObject.optInt("previewMirror") == 1);
        pushConfig.setAudioOnly(jsonObject.optInt("audioOnly") == 1);
        pushConfig.setVideoOnly(jsonObject.optInt("videoOnly") == 1);
        pushConfig.setAutoFocus(jsonObject.optInt("autoFocus") == 1);
        // optString never yields null here; a missing key gives an empty string, and that is what
        // the SDK receives.
        pushConfig.setPausePushImage(jsonObject.optString("pauseImgUrl"));
        pushConfig.setNetworkPoorPushImage(jsonObject.optString("networkPoorImgUrl"));
        pushConfig.setFlash(jsonObject.optInt("flash") == 1);
        pushConfig.setExternMainStream(jsonObject.optInt("externMainStream") == 1);
        pushConfig.setRequireRenderContextNotify(jsonObject.optInt("requireGLSharedContext") == 1);

        pushConfig.setBeautyOn(jsonObject.optInt("beautyOn") == 1);
        pushConfig.setBeautyRuddy(jsonObject.optInt("beautyRuddy"));
        pushConfig.setBeautyWhite(jsonObject.optInt("beautyWhite"));
        pushConfig.setBeautyBigEye(jsonObject.optInt("beautyBigEye"));
        pushConfig.setBeautyBuffing(jsonObject.optInt("beautyBuffing"));
        pushConfig.setBeautyThinFace(jsonObject.optInt("beautyThinFace"));
        pushConfig.setBeautyCheekPink(jsonObject.optInt("beautyCheekPink"));
        pushConfig.setBeautyShortenFace(jsonObject.optInt("beautyShortenFace"));

        // Each of these picks an SDK enum constant by its position in values(). For example
        // "resolution": 2 selects the third AlivcResolutionEnum constant and a missing key selects
        // the first. An index outside the enum throws ArrayIndexOutOfBoundsException and stops the
        // init before the pusher is touched.
        pushConfig.setVideoEncodeMode(AlivcEncodeModeEnum.values()[jsonObject.optInt("videoEncoderMode")]);
        pushConfig.setAudioEncodeMode(AlivcEncodeModeEnum.values()[jsonObject.optInt("audioEncoderMode")]);
        pushConfig.setPreviewDisplayMode(AlivcPreviewDisplayMode.values()[jsonObject.optInt("previewDisplayMode")]);
        pushConfig.setResolution(AlivcResolutionEnum.values()[jsonObject.optInt("resolution")]);
        pushConfig.setQualityMode(AlivcQualityModeEnum.values()[jsonObject.optInt("qualityMode")]);
        pushConfig.setPreviewOrientation(AlivcPreviewOrientationEnum.values()[jsonObject.optInt("orientation")]);
        pushConfig.setCameraType(AlivcLivePushCameraTypeEnum.values()[jsonObject.optInt("cameraType")]);

        // These go through EnumUtil rather than values()[i], passing the raw JSON number to it.
        pushConfig.setFps(EnumUtil.getAlivcFpsEnum(jsonObject.optInt("fps")));
        pushConfig.setMinFps(EnumUtil.getAlivcFpsEnum(jsonObject.optInt("minFps")));
        pushConfig.setVideoEncodeGop(EnumUtil.getAlivcVideoEncodeGopEnum(jsonObject.optInt("videoEncodeGop")));
        pushConfig.setAudioChannels(EnumUtil.getAlivcAudioChannelEnum(jsonObject.optInt("audioChannel")));
        pushConfig.setAudioSamepleRate(EnumUtil.getAlivcAudioSampleRateEnum(jsonObject.optInt("audioSampleRate")));
        pushConfig.setAudioProfile(EnumUtil.getAlivcAudioAACProfileEnum(jsonObject.optInt("audioEncoderProfile")));

        // The pusher is created or re-initialised only here, after the whole config has been
        // built.
        initAlivcLivePusher(pushConfig);
    }

    /**
     * Preview is stopped before destroy. Afterwards the null field makes the guarded methods do
     * nothing, and the next initAlivcLivePusher builds a new pusher and reattaches the listeners.
     * The stored URL, config and views are kept.
     */
    public void destoryPusher() {
        Log.i(TAG, "destoryPusher >>> ");
        if (mAlivcLivePusher != null){
            mAlivcLivePusher.stopPreview();
            mAlivcLivePusher.destroy();
            mAlivcLivePusher = null;
        }
    }

    /**
     * 检查推流状态
     *
     * @return 是否正在推流
     */
    public boolean isPushing() {
        // Calls the pusher directly, so initWithConfig must have created it first.
        boolean isPushing = mAlivcLivePusher.isPushing();
        Log.i(TAG, "isPushing = " + isPushing);
        return isPushing;
    }

    /**
     * 启动推流
     *
     * @param pushURL 推流URL
     */
    public void startPushWithUrl(String pushURL) {
        Log.i(TAG, "startPushWithUrl >>> ");
        // The URL is stored even when there is no pusher yet, so reconnectPush and the
        // authentication-overdue callback can still use it later.
        this.mPusherUrl = pushURL;
        if (mAlivcLivePusher != null) {
            mAlivcLivePusher.startPush(pushURL);
        }
    }

    /**
     * 更新推流url
     *
     * @param pushURL 推流URL
     */
    public void updatePusherUrl(String pushURL) {
        Log.i(TAG, "updatePusherUrl >>> ");
        // Only stores the URL. The current stream is untouched until reconnectPush or the
        // authentication-overdue callback picks it up.
        this.mPusherUrl = pushURL;
    }

    /**
     * 停止推流
     */
    public void stopPush() {
        Log.i(TAG, "stopPush >>> ");
        // Skipped unless the SDK reports that it is pushing, so a second call, or a call before
        // any start, does nothing.
        if (mAlivcLivePusher != null && mAlivcLivePusher.isPushing()) {
            mAlivcLivePusher.stopPush();
        }
    }

    /**
     * 暂停推流
     */
    public void pausePush() {
        Log.i(TAG, "pausePush >>> ");
        if (mAlivcLivePusher != null) {
            mAlivcLivePusher.pause();
        }
    }

    /**
     * 重新连接推流，使用最近一次设置的推流URL
     */
    public void reconnectPush() {
        Log.i(TAG, "reconnectPush >>> ");
        // TextUtils.isEmpty also covers null, so a null URL passed to startPushWithUrl is skipped
        // here too.
        if (!TextUtils.isEmpty(mPusherUrl) && mAlivcLivePusher != null) {
            mAlivcLivePusher.reconnectPushAsync(mPusherUrl);
        }
    }

    /**
     * 开启视频画面预览
     */
    public void startPreview() {
        Log.i(TAG, "startPreview >>> ");
        if (mAlivcLivePusher != null){
            // setAliPusherPreview must have run first, since the SurfaceView comes from that
            // container.
            mAlivcLivePusher.startPreview(mAliPusherPreview.getPreviewView());
        }
    }

    /**
     * 停止预览
     */
    public void stopPreview(){
        Log.i(TAG, "stopPreview >>> ");
        if (mAlivcLivePusher != null){
            mAlivcLivePusher.stopPreview();
        }
    }

    /**
     * 检查推流器是否已创建
     * @return true：有效
     *          false：无效
     */
    public boolean isValidate() {
        Log.i(TAG, "isValidate >>> ");
        return mAlivcLivePusher != null;
    }

    /**
     * 设置推流分辨率，并用新配置重新初始化推流器
     * @param resolution
     */
    public void setResolution(int resolution) {
        Log.i(TAG, "setResolution: resolution = " + resolution);

        // Needs both a stored config and a live pusher, so before initWithConfig or after
        // destoryPusher the call is ignored.
        if (mAlivcLivePushConfig != null && mAlivcLivePusher != null) {
            // The int is an index into AlivcResolutionEnum.values(), as in initWithConfig; 0 picks
            // the first constant.
            mAlivcLivePushConfig.setResolution(AlivcResolutionEnum.values()[resolution]);
            // Re-inits the existing pusher, so its listeners stay attached and mEventEmitter is
            // not fetched again.
            mAlivcLivePusher.init(mContext, mAlivcLivePushConfig);
        }
    }

    /**
     * 切换前后摄像头
     */
    public void switchCamera() {
        Log.i(TAG, "switchCamera >>> ");
        if (mAlivcLivePusher != null) {
            mAlivcLivePusher.switchCamera();
        }
    }

    /**
     * 截屏（暂未实现，仅打印日志）
     */
    public void snapshot() {
        Log.i(TAG, "snapshot: ");
    }

    /**
     * 设置闪光灯
     * @param flash
     *                 1:闪光灯开
     *                 0:闪光灯关
     */
    public void setFlash(int flash) {
        Log.i(TAG, "setFlash:flash = " + flash);
        if (mAlivcLivePusher != null) {
            // Any positive value turns the flash on and zero or a negative value turns it off. The
            // flash key in initWithConfig, by contrast, is on only for exactly 1, so 2 enables the
            // flash here but not in the config.
            mAlivcLivePusher.setFlash(flash > 0 ? true:false);
        }
    }

    /**
     * 调节camera焦距
     * @param zoom 焦距调节值
     */
    public void setZoom(int zoom) {
        Log.i(TAG, "setZoom:zoom = " + zoom);
        if (mAlivcLivePusher != null) {
            mAlivcLivePusher.setZoom(zoom);
        }
    }

    /**
     * 修改目标码率
     */
    public void setTargetVideoBitrate(int targetBitrate) {
        Log.i(TAG, "setTargetVideoBitrate: targetBitrate =  " + targetBitrate);
        if (mAlivcLivePusher != null) {
            mAlivcLivePusher.setTargetVideoBitrate(targetBitrate);
        }
    }

    /**
     * 设置最小码率
     */
    public void setMinVideoBitrate(int minBitrate) {
        Log.i(TAG, "setMinVideoBitrate: minBitrate =  " + minBitrate);
        if (mAlivcLivePusher != null) {
            mAlivcLivePusher.setMinVideoBitrate(minBitrate);
        }
    }

    /**
     * 设置推流是否镜像
     * @param isPushMirror 是否镜像
     */
    public void setPushMirror(int isPushMirror) {
        Log.i(TAG, "setPushMirror: isPushMirror =  " + isPushMirror);

        if (mAlivcLivePusher != null) {
            // Same rule as setFlash: any value above 0 means true.
            mAlivcLivePusher.setPushMirror(isPushMirror > 0 ? true:false);
        }
    }

    /**
     * 设置视频预览模式
     * @param mode 预览视频预览模式
     */
    public void setPreviewMode(int mode) {
        Log.i(TAG, "setPreviewMode: mode =  " + mode);
        if (mAlivcLivePusher != null) {
            // mode indexes AlivcPreviewDisplayMode.values() by position, as previewDisplayMode
            // does in initWithConfig.
            mAlivcLivePusher.setPreviewMode(AlivcPreviewDisplayMode.values()[mode]);;
        }
    }

    /**
     * 设置预览是否镜像
     * @param isPreviewMorror 是否镜像
     */
    public void setPreviewMirror(int isPreviewMorror) {
        Log.i(TAG, "setPreviewMirror: isPreviewMorror =  " + isPreviewMorror);
        if (mAlivcLivePusher != null) {
            // Same rule as setFlash: any value above 0 means true.
            mAlivcLivePusher.setPreviewMirror(isPreviewMorror > 0 ? true:false);
        }
    }

    /**
     * 设置自动对焦/手动对焦
     * @param autoFocus 是否自动对焦
     */
    public void setAutoFocus(int autoFocus) {
        Log.i(TAG, "setAutoFocus: autoFocus =  " + autoFocus);
        if (mAlivcLivePusher != null) {
            // Same rule as setFlash: any value above 0 means true.
            mAlivcLivePusher.setAutoFocus(autoFocus > 0 ? true:false);
        }
    }

    /**
     * 获取当前推流URL
     */
    public String getPushURL() {
        // Reads the URL from the SDK, not mPusherUrl, so after updatePusherUrl the two can differ;
        // the pusher must already exist.
        String pushUrl = mAlivcLivePusher.getPushUrl();
        Log.i(TAG, "getPushURL >>> ");
        return pushUrl;
    }

    /**
     * 监听推流器SDK
     */
    AlivcLivePushInfoListener mPushInfoListener = new AlivcLivePushInfoListener() {

        /**
         * 预览开始回调
         */
        @Override
        public void onPreviewStarted(AlivcLivePusher pusher) {
            // Each callback in this listener sends JS an empty-payload event named by an
            // RNAliPusherView.Events constant and targeted at mAliPusherView's id. mEventEmitter
            // and mAliPusherView are read when a callback runs, not when the listener object is
            // built during construction.
            mEventEmitter.receiveEvent(mAliPusherView.getId(),RNAliPusherView.Events.onPreviewStarted.toString(), Arguments.createMap());
        }

        /**
         * 预览结束回调
         */
        @Override
        public void onPreviewStoped(AlivcLivePusher pusher) {
            mEventEmitter.receiveEvent(mAliPusherView.getId(),RNAliPusherView.Events.onPreviewStoped.toString(), Arguments.createMap());
        }

        /**
         * 推流开始
         */
        @Override
        public void onPushStarted(AlivcLivePusher pusher) {
            mEventEmitter.receiveEvent(mAliPusherView.getId(),RNAliPusherView.Events.onPushStarted.toString(), Arguments.createMap());
        }

        /**
         * 第一帧送入publisher回调
         */
        @Override
        public void onFirstAVFramePushed(AlivcLivePusher alivcLivePusher) {
            mEventEmitter.receiveEvent(mAliPusherView.getId(),RNAliPusherView.Events.onFirstAVFramePushed.toString(), Arguments.createMap());
        }

        /**
         * 推流暂停
         */
        @Override
        public void onPushPauesed(AlivcLivePusher pusher) {
            // The SDK callback and the event are spelled differently; JS receives onPushPaused.
            mEventEmitter.receiveEvent(mAliPusherView.getId(),RNAliPusherView.Events.onPushPaused.toString(), Arguments.createMap());
        }


        /**
         * 推流恢复
         */
        @Override
        public void onPushResumed(AlivcLivePusher pusher) {
            mEventEmitter.receiveEvent(mAliPusherView.getId(),RNAliPusherView.Events.onPushResumed.toString(), Arguments.createMap());
        }

        /**
         * 推流停止
         */
        @Override
        public void onPushStoped(AlivcLivePusher pusher) {
            mEventEmitter.receiveEvent(mAliPusherView.getId(),RNAliPusherView.Events.onPushStoped.toString(), Arguments.createMap());
        }

        /**
         * 推流重启
         */
        @Override
        public void onPushRestarted(AlivcLivePusher pusher) {
            mEventEmitter.receiveEvent(mAliPusherView.getId(),RNAliPusherView.Events.onPushRestarted.toString(), Arguments.createMap());
        }

        /**
         * 首帧预览回调
         */
        @Override
        public void onFirstFramePreviewed(AlivcLivePusher pusher) {
            mEventEmitter.receiveEvent(mAliPusherView.getId(),RNAliPusherView.Events.onFirstFramePreviewed.toString(), Arguments.createMap());
        }

        /**
         * 丢帧回调
         */
        @Override
        public void onDropFrame(AlivcLivePusher alivcLivePusher, int i, int i1) {
            // The two int arguments are not forwarded, so JS learns only that the event happened;
            // the bitrate and fps callbacks below do the same.
            mEventEmitter.receiveEvent(mAliPusherView.getId(),RNAliPusherView.Events.onDropFrame.toString(), Arguments.createMap());
        }

        /**
         * 码率调整回调
         */
        @Override
        public void onAdjustBitRate(AlivcLivePusher alivcLivePusher, int i, int i1) {
            mEventEmitter.receiveEvent(mAliPusherView.getId(),RNAliPusherView.Events.onAdjustBitRate.toString(), Arguments.createMap());
        }

        /**
         * 帧率调整回调
         */
        @Override
        public void onAdjustFps(AlivcLivePusher alivcLivePusher, int i, int i1) {
            mEventEmitter.receiveEvent(mAliPusherView.getId(),RNAliPusherView.Events.onAdjustFps.toString(), Arguments.createMap());
        }
    };

    /**
     * 监听推流器SDK错误
     */
    AlivcLivePushErrorListener mPushErrorListener = new AlivcLivePushErrorListener() {

        /**
         * 推流器系统相关错误异常
         */
        @Override
        public void onSystemError(AlivcLivePusher livePusher, AlivcLivePushError error) {
            // JS reads the SDK error code and message under the keys mCode and mMsg; onSDKError
            // below builds the same shape.
            WritableMap errorInfo = Arguments.createMap();
            errorInfo.putInt("mCode", error.getCode());
            errorInfo.putString("mMsg", error.getMsg());
            mEventEmitter.receiveEvent(mAliPusherView.getId(),RNAliPusherView.Events.onSystemError.toString(), errorInfo);
        }

        /**
         * 推流器内部错误异常
         */
        @Override
        public void onSDKError(AlivcLivePusher livePusher, AlivcLivePushError error) {
            WritableMap errorInfo = Arguments.createMap();
            errorInfo.putInt("mCode", error.getCode());
            errorInfo.putString("mMsg", error.getMsg());
            mEventEmitter.receiveEvent(mAliPusherView.getId(),RNAliPusherView.Events.onSDKError.toString(), errorInfo);
        }
    };

    /**
     * 监听推流器网络状态
     */
    AlivcLivePushNetworkListener mPushNetworkListener = new  AlivcLivePushNetworkListener() {

        /**
         * 网络差的回调
         */
        @Override
        public void onNetworkPoor(AlivcLivePusher pusher) {
            // The network callbacks follow the same pattern as the info listener, each with an
            // empty payload.
            mEventEmitter.receiveEvent(mAliPusherView.getId(),RNAliPusherView.Events.onNetworkPoor.toString(), Arguments.createMap());

        }

        /**
         * 网络恢复回调
         */
        @Override
        public void onNetworkRecovery(AlivcLivePusher pusher) {
            mEventEmitter.receiveEvent(mAliPusherView.getId(),RNAliPusherView.Events.onNetworkRecovery.toString(), Arguments.createMap());
        }

        /**
         * 重新连接开始
         */
        @Override
        public void onReconnectStart(AlivcLivePusher pusher) {
            mEventEmitter.receiveEvent(mAliPusherView.getId(),RNAliPusherView.Events.onReconnectStart.toString(), Arguments.createMap());
        }

        /**
         * 重新连接失败
         */
        @Override
        public void onReconnectFail(AlivcLivePusher pusher) {
            mEventEmitter.receiveEvent(mAliPusherView.getId(),RNAliPusherView.Events.onReconnectFail.toString(), Arguments.createMap());
        }

        /**
         * 重新连接成功的回调
         */
        @Override
        public void onReconnectSucceed(AlivcLivePusher pusher) {
            mEventEmitter.receiveEvent(mAliPusherView.getId(),RNAliPusherView.Events.onReconnectSucceed.toString(), Arguments.createMap());
        }

        /**
         * 发送数据超时
         */
        @Override
        public void onSendDataTimeout(AlivcLivePusher pusher) {
            mEventEmitter.receiveEvent(mAliPusherView.getId(),RNAliPusherView.Events.onSendDataTimeout.toString(), Arguments.createMap());
        }

        /**
         * 初次网络连接失败
         */
        @Override
        public void onConnectFail(AlivcLivePusher pusher) {
            mEventEmitter.receiveEvent(mAliPusherView.getId(),RNAliPusherView.Events.onConnectFail.toString(), Arguments.createMap());
        }

        /**
         * 网络连接断开的回调
         */
        @Override
        public void onConnectionLost(AlivcLivePusher pusher) {
            mEventEmitter.receiveEvent(mAliPusherView.getId(),RNAliPusherView.Events.onConnectionLost.toString(), Arguments.createMap());
        }

        /**
         * 推流鉴权过期回调
         *
         * 返回当前保存的推流URL，用于重新推流
         */
        @Override
        public String onPushURLAuthenticationOverdue(AlivcLivePusher pusher) {
            // The URL returned to the SDK is read right after the event is handed to the emitter.
            // It is whatever mPusherUrl holds at that moment, normally the value stored by an
            // earlier startPushWithUrl or updatePusherUrl.
            mEventEmitter.receiveEvent(mAliPusherView.getId(),RNAliPusherView.Events.onPushURLAuthenticationOverdue.toString(), Arguments.createMap());

            return mPusherUrl;
        }

        @Override
        public void onSendMessage(AlivcLivePusher pusher) {
            // The SDK's onSendMessage callback reaches JS under the onSendSeiMessage event name.
            mEventEmitter.receiveEvent(mAliPusherView.getId(),RNAliPusherView.Events.onSendSeiMessage.toString(), Arguments.createMap());
        }

        @Override
        public void onPacketsLost(AlivcLivePusher pusher) {
            mEventEmitter.receiveEvent(mAliPusherView.getId(),RNAliPusherView.Events.onPacketsLost.toString(), Arguments.createMap());

        }
    };
}
