/*
 * Inflates a live-streaming control overlay with a title bar and a manager-only control bar. It
 * keeps local state for speaker, camera side, mute, video preview, danmu switch and push status,
 * and forwards user taps to optional listener interfaces. Each tap handler first updates the
 * stored state through a setter that also refreshes the matching icon or text, then reports the
 * new value to its listener, so listeners always see the state after the toggle. Push buttons are
 * driven by a status string: a tap picks the next status from the button's current label, and
 * updatePushButtons redraws all three buttons for it. Whenever the view becomes visible, a handler
 * message hides it again after five seconds.
 */
package com.youth.weibang.alirtc.view;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.youth.weibang.R;
import com.youth.weibang.aliyunplayer.view.interfaces.ViewAction;
import com.youth.weibang.aliyunplayer.widget.AliyunScreenMode;
import com.github.johnkil.print.PrintView;

import java.lang.ref.WeakReference;

import timber.log.Timber;

public class ControlView extends RelativeLayout {

    private View backButtonView;
    private View titleBar;
    private View controlBar;
    private TextView titleText;

    private PrintView speakerButton;
    private PrintView cameraButton;
    private PrintView titleDanmuButton;

    private PrintView muteButton;
    private TextView muteText;

    private PrintView videoButton;
    private TextView videoText;

    private PrintView danmuButton;
    private TextView danmuText;

    private PrintView addUserButton;
    private TextView addUserText;

    private TextView testPushButton;
    private TextView pushStartButton;
    private TextView pushContinueButton;

    // 自定义监听
    private com.youth.weibang.aliyunplayer.view.control.ControlView.BackClickListener backClickListener;
    private SpeakerListener             speakerListener;
    private CameraListener              cameraListener;
    private MuteListener                muteListener;
    private VideoListener               videoListener;
    private DanmuClickListener          danmuListener;
    private DanmuSwitchListener         danmuSwitchListener;
    private PushListener                pushListener;

    /**
     * Initial local state; construction does not redraw the inflated layout from these values, so
     * icons and labels reflect them only after the matching setter runs.
     */
    private boolean speakerEnabled      = true;
    /**
     * Camera side as a string compared against "back" and "front"; only setCameraPosition changes
     * it, never a camera tap.
     */
    private String cameraPosition       = "back";
    private boolean muteEnabled         = false;
    private boolean videoPreview        = true;
    /**
     * Status string read by updatePushButtons; any value other than the four it tests, including
     * this starting value and "testpushstreamstop", shows the ready layout with "开始测试" and "开始直播".
     */
    private String pushStatus           = "pushstreamready";
    private boolean danmuSwitch         = true;

    /**
     * Created during field initialization, so it binds to the looper of the thread constructing
     * the view; it holds the view only weakly, so a pending hide message does not keep the view
     * alive.
     */
    private ScheduleHandler handler = new ScheduleHandler(this);

    public ControlView(Context context) {
        super(context);
        init();
    }
    public ControlView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public ControlView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    public void setScreenModeStatus(AliyunScreenMode mode) {

    }

    public void show() {
        setVisibility(View.VISIBLE);
    }

    /**
     * The hide type is ignored; every hide sets the whole overlay to GONE.
     */
    public void hide(ViewAction.HideType hideType) {
        setVisibility(View.GONE);
    }

