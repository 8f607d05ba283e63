/*
 * Runs a live-streaming push screen: on creation it locks to landscape, builds the preview
 * surface, the pusher and a PusherFragment that shares them, and asks the server for the stream
 * settings of the channel id passed as "videoId". The reply comes back as a WBEventBus event
 * tagged with this activity's key. applyPushConfig turns that JSON into an AlivcLivePushConfig,
 * initializes the pusher, hands the config to the fragment, then asks for a barrage websocket
 * address. It connects to that address and shows incoming messages in a danmaku overlay. Pinch and
 * tap gestures on the preview drive camera zoom and focus, and onDestroy tears down the pusher,
 * the socket listeners and the event bus registration.
 */
package com.youth.weibang.live;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.SurfaceView;
import android.view.View;
import android.view.WindowManager;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.FragmentTransaction;

import com.alivc.live.pusher.AlivcEncodeModeEnum;
import com.alivc.live.pusher.AlivcLivePushCameraTypeEnum;
import com.alivc.live.pusher.AlivcLivePushConfig;
import com.alivc.live.pusher.AlivcLivePusher;
import com.alivc.live.pusher.AlivcPreviewDisplayMode;
import com.alivc.live.pusher.AlivcPreviewOrientationEnum;
import com.alivc.live.pusher.AlivcQualityModeEnum;
import com.alivc.live.pusher.AlivcResolutionEnum;
import com.alivc.live.pusher.AlivcVideoEncodeGopEnum;
import com.alivc.live.pusher.SurfaceStatus;
import com.youth.weibang.AppContext;
import com.youth.weibang.R;
import com.youth.weibang.aliyunplayer.commentlist.core.websocket.DanmuWsService;
import com.youth.weibang.aliyunplayer.view.function.PlayerDanmakuView;
import com.youth.weibang.aliyunplayer.widget.AliyunScreenMode;
import com.youth.weibang.barrage.core.BarrageItem;
import com.youth.weibang.barrage.core.api.BarrageApi;
import com.youth.weibang.common.WBEventBus;
import com.youth.weibang.data.OrgDataManager;
import com.youth.weibang.data.UserStatusHelper;
import com.youth.weibang.pomelo.PomeloClient;
import com.youth.weibang.pomelo.ResponseListener;
import com.youth.weibang.ui.BaseActivity;
import com.youth.weibang.utils.UrlUtils;
import com.youth.weibang.utils.JsonUtils;
import com.youth.weibang.utils.PermissionUtils;
import com.youth.weibang.utils.NetworkUtils;
import com.youth.weibang.webjs.WebBaseActivity;
import com.youth.weibang.widget.DialogUtils;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import org.json.JSONException;
import org.json.JSONObject;

import timber.log.Timber;

public class LivePusheActivity extends BaseActivity {

    /**
     * Serves both as getKey and as the tag sent with the push-info request; push-info events whose
     * text differs are ignored in onEventMainThread.
     */
    private static final String logTag = LivePusheActivity.class.getSimpleName();
    private AlivcLivePushConfig pushConfig;

    private SurfaceStatus surfaceStatus = SurfaceStatus.UNINITED;
    private List<TextView> zoomViews = new ArrayList<>();

    //预览画面方向参数, @see AlivcPreviewOrientationEnum
    private int orientation = AlivcPreviewOrientationEnum.ORIENTATION_LANDSCAPE_HOME_RIGHT.ordinal();
    private boolean autoStart = false;
    /**
     * Starts empty and is filled by readVideoId, which onCreate calls after initView, so the
     * PusherFragment built in initView receives the empty value.
     */
    private String channelId = "";

