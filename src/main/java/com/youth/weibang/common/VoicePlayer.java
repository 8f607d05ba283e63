/*
 * Keeps one shared MediaPlayer behind a singleton: every play overload goes through start, which
 * first calls stop, so the previous voice is released and its listener told before the new one is
 * prepared. Only the VoicePlayListener overload records a listener in current, and stop clears it.
 * Thumbnails are read on a new thread per call and handed back through a main-looper Handler.
 */
package com.youth.weibang.common;

import android.content.Context;
import android.graphics.Bitmap;
import android.media.MediaMetadataRetriever;
import android.media.MediaPlayer;
import android.os.Handler;
import android.os.Looper;

import java.io.IOException;
import java.util.HashMap;

/**
 * Plays one voice message at a time (a new one stops the one playing) and takes the first frame
 * of short videos for their list thumbnails.
 */
public class VoicePlayer {

    /** Told when the voice starts and when it stops (ended, failed or stopped). */
    public interface VoicePlayListener {
        void onPlayStart();

        void onPlayStop();
    }

    /** Gets a video's first frame, or null when it cannot be read. */
    public interface ThumbnailCallback {
        void onThumbnail(Bitmap bitmap);
    }

    private static final VoicePlayer INSTANCE = new VoicePlayer();

    private MediaPlayer player;
    private VoicePlayListener current;
    /**
     * Bound to the main looper so the thumbnail callback runs on the main thread whichever thread
     * asked.
     */
    private final Handler main = new Handler(Looper.getMainLooper());

    public static VoicePlayer getInstance() {
        return INSTANCE;
    }

    /**
     * False while a started player is still preparing, since isPlaying only turns true after
     * onPrepared calls start.
     */
    public synchronized boolean isPlaying() {
        return player != null && player.isPlaying();
    }

    /** Stops the voice playing, telling its listener. */
    public synchronized void stop() {
        if (player != null) {
            player.release();
            player = null;
        }
        // The listener is taken and cleared before it is called, so one that calls stop or play
        // from onPlayStop is not notified twice.
        VoicePlayListener l = current;
        current = null;
        if (l != null) {
            l.onPlayStop();
        }
    }

    /**
     * Returns the new player, or null when the data source is refused; then no player is kept and
     * error is called at once with a null player and MEDIA_ERROR_UNKNOWN.
     */
    private synchronized MediaPlayer start(String path, MediaPlayer.OnPreparedListener prepared,
                                           MediaPlayer.OnCompletionListener completion,
                                           MediaPlayer.OnErrorListener error) {
        // Stopping first releases the old player and tells its listener before a new one exists,
        // so two voices never play together.
        stop();
        MediaPlayer mp = new MediaPlayer();
        try {
            mp.setDataSource(path);
        } catch (IOException | RuntimeException e) {
            mp.release();
            if (error != null) {
                error.onError(null, MediaPlayer.MEDIA_ERROR_UNKNOWN, 0);
            }
            return null;
        }
        mp.setOnPreparedListener(prepared);
        mp.setOnCompletionListener(completion);
        mp.setOnErrorListener(error);
        player = mp;
        mp.prepareAsync();
        return mp;
    }

    /**
     * For a refused path start returns null and the listener gets onPlayStop without onPlayStart;
     * otherwise onPlayStart follows preparation and onPlayStop comes from the end, an error or the
     * next stop.
     */
    public void play(Context context, String path, final VoicePlayListener listener) {
        MediaPlayer mp = start(path, new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer p) {
                p.start();
                if (listener != null) {
                    listener.onPlayStart();
                }
            }
        }, new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer p) {
                stop();
            }
        }, new MediaPlayer.OnErrorListener() {
            @Override
            public boolean onError(MediaPlayer p, int what, int extra) {
                stop();
                // Returning true marks the error handled, so MediaPlayer does not also call the
                // completion listener.
                return true;
            }
        });
        synchronized (this) {
            current = mp == null ? null : listener;
        }
        if (mp == null && listener != null) {
            listener.onPlayStop();
        }
    }

    /** Plays path; completion hears the end, error a failure. */
    public void play(Context context, String path, MediaPlayer.OnCompletionListener completion,
                     MediaPlayer.OnErrorListener error) {
        // No listener is kept in current here, so a later stop only releases the player; error
        // also hears a refused path.
        start(path, new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer p) {
                p.start();
            }
        }, completion, error);
    }

    /** Plays path; started hears it begin, ended hear its end. */
    public void play(Context context, String path, final MediaPlayer.OnPreparedListener started,
                     MediaPlayer.OnCompletionListener ended) {
        // With no error listener, a refused path reaches neither callback and MediaPlayer reports
        // playback errors through ended.
        start(path, new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer p) {
                p.start();
                if (started != null) {
                    started.onPrepared(p);
                }
            }
        }, ended, null);
    }

    /** The first frame of the video at url, read on a worker thread; the callback runs on the main thread. */
    public void loadThumbnail(Context context, final String url, final ThumbnailCallback callback) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                Bitmap frame = null;
                MediaMetadataRetriever r = new MediaMetadataRetriever();
                try {
                    if (url.startsWith("http")) {
                        r.setDataSource(url, new HashMap<String, String>());
                    } else {
                        r.setDataSource(url);
                    }
                    // Time 0 asks for the frame at the start; a null result or a RuntimeException
                    // from an unreadable source leaves frame null for the callback.
                    frame = r.getFrameAtTime(0);
                } catch (RuntimeException e) {
                    frame = null;
                } finally {
                    try {
                        r.release();
                    } catch (IOException | RuntimeException e) {
                        // the frame already read stands
                    }
                }
                final Bitmap result = frame;
                main.post(new Runnable() {
                    @Override
                    public void run() {
                        callback.onThumbnail(result);
                    }
                });
            }
        }).start();
    }
}