    private void initViews() {
        titleBar = findViewById(R.id.titlebar);
        controlBar = findViewById(R.id.controlbar);
        backButtonView = findViewById(R.id.titlebar_back_btn);
        titleText = (TextView) findViewById(R.id.titlebar_title);

        speakerButton = (PrintView) findViewById(R.id.titlebar_speaker_btn);
        cameraButton = (PrintView) findViewById(R.id.titlebar_camera_btn);
        titleDanmuButton = (PrintView) findViewById(R.id.titlebar_danmu_btn);

        muteButton = (PrintView) findViewById(R.id.controlbar_mute_btn);
        muteText = (TextView) findViewById(R.id.controlbar_mute_text);

        videoButton = (PrintView) findViewById(R.id.controlbar_video_btn);
        videoText = (TextView) findViewById(R.id.controlbar_video_text);

        danmuButton = (PrintView) findViewById(R.id.controlbar_danmu_btn);
        danmuText = (TextView) findViewById(R.id.controlbar_danmu_text);

        addUserButton = (PrintView) findViewById(R.id.controlbar_adduser_btn);
        addUserText = (TextView) findViewById(R.id.controlbar_adduser_text);

        testPushButton = (TextView) findViewById(R.id.controlbar_pushtest_btn);
        pushStartButton = (TextView) findViewById(R.id.controlbar_pushstart_btn);
        pushContinueButton = (TextView) findViewById(R.id.controlbar_pushgoon_btn);

        // The manager-only control bar starts hidden until updateManagerView(true) shows it.
        controlBar.setVisibility(View.GONE);
    }

    private void init() {
        // Attaches the layout with this view as root, so the findViewById calls in initViews and
        // bindListeners search the inflated children; both must run after inflation or every
        // lookup returns null.
        LayoutInflater.from(getContext())
                .inflate(R.layout.alirtc_view_control, this, true);
        initViews();
        bindListeners();
    }

    /**
     * 绑定监听
     */
    private void bindListeners() {
        backButtonView.setOnClickListener(v -> {
            if (backClickListener != null) {
                backClickListener.onClick();
            }
        });
        // Toggle first, then notify, so the listener gets the new value: false becomes true and
        // onMute(true) is sent.
        findViewById(R.id.controlbar_mute_view).setOnClickListener(v -> {
            setMuteEnable(!muteEnabled);
            if (muteListener != null) {
                muteListener.onMute(muteEnabled);
            }
        });
        findViewById(R.id.controlbar_video_view).setOnClickListener(v -> {
            setVideoPreview(!videoPreview);
            if (videoListener != null) {
                videoListener.onVideoPreview(videoPreview);
            }
        });
        // Unlike the title-bar danmu switch, this item keeps no state and only notifies.
        findViewById(R.id.controlbar_danmu_view).setOnClickListener(v -> {
            if (danmuListener != null) {
                danmuListener.onDanmuClick();
            }
        });
        findViewById(R.id.controlbar_adduser_view).setOnClickListener(v -> {

        });
        // The next status is chosen from the button's current label, not from pushStatus, so the
        // labels written by updatePushButtons act as the state; a label matching neither string
        // does nothing. "结束测试" leads to "testpushstreamstop", which redraws as the ready layout.
        testPushButton.setOnClickListener(v -> {
            if (TextUtils.equals("开始测试", testPushButton.getText().toString())) {
                setVideoStatus("testpushstreamstart");
                if (pushListener != null) {
                    pushListener.onPushStatus(pushStatus);
                }
            } else if (TextUtils.equals("结束测试", testPushButton.getText().toString())) {
                setVideoStatus("testpushstreamstop");
                if (pushListener != null) {
                    pushListener.onPushStatus(pushStatus);
                }
            }
        });

        pushStartButton.setOnClickListener(v -> {
            if (TextUtils.equals("开始直播", pushStartButton.getText().toString())) {
                setVideoStatus("pushstreamstart");
                if (pushListener != null) {
                    pushListener.onPushStatus(pushStatus);
                }
            } else if (TextUtils.equals("结束直播", pushStartButton.getText().toString())) {
                // After "pushstreamend" all three push buttons are hidden, so no further push tap
                // can happen until setVideoStatus is called from outside.
                setVideoStatus("pushstreamend");
                if (pushListener != null) {
                    pushListener.onPushStatus(pushStatus);
                }
            }
        });

        // In the live layout this button reads "暂停直播" and maps to "pushstreampause"; in the paused
        // layout it reads "继续直播" and maps back to "pushstreamstart".
        pushContinueButton.setOnClickListener(v -> {
            if (TextUtils.equals("暂停直播", pushContinueButton.getText().toString())) {
                setVideoStatus("pushstreampause");
                if (pushListener != null) {
                    pushListener.onPushStatus(pushStatus);
                }
            } else if (TextUtils.equals("继续直播", pushContinueButton.getText().toString())) {
                setVideoStatus("pushstreamstart");
                if (pushListener != null) {
                    pushListener.onPushStatus(pushStatus);
                }
            }
        });

        speakerButton.setOnClickListener(v -> {
            setSpeakerEnable(!speakerEnabled);
            if (speakerListener != null) {
                speakerListener.onSpeaker(speakerEnabled);
            }
        });
        // Does not change cameraPosition; it only asks the listener for the other side, e.g.
        // stored "back" sends "front", and any other value, including null, sends "back". Repeated
        // taps without setCameraPosition send the same value each time.
        cameraButton.setOnClickListener(v -> {
            if (cameraListener != null) {
                cameraListener.onCameraSwitch(
                        TextUtils.equals(cameraPosition, "back") ? "front" : "back");
            }
        });
        titleDanmuButton.setOnClickListener(v -> {
            setDanmuSwitch(!danmuSwitch);
            if (danmuSwitchListener != null) {
                danmuSwitchListener.onDanmuSwitch(danmuSwitch);
            }
        });
    }