    private AlivcLivePusher pusher = null;
    /**
     * Kept between 1 and the pusher's max zoom, and truncated to an int when passed to setZoom.
     */
    private float zoom = 1f;
    private ScaleGestureDetector.OnScaleGestureListener scaleListener = new ScaleGestureDetector.OnScaleGestureListener() {
        @Override
        public boolean onScale(ScaleGestureDetector detector) {
            // Each scale event moves zoom by a fixed step whatever the factor's size: +0.5 when
            // spreading, -2 when pinching. For example, one spread from 1.0 gives 1.5, so
            // setZoom(1); a second gives 2.0, so setZoom(2). A pinch from 2.0 gives 0.0, which is
            // clamped back to 1.0.
            if (detector.getScaleFactor() > 1.0F) {
                zoom = (float) (zoom + 0.5);
            } else {
                zoom = zoom - 2.0F;
            }
            if (zoom <= 1.0F) {
                zoom = 1.0F;
            }
            // getMaxZoom and setZoom can throw IllegalStateException when the pusher is not ready;
            // it is swallowed, so the gesture simply has no effect.
            try {
                if (zoom >= pusher.getMaxZoom()) {
                    zoom = pusher.getMaxZoom();
                }
                pusher.setZoom((int) zoom);
            } catch (IllegalStateException e) {
            }
            // Returning false tells the detector the event was not handled, so it keeps measuring
            // the factor against the last handled event, which here is the start of the pinch.
            return false;
        }

        @Override
        public boolean onScaleBegin(ScaleGestureDetector detector) {
            // Must return true, or the detector delivers no onScale calls for this gesture.
            return true;
        }

        @Override
        public void onScaleEnd(ScaleGestureDetector detector) {
        }
    };
    private GestureDetector.OnGestureListener gestureListener = new GestureDetector.OnGestureListener() {
        @Override
        public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
            // Horizontal swipes of more than 50 px are recognised but trigger nothing, and the
            // fling is never consumed.
            if (e1 == null || e2 == null) {
                return false;
            }
            if (e1.getX() - e2.getX() > 50.0F && Math.abs(velocityX) > 0.0F) {
                //左滑，不处理
            } else if (e2.getX() - e1.getX() > 50.0F && Math.abs(velocityX) > 0.0F) {
                //右滑，不处理
            }
            return false;
        }

        @Override
        public boolean onSingleTapUp(MotionEvent e) {
            // Converts the tap into fractions of the preview size. For example, (480, 270) on a
            // 960x540 view gives (0.5, 0.5). The size check avoids dividing by a zero width or
            // height before layout.
            if (previewView.getWidth() > 0 && previewView.getHeight() > 0) {
                float x = e.getX() / previewView.getWidth();
                float y = e.getY() / previewView.getHeight();
                try {
                    pusher.focusCameraAtAdjustedPoint(x, y, true);
                } catch (IllegalStateException ex) {
                }
            }
            return true;
        }

        @Override
        public boolean onDown(MotionEvent e) {
            return false;
        }

        @Override
        public void onLongPress(MotionEvent e) {
        }

