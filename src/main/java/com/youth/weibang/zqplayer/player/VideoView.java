/*
 * Wraps one Vitamio MediaPlayer. setVideoURI releases any old player and prepares a new one
 * asynchronously, and currentState follows it from preparing to prepared, playing, paused or
 * error. Playback calls act only once the state is prepared or later; a start before that is
 * remembered and run when preparation ends. The surface callbacks attach or detach the display as
 * the surface comes and goes, and seekTo applies the learning-mode limit before any seek.
 */
package com.youth.weibang.zqplayer.player;

import android.content.Context;
import android.graphics.Bitmap;
import android.net.Uri;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import io.vov.vitamio.MediaPlayer;

/**
 * 播放器画面：SurfaceView 上的 Vitamio 播放器。学习模式下不能拖到看过的位置（maxWatchTime）之后，
 * 这时不跳转并通知 StudyModeListener。状态：-1 出错，0 空闲，1 准备中，2 已准备，3 播放中，4 暂停。
 */
public class VideoView extends SurfaceView implements SurfaceHolder.Callback {

    public static final int STATE_ERROR = -1;
    public static final int STATE_IDLE = 0;
    public static final int STATE_PREPARING = 1;
    public static final int STATE_PREPARED = 2;
    public static final int STATE_PLAYING = 3;
    public static final int STATE_PAUSED = 4;

    public interface StudyModeListener {
        void onStudyLimitReached();
    }

    private final Context context;
    private MediaPlayer player;
    private Uri uri;
    private int currentState = STATE_IDLE;
    private int bufferPercentage;
    /**
     * Set by start while the player is not prepared, cleared by setVideoURI, pause and
     * stopPlayback, and read once when preparation ends.
     */
    private boolean startWhenPrepared;
    private boolean leranMode;
    private long maxWatchTime;
    private boolean wasPlayingBeforeReattach;
    private long positionBeforeReattach;

    private MediaPlayer.OnPreparedListener onPreparedListener;
    private MediaPlayer.OnCompletionListener onCompletionListener;
    private MediaPlayer.OnInfoListener onInfoListener;
    private MediaPlayer.OnErrorListener onErrorListener;
    private MediaPlayer.OnSeekCompleteListener onSeekCompleteListener;
    private MediaPlayer.OnBufferingUpdateListener onBufferingUpdateListener;
    private MediaPlayer.ShownHideListener shownHideListener;
    private StudyModeListener studyModeListener;

    public VideoView(Context context) {
        super(context);
        this.context = context;
        getHolder().addCallback(this);
    }

    public void setVideoURI(Uri uri) {
        this.uri = uri;
        startWhenPrepared = false;
        openVideo();
    }

    private void openVideo() {
        if (uri == null) {
            return;
        }
        // The old player is released before a new one is made, so at most one player exists at a
        // time.
        release();
        bufferPercentage = 0;
        player = new MediaPlayer(context);
        player.setOnPreparedListener(mp -> {
            currentState = STATE_PREPARED;
            if (onPreparedListener != null) {
                onPreparedListener.onPrepared(mp);
            }
            if (startWhenPrepared) {
                start();
            }
        });
        // The completion, info and seek-complete listeners are read here, when the player is
        // built, so changing them later only affects the next setVideoURI. Prepared, error and
        // buffering go through wrappers that read their fields when the event fires.
        player.setOnCompletionListener(onCompletionListener);
        player.setOnInfoListener(onInfoListener);
        player.setOnErrorListener((mp, what, extra) -> {
            currentState = STATE_ERROR;
            // The state becomes error either way; the result is false when no error listener is
            // set.
            return onErrorListener != null && onErrorListener.onError(mp, what, extra);
        });
        player.setOnSeekCompleteListener(onSeekCompleteListener);
        player.setOnBufferingUpdateListener((mp, percent) -> {
            bufferPercentage = percent;
            if (onBufferingUpdateListener != null) {
                onBufferingUpdateListener.onBufferingUpdate(mp, percent);
            }
        });
        player.setDataSource(context, uri);
        // If the surface is not ready yet, surfaceCreated attaches it to the player later.
        if (getHolder().getSurface() != null && getHolder().getSurface().isValid()) {
            player.setDisplay(getHolder());
        }
        currentState = STATE_PREPARING;
        player.prepareAsync();
    }

    /** 释放播放器（界面保留，可再 setVideoURI） */
    public void release() {
        if (player != null) {
            player.release();
            player = null;
        }
    }

    private boolean inPlaybackState() {
        // True only with a player that is prepared, playing or paused; idle, preparing and error
        // all fail.
        return player != null && currentState >= STATE_PREPARED;
    }