    /**
     * 更新视频按钮状态
     */
    private void updateVideoButton() {
        if (videoPreview) {
            videoButton.setIconTextRes(R.string.wb_turn_off_video);
            videoButton.setIconColorRes(R.color.white);
            videoText.setText("关闭视频");
            videoText.setTextColor(Color.WHITE);
        } else {
            videoButton.setIconTextRes(R.string.wb_turn_on_video);
            videoButton.setIconColorRes(R.color.alirtc_icon_forbid);
            videoText.setText("开启视频");
            videoText.setTextColor(Color.parseColor("#FD5050"));
        }
    }

    /**
     * 设置弹幕开关
     * @param danmuSwitch 是否打开
     */
    private void setDanmuSwitch(boolean danmuSwitch) {
        this.danmuSwitch = danmuSwitch;
        updateDanmuIcon();
    }

    /**
     * 设置扬声器
     * @param enabled 是否开启扬声器
     */
    private void setSpeakerEnable(boolean enabled) {
        Timber.i("setSpeakerEnable >>> enable = " + enabled);
        speakerEnabled = enabled;
        updateSpeakerIcon();
    }

    @Override
    protected void onVisibilityChanged(View changedView, int visibility) {
        super.onVisibilityChanged(changedView, visibility);
        // Android calls this when this view or an ancestor changes visibility; each change to
        // VISIBLE restarts the five-second hide timer.
        if (visibility == View.VISIBLE) {
            scheduleAutoHide();
        }
    }

    /**
     * 设置静音
     * @param enable 是否静音
     */
    public void setMuteEnable(boolean enable) {
        Timber.i("setMuteEnable >>> enable = " + enable);
        muteEnabled = enable;
        updateMuteButton();
    }

    /**
     * 设置返回监听
     * @param listener BackClickListener
     */
    public void setOnBackClickListener(com.youth.weibang.aliyunplayer.view.control.ControlView.BackClickListener listener) {
        backClickListener = listener;
    }

    /**
     * 设置相机按钮点击事件
     * @param listener CameraListener
     */
    public void setOnCameraClickListener(CameraListener listener) {
        cameraListener = listener;
    }

    /**
     * 设置弹幕点击事件
     * @param listener
     */
    public void setOnDanmuClickListener(DanmuClickListener listener) {
        danmuListener = listener;
    }

    /**
     * 设置弹幕开关点击事件
     * @param listener
     */
    public void setOnDanmuSwitchClickListener(DanmuSwitchListener listener) {
        danmuSwitchListener = listener;
    }

    /**
     * 设置静音按钮点击事件
     * @param listener MuteListener
     */
    public void setOnMuteClickListener(MuteListener listener) {
        muteListener = listener;
    }

