/*
 * Keeps a single MediaPlayer for the whole app and ties it to one listener at a time. play stops
 * any current sound, then prepares the new one asynchronously. The prepared, completion and error
 * callbacks act only if their player is still the current one, so a late callback from a replaced
 * player is ignored. A main-thread Handler reports progress while prepared, and every exit path
 * goes through releasePlayer, which cancels that task and clears the prepared flag. init must have
 * been called before onKeyDown can adjust the volume.
 */
package com.youth.weibang.ui;

import android.content.Context;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.KeyEvent;

import com.youth.weibang.common.AudioPlayer;

import java.io.IOException;

import timber.log.Timber;

/**
 * 语音消息播放：一次只放一段语音（聊天、评论、收藏里的语音都经过这里）。
 * The listener hears onStart when a sound is asked for, onPrepared when it really starts, progress
 * while it plays, then onCompletion, onStop (stopped or replaced by another sound) or onError.
 * While a sound plays the volume keys change the music stream's volume.
 */
public class AudioPlayerManager {

    /**
     * Progress is posted this often; e.g. a 3000 ms clip gets about 3000 / 200 = 15 onProgress
     * calls.
     */
    private static final int PROGRESS_INTERVAL_MS = 200;

    private static final AudioPlayerManager INSTANCE = new AudioPlayerManager();

    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private Context context;
    private MediaPlayer player;
    private AudioPlayer.AudioPlayListener listener;
    /**
     * True only from onPrepared until release. pause, resume, isPlaying and progress reports check
     * it because getDuration is not valid before the player is prepared.
     */
    private boolean prepared = false;

    private final Runnable progressTask = new Runnable() {
        @Override
        public void run() {
            // Stops rescheduling itself once the player is gone, no longer prepared, or has no
            // listener.
            if (player != null && prepared && listener != null) {
                listener.onProgress(player.getDuration(), player.getCurrentPosition());
                mainHandler.postDelayed(this, PROGRESS_INTERVAL_MS);
            }
        }
    };

    public static AudioPlayerManager getInstance() {
        return INSTANCE;
    }

    public void init(Context context) {
        // Keeps the application context, so the singleton never holds an Activity.
        this.context = context.getApplicationContext();
    }

    /**
     * 播放一段语音（本地路径或网址）；正在播放的语音先停下。
     */
    public void play(String url, AudioPlayer.AudioPlayListener playListener) {
        Timber.i("play >>> url = %s", url);
        // The old sound's listener gets onStop here, before the new listener gets onStart.
        stop();
        listener = playListener;
        if (listener != null) {
            listener.onStart();
        }
        // An empty URL still gives onStart, then onError, and no player is created.
        if (TextUtils.isEmpty(url)) {
            notifyError();
            return;
        }
        MediaPlayer mp = new MediaPlayer();
        try {
            mp.setAudioStreamType(AudioManager.STREAM_MUSIC);
            mp.setDataSource(url);
        } catch (IOException | RuntimeException e) {
            Timber.e(e, "play >>> setDataSource failed");
            // This player never became current, so it is released here directly; notifyError then
            // finds player null and only informs the listener.
            mp.release();
            notifyError();
            return;
        }
        // Set before the callbacks are attached, so each callback can compare its player p with
        // the current one.
        player = mp;
        mp.setOnPreparedListener(p -> {
            // A player that was replaced or released before it finished preparing is ignored and
            // never started.
            if (p != player) {
                return;
            }
            prepared = true;
            p.start();
            if (listener != null) {
                listener.onPrepared();
            }
            mainHandler.post(progressTask);
        });
        mp.setOnCompletionListener(p -> {
            if (p != player) {
                return;
            }
            // The listener is saved first because the next lines clear it. It is called last,
            // after all state is reset, so a play started from onCompletion begins with no current
            // player.
            AudioPlayer.AudioPlayListener l = listener;
            releasePlayer();
            listener = null;
            if (l != null) {
                l.onCompletion();
            }
        });
        mp.setOnInfoListener((p, what, extra) -> {
            if (listener != null) {
                listener.onInfo(what, extra);
            }
            // Returning false leaves info events to MediaPlayer's default handling.
            return false;
        });
        mp.setOnErrorListener((p, what, extra) -> {
            Timber.w("play >>> onError what = %s, extra = %s", what, extra);
            if (p == player) {
                notifyError();
            }
            // Returning true marks the error as handled, so MediaPlayer does not also call the
            // completion listener.
            return true;
        });
        mp.prepareAsync();
    }

    public boolean isPlaying() {
        return player != null && prepared && player.isPlaying();
    }

    public void pause() {
        if (isPlaying()) {
            player.pause();
            mainHandler.removeCallbacks(progressTask);
        }
    }

    public void resume() {
        // Resumes only a player that was paused after preparation; progress reports restart with
        // it.
        if (player != null && prepared && !player.isPlaying()) {
            player.start();
            mainHandler.post(progressTask);
        }
    }

    /** 停止播放，监听者收到 onStop。 */
    public void stop() {
        AudioPlayer.AudioPlayListener l = listener;
        // onStop is sent only when a player existed, so calling stop with nothing loaded tells the
        // listener nothing.
        boolean wasActive = player != null;
        releasePlayer();
        listener = null;
        if (wasActive && l != null) {
            l.onStop();
        }
    }

    /** 页面关闭时调用：停下并放掉播放器。 */
    public void release() {
        stop();
    }

    /**
     * 播放语音时音量键调整媒体音量；返回 true 表示按键已处理。
     */
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Volume keys are taken only while a player exists (preparing, playing or paused);
        // otherwise returning false lets the system handle them.
        if (player == null || context == null) {
            return false;
        }
        if (keyCode != KeyEvent.KEYCODE_VOLUME_UP && keyCode != KeyEvent.KEYCODE_VOLUME_DOWN) {
            return false;
        }
        AudioManager audioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
        if (audioManager == null) {
            return false;
        }
        // FLAG_SHOW_UI makes the system show its volume panel as the level changes.
        audioManager.adjustStreamVolume(AudioManager.STREAM_MUSIC,
                keyCode == KeyEvent.KEYCODE_VOLUME_UP ? AudioManager.ADJUST_RAISE : AudioManager.ADJUST_LOWER,
                AudioManager.FLAG_SHOW_UI);
        return true;
    }

    private void notifyError() {
        // Same order as on completion: save the listener, release, clear, then call onError last.
        AudioPlayer.AudioPlayListener l = listener;
        releasePlayer();
        listener = null;
        if (l != null) {
            l.onError();
        }
    }

    private void releasePlayer() {
        mainHandler.removeCallbacks(progressTask);
        prepared = false;
        if (player != null) {
            try {
                // A failure on release is only logged; player is set to null either way, so the
                // next play starts fresh.
                player.release();
            } catch (RuntimeException e) {
                Timber.w(e, "releasePlayer");
            }
            player = null;
        }
    }
}