    /** 还没准备好时，准备好后开始播放 */
    public void start() {
        if (inPlaybackState()) {
            player.start();
            currentState = STATE_PLAYING;
            if (shownHideListener != null) {
                shownHideListener.startDamaku();
            }
        } else {
            startWhenPrepared = true;
        }
    }

    public void pause() {
        if (inPlaybackState() && player.isPlaying()) {
            player.pause();
            currentState = STATE_PAUSED;
        }
        // Cleared even when nothing was playing, so a pause before preparation cancels a pending
        // start.
        startWhenPrepared = false;
    }

    public void stopPlayback() {
        if (player != null) {
            player.stop();
            release();
        }
        // An error state survives stopping; any other state becomes idle.
        if (currentState != STATE_ERROR) {
            currentState = STATE_IDLE;
        }
        startWhenPrepared = false;
    }

    public boolean isPlaying() {
        return inPlaybackState() && player.isPlaying();
    }

    /** 学习模式下不能跳到看过的位置之后 */
    public void seekTo(long millis) {
        // Example: with maxWatchTime 60000, seeking to 90000 only notifies the listener, while
        // 60000 or 30000 seeks. The check runs even before the player is prepared.
        if (leranMode && millis > maxWatchTime) {
            if (studyModeListener != null) {
                studyModeListener.onStudyLimitReached();
            }
            return;
        }
        if (inPlaybackState()) {
            player.seekTo(millis);
        }
    }

    public long getDuration() {
        return inPlaybackState() ? player.getDuration() : 0;
    }

    public long getCurrentPosition() {
        return inPlaybackState() ? player.getCurrentPosition() : 0;
    }

    /** 最近一次报告的缓冲进度（百分比） */
    public int getBufferPercentage() {
        // Reset to 0 in openVideo and updated by the buffering callback.
        return player != null ? bufferPercentage : 0;
    }

    /** 当前画面；SurfaceView 的画面读不出来，没有时为 null */
    public Bitmap getCurrentFrame() {
        return null;
    }

    public int getCurrentState() {
        return currentState;
    }

    public void setCurrentState(int state) {
        // Overwrites the state directly without touching the player, so inPlaybackState and the
        // playback calls follow the new value.
        currentState = state;
    }

    public void setLeranMode(boolean leranMode) {
        this.leranMode = leranMode;
    }

    public void setMaxWatchTime(long maxWatchTime) {
        this.maxWatchTime = maxWatchTime;
    }

    public long getMaxWatchTime() {
        return maxWatchTime;
    }

    /** 点画面显示或隐藏控制栏 */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Only a down event, in playback state and with a listener set, toggles the controls and
        // is consumed; every other event falls through.
        if (event.getAction() == MotionEvent.ACTION_DOWN && inPlaybackState() && shownHideListener != null) {
            if (shownHideListener.isShowing()) {
                shownHideListener.hide();
            } else {
                shownHideListener.show();
            }
            return true;
        }
        return super.onTouchEvent(event);
    }

    /** 换父控件（全屏切换）前记下播放状态 */
    public void beforeReattach() {
        // Example: if it is playing at 42000 ms before the move, afterReattach seeks back to 42000
        // and starts again; if it was paused, afterReattach only seeks.
        wasPlayingBeforeReattach = isPlaying();
        positionBeforeReattach = getCurrentPosition();
    }

    /** 换父控件后接着播放 */
    public void afterReattach() {
        // Does nothing if the player was released or has not been prepared since.
        if (inPlaybackState()) {
            player.seekTo(positionBeforeReattach);
            if (wasPlayingBeforeReattach) {
                start();
            }
        }
    }

    public void updateLayout() {
        requestLayout();
    }

    public void setOnPreparedListener(MediaPlayer.OnPreparedListener listener) {
        onPreparedListener = listener;
    }

    public void setOnCompletionListener(MediaPlayer.OnCompletionListener listener) {
        onCompletionListener = listener;
    }

    public void setOnInfoListener(MediaPlayer.OnInfoListener listener) {
        onInfoListener = listener;
    }

    public void setOnErrorListener(MediaPlayer.OnErrorListener listener) {
        onErrorListener = listener;
    }

    public void setOnSeekCompleteListener(MediaPlayer.OnSeekCompleteListener listener) {
        onSeekCompleteListener = listener;
    }

    public void setOnBufferingUpdateListener(MediaPlayer.OnBufferingUpdateListener listener) {
        onBufferingUpdateListener = listener;
    }

    public void setShownHideListener(MediaPlayer.ShownHideListener listener) {
        shownHideListener = listener;
    }

    public void setStudyModeListener(StudyModeListener listener) {
        studyModeListener = listener;
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        if (player != null) {
            player.setDisplay(holder);
        }
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        if (player != null) {
            // The player is kept when the surface goes away and only its display is cleared;
            // surfaceCreated attaches the next surface.
            player.setDisplay(null);
        }
    }
}
