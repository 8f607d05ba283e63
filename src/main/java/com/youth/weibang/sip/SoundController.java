/*
 * Holds at most one MediaPlayer. Every start first stops and releases the current one, then
 * prepares a new player on the voice-call stream from the raw resource URI. Completion, a playback
 * error and a setup failure all release the player and run the listener once, so callers that
 * chain tones see the same end either way.
 */
package com.youth.weibang.sip;

import android.content.Context;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.net.Uri;

import timber.log.Timber;

/**
 * Plays the call tones (one at a time, from res/raw) and the alerting of an incoming call. When a
 * tone ends, or cannot be played, its OnPlayLastOverListener runs.
 */
public class SoundController {

    public interface OnPlayLastOverListener {
        void onPlayLastOver();
    }

    /**
     * Created lazily under the class lock and never reset.
     */
    private static SoundController instance;

    private MediaPlayer player;
    private boolean alerting;

    public static synchronized SoundController getInstance() {
        if (instance == null) {
            instance = new SoundController();
        }
        return instance;
    }

    /** Plays the tone, over and over when loop is set, until stopPlaying or stop. */
    public void play(Context context, int resId, boolean loop) {
        start(context, resId, loop, null);
    }

    /** Plays the tone once, then runs listener. */
    public void play(Context context, int resId, OnPlayLastOverListener listener) {
        start(context, resId, false, listener);
    }

    public void playOnce(Context context, int resId, OnPlayLastOverListener listener) {
        start(context, resId, false, listener);
    }

    public void setAlerting(boolean alerting) {
        this.alerting = alerting;
    }

    public void stopAlerting() {
        alerting = false;
    }

    public synchronized void stopPlaying() {
        if (player != null) {
            try {
                // stop can throw IllegalStateException in some player states; release still runs
                // either way.
                player.stop();
            } catch (IllegalStateException e) {
                Timber.w(e);
            }
            player.release();
            player = null;
        }
    }

    /** Stops the tone and the alerting. */
    public void stop() {
        stopPlaying();
        stopAlerting();
    }

    private synchronized void start(Context context, int resId, boolean loop, final OnPlayLastOverListener listener) {
        stopPlaying();
        MediaPlayer mp = new MediaPlayer();
        try {
            mp.setAudioStreamType(AudioManager.STREAM_VOICE_CALL);
            mp.setDataSource(context, Uri.parse("android.resource://" + context.getPackageName() + "/" + resId));
            mp.setLooping(loop);
            mp.setOnCompletionListener(done -> {
                release(done);
                if (listener != null) {
                    listener.onPlayLastOver();
                }
            });
            mp.setOnErrorListener((failed, what, extra) -> {
                release(failed);
                if (listener != null) {
                    listener.onPlayLastOver();
                }
                // Returning true marks the error as handled, so the completion listener is not
                // also called and the listener runs only once.
                return true;
            });
            mp.prepare();
            mp.start();
            // The field is set only after start succeeds, so a failure leaves player null.
            player = mp;
        } catch (Exception e) {
            // the tone cannot be played: go on as if it had ended
            Timber.w(e, "play %s", resId);
            // The half-built player was never stored, so it is released here.
            mp.release();
            if (listener != null) {
                listener.onPlayLastOver();
            }
        }
    }

    private synchronized void release(MediaPlayer mp) {
        // A late completion or error from an older player must not clear the newer one. E.g. A
        // plays, then B starts: A's late callback sees player == B and releases only A.
        if (player == mp) {
            player = null;
        }
        mp.release();
    }
}