    /**
     * 设置直播状态变更的事件
     * @param listener
     */
    public void setOnPushClickListener(PushListener listener) {
        pushListener = listener;
    }

    /**
     * 设置扬声器点击事件
     * @param listener SpeakerListener
     */
    public void setOnSpeakerClickListener(SpeakerListener listener) {
        speakerListener = listener;
    }

    /**
     * 设置视频预览功能点击事件
     * @param listener VideoListener
     */
    public void setOnVideoClickListener(VideoListener listener) {
        videoListener = listener;
    }

    /**
     * 开启或关闭视频预览
     * @param videoPreview 是否开启视频预览
     */
    public void setVideoPreview(boolean videoPreview) {
        this.videoPreview = videoPreview;
        updateVideoButton();
    }

    /**
     * 设置当前的视频状态
     * @param status 当前视频状态
     */
    public void setVideoStatus(String status) {
        this.pushStatus = status;
        updatePushButtons();
    }

    /**
     * 设置自动隐藏控制bar
     */
    private void scheduleAutoHide() {
        // Removing a pending message 0 first makes repeated shows restart the countdown instead of
        // stacking hides; after 5000 ms ScheduleHandler calls hide.
        handler.removeMessages(0);
        handler.sendEmptyMessageDelayed(0, 5 * 1000);
    }

    /**
     * 根据推流状态更新按钮
     */
    private void updatePushButtons() {
        // The four known statuses are matched exactly; the test-running status shows only the red
        // "结束测试" button.
        if (TextUtils.equals(pushStatus, "testpushstreamstart")) {
            setRoundBackground(testPushButton, "#DC3D39");
            testPushButton.setText("结束测试");
            testPushButton.setVisibility(View.VISIBLE);
            pushStartButton.setVisibility(View.GONE);
            pushContinueButton.setVisibility(View.GONE);
        } else if (TextUtils.equals(pushStatus, "pushstreamstart")) {
            testPushButton.setVisibility(View.GONE);

            setRoundBackground(pushContinueButton, "#DA7939");
            pushContinueButton.setText("暂停直播");
            pushContinueButton.setVisibility(View.VISIBLE);

            setRoundBackground(pushStartButton, "#DC3D39");
            pushStartButton.setText("结束直播");
            pushStartButton.setVisibility(View.VISIBLE);
        } else if (TextUtils.equals(pushStatus, "pushstreampause")) {
            // The paused layout shows all three buttons, so the user can start a test, resume or
            // end the stream.
            setRoundBackground(testPushButton, "#5C9AF0");
            testPushButton.setText("开始测试");
            testPushButton.setVisibility(View.VISIBLE);

            setRoundBackground(pushContinueButton, "#5CAC00");
            pushContinueButton.setText("继续直播");
            pushContinueButton.setVisibility(View.VISIBLE);

            setRoundBackground(pushStartButton, "#DC3D39");
            pushStartButton.setText("结束直播");
            pushStartButton.setVisibility(View.VISIBLE);
        } else if (TextUtils.equals(pushStatus, "pushstreamend")) {
            testPushButton.setVisibility(View.GONE);
            pushStartButton.setVisibility(View.GONE);
            pushContinueButton.setVisibility(View.GONE);
        } else {
            // Fallback for every other status, including null: the ready layout with the continue
            // button hidden.
            setRoundBackground(testPushButton, "#5C9AF0");
            testPushButton.setText("开始测试");
            testPushButton.setVisibility(View.VISIBLE);

            setRoundBackground(pushStartButton, "#5CAC00");
            pushStartButton.setText("开始直播");
            pushStartButton.setVisibility(View.VISIBLE);

            pushContinueButton.setVisibility(View.GONE);
        }
    }

    /**
     * 更新界面元素
     * @param isManager
     */
    public void updateManagerView(boolean isManager) {
        Timber.i("updateAllViews >>> isManager = " + isManager);
        // Only the control bar's visibility depends on the manager flag; the title bar always
        // stays shown.
        controlBar.setVisibility(isManager ? View.VISIBLE : View.GONE);
    }