        @Override
        public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
            return false;
        }

        @Override
        public void onShowPress(MotionEvent e) {
        }
    };
    private PusherCallback pusherCallback = new PusherCallback() {
    };
    public SurfaceView previewView;
    private PlayerDanmakuView danmakuView;
    private RelativeLayout parentLayout;
    private PusherFragment pusherFragment;


    /**
     * Returns the same instance that initView handed to pusherFragment; it is null after
     * onDestroy.
     */
    public AlivcLivePusher getPusher() {
        return this.pusher;
    }

    @Override
    public String getKey() {
        return logTag;
    }


    /**
     * Back does not close the screen directly. Only the confirm button of the dialog calls
     * finishActivity, and cancel leaves the user in the room.
     */
    @Override
    public void onBackPressed() {
        DialogUtils.showConfirmDialog(this, "温馨提示", "当前无人直播，确定离开直播间？离开后将显示黑屏。", "确定", "取消",
                false, false, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        finishActivity();
                    }
                }, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                    }
                });
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The screen stays lit and the status bar stays hidden while streaming.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        // Registered before readVideoId sends the request, so the reply event cannot arrive before
        // this activity subscribes.
        EventBus.getDefault().register(this);
        applyOrientation(this.orientation);
        setContentView(R.layout.activity_push_layout);
        initView();
        // Must run after initView, because the reply ends in applyPushConfig, which dereferences
        // pusherFragment.
        readVideoId(getIntent());
    }

    /**
     * Maps a preview orientation ordinal to the activity's requested orientation; any other value
     * leaves the current request unchanged.
     */
    private void applyOrientation(int orientation) {
        if (orientation == AlivcPreviewOrientationEnum.ORIENTATION_PORTRAIT.ordinal()) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        } else if (orientation == AlivcPreviewOrientationEnum.ORIENTATION_LANDSCAPE_HOME_RIGHT.ordinal()) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        } else if (orientation == AlivcPreviewOrientationEnum.ORIENTATION_LANDSCAPE_HOME_LEFT.ordinal()) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_REVERSE_LANDSCAPE);
        }
    }

    @Override
    protected void onDestroy() {
        // The pusher is destroyed before its references are dropped. The danmaku listeners are
        // cleared before disconnecting so that no late message reaches this finished activity, and
        // unregistering mirrors the register call in onCreate.
        if (pusher != null) {
            try {
                pusher.destroy();
            } catch (IllegalStateException e) {
                e.printStackTrace();
            }
        }
        previewView = null;
        pusherFragment = null;
        pushConfig = null;
        pusher = null;
        DanmuWsService.getInstance().setListeners(null, null);
        DanmuWsService.getInstance().disconnect();
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    @SuppressWarnings("unused")
    public void onEventMainThread(WBEventBus event) {
        //仅处理当前Activity的事件
        if (AppContext.currentActivity != this) return;

        WBEventBus.WBEventOption e = event.getEventOption();
        int code = event.getCode();

        //获取视频推流信息
        if (WBEventBus.WBEventOption.LIVE_VIDEO_PUSH_STREAM_INFO == e && code == 200) {
            if (!event.getText().equals(logTag)) {
                return;
            }
            if (null == event.getData() || !(event.getData() instanceof JSONObject)) {
                return;
            }


            applyPushConfig((JSONObject) event.getData());
        }
    }


    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    /**
     * Both the pusher and the preview surface are shared with pusherFragment. initDanmakuView must
     * run before initFragment, which adds danmakuView to the layout.
     */
    private void initView() {
        previewView = (SurfaceView) findViewById(R.id.preview_view);
        pusher = new AlivcLivePusher();
        pusherFragment = new PusherFragment();
        pusherFragment = PusherFragment.newInstance("", this.channelId, this.autoStart, 0, "", "", false, false);
        pusherFragment.setPusher(pusher);
        pusherFragment.setPreviewView(previewView);
        pusherFragment.setCallback(pusherCallback);
        final ScaleGestureDetector scaleGestureDetector = new ScaleGestureDetector(getApplicationContext(), scaleListener);
        final GestureDetector gestureDetector = new GestureDetector(getApplicationContext(), gestureListener);
        previewView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Every touch goes to both detectors, and returning true keeps the rest of the
                // gesture (moves and up) coming to this view.
                scaleGestureDetector.onTouchEvent(event);
                gestureDetector.onTouchEvent(event);
                return true;
            }
        });
        getNetworkType(this);
        initDanmakuView();
        startDanmuWs();
        initFragment();
    }

    /**
     * The fragment is placed in push_parent through an asynchronous commit, while the danmaku view
     * is added to the same layout directly.
     */
    private void initFragment() {
        parentLayout = (RelativeLayout) findViewById(R.id.push_parent);
        FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
        fragmentTransaction.add(R.id.push_parent, pusherFragment);
        fragmentTransaction.commit();
        parentLayout.addView(danmakuView);
    }

    private void initDanmakuView() {
        danmakuView = new PlayerDanmakuView(this);
        danmakuView.setScreenMode(AliyunScreenMode.Full);
        danmakuView.setShowDanmaku(true);

    }

    /**
     * Only registers the text listener. The socket itself is opened later by connectDanmuWs, once
     * dispatchDanmu has obtained the server address.
     */
    private void startDanmuWs() {
        DanmuWsService.getInstance().setListeners(new DanmuWsService.MessageListener() {
            @Override
            public void onText(String msg) {
                onDanmuMessage(msg);
            }
        }, null);
    }

    public interface PusherCallback {
    }

    /**
     * Parses videoInfo.videoStatusInfo.livePushStreamConfig, which is a JSON string, and copies
     * each field into a fresh config. Enum fields are taken by ordinal, so each value must be a
     * valid index; for example, resolution 3 selects AlivcResolutionEnum.values()[3]. Switch
     * fields count as true only when they equal 1.
     */
    private void applyPushConfig(JSONObject data) {
        if (null == data) return;
        JSONObject videoInfo = JsonUtils.getJSONObject(data, "videoInfo");
        JSONObject videoStatusInfo = JsonUtils.getJSONObject(videoInfo, "videoStatusInfo");
        JSONObject currentUserInfo = JsonUtils.getJSONObject(videoInfo, "pushStreamCurrentOrgUserInfo");
        String orgId = JsonUtils.getString(videoStatusInfo, "org_id");
        String videoPushStreamConfig = JsonUtils.getString(videoStatusInfo, "livePushStreamConfig");
        try {
            pushConfig = new AlivcLivePushConfig();
            // If the string is not valid JSON, nothing below runs: the pusher stays uninitialized,
            // the fragment gets no config and no barrage connection is made.
            JSONObject obj = new JSONObject(videoPushStreamConfig);
            //设置分辨率
            int resolution = JsonUtils.getInt(obj, "resolution");
            pushConfig.setResolution(AlivcResolutionEnum.values()[resolution]);
            //设置质量模式
            int qualityMode = JsonUtils.getInt(obj, "qualityMode");
            pushConfig.setQualityMode(AlivcQualityModeEnum.values()[qualityMode]);

            //是否开启码率自适应
            int enableAutoBitrate = JsonUtils.getInt(obj, "enableAutoBitrate");
            pushConfig.setEnableBitrateControl(1 == enableAutoBitrate);

            //弱网情况下开启 自动调整分辨率
            int enableAutoResolution = JsonUtils.getInt(obj, "enableAutoResolution");
            pushConfig.setEnableAutoResolution(1 == enableAutoResolution);

            //设置目标码率
            int targetVideoBitrate = JsonUtils.getInt(obj, "targetVideoBitrate");
            pushConfig.setTargetVideoBitrate(targetVideoBitrate);

            //设置最低码率
            int minVideoBitrate = JsonUtils.getInt(obj, "minVideoBitrate");
            pushConfig.setMinVideoBitrate(minVideoBitrate);

            //设置起始码率
            int initialVideoBitrate = JsonUtils.getInt(obj, "initialVideoBitrate");
            pushConfig.setInitialVideoBitrate(initialVideoBitrate);

            //设置音频码率
            int audioBitrate = JsonUtils.getInt(obj, "audioBitrate");
            pushConfig.setAudioBitRate(audioBitrate);

            //音频采样率(未使用)
            int audioSampleRate = JsonUtils.getInt(obj, "audioSampleRate");

            //音频声道个数(未使用)
            int audioChannel = JsonUtils.getInt(obj, "audioChannel");

            //设置视频编码的GOP策略
            int videoEncodeGop = JsonUtils.getInt(obj, "videoEncodeGop");
            pushConfig.setVideoEncodeGop(AlivcVideoEncodeGopEnum.values()[videoEncodeGop]);

            //设置重连次数
            int connectRetryCount = JsonUtils.getInt(obj, "connectRetryCount");
            pushConfig.setConnectRetryCount(connectRetryCount);

            //设置重连间隔
            int connectRetryInterval = JsonUtils.getInt(obj, "connectRetryInterval");
            pushConfig.setConnectRetryInterval(connectRetryInterval);

            //设置发送数据超时时间
            int sendDataTimeout = JsonUtils.getInt(obj, "sendDataTimeout");
            pushConfig.setSendDataTimeout(sendDataTimeout);

            //预览方向(固定为横屏)
            JsonUtils.getInt(obj, "orientation");
            pushConfig.setPreviewOrientation(AlivcPreviewOrientationEnum.ORIENTATION_LANDSCAPE_HOME_RIGHT);

            //设置摄像头类型
            int cameraType = JsonUtils.getInt(obj, "cameraType");
            pushConfig.setCameraType(AlivcLivePushCameraTypeEnum.values()[cameraType]);

            //设置前置摄像头推流镜像
            int pushMirror = JsonUtils.getInt(obj, "pushMirror");
            pushConfig.setPushMirror(1 == pushMirror);

            //设置前置摄像头预览镜像
            int previewMirror = JsonUtils.getInt(obj, "previewMirror");
            pushConfig.setPreviewMirror(1 == previewMirror);

            //设置只允许推流音频
            int audioOnly = JsonUtils.getInt(obj, "audioOnly");
            pushConfig.setAudioOnly(1 == audioOnly);

            //设置只允许推流视频
            int videoOnly = JsonUtils.getInt(obj, "videoOnly");
            pushConfig.setVideoOnly(1 == videoOnly);

            //设置开启自动对焦
            int autoFocus = JsonUtils.getInt(obj, "autoFocus");
            pushConfig.setAutoFocus(1 == autoFocus);

            //设置是否打开美颜
            int beautyOn = JsonUtils.getInt(obj, "beautyOn");
            pushConfig.setBeautyOn(1 == beautyOn);

            //设置美白值
            int beautyWhite = JsonUtils.getInt(obj, "beautyWhite");
            pushConfig.setBeautyWhite(beautyWhite);

            //设置磨皮值
            int beautyBuffing = JsonUtils.getInt(obj, "beautyBuffing");
            pushConfig.setBeautyBuffing(beautyBuffing);

            //设置红润值
            int beautyRuddy = JsonUtils.getInt(obj, "beautyRuddy");
            pushConfig.setBeautyRuddy(beautyRuddy);

            //设置腮红值
            int beautyCheekPink = JsonUtils.getInt(obj, "beautyCheekPink");
            pushConfig.setBeautyCheekPink(beautyCheekPink);

            //设置瘦脸值
            int beautyThinFace = JsonUtils.getInt(obj, "beautyThinFace");
            pushConfig.setBeautyThinFace(beautyThinFace);

            //设置短脸值
            int beautyShortenFace = JsonUtils.getInt(obj, "beautyShortenFace");
            pushConfig.setBeautyShortenFace(beautyShortenFace);

            //设置大眼值
            int beautyBigEye = JsonUtils.getInt(obj, "beautyBigEye");
            pushConfig.setBeautyBigEye(beautyBigEye);

            String pausePushImg = JsonUtils.getString(obj, "pauseImgUrl");
            pushConfig.setPausePushImage(pausePushImg);

            //设置网络不好时推流的图片
            String networkPoorPushImg = JsonUtils.getString(obj, "networkPoorImgUrl");
            pushConfig.setNetworkPoorPushImage(networkPoorPushImg);


            int flash = JsonUtils.getInt(obj, "flash");
            pushConfig.setFlash(1 == flash);

            int videoEncoderMode = JsonUtils.getInt(obj, "videoEncoderMode");
            pushConfig.setVideoEncodeMode(AlivcEncodeModeEnum.values()[videoEncoderMode]);

            int audioEncoderProfile = JsonUtils.getInt(obj, "audioEncoderProfile");

            int audioEncoderMode = JsonUtils.getInt(obj, "audioEncoderMode");
            pushConfig.setAudioEncodeMode(AlivcEncodeModeEnum.values()[audioEncoderMode]);

            //设置是否使用外部主流
            int externMainStream = JsonUtils.getInt(obj, "externMainStream");
            pushConfig.setExternMainStream(1 == externMainStream);

            //设置预览显示模式
            int previewDisplayMode = JsonUtils.getInt(obj, "previewDisplayMode");
            pushConfig.setPreviewDisplayMode(AlivcPreviewDisplayMode.values()[previewDisplayMode]);

            //设置是否开启GLContext的回调功能
            int requireGLSharedContext = JsonUtils.getInt(obj, "requireGLSharedContext");
            pushConfig.setRequireRenderContextNotify(1 == requireGLSharedContext);

            // The pusher is initialized with the completed config before the fragment receives it.
            // setVideoInfo gets 1 when the resolution is 720P and 0 for any other resolution.
            if (pusher != null) {
                pusher.init(getApplicationContext(), pushConfig);
            }
            pusherFragment.setPushConfig(pushConfig);
            pusherFragment.setVideoInfo(videoInfo, AlivcResolutionEnum.values()[resolution] == AlivcResolutionEnum.RESOLUTION_720P ? 1 : 0);
            // Reached only when every step above succeeded, so the barrage connects only after a
            // successful configuration, using the org id read from videoStatusInfo.
            dispatchDanmu(channelId, orgId);

        } catch (JSONException e) {
            e.printStackTrace();
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
        } catch (IllegalStateException e) {
            e.printStackTrace();
        }
    }

    /**
     * An empty url opens no connection. Otherwise the address becomes
     * "<url>?channelId=<id>&uid=<uid>&token=<token>&name=<name>". Only the display name is
     * URL-encoded, and Locale.US keeps the formatting independent of the device locale.
     */
    private void connectDanmuWs(String url, String orgId) {
        Timber.i("onGetDanmuWsUrl >>> wsUrl = " + url);

        if (!TextUtils.isEmpty(url)) {
            String token = PomeloClient.getInstance().getToken();
            String name = OrgDataManager.getUserNameInOrg(getMyUid(), orgId);
            String wsUrlEncode = String.format(Locale.US, "%s?channelId=%s&uid=%s&token=%s&name=%s", url, channelId, getMyUid(), token, UrlUtils.encode(name));
            DanmuWsService.getInstance().connect(wsUrlEncode);
        }
    }

    /**
     * The activity is launched only from the grant callback, after microphone and camera
     * permission. The "videoId" extra key must match the one read in readVideoId.
     */
    public static void start(final WebBaseActivity activity, final String videoId) {
        PermissionUtils.requestPermissions(new String[]{Manifest.permission.RECORD_AUDIO, Manifest.permission.CAMERA}, new PermissionUtils.PermissionCallback() {
            @Override
            public void onPermission() {
                Intent intent = new Intent(activity, LivePusheActivity.class);
                intent.putExtra("videoId", videoId);
                activity.startActivity(intent);
            }
        });
    }

    /**
     * Reads the channel id from the launching intent and requests push-stream info tagged with
     * logTag; the answer is handled in onEventMainThread.
     */
    private void readVideoId(Intent intent) {
        channelId = getIntent().getStringExtra("videoId");
        UserStatusHelper.requestPushStreamInfo(getMyUid(), channelId, NetworkUtils.getNetType(this), logTag);
    }

    /**
     * Asks the server for the barrage socket address and passes data.danmuWsUrl from the response
     * to connectDanmuWs, together with the org id used there to look up the display name.
     */
    private void dispatchDanmu(String videoId, final String orgId) {
        BarrageApi.dispatch(getMyUid(), PomeloClient.getInstance().getToken(), videoId, new ResponseListener() {
            @Override
            public void responseData(JSONObject object) {
                Timber.i("danmuDispatch >>> message = %s", object);
                JSONObject jsonObject = JsonUtils.getJSONObject(object, "data");
                String wsUrl = JsonUtils.getString(jsonObject, "danmuWsUrl");
                connectDanmuWs(wsUrl, orgId);
            }
        });
    }

    /**
     * Hops to the UI thread before touching views. Messages whose parsed content is empty are
     * skipped.
     */
    private void onDanmuMessage(final String message) {
        Timber.i("onhandleDanmuMessage >>> message = " + message);
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                BarrageItem barrageItem = BarrageItem.fromJson(message);
                if (!TextUtils.isEmpty(barrageItem.getContent()) && danmakuView != null) {
                    showDanmu(barrageItem.getContent());
                }
            }
        });
    }

    /**
     * 显示弹幕
     *
     * @param content 弹幕内容
     */
    public void showDanmu(final String content) {
        if (danmakuView != null) {

            danmakuView.addDanmaku(content);
        }
    }


    /**
     * Returns 0 for no network, 1 for Wi-Fi, 4 for LTE when not roaming, 3 for UMTS, HSDPA or
     * EVDO_0 when not roaming, 2 for any other mobile subtype, and 0 for other connection types.
     * For example, LTE while roaming falls through to 2.
     */
    public static int getNetworkType(Context context) {
        int netType = 0;
        ConnectivityManager connectivityManager = (ConnectivityManager) context
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo networkInfo = connectivityManager
                .getActiveNetworkInfo();
        if (networkInfo == null) {
            return netType;
        }
        int nType = networkInfo.getType();
        if (nType == ConnectivityManager.TYPE_WIFI) {
            netType = 1;
        } else if (nType == ConnectivityManager.TYPE_MOBILE) {
            int nSubType = networkInfo.getSubtype();
            TelephonyManager mTelephony = (TelephonyManager) context
                    .getSystemService(Context.TELEPHONY_SERVICE);
            if (nSubType == TelephonyManager.NETWORK_TYPE_LTE
                    && !mTelephony.isNetworkRoaming()) {
                netType = 4;
            } else if (nSubType == TelephonyManager.NETWORK_TYPE_UMTS
                    || nSubType == TelephonyManager.NETWORK_TYPE_HSDPA
                    || (nSubType == TelephonyManager.NETWORK_TYPE_EVDO_0 && !mTelephony
                    .isNetworkRoaming())) {
                netType = 3;
            } else {
                netType = 2;
            }
        }
        return netType;
    }


}
