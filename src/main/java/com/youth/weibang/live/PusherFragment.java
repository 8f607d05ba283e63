package com.youth.weibang.live;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.SurfaceView;

import androidx.fragment.app.Fragment;

import com.alivc.live.pusher.AlivcLivePushConfig;
import com.alivc.live.pusher.AlivcLivePusher;

import org.json.JSONObject;

import timber.log.Timber;

/**
 * 直播推流页里管推流器的部分：推流配置到了就在预览视图上开始预览；设为自动开始且有推流地址时
 * 随即推流。页面在前台时预览，离开前台时停预览，关闭时停推流并释放推流器。
 */
public class PusherFragment extends Fragment {

    static final String ARG_PUSH_URL = "push_url";
    static final String ARG_CHANNEL_ID = "channel_id";
    static final String ARG_AUTO_START = "auto_start";
    static final String ARG_CAMERA_ID = "camera_id";
    static final String ARG_TITLE = "title";
    static final String ARG_ORG_NAME = "org_name";
    static final String ARG_AUDIO_ONLY = "audio_only";
    static final String ARG_ASYNC = "async";

    private AlivcLivePusher pusher;
    private SurfaceView previewView;
    private LivePusheActivity.PusherCallback callback;
    private AlivcLivePushConfig pushConfig;
    private JSONObject videoInfo;
    private int definition = 0;
    private boolean previewing = false;

    public static PusherFragment newInstance(String pushUrl, String channelId, boolean autoStart, int cameraId,
                                             String title, String orgName, boolean audioOnly, boolean async) {
        PusherFragment fragment = new PusherFragment();
        Bundle args = new Bundle();
        args.putString(ARG_PUSH_URL, pushUrl);
        args.putString(ARG_CHANNEL_ID, channelId);
        args.putBoolean(ARG_AUTO_START, autoStart);
        args.putInt(ARG_CAMERA_ID, cameraId);
        args.putString(ARG_TITLE, title);
        args.putString(ARG_ORG_NAME, orgName);
        args.putBoolean(ARG_AUDIO_ONLY, audioOnly);
        args.putBoolean(ARG_ASYNC, async);
        fragment.setArguments(args);
        return fragment;
    }

    public void setPusher(AlivcLivePusher pusher) {
        this.pusher = pusher;
    }

    public void setPreviewView(SurfaceView previewView) {
        this.previewView = previewView;
    }

    public void setCallback(LivePusheActivity.PusherCallback callback) {
        this.callback = callback;
    }

    /** 推流配置到了（推流器已按它初始化）：在前台时开始预览 */
    public void setPushConfig(AlivcLivePushConfig pushConfig) {
        this.pushConfig = pushConfig;
        if (isResumed()) {
            startPreview();
        }
    }

    /**
     * 直播的信息与清晰度（1 为 720P），用于日志与推流地址为空时的判断
     */
    public void setVideoInfo(JSONObject videoInfo, int definition) {
        this.videoInfo = videoInfo;
        this.definition = definition;
        Timber.i("setVideoInfo >>> definition = %s, videoInfo = %s", definition, videoInfo);
    }

    @Override
    public void onResume() {
        super.onResume();
        startPreview();
    }

    @Override
    public void onPause() {
        super.onPause();
        if (pusher != null && previewing) {
            pusher.stopPreview();
            previewing = false;
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (pusher != null && pushConfig != null) {
            if (pusher.isPushing()) {
                pusher.stopPush();
            }
            pusher.destroy();
        }
    }

    private void startPreview() {
        if (pusher == null || previewView == null || pushConfig == null || previewing) {
            return;
        }
        pusher.startPreview(previewView);
        previewing = true;
        Bundle args = getArguments();
        String url = args == null ? "" : args.getString(ARG_PUSH_URL, "");
        boolean autoStart = args != null && args.getBoolean(ARG_AUTO_START, false);
        Timber.i("startPreview >>> autoStart = %s, url = %s, channel = %s", autoStart, url,
                args == null ? "" : args.getString(ARG_CHANNEL_ID));
        if (autoStart && !TextUtils.isEmpty(url) && !pusher.isPushing()) {
            pusher.startPush(url);
        }
    }
}