    /**
     * 更新静音按钮状态
     */
    private void updateMuteButton() {
        if (muteEnabled) {
            muteButton.setIconTextRes(R.string.wb_unmute2);
            muteButton.setIconColorRes(R.color.alirtc_icon_forbid);
            muteText.setText("解除静音");
            muteText.setTextColor(Color.parseColor("#FD5050"));
        } else {
            muteButton.setIconTextRes(R.string.wb_mute2);
            muteButton.setIconColorRes(R.color.white);
            muteText.setText("静音");
            muteText.setTextColor(Color.WHITE);
        }
    }

    public void setTitle(String title) {
        titleText.setText(title);
    }

    /**
     * 更新扬声器图标
     */
    public void updateSpeakerIcon() {
        // Only the icon changes; unlike mute and video, the speaker gets no label or color change.
        if (speakerEnabled) {
            speakerButton.setIconTextRes(R.string.wb_loudspeaker);
        } else {
            speakerButton.setIconTextRes(R.string.wb_receiver);
        }
    }

    /**
     * 设置手机摄像头输出
     * @param cameraPosition 摄像头输出位置
     */
    public void setCameraPosition(String cameraPosition) {
        this.cameraPosition = cameraPosition;
        checkCameraPosition();
    }

    /**
     * 更新弹幕图标
     */
    public void updateDanmuIcon() {
        if (danmuSwitch) {
            titleDanmuButton.setIconTextRes(R.string.wb_new_barrage_on);
        } else {
            titleDanmuButton.setIconTextRes(R.string.wb_new_barrage_off);
        }
    }

    private void setRoundBackground(View button, String color) {
        // Builds a new rounded rectangle on each call; the radius 50 is in pixels, and the color
        // must be a form Color.parseColor accepts, as the fixed #RRGGBB strings here are.
        GradientDrawable drawable = new GradientDrawable();
        drawable.setShape(GradientDrawable.RECTANGLE);
        drawable.setCornerRadius(50);
        drawable.setColor(Color.parseColor(color));
        button.setBackground(drawable);
    }

    private void checkCameraPosition() {
        if (TextUtils.equals("back", cameraPosition)) {

        } else if (TextUtils.equals("front", cameraPosition)) {

        }
    }

    /**
     * 设置扬声器点击监听
     */
    public interface SpeakerListener {
        void onSpeaker(boolean enable);
    }

    /**
     * 设置摄像头监听
     */
    public interface CameraListener {
        /**
         * Receives the side the tap requests, "front" or "back"; the view's own value changes only
         * when setCameraPosition is called.
         */
        void onCameraSwitch(String cameraPosition);
    }

    /**
     * 设置静音监听
     */
    public interface MuteListener {
        void onMute(boolean mute);
    }

    /**
     * 视频预览开启监听
     */
    public interface VideoListener {
        void onVideoPreview(boolean videoPreview);
    }

    /**
     * 弹幕开关点击监听
     */
    public interface DanmuSwitchListener {
        void onDanmuSwitch(boolean danmuSwitch);
    }

    /**
     * 弹幕点击监听
     */
    public interface DanmuClickListener {
        void onDanmuClick();
    }

    /**
     * 设置直播状态的监听
     */
    public interface PushListener {
        /**
         * Receives the status just stored by a push tap: testpushstreamstart, testpushstreamstop,
         * pushstreamstart, pushstreampause or pushstreamend.
         */
        void onPushStatus(String pushStatus);
    }

    private static class ScheduleHandler extends Handler {
        private WeakReference<ControlView> viewRef;
        public ScheduleHandler(ControlView view) {
            viewRef = new WeakReference<>(view);
        }

        @Override
        public void handleMessage(Message msg) {
            // Null once the view has been garbage collected, in which case the message is dropped.
            ControlView controlView = viewRef.get();
            if (controlView != null) {
                controlView.hide(ViewAction.HideType.Normal);
            }
            super.handleMessage(msg);
        }
    }
}
