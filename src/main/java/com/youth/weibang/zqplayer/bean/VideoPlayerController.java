/*
 * Thin wrapper over one MSVideoView. init stores the activity and the view, and every other method
 * forwards to that view, so init must come first or the calls throw NullPointerException.
 * setVideoProgram also keeps the program locally, and play checks it before starting.
 */
package com.youth.weibang.zqplayer.bean;

import android.app.Activity;
import android.view.View;

import com.youth.weibang.zqplayer.player.IVideoLive;
import com.youth.weibang.zqplayer.player.MSVideoView;

/**
 * 播放页面与播放器控件 MSVideoView 之间的控制器：页面只通过它设置节目、控制播放和各按钮状态。
 * 使用前先调用 init。
 */
public class VideoPlayerController {

    private Activity activity = null;
    private MSVideoView videoView = null;
    /**
     * Last program passed to setVideoProgram; play does nothing while it is null.
     */
    private VideoProgram program = null;
    private String myUid = "";
    private String videoId = "";

    public void init(Activity activity, MSVideoView videoView) {
        this.activity = activity;
        this.videoView = videoView;
    }

    /** 当前用户和正在观看的视频（公告）id */
    public void setVideoInfo(String myUid, String videoId) {
        this.myUid = myUid;
        this.videoId = videoId;
    }

    public void setCallback(IVideoLive.VideoLiveCallback callback) {
        // The callback is installed on the view right away rather than stored, so this too needs
        // init first.
        videoView.setCallbackListener(callback);
    }

    public void setVideoProgram(VideoProgram program) {
        this.program = program;
        // Passes the activity saved by init to the view along with the program.
        videoView.setProgram(activity, program);
    }

    /** 从默认线路开始播放当前节目 */
    public void play() {
        if (program == null) {
            return;
        }
        videoView.playLine(-1);
    }

    public void resume() {
        videoView.resume();
    }

    public void pause() {
        videoView.pause();
    }

    public void stop() {
        videoView.stop();
    }

    /** 出错后重建播放器 */
    public void retry() {
        videoView.rebuildIfError();
    }

    /** 释放播放器，保留节目和界面，之后可重新设置节目播放 */
    public void reset() {
        // reset and release differ only in the flag they pass to destroy.
        videoView.destroy(true);
    }

    /** 页面关闭时释放播放器、节目和界面 */
    public void release() {
        videoView.destroy(false);
    }

    /** 返回 true 表示播放器已处理返回键（如从横屏切回竖屏） */
    public boolean onBackPressed() {
        return videoView.handleBackPressed();
    }

    public IVideoLive.PlayStatus getPlayStatus() {
        return videoView.getPlayStatus();
    }

    public long getCurrentPosition() {
        return videoView.getCurrentPosition();
    }

    public void addDanmaku(DanmakuBean danmaku) {
        videoView.sendDanmaku(danmaku);
    }

    public void setDanmakuEnabled(boolean enabled) {
        videoView.setDanmakuOpen(enabled);
    }

    public void setCommentEnabled(boolean enabled) {
        videoView.setCommentEnabled(enabled);
    }

    public void setCollected(boolean collected) {
        videoView.setCollectState(collected);
    }

    public void setPraised(boolean praised) {
        videoView.setPriseState(praised);
    }

    /** 二维码分享在分享菜单中，可用时显示分享按钮 */
    public void setQRCodeEnabled(boolean enabled) {
        // Maps true to VISIBLE and false to GONE, so a hidden button takes no space.
        videoView.setShareBtnVisible(enabled ? View.VISIBLE : View.GONE);
    }

    public void setLearnMode(boolean learnMode) {
        videoView.setLeranMode(learnMode);
    }

    public void setMaxWatchTime(long maxWatchTime) {
        videoView.setMaxWatchTime(maxWatchTime);
    }

    /** 显示或隐藏视频画面（播放控件本身保留） */
    public void setVideoVisibility(int visibility) {
        // The inner view may be missing, and then the call does nothing.
        if (videoView.getMvideoView() != null) {
            videoView.getMvideoView().setVisibility(visibility);
        }
    }
}
