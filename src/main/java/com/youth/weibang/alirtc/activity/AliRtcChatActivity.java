/*
 * Runs a multi-user video call screen for one live notice: it joins an RTC channel, shows one
 * enlarged video in the host container with the other participants in a side list, and lays a
 * danmaku overlay and a control panel over them. onCreate builds the views, and once the three
 * permissions are granted initRtcEngine creates the engine, makes the local camera the enlarged
 * view, fetches push-stream info and fetches auth info to join the channel. The push-stream info
 * sets the channel id, live status and host flag, and then starts the danmaku socket. Engine
 * callbacks post their work with runOnUiThread to add, update or remove UserItem entries in the
 * shared UserAdapter. That adapter, together with mActiveUid, is the state every mute, swap and
 * status upload reads. A host's status changes and participant list are uploaded to the server,
 * and a mute change goes either to the local microphone or to the server for a remote user.
 */
package com.youth.weibang.alirtc.activity;

import android.Manifest;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.PixelFormat;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.SimpleItemAnimator;

import com.alivc.rtc.AliRtcAuthInfo;
import com.alivc.rtc.AliRtcEngine;
import com.alivc.rtc.AliRtcEngineEventListener;
import com.alivc.rtc.AliRtcEngineNotify;
import com.alivc.rtc.AliRtcRemoteUserInfo;
import com.youth.weibang.R;
import com.youth.weibang.alirtc.view.ControlView;
import com.youth.weibang.aliyunplayer.commentlist.core.websocket.DanmuWsService;
import com.youth.weibang.aliyunplayer.view.function.PlayerDanmakuView;
import com.youth.weibang.aliyunplayer.view.interfaces.ViewAction;
import com.youth.weibang.aliyunplayer.widget.AliyunScreenMode;
import com.youth.weibang.common.WBEventBus;
import com.youth.weibang.barrage.core.BarrageItem;
import com.youth.weibang.barrage.core.api.BarrageApi;
import com.youth.weibang.data.ChatMessageSender;
import com.youth.weibang.data.OrgDataManager;
import com.github.johnkil.print.PrintView;
import com.youth.weibang.live.BarrageManage.BarriageManageActivity;
import com.youth.weibang.live.LiveTimeView;
import com.youth.weibang.download.FileDownloader;
import com.youth.weibang.pomelo.PomeloClient;
import com.youth.weibang.pomelo.ResponseListener;
import com.youth.weibang.rtc.adapter.UserAdapter;
import com.youth.weibang.rtc.model.AuthInfoParser;
import com.youth.weibang.rtc.model.ListPopDialog;
import com.youth.weibang.rtc.model.UserItem;
import com.youth.weibang.ui.BaseActivity;
import com.youth.weibang.utils.JsonUtils;
import com.youth.weibang.utils.NetworkUtils;
import com.youth.weibang.utils.ScreenUtils;
import com.youth.weibang.utils.ToastUtils;
import com.youth.weibang.utils.UrlUtils;
import com.youth.weibang.widget.DialogUtils;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import org.json.JSONObject;
import org.webrtc.sdk.SophonSurfaceView;

import timber.log.Timber;

public class AliRtcChatActivity extends BaseActivity {

    public static final String TAG = AliRtcChatActivity.class.getSimpleName();

    /**
     * Order matters: onCreate and onRequestPermissionsResult check entries and grant results by
     * index 0, 1 and 2, and checkPermission always requests the whole array at once.
     */
    private static final String[] PERMISSIONS = {Manifest.permission.RECORD_AUDIO, Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE};

    private RelativeLayout mRootView;
    private FrameLayout mHostViewContainer;
    private PlayerDanmakuView mDanmakuView;
    private ControlView mControlView;
    private TextView mPushStatusText;
    private LiveTimeView mLiveTimeView;
    private View mMuteLayout;
    private PrintView mMuteButton;
    private TextView mNicknameText;
    private View mHostUserIcon;

    /**
     * One request code is shared by every permission request and matched in
     * onRequestPermissionsResult; results with any other code are ignored there.
     */
    private static final int REQUEST_PERMISSION = 0x2;

    private AliRtcEngine mRtcEngine;
    private UserAdapter mUserAdapter;
    /**
     * Starts as the local uid in setupLocalView, changes when list items are swapped, and is set
     * to empty by leaveRoom; it leads the uid list sent by uploadPushStreamStatus.
     */
    private String mActiveUid;//  当前放大的视频 id
    /**
     * Read once from the launching intent; used as the video id in every server call and as the
     * channelId query value of the danmaku socket URL.
     */
    private String mNoticeId = "";
    /**
     * Filled only when the push stream info returns; until then the host lookups in
     * updateHostMuteView and buildUserItem run with an empty channel id.
     */
    private String mChannelId = "";
    private ListPopDialog mPushStreamInfo;

    private boolean mIsHost = false;// 是不是管理员
    /**
     * Compared against "pushstreamready", "testpushstreamstart", "pushstreamstart" and
     * "pushstreamend"; while it is "pushstreamready" or empty, uploadPushStreamStatus sends
     * nothing.
     */
    private String mVideoStatus = "pushstreamready";//  直播状态
    /**
     * Read inside the websocket listener, so messages arriving while it is false are dropped
     * rather than kept for later.
     */
    private boolean mDanmuEnabled = true;

    private Handler mHandler = new Handler();

    private LiveTimeRunnable mLiveTimeRunnable = null;

    private class LiveTimeRunnable implements Runnable {

        @Override
        public void run() {
        }
    }


    private AliRtcEngineEventListener mEventListener = new AliRtcEngineEventListener() {

        @Override
        public void onJoinChannelResult(final int result) {
            // The toast is posted to the UI thread; a result of 0 counts as success and any other
            // value is shown as the error code.
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if (result == 0) {
                        showToast("加入频道成功");
                    } else {
                        showToast("加入频道失败 错误码: " + result);
                    }
                }
            });
        }

        @Override
        public void onOccurError(int error) {
            // Only two error codes lead to a dialog; handleEngineError ignores all others.
            handleEngineError(error);
        }

        /**
         * 订阅
         * @param uid 被订阅模的用户的 id
         * @param i 订阅的结果
         * @param aliRtcVideoTrack 被订阅用户的视频通道
         * @param aliRtcAudioTrack 被订阅用户的音频通道
         */
        @Override
        public void onSubscribeResult(String uid, int i, AliRtcEngine.AliRtcVideoTrack aliRtcVideoTrack, AliRtcEngine.AliRtcAudioTrack aliRtcAudioTrack) {
            Timber.i("onSubscribeResult ->>> i = " + i);
            // Only a zero result rebuilds the user's views; a failed subscribe leaves the list as
            // it was.
            if (i == 0) {
                updateRemoteDisplay(uid, aliRtcAudioTrack, aliRtcVideoTrack);
            }
        }

        /**
         * 取消订阅
         * @param i 取消订阅的结果
         * @param uid 被取消订阅的用户的 id
         */
        @Override
        public void onUnsubscribeResult(int i, String uid) {
            Timber.i("onUnsubscribeResult ->>> ");
            // Whatever the result, the user is redrawn with no audio and no video track, which
            // clears the item's camera and screen views.
            updateRemoteDisplay(uid, AliRtcEngine.AliRtcAudioTrack.AliRtcAudioTrackNo, AliRtcEngine.AliRtcVideoTrack.AliRtcVideoTrackNo);
        }
    };

    private AliRtcEngineNotify mEngineNotify = new AliRtcEngineNotify() {

        @Override
        public void onAudioPlayingStateChanged(AliRtcEngine.AliRtcAudioPlayingStatus audioPlayingStatus, int errorCode) {
            Timber.i("onAudioPlayingStateChanged ->>> audioPlayingStatus = " + audioPlayingStatus + ", errorCode = " + errorCode);
            super.onAudioPlayingStateChanged(audioPlayingStatus, errorCode);
        }

        @Override
        public void onFirstPacketReceived(String uid, String sdkType, String connectType, int mediaType) {
            super.onFirstPacketReceived(uid, sdkType, connectType, mediaType);
        }

        @Override
        public void onRemoteTrackAvailableNotify(String uid, AliRtcEngine.AliRtcAudioTrack audioTrack, AliRtcEngine.AliRtcVideoTrack videoTrack) {
            Timber.i("onRemoteTrackAvailableNotify ->>> ");
            // The newly reported tracks are passed straight through, so a user gains or loses
            // camera and screen views as their publish state changes.
            updateRemoteDisplay(uid, audioTrack, videoTrack);
        }

        @Override
        public void onRemoteUserOffLineNotify(String uid) {
            Timber.i("onRemoteUserOffLineNotify ->>> ");
            removeRemoteUser(uid);
        }

        @Override
        public void onRemoteUserOnLineNotify(String uid) {
            Timber.i("onRemoteUserOnLineNotify ->>> ");
            addRemoteUser(uid);
        }

        /**
         * 远端用户取消发布流的回调
         * @param engine 当前Rtc引擎实例
         * @param uid 远端用户
         */
        @Override
        public void onRemoteUserUnPublish(AliRtcEngine engine, String uid) {
            Timber.i("onRemoteUserUnPublish ->>> ");
            // Handled like an unsubscribe: with no tracks the list entry stays but drops its
            // views.
            updateRemoteDisplay(uid, AliRtcEngine.AliRtcAudioTrack.AliRtcAudioTrackNo, AliRtcEngine.AliRtcVideoTrack.AliRtcVideoTrackNo);
        }

        @Override
        public void onUserAudioMuted(final String uid, final boolean isMute) {
            Timber.i("onUserAudioMuted ->>> uid = " + uid + ", isMute = " + isMute);
            super.onUserAudioMuted(uid, isMute);
            // Adapter and view changes are made inside the posted runnable so they happen on the
            // UI thread.
            runOnUiThread(new Runnable() {
                @Override
                public void run() {

                    UserItem userItem = mUserAdapter.findItem(uid);
                    // A uid the adapter does not know is skipped here, but the check below still
                    // refreshes the mute badge when this uid is the enlarged one.
                    if (userItem != null) {
                        userItem.isMute = isMute;
                        mUserAdapter.updateItem(uid, userItem, true);
                    }

                    if (TextUtils.equals(uid, mActiveUid)) {
                        updateHostMuteView();
                    }
                }
            });
        }
    };

    /**
     * 音频震动能量观测
     */
    private AliRtcEngine.AliRtcAudioVolumeObserver mVolumeObserver = new AliRtcEngine.AliRtcAudioVolumeObserver() {
        @Override
        public void onAudioVolume(List<AliRtcEngine.AliRtcAudioVolume> audioVolumes, int totalVolume) {
        }
    };

    private UserAdapter.OnItemClickListener mItemClickListener = new UserAdapter.OnItemClickListener() {
        @Override
        public void onItemClick(String uid, int position, int flag) {
            Timber.i("onItemClick >>> uid = " + uid + ", flag = " + flag);
            // Swaps places: the clicked user's camera view moves into the host container and the
            // previously enlarged user's item takes the clicked user's slot. For example, with
            // local user A enlarged and remote B clicked, B's surface fills the host container,
            // A's surface is raised to the top layer and stored under B's slot, and mActiveUid
            // becomes B.
            UserItem activeItem = mUserAdapter.findItem(mActiveUid);
            UserItem clickedItem = mUserAdapter.findItem(uid);
            // 点击的用户放大显示，原来放大的用户放回列表
            setHostView(clickedItem.cameraView);
            // The surface going back to the list must draw above the full-screen host surface,
            // which setHostView puts on the bottom layer.
            setOverlayOnTop(activeItem.cameraView);
            mUserAdapter.updateItem(uid, activeItem, true);
            mActiveUid = uid;
            updateHostMuteView();
            // For a host this reports the new layout, with the new enlarged uid first in the
            // uploaded list.
            uploadPushStreamStatus();
        }

        @Override
        public void onRemoteUserMuteClick(String uid, boolean isMute) {
            Timber.i("onRemoteUserMuteClick >>> uid = " + uid + ", isMute = " + isMute);
            // updateMuteView reads the item's current isMute and either mutes the local microphone
            // or sends the setting to the server for a remote user.
            updateMuteView(uid);
        }
    };

    private void showToast(final String message) {
        // Posts to the UI thread so engine callbacks running elsewhere can call it.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                Toast.makeText(getApplicationContext(), message, Toast.LENGTH_SHORT).show();
            }
        });
    }

    private void initData() {
        // Only the notice id is read back; the title extra that start puts in the intent is not
        // used here.
        mNoticeId = getIntent().getStringExtra("weibang.intent.action.NOTICE_ID");
    }

    private void initView() {
        mRootView = findViewById(R.id.alirtc_root_view);
        mHostViewContainer = (FrameLayout) findViewById(R.id.host_view_container);
        mPushStatusText = findViewById(R.id.push_status_text);
        mLiveTimeView = findViewById(R.id.push_time_view);
        mMuteLayout = findViewById(R.id.host_user_mute_layout);
        mMuteButton = findViewById(R.id.host_user_mute_btn);
        mNicknameText = findViewById(R.id.host_user_nickname_text);
        mHostUserIcon = findViewById(R.id.alirtc_host_user_icon);

        mUserAdapter = new UserAdapter();
        RecyclerView serverListView = findViewById(R.id.chart_content_userlist);
        // The width is fixed before the layout manager and adapter are attached, so the list is
        // first laid out at one third of the screen.
        setUserListWidth(serverListView);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        linearLayoutManager.setStackFromEnd(false);
        serverListView.setLayoutManager(linearLayoutManager);
        SimpleItemAnimator itemAnimator = new DefaultItemAnimator();
        // Change animations are off, so updating an item in place does not cross-fade its video
        // surface.
        itemAnimator.setSupportsChangeAnimations(false);
        serverListView.setItemAnimator(itemAnimator);
        serverListView.setAdapter(mUserAdapter);
        mUserAdapter.setOnItemClickListener(mItemClickListener);

        // Tapping the video toggles the control overlay; hiding it also re-applies the full-screen
        // flags so any system bars shown in the meantime are hidden again.
        mHostViewContainer.setOnClickListener(view -> {
            if (mControlView != null) {
                if (mControlView.getVisibility() != View.VISIBLE) {
                    mControlView.show();
                } else {
                    setFullScreenFlags();
                    mControlView.hide(ViewAction.HideType.Normal);
                }
            }
        });

        // Only a host can toggle mute from the enlarged user's badge; the toggled item is stored
        // and updateMuteView then applies it locally or sends it to the server, depending on whose
        // item it is.
        mMuteLayout.setOnClickListener(view -> {
            if (mIsHost) {
                UserItem userItem = mUserAdapter.findItem(mActiveUid);
                userItem.isMute = !userItem.isMute;
                mUserAdapter.putItem(userItem);
                updateMuteView(mActiveUid);
            }
        });
    }

    private void fetchAuthInfo() {
        // The response is parsed into auth info and handed straight to joinChannel, which returns
        // early on a missing engine, null info or empty conference id.
        FileDownloader.getAliRtcAuthInfo(getMyUid(), mNoticeId, resp -> {
            Timber.i("getAliRtcAuthInfo ->>> message = " + resp);
            joinChannel(AuthInfoParser.parse(resp));
        });
    }

    private void fetchPushStreamInfo() {
        // Sent from setupLocalView after the local item is stored, because the last step of this
        // callback reads that item and marks it as host.
        FileDownloader.getLivePushStreamInfo(getMyUid(), mNoticeId, NetworkUtils.getNetworkType(this) , resp -> {
            Timber.i("getLiveVideoPushStreamInfo >>> responseData = %s", resp);

            // The channel id is set before the host check and the danmaku dispatch, because both
            // look data up by channel id.
            mPushStreamInfo = ListPopDialog.parse(resp);
            mChannelId = mPushStreamInfo.getChannelId();
            mVideoStatus = mPushStreamInfo.getPushStatus().state;
            mIsHost = OrgDataManager.isHost(getMyUid(), mChannelId);

            if (mControlView != null) {
                mControlView.setTitle(mPushStreamInfo.getTitle());
                mControlView.setVideoStatus(mVideoStatus);
                mControlView.updateManagerView(mIsHost);
            }
            updatePushStatusView();

            // Starts the chain that fetches the websocket address and then opens the danmaku
            // connection.
            dispatchDanmu(mNoticeId, mChannelId);

            mUserAdapter.setHost(mIsHost);
            updateHostMuteView();

            UserItem userItem = mUserAdapter.findItem(getMyUid());
            userItem.isHost = mIsHost;
            mUserAdapter.putItem(userItem);
        });
    }

    /**
     * 上传直播状态
     */
    private void uploadPushStreamStatus() {
        Timber.i("apiUploadLiveVideoPushStreamStatus ->>> mCurVideoStatus = " + mVideoStatus);
        // Only hosts upload, and nothing is sent before the stream has left the ready state.
        if (!mIsHost) {
            return;
        }

        if (TextUtils.isEmpty(mVideoStatus) || TextUtils.equals("pushstreamready", mVideoStatus)) {
            return;
        }

        // The enlarged uid goes first, followed by every uid in the adapter; for example, with B
        // active and adapter ids [A, C] the list sent is [B, A, C]. After leaveRoom empties
        // mActiveUid, only the adapter ids go out.
        List<String> uidList = new ArrayList<>();
        if (!TextUtils.isEmpty(mActiveUid)) {
            uidList.add(mActiveUid);
        }
        if (mUserAdapter.getUserIds() != null && mUserAdapter.getUserIds().size() > 0) {
            uidList.addAll(mUserAdapter.getUserIds());
        }

        // The response is only logged; a failed upload is not retried.
        FileDownloader.uploadPushStreamStatus(getMyUid(), mNoticeId, mVideoStatus, uidList, responseData -> {
            Timber.i("uploadLiveVideoPushStreamStatus >>> responseData = %s", responseData);
        });
    }

    /**
     * 全屏
     */
    private void setFullScreenFlags() {
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

        // Hides the status and navigation bars in sticky immersive mode; the layout flags lay
        // content out as if the bars were hidden, so it does not shift when they briefly appear.
        int option = View.SYSTEM_UI_FLAG_LAYOUT_STABLE |
                View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION |
                View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN |
                View.SYSTEM_UI_FLAG_HIDE_NAVIGATION |
                View.SYSTEM_UI_FLAG_FULLSCREEN |
                View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY;
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        getWindow().getDecorView().setSystemUiVisibility(option);
    }

    private void initControlView() {
        mControlView = new ControlView(this);
        mControlView.setVideoStatus(mVideoStatus);

        // Added after the danmaku view, so as a later child of the root layout the controls draw
        // above the danmaku.
        addFullScreenView(mControlView);

        mControlView.setOnBackClickListener(this::showExitDialog);
        mControlView.setOnSpeakerClickListener(enable -> {
            if (null != mRtcEngine) {
                mRtcEngine.enableSpeakerphone(enable);
            }
        });

        mControlView.setOnCameraClickListener(frontCamera -> {
            // The camera button is updated only when switchCamera returns 0, so after a failed
            // switch the button still matches the camera in use.
            if (null != mRtcEngine && mRtcEngine.switchCamera() == 0) {
                mControlView.setCameraPosition(frontCamera);
            }
        });

        // The local mute goes through the same item-then-updateMuteView path as server mute
        // settings, which ends in muteLocalMic.
        mControlView.setOnMuteClickListener(mute -> {
            UserItem userItem = mUserAdapter.findItem(getMyUid());
            userItem.isMute = mute;
            mUserAdapter.putItem(userItem);
            updateMuteView(getMyUid());
        });

        mControlView.setOnVideoClickListener(enable -> {
            if (null != mRtcEngine) {
                // Both branches change the camera publish flag and then publish again so the
                // change reaches remote users; the local preview is started or stopped to match.
                if (enable) {
                    mRtcEngine.startPreview();
                    mRtcEngine.configLocalCameraPublish(true);
                    mRtcEngine.publish();
                } else {
                    mRtcEngine.stopPreview();
                    mRtcEngine.configLocalCameraPublish(false);
                    mRtcEngine.publish();
                }
            }
        });

        mControlView.setOnPushClickListener(videoStatus -> {
            // Choosing end only opens the confirmation dialog, which sets the status itself. Any
            // other status is stored at once, uploaded for a host and shown in the status views.
            if (TextUtils.equals(videoStatus, "pushstreamend")) {
                showEndPushDialog();
                return;
            }

            mVideoStatus = videoStatus;
            uploadPushStreamStatus();
            updatePushStatusView();
        });

        mControlView.setOnDanmuClickListener(() -> {
            String title = "";
            if (mPushStreamInfo != null) {
                title = mPushStreamInfo.getTitle();
            }
            // Falls back to an empty title when the push stream info has not arrived yet.
            BarriageManageActivity.start(this, mNoticeId, title, true);
        });

        mControlView.setOnDanmuSwitchClickListener(enable -> {
            // The same flag gates incoming socket messages in connectDanmuWs, so switching it off
            // hides the overlay and also drops new messages.
            mDanmuEnabled = enable;
            if (mDanmakuView != null) {
                mDanmakuView.setShowDanmaku(enable);
            }
        });
    }

    private void connectDanmuWs() {
        // Only registers the listener; the socket is opened later by openDanmuWs once the dispatch
        // call returns its address.
        DanmuWsService.getInstance().setListeners(new DanmuWsService.MessageListener() {
            @Override
            public void onText(String text) {
                if (mDanmuEnabled) {
                    handleDanmuMessage(text);
                }
            }
        }, null);
    }

    private void setupLocalView() {
        // Passing null always builds a fresh surface. It is registered with the engine for the
        // camera track and then moved into the host container, so the local user is the first
        // enlarged video.
        AliRtcEngine.AliVideoCanvas canvas = createCanvas(null);
        if (mRtcEngine != null) {
            mRtcEngine.setLocalViewConfig(canvas, AliRtcEngine.AliRtcVideoTrack.AliRtcVideoTrackCamera);
        }

        setHostView(canvas.view);
        mActiveUid = getMyUid();
        // The local item is stored here; fetchPushStreamInfo, the mute handlers and
        // removeRemoteUser later read it back by the local uid.
        UserItem userItem = new UserItem();
        userItem.isMute = false;
        userItem.userId = getMyUid();
        userItem.nickname = ChatMessageSender.getDisplayName(getMyUid());
        userItem.cameraView = canvas.view;
        mUserAdapter.putItem(userItem);
        updateHostMuteView();

        // Requested only after the local item exists so that its callback can find it.
        fetchPushStreamInfo();
    }

    private void initDanmakuView() {
        mDanmakuView = new PlayerDanmakuView(this);
        mDanmakuView.setScreenMode(AliyunScreenMode.Full);

        addFullScreenView(mDanmakuView);
    }

    private void initRtcEngine() {
        // A static engine setting applied before the instance is fetched.
        AliRtcEngine.setH5CompatibleMode(0);

        // The null guard makes a second call do nothing, so onCreate and the permission result
        // cannot create two engines or store a second local item.
        if (mRtcEngine == null) {
            mRtcEngine = AliRtcEngine.getInstance(getApplicationContext());
            mRtcEngine.setRtcEngineEventListener(mEventListener);
            mRtcEngine.setRtcEngineNotify(mEngineNotify);
            mRtcEngine.setDeviceOrientationMode(AliRtcEngine.AliRtcOrientationMode.AliRtcOrientationModeAuto);// 设置用于配置 SDK 内部对采集的视频数据是否进行自适应图像方向操作
            mRtcEngine.enableSpeakerphone(true);

            mRtcEngine.registerAudioVolumeObserver(mVolumeObserver);

            // Listeners are attached before anything can raise callbacks, and the local view and
            // preview are set up before auth info is fetched and the channel joined.
            setupLocalView();
            startLocalPreview();

            // 获取通话的鉴权信息
            fetchAuthInfo();
        }
    }

    /**
     * 移除时间更新的 runnable
     */
    private void removeLiveTimeRunnable() {
        Timber.i("removeLocalLiveTimeRunnable ->>> ");

        // Clearing the field after removal makes repeated calls do nothing.
        if (null != mLiveTimeRunnable) {
            mHandler.removeCallbacks(mLiveTimeRunnable);
            mLiveTimeRunnable = null;
        }
    }

    /**
     * 更新直播状态
     */
    private void updatePushStatusView() {
        // For example "testpushstreamstart" shows the test text and hides the timer;
        // "pushstreamstart" hides the text and starts and shows the timer; "pushstreamend" or any
        // other value hides both and stops the timer.
        mPushStatusText.setVisibility(View.VISIBLE);

        if (TextUtils.equals(mVideoStatus, "pushstreamready")) {
            mPushStatusText.setText("尚未开始直播");
        } else if (TextUtils.equals(mVideoStatus, "testpushstreamstart")) {
            mPushStatusText.setText("测试直播进行中");
        } else {
            mPushStatusText.setText("");
            mPushStatusText.setVisibility(View.GONE);
        }

        if (TextUtils.equals(mVideoStatus, "pushstreamstart")) {
            mPushStatusText.setVisibility(View.GONE);
            mLiveTimeView.start();
            mLiveTimeView.setVisibility(View.VISIBLE);
        } else {
            mLiveTimeView.setVisibility(View.GONE);
            mLiveTimeView.stop();
        }

        // Non-hosts never see the status text or timer, whatever the status.
        if (!mIsHost) {
            mLiveTimeView.stop();
            mLiveTimeView.setVisibility(View.GONE);
            mPushStatusText.setVisibility(View.GONE);
        }

    }

    @Override
    public void onBackPressed() {
        Timber.i("onBackPressed >>> ");
        // Back does not finish directly; it always goes through a confirmation dialog whose
        // confirm action calls leaveRoom.
        showExitDialog();
    }


    /**
     * 显示退出对话框
     */
    private void showExitDialog() {
        // A host leaving while live gets a prompt with a force-leave button and cancel; other
        // hosts and non-hosts get a simple confirm with their own text. Every confirm path ends in
        // leaveRoom.
        if (mIsHost && TextUtils.equals(mVideoStatus, "pushstreamstart")) {
            DialogUtils.showConfirmDialog(this, getString(R.string.dialog_wb_title), getString(R.string.alirtc_host_out_text),
                    getString(R.string.alirtc_back_force_dialog_btn), "取消", v -> leaveRoom(), null);
        } else if (mIsHost) {
            DialogUtils.showSimpleConfirmDialog(this, getString(R.string.dialog_wb_title), getString(R.string.alirtc_manager_out_text),
                    v -> leaveRoom());
        } else {
            DialogUtils.showSimpleConfirmDialog(this, getString(R.string.dialog_wb_title), getString(R.string.alirtc_out_text),
                    v -> leaveRoom());
        }
    }

    /**
     * 显示结束直播的对话框
     */
    private void showEndPushDialog() {
        // The status changes only on confirm; cancelling leaves the stream state as it is.
        DialogUtils.showConfirmDialog(this, getString(R.string.dialog_wb_title), getString(R.string.alirtc_end_push),
                getString(R.string.alirtc_end_push_dialog_btn), getString(R.string.dialog_cancel_btn),
                v -> {
                    mVideoStatus = "pushstreamend";
                    uploadPushStreamStatus();
                    updatePushStatusView();
                }, null);
    }


    /**
     * 开启预览
     */
    private void startLocalPreview() {
        if (mRtcEngine == null) {
            return;
        }

        // Preview errors are printed and swallowed, so a failed preview does not stop
        // initRtcEngine from fetching auth info and joining.
        try {
            mRtcEngine.startPreview();
        } catch (Exception exception) {
            exception.printStackTrace();
        }
    }

    /**
     * 更新管理员静音状态
     */
    private void updateHostMuteView() {
        Timber.i("updateHostMuteView >>> ");

        // Returns without touching the views when the active uid has no item, for example after
        // leaveRoom empties it.
        UserItem item = mUserAdapter.findItem(mActiveUid);
        if (item == null) return;
        mNicknameText.setText(item.nickname);

        // A muted user shows the unmute icon in the forbid colour and an unmuted user the mute
        // icon in white, so the icon offers the opposite action.
        if (item.isMute) {
            mMuteButton.setIconTextRes(R.string.wb_unmute2);
            mMuteButton.setIconColorRes(R.color.alirtc_icon_forbid);

        } else {
            mMuteButton.setIconTextRes(R.string.wb_mute2);
            mMuteButton.setIconColorRes(R.color.white);
        }

        // The host badge follows the enlarged user, not the local one, and depends on mChannelId,
        // so before push info arrives it is computed with an empty channel id.
        if (OrgDataManager.isHost(item.userId, mChannelId)) {
            mHostUserIcon.setVisibility(View.VISIBLE);
        } else {
            mHostUserIcon.setVisibility(View.GONE);
        }

    }

    @Override
    public String getKey() {
        return TAG;
    }



    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Window flags are set before super.onCreate and setContentView so the first layout
        // already uses the full-screen window.
        setFullScreenFlags();
        super.enableSystemBarTint(false);
        super.onCreate(savedInstanceState);

        setContentView(R.layout.alirtc_activity_chat);

        // Registered here and unregistered in onDestroy; onEventMainThread receives events in
        // between.
        EventBus.getDefault().register(this);

        initData();
        initView();
        // The danmaku view is created before the control view so the controls sit above it.
        initDanmakuView();
        initControlView();

        // The && stops at the first missing permission; checkPermission then requests all three
        // and initRtcEngine waits for onRequestPermissionsResult. If all are already granted, the
        // engine starts right away.
        if (checkPermission(PERMISSIONS[0], REQUEST_PERMISSION) && checkPermission(PERMISSIONS[1], REQUEST_PERMISSION) && checkPermission(PERMISSIONS[2], REQUEST_PERMISSION)) {
            initRtcEngine();
        }

        // Runs whatever the permission state, since it only registers the message listener.
        connectDanmuWs();
    }

    @Override
    protected void onDestroy() {
        Timber.i("onDestroy >>> ");

        // Posted here as well as in leaveRoom, so the finish event goes out on every destroy.
        WBEventBus.post(WBEventBus.WBEventOption.ALI_RTC_CHAT_BG_ACTIVITY_FINISH);

        removeLiveTimeRunnable();

        if (mRtcEngine != null) {
            // The channel is left before the engine is destroyed.
            mRtcEngine.leaveChannel();
            mRtcEngine.destroy();
        }

        // The listener is cleared before disconnecting so no late message reaches the destroyed
        // screen.
        DanmuWsService.getInstance().setListeners(null, null);
        DanmuWsService.getInstance().disconnect();
        EventBus.getDefault().unregister(this);

        super.onDestroy();
    }

    /**
     * EventBus calls this method on the main thread by its name. Only the live wheat settings
     * option is handled: any non-zero disableVoice value means mute, and settings for another
     * video id are ignored.
     */
    public void onEventMainThread(WBEventBus event) {
        if (WBEventBus.WBEventOption.ALI_RTC_NOTIFY_LIVE_WHEAT_SETTINGS == event.getEventOption()) {
            if (event.getData() != null && event.getData() instanceof JSONObject) {
                JSONObject data = (JSONObject) event.getData();
                String videoId = JsonUtils.getString(data, "videoId");
                boolean isMute = JsonUtils.getInt(data, "disableVoice") != 0;

                if (TextUtils.equals(videoId, mNoticeId)) {
                    applyMuteSetting(isMute);
                }

            }
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions,
                                           int[] grantResults) {
        if (requestCode == REQUEST_PERMISSION) {
            // All three permissions must be granted; any denial shows a toast listing them and
            // closes the screen.
            if (grantResults.length >= PERMISSIONS.length
                    && grantResults[0] == PackageManager.PERMISSION_GRANTED
                    && grantResults[1] == PackageManager.PERMISSION_GRANTED
                    && grantResults[2] == PackageManager.PERMISSION_GRANTED) {
                initRtcEngine();
            } else {
                showToast("Need permissions " +
                        Manifest.permission.RECORD_AUDIO + "/" +
                        Manifest.permission.CAMERA + "/" +
                        Manifest.permission.WRITE_EXTERNAL_STORAGE);
                finish();
            }
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Re-applied on every resume because returning to the screen can bring the system bars
        // back.
        setFullScreenFlags();
    }

    private void handleDanmuMessage(String message) {
        Timber.i("onhandleDanmuMessage >>> message = " + message);

        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Parsed inside the runnable on the UI thread; an item with empty content is
                // skipped.
                BarrageItem barrageItem = BarrageItem.fromJson(message);
                if (!TextUtils.isEmpty(barrageItem.getContent())) {
                    addDanmaku(barrageItem.getContent());
                }
            }
        });
    }

    private void removeRemoteUser(final String uid) {
        Timber.i("removeRemoteUser >>> uid = " + uid);

        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // A uid found in the list is simply removed. Otherwise the local item is taken out
                // of its list slot and its camera view returned to the host container, making the
                // local user active again.
                if (mUserAdapter.containsItem(uid)) {
                    mUserAdapter.removeItem(uid, true);
                } else {
                    // 离开的是当前放大的用户，切回自己的画面
                    mUserAdapter.removeItem(getMyUid(), true);
                    UserItem item = mUserAdapter.findItem(getMyUid());
                    setHostView(item.cameraView);
                    mActiveUid = getMyUid();
                    updateHostMuteView();
                }

                // In both cases a host uploads the changed participant list.
                uploadPushStreamStatus();
            }
        });
    }

    private void updateMuteView(String uid) {
        UserItem userItem = mUserAdapter.findItem(uid);
        if (userItem == null) return;
        Timber.i("updateMuteView ->>> uid = " + uid + ", nickname = " + userItem.nickname);
        // For the local uid the mute goes to the microphone, with a toast on a negative result,
        // and the control button and any shown list entry are synced. For any other uid the
        // setting is sent to the server through sendMuteStatus.
        if (TextUtils.equals(uid, getMyUid())) {
            if (mRtcEngine != null) {
                if (mRtcEngine.muteLocalMic(userItem.isMute) < 0) {
                    ToastUtils.show(this, "静音失败");
                }
            }

            if (mControlView != null) {
                mControlView.setMuteEnable(userItem.isMute);
            }

            if (mUserAdapter.containsItem(uid)) {
                userItem.updateReason = "setMuteStatus";
                mUserAdapter.addOrUpdateItem(userItem, true);
            }
        } else {
            sendMuteStatus(uid, userItem.isMute);
        }

        if (TextUtils.equals(uid, mActiveUid)) {
            updateHostMuteView();
        }
    }

    private void handleEngineError(int error) {
        // Only these two codes open the error dialog; every other code is ignored.
        if (error == 0x102020C || error == 0x2010105) {
            showErrorDialog(error);
        }
    }

    private void addRemoteUser(final String uid) {
        Timber.i("addRemoteUser >>> uid = " + uid);

        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // New remote users are listed only while the adapter holds fewer than three items;
                // later arrivals are not added by this path. The item has no views yet;
                // updateRemoteDisplay fills them when tracks become available.
                if (mRtcEngine != null && mUserAdapter.getItemCount() < 3) {
                    AliRtcRemoteUserInfo remoteUserInfo = mRtcEngine.getUserInfo(uid);
                    if (remoteUserInfo != null) {
                        UserItem remoteUser = buildRemoteUserItem(remoteUserInfo);
                        remoteUser.updateReason = "addRemoteUser";
                        mUserAdapter.addOrUpdateItem(remoteUser, true);

                        uploadPushStreamStatus();
                    }
                }
            }
        });
    }


    private void applyMuteSetting(boolean isMute) {
        Timber.i("onNotifyLiveWheatSettings >>> isMute = " + isMute);

        // Server settings apply to the local user only; the local item stored by setupLocalView is
        // expected to exist.
        UserItem userItem = mUserAdapter.findItem(getMyUid());
        userItem.isMute = isMute;
        mUserAdapter.putItem(userItem);
        updateMuteView(getMyUid());
    }

    /**
     * 错误提示
     */
    private void showErrorDialog(int error) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // The dialog's only button leaves the room.
                DialogUtils.showMessageDialog(AliRtcChatActivity.this, "错误提示", "发生错误，请退出房间", "确定",
                        new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                leaveRoom();
                            }
                        });
            }
        });
    }

    /**
     * Launcher for this screen; the title extra it adds is not read by initData.
     */
    public static void start(Context context, String videoId, String videoTitle) {
        Intent intent = new Intent(context, AliRtcChatActivity.class);
        intent.putExtra("weibang.intent.action.NOTICE_ID", videoId);
        intent.putExtra("weibang.intent.action.NOTICE_TITLE", videoTitle);
        context.startActivity(intent);
    }

    private boolean checkPermission(String permission, int requestCode) {
        if (ContextCompat.checkSelfPermission(this, permission) != PackageManager.PERMISSION_GRANTED) {
            // The whole PERMISSIONS array is requested whichever permission is missing, and false
            // tells the caller to wait for the result callback.
            ActivityCompat.requestPermissions(this, PERMISSIONS, requestCode);
            return false;
        }

        return true;
    }

    private void addFullScreenView(View view) {
        // Fills the root layout; views added later draw above views added earlier.
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        mRootView.addView(view, params);
    }

    private void openDanmuWs(String wsUrl, String channelId) {
        Timber.i("onGetDanmuWsUrl >>> wsUrl = " + wsUrl);
        if (!TextUtils.isEmpty(wsUrl)) {
            String token = PomeloClient.getInstance().getToken();
            String name = OrgDataManager.getWsToken(getMyUid(), channelId);
            // The query channelId carries the notice id, while the channel id is used only to look
            // up the name through getWsToken. Only the name is URL-encoded; the other parts are
            // inserted as they are.
            String wsUrlEncode = String.format(Locale.US, "%s?channelId=%s&uid=%s&token=%s&name=%s",
                    wsUrl,
                    mNoticeId,
                    getMyUid(),
                    token,
                    UrlUtils.encode(name));

            // Logs the same URL with the token replaced by "***" so the token is not written to
            // the log.
            Timber.i("wsUrlEncode  = " + String.format(Locale.US, "%s?channelId=%s&uid=%s&token=%s&name=%s",
                    wsUrl, mNoticeId, getMyUid(), "***", UrlUtils.encode(name)));
            DanmuWsService.getInstance().connect(wsUrlEncode);
        }
    }

    public void leaveRoom() {
        // Emptied before the upload, so the uploaded list leaves out the enlarged uid and holds
        // only the adapter ids.
        mActiveUid = "";
        uploadPushStreamStatus();

        WBEventBus.post(WBEventBus.WBEventOption.ALI_RTC_CHAT_BG_ACTIVITY_FINISH);

        finishActivity();
    }

    /**
     * UI layout设置
     */
    private void setUserListWidth(RecyclerView chartListView) {
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) chartListView.getLayoutParams();
        // One third of the screen width; for example a 1080 px wide screen gives a 360 px list.
        // The cast requires the list's parent to be a RelativeLayout.
        layoutParams.width = ScreenUtils.getScreenWidth(AliRtcChatActivity.this) / 3;
        chartListView.setLayoutParams(layoutParams);
    }

    public void addDanmaku(String content) {
        Timber.i("addDanmaku >>> content = " + content);

        // Empty content is ignored, and nothing is drawn if the overlay has not been created.
        if (TextUtils.isEmpty(content)) {
            return;
        }

        if (mDanmakuView != null) {
            mDanmakuView.addDanmaku(content);
        }
    }

    private void dispatchDanmu(String videoId, String channelId) {
        // The notice id is sent as the video id; data.danmuWsUrl from the reply goes to
        // openDanmuWs, which does nothing when it is empty.
        BarrageApi.dispatch(getMyUid(), PomeloClient.getInstance().getToken(), videoId, new ResponseListener() {
            @Override
            public void responseData(JSONObject data) {
                Timber.i("danmuDispatch >>> message = %s", data);

                JSONObject retData = JsonUtils.getJSONObject(data, "data");
                String wsUrl = JsonUtils.getString(retData, "danmuWsUrl");

                openDanmuWs(wsUrl, channelId);
            }
        });
    }

    private void setHostView(SophonSurfaceView view) {
        if (view == null) return;

        // A surface can have only one parent, so it is detached from its current FrameLayout
        // first; removeAllViews also removes any other children of that parent.
        ViewParent parent = view.getParent();
        if (parent != null && parent instanceof FrameLayout) {
            ((FrameLayout) parent).removeAllViews();
        }

        // Translucent and kept on the bottom layer, so the host surface stays under the list
        // surfaces that createCanvas and setOverlayOnTop put on the top layer.
        view.getHolder().setFormat(PixelFormat.TRANSLUCENT);
        view.setZOrderOnTop(false);
        view.setZOrderMediaOverlay(false);

        // The container is cleared so it holds only one host view at a time.
        mHostViewContainer.removeAllViews();
        mHostViewContainer.addView(view, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
    }

    private void setOverlayOnTop(SophonSurfaceView view) {
        if (view != null) {
            view.setZOrderOnTop(true);
            view.setZOrderMediaOverlay(true);
        }
    }

    private void sendMuteStatus(final String uid, boolean isMute) {
        // An empty uid or the local uid is skipped; the local mute goes through muteLocalMic in
        // updateMuteView instead.
        if (TextUtils.isEmpty(uid) || TextUtils.equals(uid, getMyUid())) {
            return;
        }

        ContentValues contentValues = new ContentValues();
        // 1 means muted and 0 unmuted, the same disableVoice key that onEventMainThread reads
        // back.
        contentValues.put("disableVoice", isMute ? 1 : 0);

        // A null listener means the server's reply is not handled.
        FileDownloader.updateMuteSetting(getMyUid(), mNoticeId, uid, contentValues, null);
    }

    private void joinChannel(AliRtcAuthInfo authInfo) {

        // Joining needs the engine, auth info and a non-empty conference id; otherwise it logs and
        // returns without retrying.
        if (null == mRtcEngine || authInfo == null || TextUtils.isEmpty(authInfo.getConferenceId())) {
            Timber.e("joinChannel return.");
            return;
        }

        // Auto publish and subscribe are on, so remote tracks arrive through the subscribe and
        // track callbacks without explicit subscribe calls.
        mRtcEngine.setAutoPublishSubscribe(true, true);
        mRtcEngine.joinChannel(authInfo, ChatMessageSender.getDisplayName(getMyUid()));
    }

    private void updateRemoteDisplay(final String uid, final AliRtcEngine.AliRtcAudioTrack audioTrack, final AliRtcEngine.AliRtcVideoTrack videoTrack) {
        Timber.i("updateRemoteDisplay ->>> uid = " + uid + ", at = " + audioTrack + ", vt = " + videoTrack);

        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Runs later on the UI thread, so the engine is checked again here.
                if (mRtcEngine == null) {
                    return;
                }
                // 获取user info
                AliRtcRemoteUserInfo remoteUserInfo = mRtcEngine.getUserInfo(uid);
                if (remoteUserInfo == null) {
                    Log.e(TAG, "updateRemoteDisplay remoteUserInfo = null, uid = " + uid);
                    return;
                }
                // 获取room main canvas
                AliRtcEngine.AliVideoCanvas videoCanvas = remoteUserInfo.getCameraCanvas();
                AliRtcEngine.AliVideoCanvas shareCanvas = remoteUserInfo.getScreenCanvas();
                AliRtcEngine.AliVideoCanvas videoCanvasNew = null;
                AliRtcEngine.AliVideoCanvas shareCanvasNew = null;

                // AliRtcVideoTrackNo leaves both new canvases null, so the built item loses its
                // camera and screen views; any unlisted track value returns without touching the
                // list.
                if (videoTrack == AliRtcEngine.AliRtcVideoTrack.AliRtcVideoTrackNo) {// closeVideo
                } else if (videoTrack == AliRtcEngine.AliRtcVideoTrack.AliRtcVideoTrackCamera) {// 开启主流只显示主流
                    videoCanvasNew = createCanvas(videoCanvas);
                    mRtcEngine.setRemoteViewConfig(videoCanvasNew, uid, AliRtcEngine.AliRtcVideoTrack.AliRtcVideoTrackCamera);
                } else if (videoTrack == AliRtcEngine.AliRtcVideoTrack.AliRtcVideoTrackScreen) {// 开启屏幕流只显示屏幕流
                    shareCanvasNew = createCanvas(shareCanvas);
                    mRtcEngine.setRemoteViewConfig(shareCanvasNew, uid, AliRtcEngine.AliRtcVideoTrack.AliRtcVideoTrackScreen);
                } else if (videoTrack == AliRtcEngine.AliRtcVideoTrack.AliRtcVideoTrackBoth) {// 主流和屏幕流都显示
                    videoCanvasNew = createCanvas(videoCanvas);
                    mRtcEngine.setRemoteViewConfig(videoCanvasNew, uid, AliRtcEngine.AliRtcVideoTrack.AliRtcVideoTrackCamera);
                    shareCanvasNew = createCanvas(shareCanvas);
                    mRtcEngine.setRemoteViewConfig(shareCanvasNew, uid, AliRtcEngine.AliRtcVideoTrack.AliRtcVideoTrackScreen);
                } else {
                    return;
                }

                // The enlarged user is skipped so its surface, already in the host container, is
                // not also placed in the list.
                if (remoteUserInfo != null && !TextUtils.equals(mActiveUid, remoteUserInfo.getUserID())) {
                    UserItem userItem = buildUserItem(remoteUserInfo, videoCanvasNew, shareCanvasNew);
                    userItem.updateReason = "updateRemoteDisplay";
                    mUserAdapter.addOrUpdateItem(userItem, true);
                }
            }
        });
    }

    private UserItem buildUserItem(AliRtcRemoteUserInfo remoteUserInfo, AliRtcEngine.AliVideoCanvas videoCanvas, AliRtcEngine.AliVideoCanvas shareCanvas) {
        String uid = remoteUserInfo.getUserID();
        // getOrCreateItem keeps fields not set here, such as isMute.
        UserItem userItem = mUserAdapter.getOrCreateItem(uid);

        userItem.userId = remoteUserInfo.getUserID();
        userItem.nickname = remoteUserInfo.getDisplayName();
        userItem.isHost = OrgDataManager.isHost(uid, mChannelId);
        userItem.cameraView = videoCanvas != null ? videoCanvas.view : null;
        // Mirroring is true only for AliRtcRenderMirrorModeAllEnabled; a null canvas gives false.
        userItem.cameraMirror = videoCanvas != null && videoCanvas.mirrorMode == AliRtcEngine.AliRtcRenderMirrorMode.AliRtcRenderMirrorModeAllEnabled;
        userItem.screenView = shareCanvas != null ? shareCanvas.view : null;
        userItem.screenMirror = shareCanvas != null && shareCanvas.mirrorMode == AliRtcEngine.AliRtcRenderMirrorMode.AliRtcRenderMirrorModeAllEnabled;

        return userItem;
    }

    private UserItem buildRemoteUserItem(AliRtcRemoteUserInfo remoteUserInfo) {
        String uid = remoteUserInfo.getUserID();
        // Sets identity, name and host flag and resets mirroring; the views are filled later by
        // updateRemoteDisplay.
        UserItem userItem = mUserAdapter.getOrCreateItem(uid);

        userItem.userId = uid;
        userItem.nickname = remoteUserInfo.getDisplayName();
        userItem.cameraMirror = false;
        userItem.screenMirror = false;
        userItem.isHost = OrgDataManager.isHost(uid, mChannelId);

        return userItem;
    }

    private AliRtcEngine.AliVideoCanvas createCanvas(AliRtcEngine.AliVideoCanvas videoCanvas) {
        // A canvas that already holds a view is reused; otherwise a new surface is made on the top
        // layer with clip render mode.
        if (null == videoCanvas || null == videoCanvas.view) {
            videoCanvas = new AliRtcEngine.AliVideoCanvas();
            SophonSurfaceView renderView = new SophonSurfaceView(this);
            renderView.setZOrderOnTop(true);
            renderView.setZOrderMediaOverlay(true);
            videoCanvas.view = renderView;
            videoCanvas.renderMode = AliRtcEngine.AliRtcRenderMode.AliRtcRenderModeClip;
        }

        return videoCanvas;
    }

}
